/*
 * Keeps one process-wide ProgressDialog in a static field. showProgress builds and shows a new
 * dialog on each call. dismiss closes the current dialog and clears the field, so isShowing then
 * reports false and a second dismiss does nothing.
 */
package com.zenvavik.chinatrade.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载进度框
 */
public class ProgressUtils {
    private static ProgressDialog mDialog;

    /**
     * @param msgId         提示文字资源id，0为默认“加载中...”
     * @param cancelable    是否可取消
     * @param indeterminate 是否为圆环加载动画
     */
    public static void showProgress(Context context, int msgId, boolean cancelable, boolean indeterminate) {
        mDialog = new ProgressDialog(context);
        // msgId 0 selects the built-in text, since 0 is never a valid resource id.
        mDialog.setMessage(msgId == 0 ? "加载中..." : context.getString(msgId));
        mDialog.setCancelable(cancelable);
        // Outside touches never close the dialog, so cancelable affects only the back key.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setIndeterminate(indeterminate);
        mDialog.show();
    }

    public static boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
