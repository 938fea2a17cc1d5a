/*
 * Shows a titled page in a WebView. onCreate inflates the layout, sets the title from pageTitle
 * and loads pageUrl, so subclasses change the screen by overriding those two methods. JavaScript
 * and DOM storage are enabled, and tapped links load in this same WebView instead of going to
 * another app.
 */
package com.zenvavik.chinatrade.Activity.Message.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavik.chinatrade.R;

/**
 * 资讯详情; QHMallActivity and NearByDetailActivity show their pages the same way
 */
public class MessageDetailActivity extends Activity {
    private ImageView backImg;
    private TextView textView;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        backImg = (ImageView) findViewById(R.id.back_image);
        textView = (TextView) findViewById(R.id.textView);
        webView = (WebView) findViewById(R.id.webView);
        backImg.setOnClickListener(v -> finish());
        // pageTitle and pageUrl run inside onCreate, so an override may only use data that exists
        // by then, such as the intent.
        textView.setText(pageTitle());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true marks the navigation as handled by the app, which is why the URL
                // is loaded explicitly just above.
                return true;
            }
        });
        webView.loadUrl(pageUrl());
    }

    protected String pageTitle() {
        return "资讯详情";
    }

    protected String pageUrl() {
        // Null when the launching intent has no messageUrl extra.
        return getIntent().getStringExtra("messageUrl");
    }
}
