package com.zenvavik.chinatrade.Activity.Message.Activity;

/**
 * 粮食商城: the mall page at messageUrl
 */
public class QHMallActivity extends MessageDetailActivity {

    @Override
    protected String pageTitle() {
        return "粮食商城";
    }
}
