/*
 * Signs a user in. Tapping the login image checks that both fields are filled, and then login
 * shows a progress ring and posts a dologin request with the encrypted password through OkHttp.
 * The reply is decoded and parsed on OkHttp's worker thread. Code "001" stores the member id,
 * login code, token, member type and full name through SPTool, posts a login-success event on
 * EventBus and closes the screen, while "002" opens BLEActivity with the typed account and
 * password. The activity also subscribes to that same event, registering in onCreate and
 * unregistering in onDestroy.
 */
package com.zenvavik.chinatrade.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.base.EventBusMessage;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.ProgressUtils;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity {


    private ImageView loginImg;
    private ImageView preorderImg;
    private EditText userEdittext;
    private EditText pwdEdittext;

    private OkHttpClient mOkHttpClient;
    private static final String TAG = "Login";
    /**
     * These three values are sent as they stand in every login request; no code in this class
     * assigns them new values.
     */
    private String keyno = "";
    private String signori = "";
    private String signres = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setStatusBar();
        ButterKnife.bind(this);

        // Paired with the unregister call in onDestroy, so the subscriber below is active exactly
        // as long as the activity exists.
        EventBus.getDefault().register(this);
        initmyView();
    }

    /**
     * Runs on the main thread and matches the message by its exact text, so a success post from
     * any sender closes this screen and any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventBusMessage message){

        if(message.Message.equals("登陆成功")){
            finish();
        }

    }

    protected void setStatusBar() {
        //绘制状态栏，设置状态栏颜色为透明
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        //状态栏内容显示黑色
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            View decor = getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so the full-screen layout flag
            // and the dark-icon flag must be passed together in one call.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    private void initmyView() {
        loginImg = findViewById(R.id.login_blue_img);
        preorderImg = findViewById(R.id.login_white_img);
        userEdittext = findViewById(R.id.login_user_edittext);
        pwdEdittext = findViewById(R.id.login_pwd_edittext);


        loginImg.setOnClickListener(v -> {

            // The raw text is checked here, but the password is trimmed later before encryption,
            // so a password of only spaces passes this check and is then sent trimmed.
            if(userEdittext.getText().toString().equals("") || pwdEdittext.getText().toString().equals("")){

                Toast.makeText(getApplicationContext(),"用户名或密码不能为空！",Toast.LENGTH_SHORT).show();

            }else{
                login();
            }

        });


        preorderImg.setOnClickListener(v -> finish());
    }


    private void login() {

        // The guard stops a second progress ring from opening when one is already visible, for
        // example after a quick second tap.
        if(!ProgressUtils.isShowing()){
            //展示圆环加载动画
            ProgressUtils.showProgress(this, 0, false, true);
        }

        mOkHttpClient = new OkHttpClient();

        HashMap<String,String> params = new HashMap<>();
        params.put("m","dologin");
        params.put("cano","");
        params.put("keyno",keyno);
        params.put("signori",signori);
        params.put("signres",signres);
        // The password is trimmed before encryption, while the account is sent exactly as typed.
        String password = Encrypt.encrypt(pwdEdittext.getText().toString().trim());
        params.put("account",userEdittext.getText().toString());
        params.put("password",password);

        Request request = PublicUtils.getData(params);

        // Both callbacks dismiss the progress ring first. They run on an OkHttp worker thread, so
        // their toasts go through runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               if(ProgressUtils.isShowing()){
                   ProgressUtils.dismiss();
               }
               Log.i(TAG, "onFailure:返回失败"+e.toString());
               String str = e.toString();
               // A connect timeout gives the network-fault toast, and any other timeout gives the
               // login-failure toast. Other errors only log.
               if(str.contains("java.net.SocketTimeoutException: failed to connect to")){
                   runOnUiThread(()-> Toast.makeText(LoginActivity.this,"服务器网络故障!",Toast.LENGTH_SHORT).show());
               }else if(str.contains("java.net.SocketTimeoutException: ")){
                   runOnUiThread(()-> Toast.makeText(LoginActivity.this,"登录失败!",Toast.LENGTH_SHORT).show());
               }

           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               if(ProgressUtils.isShowing()){
                   ProgressUtils.dismiss();
               }
               String Strjson =  Encrypt.decode(new String(response.body().bytes(), "utf-8"));
               JSONObject jsonObject = null;
               try {
                   // A body that cannot be parsed ends the callback with a server-error toast, and
                   // nothing is retried.
                   jsonObject = JSONObject.parseObject(Strjson);
               }catch (Exception e){
                   runOnUiThread(()-> Toast.makeText(getApplicationContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                   return;
               }
               String  code  =  (String) jsonObject.get("code");
               String  message =  (String) jsonObject.get("message");

               // On "001" the fields of the nested data object are read, and five of them are
               // saved with SPTool.addSessionMap under fixed upper-case keys.
               if(code.equals("001")){
                   JSONObject jsonobj = jsonObject.getJSONObject("data");
                   String   memberId = (String) jsonobj.get("memberID");
                   String   loginCode = (String) jsonobj.get("loginCode");
                   String   fullName = (String) jsonobj.get("fullName");
                   String   isDealer = (String) jsonobj.get("isDealer");
                   String   unitTypeID = (String) jsonobj.get("unitTypeID");
                   String   unitTypeName = (String) jsonobj.get("unitTypeName");
                   String   memberTypeID = (String) jsonobj.get("memberTypeID");
                   String   memberTypeName = (String) jsonObject.get("memberTypeName");
                   String   organizationCode = (String) jsonobj.get("organizationCode");
                   String   isDepot = (String) jsonobj.get("isDepot");
                   String   depotCode = (String) jsonobj.get("depotCode");
                   String   token = (String) jsonobj.get("token");
                   String   ispush = (String) jsonobj.get("ispush");

                   SPTool.addSessionMap("MEMBERID",memberId);
                   SPTool.addSessionMap("USERLOGIN",loginCode);
                   SPTool.addSessionMap("USERTOKEN",token);
                   SPTool.addSessionMap("MEMBERTYPEID",memberTypeID);
                   SPTool.addSessionMap("FULLNAME",fullName);

                   // Every registered subscriber gets this message, including this activity's own
                   // MessageEventBus handler.
                   EventBus.getDefault().post(new EventBusMessage("登陆成功"));
                   finish();



                 }else if(code.equals("002")){

                   JSONObject jsonobj2 = jsonObject.getJSONObject("data");
                   String isca = (String) jsonobj2.get("isca");
                   Intent bleIntent = new Intent(LoginActivity.this, BLEActivity.class);
                   bleIntent.putExtra("BLEName",userEdittext.getText().toString());
                   bleIntent.putExtra("pwd",pwdEdittext.getText().toString());
                   startActivity(bleIntent);

               }else {
                   // Any other code shows the server's message text.
                   runOnUiThread(()-> Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show());
               }
           }
       });

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding and delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
