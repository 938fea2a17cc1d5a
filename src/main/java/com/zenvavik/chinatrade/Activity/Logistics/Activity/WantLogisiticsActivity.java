/*
 * Collects a logistics request of fifteen text fields, checks that all are filled and posts them
 * to the server with OkHttp, closing the screen when the server accepts it. On creation a handler
 * message starts one background thread that reads the region data and builds three aligned lists
 * for a three-level region picker: provinces, cities per province and areas per city. The handler
 * sets isLoaded when that thread reports success. The start and end region fields open the picker
 * only after isLoaded is set, and they store the chosen area's value as the start or end area
 * code, which the upload sends with the displayed names. Two date fields open a year-month-day
 * picker.
 */
package com.zenvavik.chinatrade.Activity.Logistics.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvavik.chinatrade.Bean.AreaJsonBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.GetJsonDataUtil;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;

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

/**
 * 我要物流
 */

public class WantLogisiticsActivity extends Activity {
    private ImageView backImg;

    /**
     * Fields 1 to 9 and 11 to 16 of the layout. edit4 and edit11 receive the start and end region
     * names from the picker, and edit9 and edit16 receive the two dates. The others have no click
     * handler here.
     */
    private EditText wantlogi_edit1, wantlogi_edit2, wantlogi_edit3, wantlogi_edit4, wantlogi_edit5, wantlogi_edit6, wantlogi_edit7
            , wantlogi_edit8,wantlogi_edit9,wantlogi_edit11,wantlogi_edit12,wantlogi_edit13,wantlogi_edit14,wantlogi_edit15
            ,wantlogi_edit16;
    private TextView upload_text;
    private OkHttpClient mOkHttpClient;
    /**
     * Set only by the region picker, to the value of the chosen third-level area, or to an empty
     * string when the chosen city has no areas. They stay null until a region is picked and are
     * put into the upload as they are.
     */
    private String startAreaCode,endAreaCode;

    /**
     * The worker thread that parses the region data. It is kept so that a second MSG_LOAD_DATA
     * does not start another one.
     */
    private Thread thread;
    /**
     * Message codes for mHandler. MSG_LOAD_DATA starts the parsing thread, the worker reports
     * MSG_LOAD_SUCCESS when done, and parseData sends MSG_LOAD_FAILED on an exception.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Set once this instance's worker thread has filled the three lists below.
     */
    private boolean isLoaded = false;

    /**
     * Picker data filled by initJsonData. options2Items.get(i) holds the cities of province i in
     * options1Items, and options3Items.get(i).get(c) holds the areas of city c of that province,
     * so the indices i and c line up across all three lists.
     */
    private List<AreaJsonBean> options1Items = new ArrayList<>();
    private ArrayList<List<AreaJsonBean.CityBean>> options2Items = new ArrayList<>();
    private ArrayList<List<List<AreaJsonBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Created as a field, so the no-argument Handler binds to the looper of the thread that
     * constructs the activity, which is the main thread. Messages sent from the worker thread are
     * therefore handled there, and isLoaded is written only on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case MSG_LOAD_DATA:
                    if (thread == null)//如果已创建就不再重新创建子线程了
                    {
                        thread = new Thread(() -> initJsonData());
                        thread.start();                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_want);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // initmyView looks up the views and starts region parsing. It must run before
        // initListener, which attaches listeners to the views it looks up.
        initmyView();
        initListener();
    }

    private void initmyView() {
        backImg = findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> finish());
        // 文本编辑框
        wantlogi_edit1 = findViewById(R.id.wantlogi_edit1);
        wantlogi_edit2 = findViewById(R.id.wantlogi_edit2);
        wantlogi_edit3 = findViewById(R.id.wantlogi_edit3);
        wantlogi_edit4 = findViewById(R.id.wantlogi_edit4);
        wantlogi_edit5 = findViewById(R.id.wantlogi_edit5);
        wantlogi_edit6 = findViewById(R.id.wantlogi_edit6);
        wantlogi_edit7 = findViewById(R.id.wantlogi_edit7);
        wantlogi_edit8 = findViewById(R.id.wantlogi_edit8);
        wantlogi_edit9 = findViewById(R.id.wantlogi_edit9);
        wantlogi_edit11 = findViewById(R.id.wantlogi_edit11);
        wantlogi_edit12 = findViewById(R.id.wantlogi_edit12);
        wantlogi_edit13 = findViewById(R.id.wantlogi_edit13);
        wantlogi_edit14 = findViewById(R.id.wantlogi_edit14);
        wantlogi_edit15 = findViewById(R.id.wantlogi_edit15);
        wantlogi_edit16 = findViewById(R.id.wantlogi_edit16);
        //清除焦点，防止光标定位到文本框
        wantlogi_edit1.clearFocus();
        wantlogi_edit2.clearFocus();
        wantlogi_edit3.clearFocus();
        wantlogi_edit4.clearFocus();
        wantlogi_edit5.clearFocus();
        wantlogi_edit6.clearFocus();
        wantlogi_edit7.clearFocus();
        wantlogi_edit8.clearFocus();
        wantlogi_edit9.clearFocus();
        wantlogi_edit11.clearFocus();
        wantlogi_edit12.clearFocus();
        wantlogi_edit13.clearFocus();
        wantlogi_edit14.clearFocus();
        wantlogi_edit15.clearFocus();
        wantlogi_edit16.clearFocus();

        // 上传数据
        upload_text = findViewById(R.id.wantlogi_btn);

        // Parsing starts through the handler, which creates the worker thread, so the picker data
        // begins loading as soon as the views exist.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Parses the text as a JSON array and turns each element back into text for Gson to map onto
     * AreaJsonBean. On any exception it sends MSG_LOAD_FAILED and returns the entries converted
     * before the failure, possibly none. The caller always gets a list, never null.
     */
    public ArrayList<AreaJsonBean> parseData(String result) {//Gson 解析
        ArrayList<AreaJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = JSONArray.parseArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.size(); i++) {
                AreaJsonBean entity = gson.fromJson(data.get(i).toString(), AreaJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing queued messages keeps a pending MSG_LOAD_DATA or MSG_LOAD_SUCCESS from
            // being handled after the activity is destroyed. The worker thread itself is not
            // stopped.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the worker thread. It builds the city and area lists one province at a time and adds
     * an entry to options2Items and options3Items for every province, even one with no cities, so
     * both lists stay the same size as options1Items. Afterwards it posts MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "city_data.json");//获取assets目录下的json文件数据

        ArrayList<AreaJsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AreaJsonBean.CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<AreaJsonBean.CityBean.AreaBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            AreaJsonBean p = jsonBean.get(i);//每个省

            if (p.getChildren() != null) {
                for (int c = 0; c < p.getChildren().size(); c++) {//遍历该省份的所有城市
                    AreaJsonBean.CityBean city = p.getChildren().get(c);
                    cityList.add(city);//添加城市
                    ArrayList<AreaJsonBean.CityBean.AreaBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                    //无地区数据时保留空列表，防止三个选项长度不匹配造成崩溃
                    if (city.getChildren() != null) {
                        for (int d = 0; d < city.getChildren().size(); d++) {//该城市对应地区所有数据
                            AreaJsonBean.CityBean.AreaBean areaBean = city.getChildren().get(d);
                            city_AreaList.add(areaBean);//添加该城市所有地区数据
                        }
                    }
                    province_AreaList.add(city_AreaList);//添加该省所有地区数据
                }
            }



            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void initListener() {
        // Until the handler has set isLoaded, a tap only shows a wait message, because the picker
        // lists may still be filling on the worker thread.
        wantlogi_edit4.setOnClickListener(view -> {
            if (isLoaded) {
                openLocationPickerview(0);
            } else {
                Toast.makeText(WantLogisiticsActivity.this, "等待地区数据解析完成...", Toast.LENGTH_SHORT).show();
            }
        });
        wantlogi_edit11.setOnClickListener(
                view -> {
                    if (isLoaded) {
                        openLocationPickerview(1);
                    } else {
                        Toast.makeText(WantLogisiticsActivity.this, "等待地区数据解析完成...", Toast.LENGTH_SHORT).show();
                    }
                });
        wantlogi_edit9.setOnClickListener(view -> openPickerview(0));
        wantlogi_edit16.setOnClickListener(view -> openPickerview(1));
        upload_text.setOnClickListener(view -> {
            // Every one of the fifteen fields must be non-empty, and text made only of spaces
            // counts as filled. Otherwise nothing is sent and a toast asks for the required
            // fields.
            if (    !wantlogi_edit1.getText().toString().equals("")
                    && !wantlogi_edit2.getText().toString().equals("")
                    && !wantlogi_edit3.getText().toString().equals("")
                    && !wantlogi_edit4.getText().toString().equals("")
                    && !wantlogi_edit5.getText().toString().equals("")
                    && !wantlogi_edit6.getText().toString().equals("")
                    && !wantlogi_edit7.getText().toString().equals("")
                    && !wantlogi_edit8.getText().toString().equals("")
                    && !wantlogi_edit9.getText().toString().equals("")
                    && !wantlogi_edit11.getText().toString().equals("")
                    && !wantlogi_edit12.getText().toString().equals("")
                    && !wantlogi_edit13.getText().toString().equals("")
                    && !wantlogi_edit14.getText().toString().equals("")
                    && !wantlogi_edit15.getText().toString().equals("")
                    && !wantlogi_edit16.getText().toString().equals("")){
                initmyData();
            }else{
                runOnUiThread(()->Toast.makeText(getApplicationContext(), "请填写完整必填项!", Toast.LENGTH_SHORT).show());
            }
        });
    }

    /*
     * 地区选择器
     * */
    private void openLocationPickerview(int startorend) {
        // startorend picks the target: 0 writes edit4 and startAreaCode, and 1 writes edit11 and
        // endAreaCode.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(WantLogisiticsActivity.this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = options1Items.size() > 0 ?
                    options1Items.get(options1).getPickerViewText() : "";
            // Each level is read from the aligned lists at the picked indices. It falls back to an
            // empty string when its list is empty, which avoids an index error for a province with
            // no cities or a city with no areas.
            String ty = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                    options2Items.get(options1).get(options2).getPickerViewText() : "";
            String tq = (options3Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) ?
                    options3Items.get(options1).get(options2).get(options3).getPickerViewText() : "";
            String sArea = (options3Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) ?
                    options3Items.get(options1).get(options2).get(options3).getValue() : "";
            // Example: province A, city B and area C give the display text ABC, while only area
            // C's value becomes the stored code.
            String area = tx + ty + tq;
            System.out.println("地区编码为:" + sArea);
            if(startorend == 0){
                wantlogi_edit4.setText(area);
                startAreaCode = sArea;
            }
            else if(startorend == 1){
                wantlogi_edit11.setText(area);
                endAreaCode = sArea;
            }
        })
                .setTitleText("地区选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The lists are handed over as initJsonData built them, and the picker relies on their
        // alignment by province and city index.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /*
     * 日期选择器
     * */
    private void openPickerview(int startorend) {
        // The picker opens on the current date, limited to the range from startDate to endDate.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31);

        /**
         * 因为系统Calendar的月份 是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
         */
        new TimePickerBuilder(WantLogisiticsActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is written as a four-digit year, a two-digit month and a two-digit day
                // joined by hyphens. The picker passes a Date, so no 0–11 month adjustment is
                // needed here.
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("yyyy-MM-dd");
                if(startorend == 0){
                    wantlogi_edit9.setText(sdf.format(date));
                }
                else if(startorend == 1){
                    wantlogi_edit16.setText(sdf.format(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("请选择时间")//标题
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
                .show();
    }


    /*
     * 上传我要物流
     * */
    private void initmyData() {
        // A new OkHttpClient is made for each submission. The request built by PublicUtils.getData
        // gets doAddLogistics under key m, together with every field value and the two area codes.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "doAddLogistics");
        params.put("title", wantlogi_edit1.getText().toString());
        params.put("num", wantlogi_edit2.getText().toString());
        params.put("worth", wantlogi_edit3.getText().toString());
        params.put("startAreaCode", this.startAreaCode);
        params.put("startAreaName", wantlogi_edit4.getText().toString());
        params.put("startAddress", wantlogi_edit5.getText().toString());
        params.put("shipperName", wantlogi_edit6.getText().toString());
        params.put("shipperIDCard", wantlogi_edit7.getText().toString());
        params.put("shipperMobile", wantlogi_edit8.getText().toString());
        params.put("shipperTime", wantlogi_edit9.getText().toString());
        params.put("endAreaCode", this.endAreaCode);
        params.put("endAreaName", wantlogi_edit11.getText().toString());
        params.put("endAddress", wantlogi_edit12.getText().toString());
        params.put("receiverName", wantlogi_edit13.getText().toString());
        params.put("receiverIDCard", wantlogi_edit14.getText().toString());
        params.put("receiverMobile", wantlogi_edit15.getText().toString());
        params.put("receiverDate", wantlogi_edit16.getText().toString());
        Request request = PublicUtils.getData(params);
        // 交互访问
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs these callbacks on an OkHttp background thread, so each UI step inside goes
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. The user sees no message and the form stays
                // filled.
                Log.i("Constraints", "onFailure:提交我要物流数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read as UTF-8 and passed through Encrypt.decode before JSON parsing.
                // Text that fails to parse, or has no code, shows "服务器错误".
                String str = new String(response.body().bytes(), "utf-8");
                str = Encrypt.decode(str);
                Log.i("提交我要物流返回数据:", str);
                JSONObject result;
                try {
                    result = JSONObject.parseObject(str);
                    if (result == null || result.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                // Example: code 001 shows the server's message and closes the screen. Any other
                // code shows the message and keeps the form, so the user can correct it and submit
                // again.
                String code = (String) result.get("code");
                String message= (String) result.get("message");
                if (code.equals("001")) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        finish();
                    });
                } else {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });
    }
}
