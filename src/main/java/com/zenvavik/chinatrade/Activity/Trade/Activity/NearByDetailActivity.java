/*
 * Reuses MessageDetailActivity's WebView screen with its own title, reading the URL from the
 * poiUrl extra instead of messageUrl.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;

/**
 * 附近详情: the page at poiUrl
 */
public class NearByDetailActivity extends MessageDetailActivity {

    @Override
    protected String pageTitle() {
        return "附近详情";
    }

    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("poiUrl");
    }
}
