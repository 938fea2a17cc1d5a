/*
 * Sizes views against the system status bar, whose height comes from the platform's
 * status_bar_height dimension. That height either sizes a placeholder view sitting under the bar
 * or pushes a view down by a top margin once content is drawn beneath a translucent bar.
 */
package com.zenvavik.chinatrade.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏占位View设为状态栏高度并设置颜色
     */
    public static void setStatusViewAttr(View view, Activity activity, int colorRes) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout parameters, as a view inflated inside a parent does.
        params.height = getStatusBarHeight(activity);
        view.setLayoutParams(params);
        view.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    /**
     * 状态栏透明且侵入FitsSystemWindows，needOffsetView下移状态栏高度
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar; OR-ing with the current
            // value keeps any flags already set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // alpha runs 0..255: 0 gives a fully transparent bar, 255 an opaque black one.
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (needOffsetView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // The height is added to the existing margin rather than replacing it, so calling this
            // twice on one view shifts it down twice. The view's parameters must be
            // MarginLayoutParams for the cast to succeed.
            params.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resId);
    }
}
