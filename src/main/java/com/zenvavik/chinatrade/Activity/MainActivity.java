/*
 * Hosts the app's main screen with five tabs: a radio group at the bottom selects one of five
 * fragments held in a list, and one at a time is visible in the frame layout. onCreate binds the
 * views, builds the fragment list, shows the first fragment and only then attaches the tab
 * listener. The shared field tempFragment tracks the visible fragment, and switchFragment hides it
 * next. Startup also requests missing runtime permissions and asks the server for a newer version,
 * opening the update flow on the main thread when one is found.
 */
package com.zenvavik.chinatrade.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.zenvavik.chinatrade.Activity.Finance.FinanceFragment;
import com.zenvavik.chinatrade.Activity.Logistics.LogisticsFragment;
import com.zenvavik.chinatrade.Activity.Message.MessageFragment;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Activity.Trade.TradeFragment;
import com.zenvavik.chinatrade.Bean.UpdateAppBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.zenvavik.chinatrade.Utils.update.FileSizeUtil;
import com.zenvavik.chinatrade.Utils.update.UpdateChecker;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept so initRadioView can resize each tab's top icon; these are looked up by id rather than
     * bound by ButterKnife.
     */
    private RadioButton rb_MessageBtn;
    private RadioButton rb_TradeBtn;
    private RadioButton rb_FinanceBtn;
    private RadioButton rb_LogisticsBtn;
    private RadioButton rb_MyBtn;
    /**
     * Stays null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.rb_group)
    RadioGroup rgMain;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;


    //fragment集合
    private ArrayList<Fragment> fragments;
    /**
     * The fragment currently shown; switchFragment reads it to decide what to hide and updates it
     * on every real switch.
     */
    private Fragment tempFragment;
    private int position = 0;//全局变量记录用户登录后停靠在哪个fragment


    //内存写入权限指向常量
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBar();
        // Binding must follow setContentView, because it looks up views in the inflated layout,
        // and must come before initListener, which uses rgMain.
        ButterKnife.bind(this);
        SPTool.init(getApplicationContext(), "国家粮食交易中心");
        // The fragment list has to exist before initDefauleView, since getFragment returns null
        // while the list is null.
        initFragment();
        initDefauleView();
        initListener();
        closeAndroidPDialog();
        VerifyPermissions(this);
        // The update check runs asynchronously, so onCreate returns before any reply arrives.
        getUpdate();
    }

    protected void setStatusBar() {
        this.getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // The light-status-bar flag exists from API 23 on, so older devices keep the default
        // status bar; LAYOUT_FULLSCREEN lets content draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * On this first call tempFragment is still null, so switchFragment adds the message fragment
     * without hiding anything.
     */
    private void initDefauleView() {
        Fragment mFragment = getFragment(0);
        switchFragment(tempFragment, mFragment);
    }

    /*
     * 切换fragment
     * */
    private void switchFragment(Fragment from, Fragment to) {
        // Reselecting the visible tab passes the same fragment, and this check makes that a no-op.
        // Example: going from message to trade the first time hides message and adds trade; going
        // back to message finds it already added, so it is only shown while trade is hidden.
        // Fragments are hidden and not removed here, so each one keeps its views and state between
        // switches.
        if (tempFragment != to) {
            tempFragment = to;
            if (to != null) {
                FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {
                    //隐藏当前的fragment
                    if (from != null) {
                        addTransaction.hide(from);
                    }
                    //添加下一个frg
                    addTransaction.add(R.id.frameLayout, to).commit();
                } else {
                    //隐藏当前的fragment
                    if (from != null) {
                        addTransaction.hide(from);
                    }
                    addTransaction.show(to).commit();
                }
            }
        }
    }


    private void initListener() {
        // The initial check is made before the listener is attached, so it triggers no switch; the
        // first fragment comes from initDefauleView instead.
        rgMain.check(R.id.rb_message);
        rgMain.setOnCheckedChangeListener((group, checkId) -> {
            // Each radio id maps to the fragment's index in the list from initFragment. For
            // example, rb_trade gives 1, which is TradeFragment. An unknown id falls back to 0.
            switch (checkId) {
                case R.id.rb_message:
                    position = 0;
                    break;
                case R.id.rb_trade:
                    position = 1;
                    break;
                case R.id.rb_finance:
                    position = 2;
                    break;
                case R.id.rb_logistics:
                    position = 3;
                    break;
                case R.id.rb_my:
                    position = 4;
                    break;
                default:
                    position = 0;
                    break;
            }
            Fragment mFragment = getFragment(position);
                    /*
                     * 调用切换frg的方法，
                     *tempFragment ==>当前停靠的frg
                     *mFragment == >准备要跳转的frg
                     */
            switchFragment(tempFragment, mFragment);
        });


    }

    private void initFragment() {

        // The order of these additions sets the indexes the tab listener uses, so it must match
        // the position mapping there.
        fragments = new ArrayList<Fragment>();
        fragments.add(new MessageFragment());
        fragments.add(new TradeFragment());
        fragments.add(new FinanceFragment());
        fragments.add(new LogisticsFragment());
        fragments.add(new MyFragment());

        rb_MessageBtn = findViewById(R.id.rb_message);
        rb_TradeBtn = findViewById(R.id.rb_trade);
        rb_FinanceBtn = findViewById(R.id.rb_finance);
        rb_LogisticsBtn = findViewById(R.id.rb_logistics);
        rb_MyBtn = findViewById(R.id.rb_my);
        initRadioView();


    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set. Each state-list icon is therefore
     * given a 60 by 60 pixel box and placed above its label.
     */
    private void initRadioView() {
        Drawable drawable_msg = getResources().getDrawable(R.drawable.rb_message_check);
        drawable_msg.setBounds(0, 0, 60, 60);
        rb_MessageBtn.setCompoundDrawables(null, drawable_msg, null, null);

        Drawable drawable_trade = getResources().getDrawable(R.drawable.rb_trade_check);
        drawable_trade.setBounds(0, 0, 60, 60);
        rb_TradeBtn.setCompoundDrawables(null, drawable_trade, null, null);

        Drawable drawable_finance = getResources().getDrawable(R.drawable.rb_finance_check);
        drawable_finance.setBounds(0, 0, 60, 60);
        rb_FinanceBtn.setCompoundDrawables(null, drawable_finance, null, null);

        Drawable drawable_logistics = getResources().getDrawable(R.drawable.rb_logistics_check);
        drawable_logistics.setBounds(0, 0, 60, 60);
        rb_LogisticsBtn.setCompoundDrawables(null, drawable_logistics, null, null);

        Drawable drawable_my = getResources().getDrawable(R.drawable.rb_my_check);
        drawable_my.setBounds(0, 0, 60, 60);
        rb_MyBtn.setCompoundDrawables(null, drawable_my, null, null);
    }

    /**
     * Returns null only when the list is missing or empty. Otherwise the index goes to the list
     * unchecked, so it must be within 0 to 4.
     */
    private Fragment getFragment(int position) {
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(position);
            return fragment;
        }
        return null;
    }


    /**
     * 隐藏对话框
     */
    private void closeAndroidPDialog() {
        // Each reflective step has its own try block, so a failure in the first lookup does not
        // skip the second.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gets the current ActivityThread through its static accessor and sets its
        // mHiddenApiWarningShown field to true. Any reflective failure is only printed, and
        // startup continues.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void VerifyPermissions(Activity activity) {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        // Collects only the permissions not yet granted, so an app with every permission granted
        // makes no request.
        List<String> st = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.CHANGE_WIFI_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        }
        if (checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.BLUETOOTH);
        }
        if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            st.add(Manifest.permission.BLUETOOTH_ADMIN);
        }
        // These two go through addPermission, which leaves a permission out of the request when
        // the system says a rationale should be shown.
        addPermission(st, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(st, Manifest.permission.READ_PHONE_STATE);

        // All missing permissions are asked for in one request under code
        // REQUEST_EXTERNAL_STORAGE.
        if (st.size() > 0) {
            String[] permissions = st.toArray(new String[st.size()]);
            requestPermissions(permissions, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the check-update method to the server asynchronously. OkHttp calls the callback on a
     * background thread, so every UI action inside it goes through runOnUiThread.
     */
    private void getUpdate() {
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象。
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "doCheckupdate");
        Call call = client.newCall(PublicUtils.getData(map));//创建一个Call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the app carries on with the installed
                // version.
                Log.i("Constraints", "onFailure:返回更新失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode before it is
                // parsed as JSON.
                byte[] data = response.body().bytes();
                String resStr = new String(data, "UTF-8");
                String downUrl = Encrypt.decode(resStr);
                Log.i("更新", downUrl);

                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(downUrl);
                } catch (Exception e) {
                    // If the text does not parse as JSON, the check ends with a toast.
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String res_Code = (String) jsonObject.get("code");
                // Only code 001 leads on; any other code, or none, ends the check silently.
                if (res_Code != null && res_Code.equals("001")) {
                    Gson gson = new Gson();
                    final UpdateAppBean bean = gson.fromJson(downUrl, UpdateAppBean.class);
                    // A reply for a platform other than android is ignored.
                    if (bean.getData().getPlatForm().equals("android") == false) {
                        return;
                    }
                    // The server's versionCode string is parsed as an int and compared with the
                    // local version. For example, 12 against an installed 11 starts the update
                    // flow, while 11 or lower does nothing.
                    if (Integer.parseInt(bean.getData().getVersionCode()) > PublicUtils.getLocalVersion(MainActivity.this)) {
                        runOnUiThread(() -> {
                            // Files under PublicUtils.path are deleted before UpdateChecker is
                            // given the reply's data and starts its check.
                            FileSizeUtil.deleteFolderFile(PublicUtils.path, true);
                            UpdateChecker checker = new UpdateChecker(MainActivity.this);
                            checker.setUpdateApp(bean.getData());
                            checker.checkForUpdates();
                        });
                    }
                }
            }
        });
    }
}
