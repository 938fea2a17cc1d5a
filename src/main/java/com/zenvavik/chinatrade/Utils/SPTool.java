package com.zenvavik.chinatrade.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session map (USERTOKEN, USERLOGIN, MEMBERID, MEMBERTYPEID, FULLNAME, search, nearbySearch),
 * kept in the SharedPreferences named by init.
 */
public class SPTool {

    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void addSessionMap(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getSessionValue(String key) {
        return preferences == null ? "" : preferences.getString(key, "");
    }
}
