/*
 * Shows a bank operation page in a WebView under a title chosen by the caller. initData reads the
 * operation type and the page markup from the intent. initView sets the title from the type,
 * starts a loading overlay with a bouncing image and jumping text, configures the WebView and
 * loads the markup. The overlay reappears whenever a page starts loading and hides when it
 * finishes. onDestroy stops both animations.
 */
package com.lorrorex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrorex.view.BounceLoadingView;

import net.frakbot.jumpingbeans.JumpingBeans;

public class InvestmentBankActivity extends AppCompatActivity {
    /**
     * Intent extra keys. HUAXING_JUMP carries one of the HUAXING_VALUE_ constants below, and
     * HUAXING_JUMP_URL carries the page markup.
     */
    public final static String HUAXING_JUMP = "HUAXING_JUMP";
    public final static String HUAXING_JUMP_URL = "HUAXING_JUMP_URL";
    public static final String HUAXING_VALUE_SCATTERED_BUY = "HUAXING_VALUE_SCATTERED_BUY";
    public static final String HUAXING_VALUE_TRANSFER_BUY = "HUAXING_VALUE_TRANSFER_BUY";
    public static final String HUAXING_VALUE_OPEN_ACCOUNT = "HUAXING_VALUE_OPEN_ACCOUNT";
    public static final String HUAXING_VALUE_BIND_CARD = "HUAXING_VALUE_BIND_CARD";
    public static final String HUAXING_VALUE_WHITDRAWALS = "HUAXING_VALUE_WHITDRAWALS";
    public static final String HUAXING_VALUE_RECHARGE = "HUAXING_VALUE_RECHARGE";
    public static final String HUAXING_VALUE_AUTOINVEST = "HUAXING_VALUE_AUTOINVEST";
    /**
     * Selects the title text in initView. A value matching none of the constants leaves the
     * layout's default title.
     */
    private String jumpType = "";
    private RelativeLayout investment_bank_top_back;
    private LinearLayout investment_loading_dialog_bg;
    private BounceLoadingView investment_loading_dialog_img;
    private String jumpUrl = "";
    /**
     * Kept so onDestroy can stop the text animation.
     */
    private JumpingBeans jumpingBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_bank);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // Both extras are required. getExtras() returns null when the intent has no extras, and
        // switching on a null jumpType throws NullPointerException.
        Bundle extras = getIntent().getExtras();
        jumpType = extras.getString(HUAXING_JUMP);
        jumpUrl = extras.getString(HUAXING_JUMP_URL);
    }

    private void initView() {
        investment_bank_top_back = (RelativeLayout) findViewById(R.id.investment_bank_top_back);
        investment_bank_top_back.setVisibility(View.VISIBLE);
        WebView investment_bank_webview = (WebView) findViewById(R.id.investment_bank_webview);
        investment_loading_dialog_bg = (LinearLayout) findViewById(R.id.investment_loading_dialog_bg);
        investment_loading_dialog_img = (BounceLoadingView) findViewById(R.id.investment_loading_dialog_img);
        // The bounce animation starts right away, while the overlay is still visible.
        investment_loading_dialog_img.addBitmap(R.drawable.loading);
        investment_loading_dialog_img.setShadowColor(Color.LTGRAY);
        investment_loading_dialog_img.setDuration(1000);
        investment_loading_dialog_img.start();

        TextView investment_loading_dialog_text = (TextView) findViewById(R.id.investment_loading_dialog_text);
        // Every character of the trimmed loading text jumps in a wave, one loop per 1000 ms.
        jumpingBeans = JumpingBeans.with(investment_loading_dialog_text)
                .makeTextJump(0, investment_loading_dialog_text.getText().toString().trim().length())
                .setIsWave(true)
                .setLoopDuration(1000)  // ms
                .build();

        TextView investment_bank_top_title_text = (TextView) findViewById(R.id.investment_bank_top_title_text);
        switch (jumpType) {
            // Scattered and transfer purchases share the same title.
            case HUAXING_VALUE_SCATTERED_BUY:
                investment_bank_top_title_text.setText("银行购买校验");
                break;
            case HUAXING_VALUE_TRANSFER_BUY:
                investment_bank_top_title_text.setText("银行购买校验");
                break;
            case HUAXING_VALUE_OPEN_ACCOUNT:
                investment_bank_top_title_text.setText("银行账户开立");
                break;
            case HUAXING_VALUE_BIND_CARD:
                investment_bank_top_title_text.setText("银行绑卡");
                break;
            case HUAXING_VALUE_WHITDRAWALS:
                investment_bank_top_title_text.setText("银行提现");
                break;
            case HUAXING_VALUE_RECHARGE:
                investment_bank_top_title_text.setText("银行充值");
                break;
            case HUAXING_VALUE_AUTOINVEST:
                investment_bank_top_title_text.setText("自动投标授权");
                break;
        }
        // JavaScript, DOM storage, database, file access and app cache are all turned on for pages
        // in this view.
        investment_bank_webview.getSettings().setJavaScriptEnabled(true);
        investment_bank_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        investment_bank_webview.getSettings().setSupportZoom(true);
        investment_bank_webview.getSettings().setBuiltInZoomControls(false);
        investment_bank_webview.getSettings().setUseWideViewPort(true);
        investment_bank_webview.getSettings().setLoadWithOverviewMode(true);
        investment_bank_webview.getSettings().setDomStorageEnabled(true);
        investment_bank_webview.getSettings().setAllowFileAccess(true);
        investment_bank_webview.getSettings().setAppCacheEnabled(true);
        investment_bank_webview.getSettings().setDatabaseEnabled(true);
        investment_bank_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不再继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the overlay once a page finishes. onPageStarted shows it again, so every
                // navigation inside the view displays it while loading.
                investment_loading_dialog_bg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                investment_loading_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
        // jumpUrl is rendered as HTML markup, not fetched as an address, so it must hold the page
        // source itself. Passed with a base URL, it is read as UTF-8 text, not as URL-encoded data.
        investment_bank_webview.loadDataWithBaseURL(null, jumpUrl, "text/html", "UTF-8", null);

    }

    private void initListener() {
        investment_bank_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both animations are stopped here, and the checks skip any that initView did not create.
        if (investment_loading_dialog_img != null) {
            investment_loading_dialog_img.stop();
        }
        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }
        super.onDestroy();
    }
}
