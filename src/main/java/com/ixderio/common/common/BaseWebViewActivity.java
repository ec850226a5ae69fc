package com.ixderio.common.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixderio.common.R;
import com.ixderio.common.common.view.BackTipTitleBar;

/**
 * Base of the web-map screens. Life cycle: setContentView(initContentView()), initArguments(),
 * initView() (finds the title bar {@link #tb_dispatch_title} and the {@link #webView}, sets the
 * WebView up and registers this activity as the page's JavaScript bridge under the name
 * {@link #JS_NAME}, so subclasses' public {@code @JavascriptInterface} methods are what the page
 * calls), then loads initUrl(). Each time the page has finished loading, finishLoad() runs; the
 * subclass answers the page with {@link #callJs(String)} / webView.loadUrl("javascript:...").
 * Every request the page makes passes shouldInterceptRequest(view, request) (null: load normally).
 */
public class BaseWebViewActivity extends AppCompatActivity {

    /** Name of the bridge object in the page's window. */
    public static final String JS_NAME = "android";

    protected WebView webView;
    protected BackTipTitleBar tb_dispatch_title;
    /** The url loaded at start (from initUrl()). */
    protected String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initArguments();
        initView();
        url = initUrl();
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Layout of the screen; it has a BackTipTitleBar tb_dispatch_title and a WebView web_view. */
    protected int initContentView() {
        return R.layout.common2_activity_web_view;
    }

    /** Reads the screen's arguments (before the views exist). */
    protected void initArguments() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    protected void initView() {
        tb_dispatch_title = findViewById(R.id.tb_dispatch_title);
        webView = findViewById(R.id.web_view);
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) finishLoad();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return BaseWebViewActivity.this.shouldInterceptRequest(view, request);
            }
        });
        webView.addJavascriptInterface(this, JS_NAME);
    }

    /** The page to load; null or "" loads nothing. */
    protected String initUrl() {
        return null;
    }

    /** Runs on the UI thread each time the page has finished loading. */
    protected void finishLoad() {
    }

    /** Lets a subclass answer a page request itself; null lets the WebView load it. */
    protected WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(JS_NAME);
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
        super.onDestroy();
    }
}
