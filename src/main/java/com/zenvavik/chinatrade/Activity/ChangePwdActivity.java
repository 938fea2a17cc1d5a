/*
 * Lets a user change their password. Tapping the confirm image checks that all three fields are
 * filled and that the new entry matches its confirmation. Only then does changepwd encrypt the old
 * and new values and post a change_password request through OkHttp. The reply is decoded and
 * parsed on OkHttp's callback thread, so every toast and the final finish are pushed to the UI
 * thread. Code "001" closes the screen after a success toast, and any other code shows the
 * server's message.
 */
package com.zenvavik.chinatrade.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChangePwdActivity extends Activity{
    private ImageView backImg;
    private EditText oldpwd;
    private EditText newpwd;
    private EditText comfirmpwd;
    private ImageView comfirmImg;

    private static final String TAG = "ChangePwd";

    /**
     * A new client is created and stored here on every submit; no other method in this class reads
     * it.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);

        //    状态栏内容显示黑色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Views must be found before listeners are attached, because initmyListener dereferences
        // them at once.
        initmyView();
        initmyListener();
    }


    private void initmyView() {
        backImg = findViewById(R.id.back_image);
        oldpwd = findViewById(R.id.change_oldpwd);
        newpwd = findViewById(R.id.change_newpwd);
        comfirmpwd = findViewById(R.id.change_comfirmpwd);
        comfirmImg = findViewById(R.id.comfirm_blue_img);
    }

    private void initmyListener() {
        backImg.setOnClickListener(view -> finish());
        comfirmImg.setOnClickListener(view -> {

            // Compares the raw text, so a field holding only spaces counts as filled.
            if(oldpwd.getText().toString().equals("")||newpwd.getText().toString().equals("")|| comfirmpwd.getText().toString().equals("")){
                runOnUiThread(()-> Toast.makeText(ChangePwdActivity.this,"原密码或新密码不能为空！",Toast.LENGTH_SHORT).show());

            }else{

                // Only the new password and its confirmation are compared; the old password is not
                // checked against either.
                if(newpwd.getText().toString().equals(comfirmpwd.getText().toString())){
                    changepwd();
                }else{
                    runOnUiThread(()-> Toast.makeText(ChangePwdActivity.this,"新密码两次输入不一致！",Toast.LENGTH_SHORT).show());
                }
            }

        });
    }

    private void changepwd() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String,String> params = new HashMap<>();
        params.put("m","change_password");
        params.put("cano","");
        params.put("keyno","");
        String oldpwdcode = Encrypt.encrypt(oldpwd.getText().toString());
        // The confirmation text is sent as the new password; after the equality check in the
        // listener it matches newpwd's text.
        String newpwdcode = Encrypt.encrypt(comfirmpwd.getText().toString());

        params.put("originpwd",oldpwdcode);
        params.put("newpwd",newpwdcode);

        // PublicUtils.getData turns the parameter map, including the method name, into the
        // request.
        Request request = PublicUtils.getData(params);

        // enqueue returns at once and runs the call off the main thread; both callbacks run on an
        // OkHttp worker thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.i(TAG, "onFailure:返回失败"+e.toString());
                String str = e.toString();
                // Timeouts are told apart by message text. A timeout while connecting shows a
                // network-fault toast, any other timeout shows a failure toast, and other errors
                // show nothing.
                if(str.contains("java.net.SocketTimeoutException: failed to connect to")){
                    runOnUiThread(()-> Toast.makeText(ChangePwdActivity.this,"服务器网络故障!",Toast.LENGTH_SHORT).show());
                }else if(str.contains("java.net.SocketTimeoutException: ")){
                    runOnUiThread(()-> Toast.makeText(ChangePwdActivity.this,"登录失败!",Toast.LENGTH_SHORT).show());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is decoded before it is parsed as JSON. A parse failure, an empty body or
                // a reply without a code shows a server error and stops here.
                String Strjson =  Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("修改密码返回数据:", Strjson);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(Strjson);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    runOnUiThread(()-> Toast.makeText(getApplicationContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                // The casts expect the server to send code and message as strings; the check above
                // ensures code is present.
                String  code  =  (String) jsonObject.get("code");
                String  message =  (String) jsonObject.get("message");


                // "001" is the only success code. For example, a reply of {"code":"001"} shows the
                // success toast and closes the screen, while any other code toasts the reply's
                // message.
                if(code.equals("001")){


                    runOnUiThread(()->{
                        Toast.makeText(ChangePwdActivity.this,"密码修改成功！",Toast.LENGTH_SHORT).show();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        finish();
                    });

                }else{
                    runOnUiThread(()-> Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show());
                }
            }
        });


    }
}
