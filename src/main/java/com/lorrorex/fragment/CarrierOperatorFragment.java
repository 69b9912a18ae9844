/*
 * Embeds a web page in a WebView for the carrier-operator step and shows a loading overlay, a
 * bouncing image and jumping text, while each page loads. onAttach keeps the host activity, and
 * onCreateView hands the inflated layout to initView. initView sets up the animations and the
 * WebView and loads the start URL, which carries the real name and ID-card number from the
 * fragment arguments. When a later URL contains all_submit=1, the host AuthInformationActivity is
 * moved to its bank-card step with the same arguments. onDestroy stops both animations.
 */
package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrorex.AuthInformationActivity;
import com.lorrorex.R;
import com.lorrorex.view.BounceLoadingView;

import net.frakbot.jumpingbeans.JumpingBeans;

public class CarrierOperatorFragment extends Fragment{
	/**
	 * Assigned in initView and null until onCreateView has run; every page shown by this fragment
	 * loads in this one view.
	 */
	public WebView carrier_operator_webview = null;
	private LinearLayout carrier_operator_loading_dialog_bg = null;
	private BounceLoadingView carrier_operator_loading_dialog_img = null;

	private JumpingBeans jumpingBeans = null;

	private Bundle data = null;

	private Activity mActivity = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currentView = inflater.inflate(
				R.layout.fragment_carrier_operator, container, false);
		initView(currentView);
		return currentView;
	}

	/**
	 * Keeps the host activity, which the WebViewClient later casts to AuthInformationActivity.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		data = getArguments();
	}

	private void initView(View currentView) {
		carrier_operator_webview = (WebView) currentView
				.findViewById(R.id.carrier_operator_webview);
		carrier_operator_loading_dialog_bg = (LinearLayout) currentView
				.findViewById(R.id.carrier_operator_loading_dialog_bg);
		carrier_operator_loading_dialog_img = (BounceLoadingView) currentView
				.findViewById(R.id.carrier_operator_loading_dialog_img);
		// The bounce animation starts as soon as the view is built and keeps running, whether the
		// overlay is visible or gone, until onDestroy stops it.
		carrier_operator_loading_dialog_img.addBitmap(R.drawable.loading);
		carrier_operator_loading_dialog_img.setShadowColor(Color.LTGRAY);
		carrier_operator_loading_dialog_img.setDuration(1000);
		carrier_operator_loading_dialog_img.start();
		TextView carrier_operator_loading_dialog_text = (TextView) currentView
				.findViewById(R.id.carrier_operator_loading_dialog_text);
		// The jump range starts at index 0 and its length comes from the trimmed label, so a label
		// such as "Loading" makes characters 0 to 7 jump as one wave looping every 1000 ms.
		jumpingBeans = JumpingBeans
				.with(carrier_operator_loading_dialog_text)
				.makeTextJump(0,
						carrier_operator_loading_dialog_text.getText()
								.toString().trim().length()).setIsWave(true)
				.setLoopDuration(1000).build();
		WebSettings settings = carrier_operator_webview.getSettings();
		settings.setJavaScriptEnabled(true);
		carrier_operator_webview
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		// A wide viewport with overview mode lays the page out at its own width and zooms out to
		// fit the screen; pinch zoom still works while the built-in zoom buttons are off.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		carrier_operator_webview.setWebViewClient(new WebViewClient() {
			// Every navigation is loaded into this same WebView, and true is returned on both
			// paths because loadUrl has already been issued here.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// A URL containing all_submit=1 is still loaded before the step switch; the host
				// must be AuthInformationActivity or the cast throws ClassCastException.
				if (url.contains("all_submit=1")) {
					String task_id = url.substring(url.indexOf("task_id=")
							+ "task_id=".length());
					((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_BANK_CARD,
							getArguments());
					return true;
				}
				return true;
			}

			// 证书校验失败时不继续加载
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The overlay is shown at each page start and hidden at each page finish, so it
				// covers every load, not only the first.
				carrier_operator_loading_dialog_bg.setVisibility(View.GONE);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				carrier_operator_loading_dialog_bg.setVisibility(View.VISIBLE);
			}
		});
		// The argument strings are joined into the query unencoded, so a missing key becomes the
		// text "null"; getArguments() must not be null here.
		carrier_operator_webview
				.loadUrl("https://open.shujumohe.com/box/yys?box_token=YOUR_BOX_TOKEN&arr_pass_hide=real_name,identity_code&real_name="
						+ getArguments().getString("KEY_REALNAME")
						+ "&identity_code="
						+ getArguments().getString("KEY_IDCARD")
						+ "&cb=nextPageForNewAsia");
	}

	@Override
	public void onDestroy() {
		// Both fields stay null if onCreateView never ran, hence the checks before stopping.
		if (null != carrier_operator_loading_dialog_img) {
			carrier_operator_loading_dialog_img.stop();
		}
		if (null != jumpingBeans) {
			jumpingBeans.stopJumping();
		}
		super.onDestroy();
	}
}
