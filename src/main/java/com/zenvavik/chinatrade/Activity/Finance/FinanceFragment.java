/*
 * Shows one web page inside a fragment, with a text view standing in for it while the device is
 * offline or the page fails to load. onCreateView finds the views, configures the WebView and then
 * picks between loading the page and showing the placeholder, based on the current network state.
 * Tapping the placeholder retries the same load. The WebViewClient set in initWebView keeps every
 * link inside this WebView. When the page itself fails, it hides the WebView and shows the
 * placeholder again, and every switch in this file sets both views together.
 */
package com.zenvavik.chinatrade.Activity.Finance;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvavik.chinatrade.Fragment.BaseFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.zenvavik.chinatrade.Utils.StringUtils;

/**
 * 金融Fragment
 */
public class FinanceFragment extends BaseFragment {

    private static final String TAG = "FinanceFragment";

    private View mViewStatusBar;
    private WebView webView;
    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finance, container, false);
        mViewStatusBar = view.findViewById(R.id.view_status_bar4);
        // StatusBarUtil styles the status-bar spacer view with the transparent color resource, and
        // the host activity is passed along with it.
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, getActivity(), R.color.transparent);
        webView = view.findViewById(R.id.finance_webview);
        tv = view.findViewById(R.id.tv);
        // initWebView must run before the first loadUrl below, so that JavaScript, DOM storage and
        // the link and error handling are in place for that first page.
        initWebView();
        initCallBack();
        // The network check happens once per view creation. If the connection drops later, only
        // the error callback brings the placeholder back.
        if (StringUtils.isNetworkConnected(getContext())) {
            webView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            webView.loadUrl("https://portal.example/topic/Financing");
        } else {
            webView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the device is still offline a tap is ignored and the placeholder stays.
                // Once it is online, the tap repeats the initial load.
                if (!StringUtils.isNetworkConnected(getContext())) return;
                webView.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                webView.loadUrl("https://portal.example/topic/Financing");
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            // Loading the URL here and returning true keeps every navigation in this WebView,
            // links to other sites included, instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // The parameter named webView hides the field, so the field is reached through
                // FinanceFragment.this. An error of the page itself (not of an image or script in
                // it) swaps back to the placeholder, and tapping it retries.
                if (webResourceRequest.isForMainFrame()) {
                    FinanceFragment.this.webView.setVisibility(View.GONE);
                    FinanceFragment.this.tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initCallBack() {

    }


}
