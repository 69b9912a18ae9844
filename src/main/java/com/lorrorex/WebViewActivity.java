/*
 * Shows one of several fixed web pages (about us, FAQ and four agreement texts) in a WebView,
 * picked by a key string passed in the launching Intent's extras. onCreate reads that key in
 * initData, then initView maps it to a title and a page address, sets up the WebView, installs a
 * client that shows the loading overlay when a page starts and hides it when it finishes, and
 * starts the load. initListener makes the title-bar back area finish the screen. The bounce image
 * and the jumping loading text animate from initView until onDestroy stops both.
 */
package com.lorrorex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrorex.view.BounceLoadingView;

import net.frakbot.jumpingbeans.JumpingBeans;

public class WebViewActivity extends AppCompatActivity {
    private RelativeLayout web_view_top_back;
    private LinearLayout webview_loading_dialog_bg;
    private BounceLoadingView webview_loading_dialog_img;
    private JumpingBeans jumpingBeans;
    /**
     * Set from the Intent extra in initData; it must equal one of the WEB_VIEW_VALUE_ constants
     * for initView to choose a page.
     */
    private String jumpType = "";
    /**
     * Stays empty unless the switch in initView matches jumpType, and whatever it holds then is
     * what the WebView loads.
     */
    private String jumpUrl = "";

    /**
     * Extra key under which callers put one of the WEB_VIEW_VALUE_ strings below to choose the
     * page.
     */
    public static final String WEB_VIEW_JUMP_KEY = "WEB_VIEW_JUMP_KEY";
    public static final String WEB_VIEW_VALUE_ABOUT_US = "WEB_VIEW_VALUE_ABOUT_US";
    public static final String WEB_VIEW_VALUE_REGISTER_AGREEMENT = "WEB_VIEW_VALUE_REGISTER_AGREEMENT";
    public static final String WEB_VIEW_VALUE_CUSTOMER_DATA_QUERY_AGREEMENT = "WEB_VIEW_VALUE_CUSTOMER_DATA_QUERY_AGREEMENT";
    public static final String WEB_VIEW_VALUE_NON_SCHOOL_STUDENT_AGREEMENT = "WEB_VIEW_VALUE_NON_SCHOOL_STUDENT_AGREEMENT";
    public static final String WEB_VIEW_VALUE_PERSONAL_CREDIT_INFORMATION_AGREEMENT = "WEB_VIEW_VALUE_PERSONAL_CREDIT_INFORMATION_AGREEMENT";
    public static final String WEB_VIEW_VALUE_FAQ = "WEB_VIEW_VALUE_FAQ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // initData has to run before initView, because initView switches on jumpType and a switch
        // on a null String throws.
        initData();
        initView();
        initListener();
    }

    /**
     * 获取传递过来的参数
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Callers must start this screen with an extras Bundle holding WEB_VIEW_JUMP_KEY; the
        // switch in initView needs a non-null value.
        jumpType = bundle.getString(WEB_VIEW_JUMP_KEY);
    }

    /**
     * 初始化View
     */
    private void initView() {
        web_view_top_back = findViewById(R.id.web_view_top_back);
        web_view_top_back.setVisibility(View.VISIBLE);
        WebView webView = findViewById(R.id.web_view_webview);
        webview_loading_dialog_bg = findViewById(R.id.webview_loading_dialog_bg);
        webview_loading_dialog_img = findViewById(R.id.webview_loading_dialog_img);
        webview_loading_dialog_img.addBitmap(R.drawable.loading);
        webview_loading_dialog_img.setShadowColor(Color.LTGRAY);
        webview_loading_dialog_img.setDuration(1000);
        webview_loading_dialog_img.start();
        TextView loadingText = findViewById(R.id.webview_loading_dialog_text);
        // Every character of the loading text jumps, because the end index is the trimmed text's
        // length; for a 6-character label, characters 0 to 5 move in a wave that loops every 1000
        // ms.
        jumpingBeans = JumpingBeans.with(loadingText)
                .makeTextJump(0, loadingText.getText().toString().trim().length())
                .setIsWave(true)
                .setLoopDuration(1000)
                .build();
        TextView webview_title = findViewById(R.id.web_view_top_title_text);
        // There is no default branch, so an unknown key leaves the title as the layout set it and
        // leaves jumpUrl empty.
        switch (jumpType) {
            case WEB_VIEW_VALUE_ABOUT_US:
                webview_title.setText("关于我们");
                jumpUrl = "https://web.example/app/aboutUs.html";
                break;
            case WEB_VIEW_VALUE_FAQ:
                webview_title.setText("常见问题");
                jumpUrl = "https://web.example/app/faq.html";
                break;
            case WEB_VIEW_VALUE_REGISTER_AGREEMENT:
                webview_title.setText("注册服务协议");
                jumpUrl = "https://web.example/app/service.html";
                break;
            case WEB_VIEW_VALUE_CUSTOMER_DATA_QUERY_AGREEMENT:
                webview_title.setText("客户数据查询授权书");
                jumpUrl = "https://web.example/app/customer.html";
                break;
            case WEB_VIEW_VALUE_NON_SCHOOL_STUDENT_AGREEMENT:
                webview_title.setText("非在校大学生承诺书");
                jumpUrl = "https://web.example/app/noStudent.html";
                break;
            case WEB_VIEW_VALUE_PERSONAL_CREDIT_INFORMATION_AGREEMENT:
                webview_title.setText("个人信用信息查询授权书");
                jumpUrl = "https://web.example/app/personal.html";
                break;
        }
        //声明webView的类WebSettings
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //激活支持JavaScript
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  //滚动条覆盖在内容区域外侧
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);  //隐藏缩放控件
        webSettings.setUseWideViewPort(true);  //支持viewport
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);   //设置文件可操作的权限
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Overlay visibility tracks the page lifecycle, so a link followed inside the page shows
        // the overlay again until that page finishes.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of a page whose certificate fails checks
                // instead of continuing to it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked in the page open in this same WebView; returning true tells the
                // WebView the app has handled the navigation itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview_loading_dialog_bg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webview_loading_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
        // The load starts only after the client is installed, so the first page's start and finish
        // callbacks reach the overlay.
        webView.loadUrl(jumpUrl);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // The back area closes the screen at once; it does not step back through the WebView's
        // page history.
        web_view_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the bounce animation started in initView; the null check covers a destroy that
        // comes before the view was found.
        if (null != webview_loading_dialog_img) {
            webview_loading_dialog_img.stop();
        }
        //停止动画
        if (jumpingBeans != null) {
            // Ends the loading text's wave so its animation stops along with the screen.
            jumpingBeans.stopJumping();
        }
        super.onDestroy();
    }
}
