/*
 * Shows one trading session, whose number, section total and trade type come from the launching
 * intent, with two fragment pages under a tab strip and a header that polls the server every 2000
 * ms. The header shows the session name, status, section counts and remaining time. A countdown
 * dialog is shown during waiting phases. A separate request fetches server time once, and a
 * one-second timer then advances it locally. Polling and clock timers start from onResume and are
 * torn down in both onStop and onDestroy. Picking another session through ChangeZCActivity pushes
 * the new values into both fragments and restarts polling.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.zcDetailbdFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.zcDetailgmFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.WaitDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ObservationActivity extends FragmentActivity {

    @BindView(R.id.zc_detail_tablayout)
    SmartTabLayout smartTabLayout;
    @BindView(R.id.zc_detail_viewpager)
    ViewPager myviewpager;
    @BindView(R.id.zc_detail_bg_changetext)
    TextView changeTextview;
    @BindView(R.id.zc_detail_bg_title)
    TextView titleTextview;
    @BindView(R.id.zc_detail_bg_count)
    TextView tradeCountTextview;
    @BindView(R.id.zc_detail_lefttime)
    TextView lefttimeTextView;
    @BindView(R.id.zc_detail_systemtime)
    TextView systemtimeTextView;
    @BindView(R.id.zc_detail_statusname)
    TextView statusnameTextView;
    @BindView(R.id.back_image)
    ImageView backImg;

    private WaitDialog dialog;

    private boolean isTimer = true;

    /**
     * Fragment references set in getItem and refreshed in onActivityResult, used to push a newly
     * chosen session into the pages.
     */
    private zcDetailgmFragment gmFragment;
    private zcDetailbdFragment bdFragment;

    private MyPagerAdapter adapter;
    /**
     * Tab titles, read by index in getPageTitle, so it must line up with mFragment: index 0 is the
     * bidding page and index 1 the item arrangement page.
     */
    List<String> mTitle;
    /**
     * Page instances created once in onCreate; its size is the adapter's page count.
     */
    List<Fragment> mFragment;

    private String specialNoString;// 专场编号
    private String totalSectionString;// 总交易节总个数
    /**
     * After the first fetch it holds only HH:mm:ss. It is written on the timer thread and read
     * inside runOnUiThread.
     */
    private String systemTimeString;// 系统时间
    private String tradetypeID;// 交易类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_observation);
        // The light status bar flag exists only from API 23 (M), so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Binding must follow setContentView so the bound views exist before the adapter and
        // listeners below use them.
        ButterKnife.bind(this);
        //设置tablayout的数据
        mTitle = new ArrayList<>();
        mTitle.add("竞价");
        mTitle.add("标的安排");
        // One dialog instance is reused for every countdown phase that initmydata reports.
        dialog = new WaitDialog(this);
        //接受传递过来的专场编号和总交易节个数、交易类型
        Intent intent = getIntent();
        // The same three values are replaced later from ChangeZCActivity's result, which uses
        // different extra keys.
        specialNoString = intent.getStringExtra("specialNo");
        totalSectionString = intent.getStringExtra("totalSection");
        tradetypeID = intent.getStringExtra("tradetypeID");
        System.out.println("专场编号：" + specialNoString);
        System.out.println("总交易节：" + totalSectionString);
        //页面切换
        mFragment = new ArrayList<>();
        mFragment.add(new zcDetailgmFragment());
        mFragment.add(new zcDetailbdFragment());
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // setViewPager must come after setAdapter, because the tab strip builds its tabs from the
        // adapter's page titles.
        myviewpager.setAdapter(adapter);
        myviewpager.setCurrentItem(0);
        smartTabLayout.setViewPager(myviewpager);
        //事件监听
        setListener();

    }

    /**
     * timer drives initmydata every 2 s. systemTimer and task1 drive the local one-second clock.
     * All four are cancelled and nulled in onStop and onDestroy.
     */
    private Timer timer;
    private TimerTask task;
    private Timer systemTimer;
    private TimerTask task1;

    @Override
    public void onResume() {
        super.onResume();
        //设置系统时间（onStop停掉的时钟在回到本页时重新开始）
        if (systemTimer == null) {
            getSystemTime();
        }
        // 停止之前可能已启动的刷新定时器，避免重复轮询
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                initmydata();
            }
        };
        // There is no initial delay, so the header is requested at once and then every 2000 ms on
        // the Timer's background thread; each request is enqueued asynchronously.
        timer.schedule(task, 0, 2000);

    }

    @Override
    public void onDestroy() {
        // Same teardown as onStop, covering a destroy that is not preceded by a stop.
        super.onDestroy();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if( task1 != null ){
            task1.cancel();
            task1 = null;
        }
        if (systemTimer != null) {
            systemTimer.cancel(); // 不能忘记
            systemTimer.purge();
            systemTimer = null;
        }
        if (timer != null) {
            timer.cancel(); // 不能忘记
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onStop() {
        // Stops both polling and the clock while the screen is hidden. Nulling systemTimer is what
        // makes onResume fetch server time again.
        super.onStop();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if( task1 != null ){
            task1.cancel();
            task1 = null;
        }
        if (systemTimer != null) {
            systemTimer.cancel(); // 不能忘记
            systemTimer.purge();
            systemTimer = null;
        }
        if (timer != null) {
            timer.cancel(); // 不能忘记
            timer.purge();
            timer = null;
        }
    }

    /**
     * Only the back image and the change-session text act; the page-change and tab-click callbacks
     * have empty bodies.
     */
    public void setListener() {
        myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {
            }
        });
        backImg.setOnClickListener((View view) -> {
            //返回按钮
            finish();
        });
        changeTextview.setOnClickListener((View view) -> {
            //切换专场
            startActivityForResult(new Intent(this, ChangeZCActivity.class), 120);
        });
    }

    /**
     * 切换专场回调接口
     * @param requestCode 标记
     * @param resultCode 标记
     * @param data 回传数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any non-null intent returned for request 120 replaces the
        // session values.
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否为从选择专场回传过来的数据
        if( requestCode == 120 ){
            //判断回传数据是否为空
            if( data != null ){
                //更新专场编号
                specialNoString = data.getStringExtra("specialNoString");
                //更新总交易节数
                totalSectionString = data.getStringExtra("totalSectionString");
                //交易类型
                tradetypeID = data.getStringExtra("tradetypeID");
                // Pages the pager restored after a recreate never went through getItem, so the
                // pager is asked for the fragments it holds.
                gmFragment = (zcDetailgmFragment) adapter.instantiateItem(myviewpager, 0);
                bdFragment = (zcDetailbdFragment) adapter.instantiateItem(myviewpager, 1);
                //通知fargment中的数据改变
                gmFragment.setSpecialNoString(specialNoString);
                gmFragment.setTradetypeID(tradetypeID);
                bdFragment.setSpecialNoString(specialNoString);
                bdFragment.setTradetypeID(tradetypeID);
                adapter.notifyDataSetChanged();
                //重新开始定时刷新
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                task = new TimerTask() {
                    @Override
                    public void run() {
                        initmydata();
                    }
                };
                timer.schedule(task, 0, 2000);
            }
        }

    }


    /**
     * m=requestJJSpecialmsg
     * 请求专场基础信息 数据
     */
    private OkHttpClient mOkHttpClient1;
    private OkHttpClient mOkHttpClient2;
    // 调用父类的FragmentStatePagerAdapter
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both known positions get a Bundle with the current session number under "bdNoString"
            // and the trade type. Any other position returns the stored fragment without
            // arguments.
            if (position == 0) {
                gmFragment = (zcDetailgmFragment) mFragment.get(position);
                Bundle data = new Bundle();//数据
                data.putString("bdNoString", specialNoString);
                data.putString("tradetypeID", tradetypeID);
                gmFragment.setArguments(data);//传送数据
                return gmFragment;
            } else if (position == 1) {
                bdFragment = (zcDetailbdFragment) mFragment.get(position);
                Bundle data = new Bundle();//数据
                data.putString("bdNoString", specialNoString);
                data.putString("tradetypeID", tradetypeID);
                bdFragment.setArguments(data);//传送数据
                return bdFragment;
            } else
                return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle.get(position);
        }

    }

    /**
     * Runs on the polling Timer's thread every 2 s. Parameters go through PublicUtils.getData to
     * build the request, and the call is enqueued. The response body is read as UTF-8, passed
     * through Encrypt.decode and parsed as JSON. Only code "001" updates the header.
     */
    private void initmydata() {
        mOkHttpClient1 = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();//建立请求
        params.put("m", "requestJJSpecialmsg");
        if (!specialNoString.equals("")) {
            params.put("specialNo", specialNoString);
        } else {
            params.put("specialNo", "");
        }
        Request mrequest = PublicUtils.getData(params);
        Call call = mOkHttpClient1.newCall(mrequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回专场信息失败" + e.toString());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = new String(response.body().bytes(),"utf-8");
                text = Encrypt.decode(text);
                Log.i("专场信息返回数据:", text);
                com.alibaba.fastjson.JSONObject jsonObject;
                try {//解析
                    jsonObject = com.alibaba.fastjson.JSONObject.parseObject(text);
                    // A null parse result or a missing "code" is handled like a parse error: the
                    // response is dropped silently and the next poll tries again.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    return;
                }
                String code = (String) jsonObject.get("code");
                if (code.equals("001")) {
                    JSONObject dataobject = jsonObject.getJSONObject("data");
                    // The OkHttp callback runs off the main thread, so all view and dialog updates
                    // are posted to the UI thread.
                    runOnUiThread(() -> {
                        //专场名称
                        titleTextview.setText(dataobject.get("specialName").toString().equals("") ? "---" : dataobject.get("specialName").toString());
                        //状态
                        String sectionType = dataobject.get("sectionType").toString();
                        String remainTime = dataobject.get("remainTime").toString();
                        // Remaining time appears in the header only outside "wait" and "interval",
                        // where the dialog shows it instead, and "0" is shown as "--". For
                        // example, sectionType "12302" with remainTime "35" displays "剩余时间:35".
                        if (!TextUtils.isEmpty(remainTime) && !sectionType.equals("wait") && !sectionType.equals("interval")) {
                            if (remainTime.equals("0")) {
                                lefttimeTextView.setText("剩余时间:--");
                            } else {
                                lefttimeTextView.setText("剩余时间:"+remainTime);
                            }
                        } else {
                            lefttimeTextView.setText("剩余时间:--");
                        }
                        //根据交易节状态显示或隐藏倒计时对话框
                        if (!TextUtils.isEmpty(sectionType)) {
                            // "wait" and "interval" show the dialog with a countdown. "12302"
                            // shows it unless remainTime is "0", in which case it dismisses. Any
                            // other non-empty type hides it, and an empty sectionType leaves the
                            // dialog as it was.
                            switch (sectionType) {
                                case "wait":
                                    Log.i("Constraints","交易即将开启"+remainTime);
                                    // Showing a dialog for an activity that is finishing would
                                    // fail because its window is going away, so show is guarded.
                                    if (!ObservationActivity.this.isFinishing()) {
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }
                                    // The title is refreshed on every poll, so the countdown text
                                    // updates every 2 s while the dialog stays open.
                                    dialog.setTitle("交易即将开启，倒计时", remainTime);
                                    break;
                                case "interval":
                                    if (!ObservationActivity.this.isFinishing()) {
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }
                                    dialog.setTitle("下一交易节即将开启,倒计时", remainTime);
                                    break;
                                case "12302":
                                    if (remainTime.equals("0")) {
                                        dialog.dismiss();
                                    } else {
                                        if (!ObservationActivity.this.isFinishing()) {
                                            if (!dialog.isShowing()) {
                                                dialog.show();
                                            }
                                        }
                                        dialog.setTitle("休息一下，离交易节开启还有", remainTime);
                                    }
                                 break;
                                default:
                                    if (!ObservationActivity.this.isFinishing()) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                 break;
                            }
                        }
                        //状态
                        statusnameTextView.setText(dataobject.get("statusName").toString().equals("") ? "---" : dataobject.get("statusName").toString());
                        //总交易节  当前交易节
                        tradeCountTextview.setText("总交易节:" + (dataobject.get("sectionNum") == null ? "--" : dataobject.get("sectionNum")) + " 当前交易节:" + (dataobject.get("sectionID").toString().equals("") ? "等待" : dataobject.get("sectionID").toString()));
                    });
                }
            }
        });
    }

    /**
     * Fetches server time once, keeps only the time of day, then a one-second timer adds 1000 ms
     * to it. The clock is not re-synchronised until the next resume after a stop. Because the date
     * is dropped, it wraps: "23:59:59" plus one tick becomes "00:00:00".
     */
    private void getSystemTime() {
        mOkHttpClient2 = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();//建立请求
        params.put("m", "requestSystemTime");
        Request mrequest = PublicUtils.getData(params);
        Call call = mOkHttpClient2.newCall(mrequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回系统时间失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = new String(response.body().bytes(),"utf-8");
                text = Encrypt.decode(text);
                Log.i("系统时间返回数据:", text);
                com.alibaba.fastjson.JSONObject jsonObject;
                try {//解析
                    jsonObject = com.alibaba.fastjson.JSONObject.parseObject(text);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    // Unlike initmydata, a bad time response shows a toast, posted to the UI
                    // thread because Toast needs it.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                if (code.equals("001")) {
                    systemTimeString = (String) jsonObject.get("data");
                    // The incoming value is parsed with date and time and then reformatted as
                    // HH:mm:ss; for example, a time part of 09:15:30 yields "09:15:30".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
                    try {
                        Date date = sdf.parse(systemTimeString);
                        systemTimeString = sdfTime.format(date);
                        System.out.println("系统时间:" + systemTimeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        systemtimeTextView.setText("系统时间:" + systemTimeString);
                    });

                    // The clock timer is created only after a successful response, which is when
                    // onResume's null check starts seeing it.
                    systemTimer = new Timer();
                    task1 = new TimerTask() {
                        @Override
                        public void run() {
                            Date date2 = null;
                            try {
                                date2 = new Date(sdfTime.parse(systemTimeString).getTime() + 1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            systemTimeString = sdfTime.format(date2);
                            System.out.println("系统时间:" + systemTimeString);
                            runOnUiThread(() -> {
                                systemtimeTextView.setText("系统时间:" + systemTimeString);
                            });
                        }
                    };

                    // The first tick runs with no delay, so the displayed time moves one second
                    // past the fetched value right away, then once per second.
                    systemTimer.schedule(task1, 0, 1000);

                }

            }
        });
    }

}
