/*
 * Shows one month's records fetched with the requestChargeupRecord method: the month's incoming
 * and outgoing totals plus detail rows, with pull-to-refresh, pull-up loading and a year-month
 * picker. Every fetch goes through initMyData, which sends the selected year and month with the
 * paging cursor, decodes the reply with Encrypt.decode, checks its code, and updates the rows,
 * totals and adapter on the UI thread. The static isLoadMore and indexid fields hold paging state
 * between fetches. A refresh or a newly picked month resets them and clears the rows before
 * fetching again, so a new month starts from an empty list.
 */
package com.zenvavik.chinatrade.Activity.My.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.MyJzbAdapter;
import com.zenvavik.chinatrade.Bean.MyJzbBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class jzbActivity extends AppCompatActivity {

    //定义状态栏
    private View mViewStatusBar;

    private static final String TAG = MyFragment.class
            .getSimpleName();
    /**
     * Static and therefore shared across instances; onDestroy resets it along with indexid.
     */
    private static boolean isLoadMore = false;
    /**
     * Cursor for the next page: the No of the last detail row received, or empty for the first
     * page.
     */
    private static String indexid = "";

    private OkHttpClient mOkHttpClient;
    private RecyclerView myRecycleView;
    /**
     * Detail rows shown by myJzbAdapter, passed to it by reference and changed only on the UI
     * thread.
     */
    private ArrayList<MyJzbBean.DataBean.Detail> myjzbdatabeanArraylist = new ArrayList<>();

    private MyJzbAdapter myJzbAdapter;

    private ImageView backImg;
    private TextView monthInfoText;
    private TextView inMoneyText;
    private TextView outMoneyText;
    /**
     * Year and month sent with every request, as unpadded numbers such as "3" for March;
     * initMyView sets them to the current month and the picker changes them.
     */
    private String yearString;
    private String monthString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jzb);

        setStatusBar();
        mViewStatusBar = findViewById(R.id.view_status_bar6);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, this, R.color.touming);

        //ButterKnife绑定Activity
        ButterKnife.bind(this);

        // The views and adapter must exist before initMyData, because its callback updates them.
        initMyView();

        initMyData();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets state that the static fields would otherwise carry into the next instance.
        myjzbdatabeanArraylist.clear();
        isLoadMore = false;
        indexid = "";
    }

    protected void setStatusBar() {
        getSupportActionBar().hide();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initMyView() {

        //左上角返回键
        backImg = this.findViewById(R.id.back_image);
        backImg.setOnClickListener(v -> {
            finish();
        });

        Calendar calendar = Calendar.getInstance();
        yearString = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so one is added: March gives 2, which is sent as "3".
        monthString = String.valueOf((calendar.get(Calendar.MONTH) + 1));
        inMoneyText = (TextView) this.findViewById(R.id.jzb_in_text);
        outMoneyText = this.findViewById(R.id.jzb_out_text);

        monthInfoText = (TextView) this.findViewById(R.id.jzb_month_info);
        // The label is the year, a hyphen and the month, with no zero padding.
        monthInfoText.setText(yearString + "-" + monthString);
        monthInfoText.setOnClickListener(v -> {
            openPickerview();
        });

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.jzb_refresh);

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新的时候滚动内容
        // Refresh keeps the selected month but restarts paging and clears the rows first.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (myjzbdatabeanArraylist != null) {
                myjzbdatabeanArraylist.clear();
                myJzbAdapter.notifyDataSetChanged();
            }
            initMyData();
        });
        // Load-more keeps indexid so that the next page follows the last row; the indicator closes
        // at once, before the reply arrives.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();
            isLoadMore = true;
            initMyData();
        });

//记账本View加载
        myRecycleView = (RecyclerView) this.findViewById(R.id.jzb_recycleview);

        myJzbAdapter = new MyJzbAdapter(this, myjzbdatabeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(myJzbAdapter);

        //设置分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider);

    }

    /**
     * Formats in the default locale; only the year field is produced.
     */
    public static String getStringYear(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    /**
     * Pattern "M" gives the month without a leading zero, which matches the format built in
     * initMyView.
     */
    public static String getStringMonth(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("M");
        return format.format(date);
    }


    private void openPickerview() {  //弹出时间选择器
        // Only the year and month wheels are shown; day, hour, minute and second are hidden.
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        Calendar calendar = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // The picker's range starts at this fixed date and ends at the first day of the current
        // month, so no later month can be chosen; the initial selection is now.
        startDate.set(2009, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), 1);

        // A confirmed selection replaces the month, empties the list, resets paging and fetches
        // that month's first page.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                yearString = getStringYear(date);
                monthString = getStringMonth(date);

                monthInfoText.setText(yearString + "-" + monthString);

                myjzbdatabeanArraylist.clear();
                myJzbAdapter.notifyDataSetChanged();

                isLoadMore = false;
                indexid = "";
                initMyData();
            }
        })
                .setType(type)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("请选择月份")
                .setOutSideCancelable(true)
                .isCyclic(false)

                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        pvTime.show();

    }

    /**
     * 记账本
     */
    private void initMyData() {


        // A request still on its way is cancelled, so its reply is not mixed into the new one's.
        if (mOkHttpClient != null) mOkHttpClient.dispatcher().cancelAll();
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("m", "requestChargeupRecord");
        hashMap.put("pagesize", "10");
        hashMap.put("indexid", indexid);
        // Year and month select which month the server returns; indexid pages within that month.
        hashMap.put("year", yearString);
        hashMap.put("month", monthString);
        Request request = PublicUtils.getData(hashMap);

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the rows and totals stay unchanged.
                Log.i(TAG, "onFailure:返回记账本数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so row, text and adapter changes are posted
                // with runOnUiThread.
                String jsonStr = new String(response.body().bytes(), "utf-8");
                jsonStr = Encrypt.decode(jsonStr);
                Log.i("记账本返回数据:", jsonStr);
                JSONObject responsejson = null;
                try {
                    responsejson = JSONObject.parseObject(jsonStr);
                    // A reply that cannot be parsed, or that has no code, is shown as a server
                    // error and dropped.
                    if (responsejson == null || responsejson.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    jzbActivity.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                String code = (String) responsejson.get("code");
                if (code.equals("001")) {
                    // Totals are read from the fastjson object, while the rows are mapped a second
                    // time, with Gson, into MyJzbBean.
                    JSONObject jzbInToOut = responsejson.getJSONObject("data");
                    Gson gson = new Gson();

                    MyJzbBean jzbBean = gson.fromJson(jsonStr, MyJzbBean.class);

                    // isLoadMore is read when the reply arrives. Only a first-page reply updates
                    // the totals.
                    if (!isLoadMore) {
                        List<MyJzbBean.DataBean.Detail> detailList = jzbBean.getData().getDetail();
                        jzbActivity.this.runOnUiThread(() -> {
                            // The reply of a cancelled request changes nothing.
                            if (call.isCanceled()) return;
                            // Rows and the cursor change only when the first page has rows; the
                            // month's totals are shown either way.
                            if (detailList.size() != 0) {
                                indexid = detailList.get(detailList.size() - 1).getNo();
                                for (int i = 0; i < detailList.size(); i++) {
                                    myjzbdatabeanArraylist.add(detailList.get(i));
                                }
                            }
                            // An empty total string is shown as "--".
                            inMoneyText.setText(jzbInToOut.get("inTotal").toString().equals("") ? "--" : jzbInToOut.get("inTotal").toString());
                            outMoneyText.setText(jzbInToOut.get("outTotal").toString().equals("") ? "--" : jzbInToOut.get("outTotal").toString());
                            myJzbAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // Load-more appends the rows and moves the cursor only when rows came
                        // back; the totals are left as they are.
                        List<MyJzbBean.DataBean.Detail> detailList = jzbBean.getData().getDetail();
                        jzbActivity.this.runOnUiThread(() -> {
                            if (call.isCanceled()) return;
                            for (int i = 0; i < detailList.size(); i++) {
                                myjzbdatabeanArraylist.add(detailList.get(i));
                            }
                            if (detailList.size() != 0) {
                                indexid = detailList.get(detailList.size() - 1).getNo();
                            }
                            myJzbAdapter.notifyDataSetChanged();
                        });
                    }
                } else if (isLoadMore) {
                    jzbActivity.this.runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                    isLoadMore = false;
                }

            }
        });


    }

}
