/*
 * A dialog that ignores outside touches and shows a title and a remaining-time text. Both are
 * replaced together by the two-argument setTitle, so each countdown update calls it again.
 */
package com.zenvavik.chinatrade.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenvavik.chinatrade.R;

/**
 * 交易节开启前的倒计时对话框
 */
public class WaitDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvTime;

    public WaitDialog(Context context) {
        super(context);
        setContentView(R.layout.view_dialog_wait);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.tv_wait_title);
        tvTime = findViewById(R.id.tv_remain_time);
    }

    public void setTitle(String title, String remainTime) {
        tvTitle.setText(title);
        tvTime.setText(remainTime);
    }
}
