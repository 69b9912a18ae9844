/*
 * Shows one fixed web page in a WebView with a loading overlay. The overlay's bouncing image and
 * wave text start as soon as the view is built, and the page load begins at the end of initView.
 * The WebView client shows the overlay while each page loads and hides it when loading finishes.
 * Unlike the credit-card screen, this is a support-library fragment and loads a fixed address
 * rather than one from the server. onDestroy stops both animations.
 */
package com.lorrorex.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrorex.R;
import com.lorrorex.view.BounceLoadingView;

import net.frakbot.jumpingbeans.JumpingBeans;

public class FindFragment extends Fragment {

    private LinearLayout find_fragment_loading_dialog_bg;
    private BounceLoadingView find_fragment_loading_dialog_img;
    private JumpingBeans jumpingBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The WebView is held only in a local variable. Its client reaches the overlay through the
        // fields.
        WebView webView = (WebView) view.findViewById(R.id.find_fragment_webview);
        find_fragment_loading_dialog_bg = (LinearLayout) view.findViewById(R.id.find_fragment_loading_dialog_bg);
        find_fragment_loading_dialog_img = (BounceLoadingView) view.findViewById(R.id.find_fragment_loading_dialog_img);
        // The animation starts here rather than after a server reply, because the page load begins
        // in this same method.
        find_fragment_loading_dialog_img.addBitmap(R.drawable.loading);
        find_fragment_loading_dialog_img.setShadowColor(Color.LTGRAY);
        find_fragment_loading_dialog_img.setDuration(1000);
        find_fragment_loading_dialog_img.start();
        TextView loadingText = (TextView) view.findViewById(R.id.find_fragment_loading_dialog_text);
        // Every character of the trimmed text jumps in a wave, looping every 1000 ms.
        jumpingBeans = JumpingBeans.with(loadingText)
                .makeTextJump(0, loadingText.getText().toString().trim().length())
                .setIsWave(true)
                .setLoopDuration(1000)
                .build();

        // Same settings as the credit-card page: scripts and DOM storage on, page fitted to the
        // screen width, and pinch zoom without controls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens in this WebView, and returning true marks it handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                find_fragment_loading_dialog_bg.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                find_fragment_loading_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
        // Loaded last, after the client is set, so onPageStarted and onPageFinished drive the
        // overlay for this first page too.
        webView.loadUrl("https://portal.example/app/find.html");
    }

    @Override
    public void onDestroy() {
        // Null when onCreateView never ran, so the views were never looked up.
        if (find_fragment_loading_dialog_img != null) {
            find_fragment_loading_dialog_img.stop();
        }

        if (jumpingBeans != null) {
            jumpingBeans.stopJumping();
        }

        super.onDestroy();
    }
}
