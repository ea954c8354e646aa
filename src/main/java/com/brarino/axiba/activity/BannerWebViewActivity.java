/*
 * Opens the page from the intent's url extra in a JavaScript-enabled WebView and uses the name
 * extra as the title; back finishes the activity.
 */
package com.brarino.axiba.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarino.axiba.R;

/**
 * 轮播图的链接页，标题为轮播图的名字
 */
public class BannerWebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_banner_webview;
    }

    @Override
    protected void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.wv_banner);
        // JavaScript is off by default in a WebView, so pages that rely on scripts need this
        // setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
