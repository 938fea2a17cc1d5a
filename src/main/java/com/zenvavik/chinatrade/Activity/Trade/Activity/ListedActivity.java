/*
 * Shows one listed trading session: a header with the session's name, trade times, date and
 * status, and a two-page ViewPager of fragments below it. onCreate binds the views, and initView
 * reads specialNo, tradetypeID and bs from the launching Intent and then builds the pager. While
 * the screen is in the foreground, a Timer polls the server every second through getMsg. Each
 * response is decoded, parsed into InfoBean and, when its code is "001", written to the header on
 * the UI thread. onResume creates the timer, and onStop and onDestroy remove it through stopTime.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvavik.chinatrade.Activity.Trade.Fragment.ListedFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.RecentDealFragment;
import com.zenvavik.chinatrade.Bean.InfoBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StringUtils;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class ListedActivity extends FragmentActivity {


    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_bs)
    TextView tvBS;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.zc_detail_bg_countinfo)
    TextView zcDetailBgCountinfo;
    @BindView(R.id.zc_detail_bg_change)
    ImageView zcDetailBgChange;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.zc_detail_lefttime)
    TextView zcDetailLefttime;
    @BindView(R.id.zc_detail_systemtime)
    TextView zcDetailSystemtime;
    @BindView(R.id.zc_detail_statusname)
    TextView zcDetailStatusname;
    @BindView(R.id.stl_listed)
    SmartTabLayout stlListed;
    @BindView(R.id.vp_listed)
    ViewPager vpListed;
    @BindView(R.id.ll_listed)
    LinearLayout llListed;
    /**
     * Session key taken from the Intent. It is sent in each poll and in the arguments of both
     * fragments, so initView sets it before the adapter is attached and can ask for its first
     * page.
     */
    private String specialNo;
    private String tradetypeID;

    private MyPagerAdapter adapter;

    /**
     * Titles and fragments are matched by index, so the two lists must keep the same length and
     * order. getCount only looks at mFragment.
     */
    List<String> mTitle;// 页卡标题集合
    List<Fragment> mFragment;// 页卡视图集合
    /**
     * A new client replaces this one on every poll, so one is built per second while the screen is
     * visible.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Timer and task are both null whenever polling is stopped, and stopTime relies on that.
     */
    private Timer timer;
    private TimerTask task;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listed);
        ButterKnife.bind(this);
        //设置状态栏文字变成黑色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initView();
    }

    /**
     * Starts polling. The first getMsg runs at once (delay 0), then every 1000 ms on the Timer's
     * own thread, not the UI thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any timer left over from an earlier onResume, so at most one timer polls at a
        // time.
        stopTime();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                getMsg();
            }
        };
        timer.schedule(task,0,1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTime();
    }

    /**
     * Cancels the task and the timer, purges the cancelled tasks and nulls both fields. When both
     * are already null, a call does nothing.
     */
    private void stopTime(){
        if(task != null){
            task.cancel();
            task = null;
        }
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Polling stops once the screen is no longer visible and starts again in the next onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTime();
    }

    /**
     * Runs on the Timer thread and only enqueues the request, so it returns at once; the response
     * arrives on an OkHttp thread. Calls are not awaited, so if one takes longer than a second,
     * several can be in flight at once.
     */
    private void getMsg(){

        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "gp_special_msg");
        map.put("specialNo", specialNo);
        mOkHttpClient.newCall(PublicUtils.getData(map)).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回挂牌交易信息失败" + e.toString());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode before parsing.
                // A body that fails to parse as InfoBean ends the callback with nothing changed on
                // screen.
                String result = new String(response.body().bytes(), "utf-8");
                String decode = Encrypt.decode(result);
                Log.i("挂牌交易信息:", decode);
                Gson gson = new Gson();
                InfoBean infoBean;
                try {
                    infoBean = gson.fromJson(decode, InfoBean.class);
                } catch (Exception e) {
                    return;
                }
                // Only code "001" with non-null data updates the header; any other reply leaves
                // the last shown values in place. The setters are posted with runOnUiThread
                // because this callback runs off the UI thread.
                if (infoBean != null && "001".equals(infoBean.getCode())) {
                    if (infoBean.getData()!=null){
                        runOnUiThread(() -> {
                            tvName.setText(infoBean.getData().getSpecialName());
                            tvBeginTime.setText("开始时间："+infoBean.getData().getTradeBeginDate());
                            tvEndTime.setText("结束时间："+infoBean.getData().getTradeEndDate());
                            tvDate.setText(infoBean.getData().getTradeDate());
                            tvStatus.setText(infoBean.getData().getStatusName());
                        });
                    }
                }
            }
        });
    }

    /**
     * Expects the launching Intent to carry a bs extra: getStringExtra returns null when it is
     * absent, and the equals call then throws. "B" shows 采购, and any other value shows 销售.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        specialNo = getIntent().getStringExtra("specialNo");
        tradetypeID = getIntent().getStringExtra("tradetypeID");
        tvBS.setText(getIntent().getStringExtra("bs").equals("B") ? "采购" : "销售");
        // The time label is set once here, and the poll does not refresh it.
        tvTime.setText(StringUtils.dateFormater2.get().format(System.currentTimeMillis()));

        mTitle = new ArrayList<>();
        mTitle.add("挂牌中");
        mTitle.add("近期成交");

        mFragment = new ArrayList<>();
        mFragment.add(new ListedFragment());
        mFragment.add(new RecentDealFragment());

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        vpListed.setAdapter(adapter);
        vpListed.setCurrentItem(0);
        stlListed.setViewPager(vpListed); //把ViewPager交给 SmartTabLayout ，请在 vp.setAdapter 后面执行此操作。

        backImage.setOnClickListener(view -> finish());

        tvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the instances already built in mFragment instead of new ones, and attaches fresh
         * arguments each time a page is requested. Page 0 gets specialNo, tradetypeID, the bs
         * extra and the method name gp_object_list. Page 1 gets only specialNo and tradetypeID.
         * Any other position would return the list entry without arguments, but with two entries
         * getCount never asks for one.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                ListedFragment fr = (ListedFragment) mFragment.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("specialNo", specialNo);
                bundle.putString("tradetypeID", tradetypeID);
                bundle.putString("bs", getIntent().getStringExtra("bs"));
                bundle.putString("m","gp_object_list");
                fr.setArguments(bundle);
                return fr;
            } else if (position == 1) {
                RecentDealFragment fr = (RecentDealFragment) mFragment.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("specialNo", specialNo);
                bundle.putString("tradetypeID", tradetypeID);
                fr.setArguments(bundle);
                return fr;
            } else {
                return mFragment.get(position);
            }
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
}
