/*
 * Hosts one URL from the launching intent in a WebView with JavaScript on. Extras choose whether
 * to add a native title bar and whether to expose this activity to the page as window.app. While
 * open, the activity is registered on EventBus so a WXPayResultEvent is passed into the page as a
 * call to its onWXPayResult function; it unregisters and destroys the WebView in onDestroy.
 */
package com.galsatix.smartpark.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsatix.smartpark.R;
import com.galsatix.smartpark.event.WXPayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * The H5 screen. The app's own pages read their parameters through window.app.getPageParams().
 */
public class WebViewActivity extends BaseJSGoodActivity {
    private WebView mWebView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initView(Bundle savedInstanceState) {
        // With the extra absent the page fills the whole screen and there is no native back icon.
        if (getIntent().getBooleanExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", false)) {
            setCustomTitleBar(R.layout.view_common_titlebar);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
        }
        // The title bar is inflated before the content, and the WebView is looked up only after
        // the content layout exists.
        setCustomView(R.layout.activity_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        if (getIntent().getBooleanExtra("IS_INTERNAL_H5_WEBVIEW", false)) {
            // Only getPageParams is reachable from JavaScript, because it is the only method
            // carrying @JavascriptInterface.
            mWebView.addJavascriptInterface(this, "app");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy; the method name
        // onEventMainThread makes EventBus deliver on the main thread, which evaluateJavascript
        // needs.
        EventBus.getDefault().register(this);
        mWebView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL_INTENT"));
    }

    /**
     * The page's parameters as JSON, "{}" when there are none.
     */
    @JavascriptInterface
    public String getPageParams() {
        String params = getIntent().getStringExtra("WEBVIEW_PARAM_INTENT");
        // The extra is returned unparsed, so the page must JSON.parse it; "{}" keeps that parse
        // working when no extra was given.
        return params == null ? "{}" : params;
    }

    public void onEventMainThread(WXPayResultEvent event) {
        // The result is inserted unquoted as the call's argument, so it must be valid JavaScript,
        // such as JSON text.
        mWebView.evaluateJavascript("onWXPayResult(" + event.getWxPayResult() + ")", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_titlebar_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first ensures that no event reaches the WebView after destroy.
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        super.onDestroy();
    }
}
