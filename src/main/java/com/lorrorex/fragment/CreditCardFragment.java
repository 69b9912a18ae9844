/*
 * Shows a credit-card web page whose address comes from the server. Each time the fragment
 * resumes, it sends a creditcardhandler request behind a blocking loading dialog. On a result of
 * "S", it starts the bouncing-image and wave-text loading animation and loads the returned URL
 * into the WebView. The WebView client shows the overlay while a page loads, hides it when loading
 * finishes, and diverts marked URLs to the loan-apply screen. A successful return from that screen
 * opens the success screen and finishes the host activity.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.ApplySuccessActivity;
import com.lorrorex.AuthInformationActivity;
import com.lorrorex.LoanApplyActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.CreditCardHandlerRequest;
import com.lorrorex.response.CreditCardHandlerResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.BounceLoadingView;
import com.lorrorex.view.ChangeContentDialog;

import net.frakbot.jumpingbeans.JumpingBeans;

public class CreditCardFragment extends Fragment {

    /**
     * Host activity saved in onAttach, before onResume needs it. It is the context for dialogs,
     * toasts and intents, and it is finished after a successful apply.
     */
    private Activity mActivity;
    /**
     * Blocking dialog shown while the page address is requested. A new one is created on every
     * resume.
     */
    private ChangeContentDialog loadingDialog;
    private WebView credit_card_webview;
    private LinearLayout credit_card_loading_dialog_bg;
    private BounceLoadingView credit_card_loading_dialog_img;
    private TextView credit_card_loading_dialog_text;
    /**
     * Wave animation over the loading text. It is created only after an "S" result, so it can stay
     * null.
     */
    private JumpingBeans jumpingBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this fragment requests the
        // address again and reloads the WebView.
        initData();
    }

    private void initData() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取页面", false);
        loadingDialog.show();
        final CreditCardHandlerRequest request = new CreditCardHandlerRequest();
        request.setMethod("creditcardhandler");
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                CreditCardHandlerResponse response = new CreditCardHandlerResponse();
                response.execute(result);
                // Dismissed before any outcome branch, so every reply closes the dialog.
                loadingDialog.dismiss();
                // When the helper returns true for an overdue session, the callback stops here
                // with no toast and no page load.
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    return;
                }
                if (response.isSucceed()) {
                    // Only "S" loads a page. Any other result on a succeeded reply just shows the
                    // server message below.
                    if ("S".equals(response.getResult())) {
                        credit_card_loading_dialog_img.addBitmap(R.drawable.loading);
                        credit_card_loading_dialog_img.setShadowColor(Color.LTGRAY);
                        credit_card_loading_dialog_img.setDuration(1000);
                        credit_card_loading_dialog_img.start();
                        // Every character of the trimmed loading text jumps in a wave on a 1000 ms
                        // loop. For example, a 5-character text gives the range 0 to 5.
                        jumpingBeans = JumpingBeans.with(credit_card_loading_dialog_text)
                                .makeTextJump(0, credit_card_loading_dialog_text.getText().toString().trim().length())
                                .setIsWave(true)
                                .setLoopDuration(1000)
                                .build();
                        // The load fires onPageStarted, which shows the overlay until
                        // onPageFinished hides it.
                        credit_card_webview.loadUrl(response.getUrl());
                    }
                    Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void initView(View view) {
        credit_card_webview = (WebView) view.findViewById(R.id.credit_card_webview);
        credit_card_loading_dialog_bg = (LinearLayout) view.findViewById(R.id.credit_card_loading_dialog_bg);
        credit_card_loading_dialog_img = (BounceLoadingView) view.findViewById(R.id.credit_card_loading_dialog_img);
        credit_card_loading_dialog_text = (TextView) view.findViewById(R.id.credit_card_loading_dialog_text);

        // JavaScript and DOM storage let the server page run scripts. Wide viewport plus overview
        // mode fit the page to the screen width, and zoom works only by pinch because the built-in
        // controls are off.
        credit_card_webview.getSettings().setJavaScriptEnabled(true);
        credit_card_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        credit_card_webview.getSettings().setSupportZoom(true);
        credit_card_webview.getSettings().setBuiltInZoomControls(false);
        credit_card_webview.getSettings().setUseWideViewPort(true);
        credit_card_webview.getSettings().setLoadWithOverviewMode(true);
        credit_card_webview.getSettings().setDomStorageEnabled(true);
        credit_card_webview.getSettings().setAllowFileAccess(true);
        credit_card_webview.getSettings().setAppCacheEnabled(true);
        credit_card_webview.getSettings().setDatabaseEnabled(true);
        credit_card_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of letting it proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("-----load url------", url);
                // A URL containing this marker is not loaded. It opens LoanApplyActivity with this
                // fragment's arguments under AUTH_INFORMATION_SUCCESS_REQUEST, which
                // onActivityResult matches.
                if (url.contains("baidu")) {
                    startActivityForResult(new Intent(mActivity, LoanApplyActivity.class).putExtras(getArguments()), AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST);
                    view.stopLoading();
                    return true;
                }
                // Other URLs open in this same WebView rather than in another app. Returning true
                // tells the WebView the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the whole overlay (background, image and text) once any page finishes.
                credit_card_loading_dialog_bg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                credit_card_loading_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen opened with that request shows the success
        // screen and closes this activity.
        if (resultCode == Activity.RESULT_OK && requestCode == AuthInformationActivity.AUTH_INFORMATION_SUCCESS_REQUEST) {
            startActivity(new Intent(mActivity, ApplySuccessActivity.class));
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        // Null when onCreateView never ran, so the view was never looked up.
        if (credit_card_loading_dialog_img != null) {
            credit_card_loading_dialog_img.stop();
        }

        // jumpingBeans is set only when the page result is "S", so it can still be null here.
        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }
        super.onDestroy();
    }
}
