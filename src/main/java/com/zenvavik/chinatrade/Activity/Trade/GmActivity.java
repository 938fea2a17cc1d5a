/*
 * Polls a remote service every two seconds while the screen is visible and shows two responses: a
 * summary of the chosen special (title, status, section counts, remaining time and a countdown
 * dialog) and a list of items in a RecyclerView. The chosen special comes from the launching
 * Intent and can be replaced by the result of ChangeZCActivity. Each poll reads the shared
 * specialNoString and tradetypeID fields, so a new choice is used on the next tick. A separate
 * request fetches the server clock once, after which a one-second local timer advances it. onStop
 * cancels both timers and nulls them, and onResume restarts them; network callbacks run off the
 * main thread and post every view change through runOnUiThread.
 */
package com.zenvavik.chinatrade.Activity.Trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ChangeZCActivity;
import com.zenvavik.chinatrade.Adapter.BdlistAdapter;
import com.zenvavik.chinatrade.Bean.BdlistBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.WaitDialog;
import com.google.gson.Gson;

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

public class GmActivity extends FragmentActivity {

    @BindView(R.id.recyclerview_zcdetail_gm)
    RecyclerView recyclerviewZcdetailGm;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.nodata_img)
    ImageView nodataImg;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.zc_detai_bg)
    ImageView zcDetaiBg;
    @BindView(R.id.zc_detail_bg_left)
    ImageView zcDetailBgLeft;
    @BindView(R.id.zc_detail_bg_title)
    TextView zcDetailBgTitle;
    @BindView(R.id.zc_detail_bg_round1)
    ImageView zcDetailBgRound1;
    @BindView(R.id.zc_detail_bg_round2)
    ImageView zcDetailBgRound2;
    @BindView(R.id.zc_detail_bg_round3)
    ImageView zcDetailBgRound3;
    @BindView(R.id.zc_detail_bg_change)
    ImageView zcDetailBgChange;
    @BindView(R.id.zc_detail_bg_changetext)
    TextView zcDetailBgChangetext;
    @BindView(R.id.zc_detail_bg_count)
    TextView zcDetailBgCount;
    @BindView(R.id.zc_detail_bg_countinfo)
    TextView zcDetailBgCountinfo;
    @BindView(R.id.zc_detail_statusname)
    TextView zcDetailStatusname;
    @BindView(R.id.zc_detail_lefttime)
    TextView zcDetailLefttime;
    @BindView(R.id.zc_detail_systemtime)
    TextView zcDetailSystemtime;
    @BindView(R.id.zcdetail_gm_layout)
    LinearLayout zcdetailGmLayout;
    @BindView(R.id.zcdetail_gm_info)
    TextView zcdetailGmInfo;
    private boolean isTimer = true;
    /**
     * The adapter holds this same instance, so the list is changed in place on the UI thread and
     * then announced with notifyDataSetChanged rather than replaced.
     */
    private ArrayList<BdlistBean.DataBean> bdlistbeanArraylist = new ArrayList<BdlistBean.DataBean>();
    private BdlistAdapter bdlistAdapter;
    /**
     * Polling task run by timer; it is rebuilt on every onResume.
     */
    private TimerTask task;
    /**
     * Clock tick task run by systemTimer, created only after a successful server-time response.
     */
    private TimerTask task1;
    /**
     * A null value means the clock is not running; onResume relies on that to decide whether to
     * fetch the server time again.
     */
    private Timer systemTimer;
    /**
     * Read by every poll, and must be non-null by the first tick because both request builders
     * call equals on it.
     */
    private String specialNoString;
    private String totalSectionString;
    private String tradetypeID;
    /**
     * After the first successful parse this holds only HH:mm:ss, which the tick task parses,
     * advances and writes back each second.
     */
    private String systemTimeString;
    private Timer timer;
    /**
     * Countdown dialog, opened for the wait, interval and 12302 section types and closed
     * otherwise.
     */
    private WaitDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm);
        ButterKnife.bind(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        dialog = new WaitDialog(this);
        Intent intent = getIntent();
        // Extras absent from the Intent leave these fields null.
        specialNoString = intent.getStringExtra("specialNo");
        totalSectionString = intent.getStringExtra("totalSection");
        tradetypeID = intent.getStringExtra("tradetypeID");


        recyclerviewZcdetailGm.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the empty shared list; rows appear once the first list poll fills
        // it.
        bdlistAdapter = new BdlistAdapter(this, bdlistbeanArraylist, 1);
        recyclerviewZcdetailGm.setAdapter(bdlistAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        recyclerviewZcdetailGm.addItemDecoration(decoration);

    }

    @OnClick({R.id.back_image, R.id.zc_detail_bg_changetext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.zc_detail_bg_changetext:
                Intent intent = new Intent(this, ChangeZCActivity.class);
                // Request code 120 is the value onActivityResult matches to accept the new
                // selection.
                startActivityForResult(intent, 120);
                break;
        }
    }

    /**
     * 切换专场回调：换成选中的专场，onResume中的轮询随后按新专场请求
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent replaces all three fields, and a
        // missing extra sets its field to null.
        if (requestCode == 120 && data != null) {
            specialNoString = data.getStringExtra("specialNoString");
            totalSectionString = data.getStringExtra("totalSectionString");
            tradetypeID = data.getStringExtra("tradetypeID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //系统时间（onStop停掉的时钟在回到本页时重新开始）
        if (systemTimer == null) {
            getSystemTime();
        }
        // Cancelling the old timer first keeps a single polling loop running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                initmydata();
                initbdlist();
            }
        };
        // Delay 0 runs the first poll immediately, then every 2000 ms on the Timer's background
        // thread; each run enqueues two asynchronous requests, so responses can arrive in any
        // order.
        timer.schedule(task, 0, 2000);
    }

    private void initbdlist() {
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("m", "requestJJObjectlist");
        // Both branches send the current specialNoString, so an empty value goes out as an empty
        // specialNo parameter.
        if (!specialNoString.equals("")) {
            queryMaps.put("specialNo", specialNoString);
        } else {
            queryMaps.put("specialNo", "");
        }
        queryMaps.put("tradetypeID", tradetypeID);
        Request request = PublicUtils.getData(queryMaps);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的列表信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as UTF-8 text and passed through Encrypt.decode before any JSON
                // parsing.
                String reponseData = new String(response.body().bytes(), "utf-8");
                reponseData = Encrypt.decode(reponseData);
                Log.i("标的列表信息返回数据:", reponseData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(reponseData);
                    // A response without code is handled like unparseable text, so the cast below
                    // only ever sees a present code.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    // The toast is posted to the UI thread because this callback runs on an OkHttp
                    // thread; with two-second polling it can repeat on every tick.
                    runOnUiThread(() -> Toast.makeText(GmActivity.this, "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                String message = (String) jsonObject.get("message");
                // Code "001" is the success value; even then, this one specific message hides the
                // list and shows the message text instead.
                if (code.equals("001")) {
                    if (message.equals("交易节切换中")) {
                        runOnUiThread(() -> {
                            zcdetailGmInfo.setText(message);
                            zcdetailGmLayout.setVisibility(View.GONE);
                            zcdetailGmInfo.setVisibility(View.VISIBLE);
                        });
                    } else {
                        Gson gson = new Gson();
                        // The same decoded text is parsed a second time with Gson into BdlistBean,
                        // and its data list is captured before posting to the UI thread.
                        BdlistBean mybdlistBean = gson.fromJson(reponseData, BdlistBean.class);
                        List<BdlistBean.DataBean> dataBeansTemp = mybdlistBean.getData();
                        runOnUiThread(() -> {
                            zcdetailGmLayout.setVisibility(View.VISIBLE);
                            zcdetailGmInfo.setVisibility(View.GONE);
                            // Clearing and refilling on the UI thread means the RecyclerView never
                            // observes a half-replaced list during layout.
                            bdlistbeanArraylist.clear();
                            bdlistbeanArraylist.addAll(dataBeansTemp);
                            bdlistAdapter.notifyDataSetChanged();
                        });
                    }
                } else {
                    // Any other code hides the list and shows the server message in its place.
                    runOnUiThread(() -> {
                        zcdetailGmLayout.setVisibility(View.GONE);
                        zcdetailGmInfo.setVisibility(View.VISIBLE);
                        zcdetailGmInfo.setText(message);
                    });
                }


            }
        });
    }

    private void initmydata() {
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> queryMaps = new HashMap<>();
        queryMaps.put("m", "requestJJSpecialmsg");
        // Same specialNo handling as initbdlist; this request sends no tradetypeID.
        if (!specialNoString.equals("")) {
            queryMaps.put("specialNo", specialNoString);
        } else {
            queryMaps.put("specialNo", "");
        }
        Request request = PublicUtils.getData(queryMaps);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回专场信息失败" + e.toString());
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call call, Response response) throws IOException {
                String reponseData = new String(response.body().bytes(), "utf-8");
                reponseData = Encrypt.decode(reponseData);
                Log.i("专场信息返回数据:", reponseData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(reponseData);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    // A parse failure here is dropped silently, with no toast, and the next tick
                    // simply tries again.
                    return;
                }
                String code = (String) jsonObject.get("code");
                if (code.equals("001")) {
                    // Every view update below reads fields of this data object inside one
                    // UI-thread block.
                    JSONObject data = jsonObject.getJSONObject("data");
                    runOnUiThread(() -> {
                        // An empty specialName is shown as "---".
                        zcDetailBgTitle.setText(data.get("specialName").toString().equals("") ? "---" : data.get("specialName").toString());
                        String sectionType = data.get("sectionType").toString();
                        String remainTime = data.get("remainTime").toString();
                        // Remaining time appears in the text view only outside the wait and
                        // interval states, which show their countdown in the dialog instead; for
                        // example sectionType "12302" with remainTime "35" shows 35, while
                        // remainTime "0" or an empty value shows "--".
                        if (!TextUtils.isEmpty(remainTime) && !sectionType.equals("wait") && !sectionType.equals("interval")) {
                            if (!remainTime.equals("0")) {
                                zcDetailLefttime.setText("剩余时间:" + remainTime);
                            } else {
                                zcDetailLefttime.setText("剩余时间:--");
                            }
                        } else {
                            zcDetailLefttime.setText("剩余时间:--");
                        }


                        if (!TextUtils.isEmpty(sectionType)) {
                            switch (sectionType) {
                                case "wait":
                                    Log.i("Constraints", "交易即将开启" + remainTime);
                                    // The dialog is shown only when the activity is not finishing,
                                    // while setTitle still runs either way.
                                    if (!GmActivity.this.isFinishing()) {
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }
                                    dialog.setTitle("交易即将开启，倒计时", remainTime);
                                    break;
                                case "interval":
                                    if (!GmActivity.this.isFinishing()) {
                                        if (!dialog.isShowing()) {
                                            dialog.show();
                                        }
                                    }
                                    dialog.setTitle("下一交易节即将开启,倒计时", remainTime);
                                    break;
                                // For 12302 a remainTime of "0" closes the dialog; any other value
                                // keeps it open with the rest countdown.
                                case "12302":
                                    if (remainTime.equals("0")) {
                                        dialog.dismiss();
                                    } else {
                                        if (!GmActivity.this.isFinishing()) {
                                            if (!dialog.isShowing()) {
                                                dialog.show();
                                            }
                                        }
                                        dialog.setTitle("休息一下，离交易节开启还有", remainTime);
                                    }

                                    break;
                                default:
                                    // Every other non-empty section type closes the dialog if it
                                    // is open; an empty sectionType leaves it as it was.
                                    if (!GmActivity.this.isFinishing()) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    break;
                            }

                        }
                        zcDetailStatusname.setText(data.get("statusName").toString().equals("") ? "---" : data.get("statusName").toString());
                        // A null sectionNum shows "--" and an empty sectionID shows "等待" as the
                        // current section.
                        zcDetailBgCount.setText("总交易节:" + (data.get("sectionNum") == null ? "--" : data.get("sectionNum")) + " 当前交易节:" + (data.get("sectionID").toString().equals("") ? "等待" : data.get("sectionID").toString()));
                    });
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onStop; if onStop already ran, every field is null and these blocks do nothing.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task1 != null) {
            task1.cancel();
            task1 = null;
        }
        if (systemTimer != null) {
            systemTimer.cancel();
            systemTimer.purge();
            systemTimer = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task1 != null) {
            task1.cancel();
            task1 = null;
        }
        // Nulling systemTimer here is what makes onResume request the server time again on return.
        if (systemTimer != null) {
            systemTimer.cancel();
            systemTimer.purge();
            systemTimer = null;
        }

        // Polling stops while the screen is hidden; onResume builds a new Timer, since a cancelled
        // Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void getSystemTime() {
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> queryMaps = new HashMap<>();
        // Unlike the polling requests, this one carries no specialNo and runs once per resume
        // cycle, not every tick.
        queryMaps.put("m", "requestSystemTime");
        Request request = PublicUtils.getData(queryMaps);
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回系统时间失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reponseData = new String(response.body().bytes(), "utf-8");
                reponseData = Encrypt.decode(reponseData);
                Log.i("系统时间返回数据:", reponseData);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(reponseData);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                if (code.equals("001")) {
                    // The data value is parsed as yyyy-MM-dd HH:mm:ss and reduced to HH:mm:ss; if
                    // parsing fails, the raw string is kept and displayed as is.
                    systemTimeString = (String) jsonObject.get("data");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
                    try {
                        Date date = formatter.parse(systemTimeString);
                        systemTimeString = formatter2.format(date);
                        System.out.println("系统时间:" + systemTimeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        zcDetailSystemtime.setText("系统时间:" + systemTimeString);
                    });
                    // Advance the displayed server time locally by one second per tick
                    systemTimer = new Timer();
                    task1 = new TimerTask() {
                        @Override
                        public void run() {
                            Date date2 = null;
                            try {
                                // Parsing HH:mm:ss alone yields a time on the epoch day, so adding
                                // 1000 ms and formatting back keeps only the time of day; for
                                // example 23:59:59 becomes 00:00:00. Parse and format share the
                                // default time zone, so the round trip is consistent.
                                date2 = new Date(formatter2.parse(systemTimeString).getTime() + 1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            systemTimeString = formatter2.format(date2);
                            System.out.println("系统时间:" + systemTimeString);
                            runOnUiThread(() -> {
                                zcDetailSystemtime.setText("系统时间:" + systemTimeString);
                            });
                        }
                    };
                    // With delay 0 the first tick runs at once, so the shown time moves one second
                    // ahead of the server value right after the first display, then advances once
                    // per second.
                    systemTimer.schedule(task1, 0, 1000);
                }

            }
        });
    }

}
