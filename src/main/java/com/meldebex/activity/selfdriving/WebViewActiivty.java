/*
 * Shows one fixed agreement page: the screen is titled, and its WebView loads a single hard-coded
 * address with JavaScript enabled before loading starts, so the page's scripts run.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

public class WebViewActiivty extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle("协议内容");
        WebView mWebView = (WebView) findViewById(R.id.atv_webview);
        String url = "https://app.example/android/static/selfDriving/clubActivity/html/zjyIndex.html";
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

}
