package com.zenvavik.chinatrade.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zenvavik.chinatrade.Activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PublicUtils {

    /** The server's address: the one setting that points the app at its server. */
    public static String serverUrl = "http://127.0.0.1:8080/app";

    /** The grain mall's page, on the server's machine. */
    public static String mallUrl() {
        return serverUrl.substring(0, serverUrl.lastIndexOf('/')) + "/files/grainmall.html";
    }

    /** Where the update's file is downloaded. */
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chinatrade/download";

    /** The POST of one server action ("m" and its parameters), with the session's token and member. */
    public static Request getData(HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        body.add("token", SPTool.getSessionValue("USERTOKEN"));
        body.add("memberID", SPTool.getSessionValue("MEMBERID"));
        return new Request.Builder().url(serverUrl).post(body.build()).build();
    }

    /** True when a member is logged in; else opens the login screen. */
    public static boolean isLoginWithContext(Context context) {
        String token = SPTool.getSessionValue("USERTOKEN");
        if (token != null && !token.equals("")) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }

    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
