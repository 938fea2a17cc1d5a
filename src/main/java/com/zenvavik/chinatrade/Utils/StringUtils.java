/*
 * Static helpers: a per-thread date formatter, an integer test for price strings and a check of
 * the active network.
 */
package com.zenvavik.chinatrade.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;

public class StringUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on its
     * first get().
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 价格是否为整数写法（调用方据此用Integer解析，否则用Float）
     */
    public static boolean isInteger(String str) {
        // The whole string must match: "12" and "-3" pass, while "12.5" and "" fail.
        return str.matches("[-+]?\\d+");
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
