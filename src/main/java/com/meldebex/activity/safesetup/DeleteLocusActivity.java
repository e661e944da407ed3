/*
 * Opens one fixed web page in a full-screen WebView with JavaScript enabled, with no other
 * behaviour.
 */
package com.meldebex.activity.safesetup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * <p>
 * 删除轨迹
 */

public class DeleteLocusActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview1);
        WebView webView        = (WebView) findViewById(R.id.atv_webview);
        String  url = "https://app.carservice.example/android/static/selfDriving/clubActivity/html/zjyIndex.html";
        // JavaScript is enabled before loadUrl so the setting already applies to this first load.
        webView.getSettings().setJavaScriptEnabled(true);   //打开js调用
        webView.loadUrl(url);
    }
}
