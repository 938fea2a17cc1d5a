/*
 * Shows the logistics portal page in a WebView inside a fragment, with a text view as the offline
 * and error placeholder that retries on tap. Links whose scheme and host match PORTAL_URL stay in
 * the WebView, and other links go to the system through an ACTION_VIEW intent. initCallBack adds a
 * JavaScript bridge so that a script on the page can call back into the app. That callback opens
 * WantLogisiticsActivity only when PublicUtils reports a logged-in user.
 */
package com.zenvavik.chinatrade.Activity.Logistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.zenvavik.chinatrade.Activity.Logistics.Activity.WantLogisiticsActivity;
import com.zenvavik.chinatrade.Activity.base.AndroidForJs;
import com.zenvavik.chinatrade.Fragment.BaseFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.zenvavik.chinatrade.Utils.StringUtils;

/**
 * 物流Fragment
 */
public class LogisticsFragment extends BaseFragment {

    private static final String TAG = "LogisticsFragment";

    /**
     * Used for the first load, for the placeholder's retry, and as the reference in isPortalUrl,
     * where only its scheme and host count.
     */
    private static final String PORTAL_URL = "https://portal.example/topic/Logistics";

    private View mViewStatusBar;
    private WebView webView;
    private TextView tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistics, container, false);
        mViewStatusBar = view.findViewById(R.id.view_status_bar3);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, getActivity(), R.color.transparent);
        webView = view.findViewById(R.id.logistics_webview);
        tv = view.findViewById(R.id.tv);
        initWebView();
        // The bridge is added before the first loadUrl below, because an object added to a WebView
        // is visible to page scripts only from the next page load on.
        initCallBack();
        if (StringUtils.isNetworkConnected(getContext())) {
            webView.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            webView.loadUrl(PORTAL_URL);
        } else {
            webView.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isNetworkConnected(getContext())) return;
                webView.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                webView.loadUrl(PORTAL_URL);
            }
        });
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, page loads skip the HTTP cache and fetch from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.supportMultipleWindows();
        //允许访问ContentProvider内容
        settings.setAllowContentAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

        //缩小内容以适应屏幕宽度
        settings.setLoadWithOverviewMode(true);
        //保存表单数据
        settings.setSaveFormData(true);

        //是否允许JavaScript执行默认新开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否自动加载图片
        settings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: a link on the portal's host with another path loads here, while a link
                // to another host, or with a scheme such as mailto, leaves the app. Returning true
                // in both branches means the WebView never navigates on its own.
                if (isPortalUrl(url)) {
                    // 在当前WebView中打开链接
                    view.loadUrl(url);
                } else {
                    // 其他链接交由系统打开
                    try {
                        // If no installed app can handle the intent, the exception is caught, the
                        // link is dropped and the page stays as it is.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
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
                // The parameter named webView hides the field, hence the LogisticsFragment.this
                // prefix. Only an error of the page itself, not of an image or script in it,
                // shows the placeholder.
                if (webResourceRequest.isForMainFrame()) {
                    LogisticsFragment.this.webView.setVisibility(View.GONE);
                    LogisticsFragment.this.tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Compares scheme and host case-insensitively and ignores port, path and query. A null URL, or
     * one with no host or scheme, gives false, since equalsIgnoreCase returns false for a null
     * argument, so such links go to the system intent.
     */
    private static boolean isPortalUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        Uri portal = Uri.parse(PORTAL_URL);
        return portal.getScheme().equalsIgnoreCase(uri.getScheme())
                && portal.getHost().equalsIgnoreCase(uri.getHost());
    }

    @SuppressLint("AddJavascriptInterface")
    private void initCallBack() {
        // The callback does nothing once the WebView field is null. It catches any exception from
        // the login check or from starting the activity and prints its stack trace.
        AndroidForJs.CallBackForJs back = () -> {
            if (webView != null) {
                try {
                    if (PublicUtils.isLoginWithContext(getActivity())) {
                        startActivity(new Intent(getActivity(), WantLogisiticsActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Page scripts reach the bridge through the global name ChinaTrade.
        webView.addJavascriptInterface(new AndroidForJs(back), "ChinaTrade");
    }
}
