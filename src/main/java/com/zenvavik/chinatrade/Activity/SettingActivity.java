/*
 * Shows the settings screen with back, logout, change-password and about-us entries. Logout takes
 * two steps: tipClick asks for confirmation, then logout sends the logout method to the server. On
 * a 001 reply it blanks the stored session values, posts an EventBus message and closes the
 * screen. The back entry closes the screen, and the other two entries each start an activity.
 */
package com.zenvavik.chinatrade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.base.EventBusMessage;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends Activity {
    private ImageView backImg;
    private ImageView logoutImg;
    private TextView changepwdTextview;
    private TextView aboutusTextview;
    /**
     * Created anew on every logout call.
     */
    private OkHttpClient mOkHttpClient;
    private static final String TAG = "Logout";//退出登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag needs API 23, so older devices keep the default status
            // bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initmyView();
        initmyListener();
    }

    private void initmyView() {
        backImg = findViewById(R.id.back_image);
        logoutImg = findViewById(R.id.logout_blue_img);
        changepwdTextview = findViewById(R.id.changepwd_text);
        aboutusTextview = findViewById(R.id.aboutus_text);
    }

    /**
     * The negative button has an empty handler, so cancelling only closes the dialog.
     */
    public void tipClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否退出当前账号?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            logout();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        builder.create().show();
    }

    private void initmyListener() {
        backImg.setOnClickListener(view -> {
            finish();
        });
        logoutImg.setOnClickListener(view -> {
            tipClick();
        });
        changepwdTextview.setOnClickListener(view -> {
            Intent chageintent = new Intent(SettingActivity.this, ChangePwdActivity.class);
            startActivity(chageintent);

        });
        aboutusTextview.setOnClickListener(view -> {
            Intent aboutintent = new Intent(SettingActivity.this, AboutUsActivity.class);
            startActivity(aboutintent);
        });
    }

    private void logout() {
        // Each confirmation builds a new client and sends one asynchronous request; nothing stops
        // a second logout while one is in flight.
        mOkHttpClient = new OkHttpClient();//创建OkHttpClient对象。
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "dologout");
        Call call = mOkHttpClient.newCall(PublicUtils.getData(map));//创建一个Call
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure:退出返回失败" + e.toString());
                String mes = e.toString();
                // The exception text is matched by substring. The connect-timeout case is checked
                // first because its text also contains the general timeout prefix, which would
                // otherwise claim it. Failures matching neither pattern are only logged.
                if (mes.contains("java.net.SocketTimeoutException: failed to connect to")) {
                    runOnUiThread(() -> Toast.makeText(SettingActivity.this, "服务器网络故障!", Toast.LENGTH_SHORT).show());
                } else if (mes.contains("java.net.SocketTimeoutException: ")) {
                    runOnUiThread(() -> Toast.makeText(SettingActivity.this, "退出失败!", Toast.LENGTH_SHORT).show());
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp background thread, so the toasts below are posted with
                // runOnUiThread.
                byte[] data = response.body().bytes();
                final String resStr = new String(data, "UTF-8");
                String logoutresponse = Encrypt.decode(resStr);
                Log.i("退出返回数据:", logoutresponse);


                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(logoutresponse);
                } catch (Exception e) {
                    // If the decoded text does not parse as JSON, the screen stays open with a
                    // toast.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String res_Code = (String) jsonObject.get("code");
                // The server's message is shown as the toast text when the code is not 001.
                String res_Message = (String) jsonObject.get("message");
                if ("001".equals(res_Code)) {
                    //退出成功清空缓存
                    SPTool.addSessionMap("MEMBERID", "");
                    SPTool.addSessionMap("USERLOGIN", "");
                    SPTool.addSessionMap("USERTOKEN", "");
                    SPTool.addSessionMap("MEMBERTYPEID", "");
                    SPTool.addSessionMap("FULLNAME", "");
                    // Posting the message lets subscribed screens react to the logout; this screen
                    // then closes.
                    EventBus.getDefault().post(new EventBusMessage("退出成功"));
                    finish();
                } else {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), res_Message, Toast.LENGTH_SHORT).show());
                }
            }
        });
    }
}
