/*
 * Lets the user enter a text search and pick any of four variety filters, then returns them to the
 * caller as the activity result. Past searches are read as JSON from SPTool's session store and
 * shown in a RecyclerView; each search appends to them, and a confirm dialog clears them. Four
 * toggle labels keep their selected state in tag1 to tag4 and their IDs in varietyArrlist. Confirm
 * and search both finish with result code 201, a searchText extra and the varietyID list. In the
 * background it also fetches the POI type constants into basicArrlist.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.BasicAdapter;
import com.zenvavik.chinatrade.Adapter.SearchHistoryAdapter;
import com.zenvavik.chinatrade.Bean.ConstantBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 搜索页面
 */
public class NearBySearchActivity extends Activity{

    /**
     * 返回
     */
    private ImageView backImg;
    private EditText searchEdit;
    private TextView searchBtn;

    private RecyclerView mRecycleView;
    private TextView nearby_variety1;
    private TextView nearby_variety2;
    private TextView nearby_variety3;
    private TextView nearby_variety4;
    private TextView nearby_resetText;
    private TextView nearby_comfirmText;
    private ImageView deleteHistoryImg;

    /**
     * Search history, kept as a JSON array under the SPTool key "nearbySearch".
     */
    private ArrayList<String> historyArrlist = new ArrayList<>();
    /**
     * IDs of the selected varieties, in the order they were picked. Each toggle adds its ID only
     * when turning on and removes it when turning off, so an ID appears at most once.
     */
    private ArrayList<String> varietyArrlist = new ArrayList<>();
    /**
     * Filled by initVarietyData's response callback, which runs on an OkHttp worker thread.
     */
    private ArrayList<ConstantBean.DataBean> basicArrlist = new ArrayList<>();
    /**
     * 0 is unselected and 1 is selected, per screen like the selections themselves.
     */
    public int tag1 = 0;
    public int tag2 = 0;
    public int tag3 = 0;
    public int tag4 = 0;
    private SearchHistoryAdapter searchHistoryAdapter;
    private OkHttpClient mOkHttpClient;
    private BasicAdapter basicAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_nearbysearch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        // initmyView must run before initListener, because the listeners are set on the views it
        // looks up.
        initmyView();
        initListener();
        initVarietyData();
    }

    private void initmyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> {
            finish();
        });
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchBtn = (TextView) findViewById(R.id.search_text);
        nearby_variety1 = (TextView) findViewById(R.id.nearby_variety_text1);
        nearby_variety2 = (TextView) findViewById(R.id.nearby_variety_text2);
        nearby_variety3 = (TextView) findViewById(R.id.nearby_variety_text3);
        nearby_variety4 = (TextView) findViewById(R.id.nearby_variety_text4);
        nearby_resetText = (TextView) findViewById(R.id.nearby_search_reset);
        nearby_comfirmText = (TextView) findViewById(R.id.nearby_search_comfirm);
        deleteHistoryImg = (ImageView) findViewById(R.id.delete_history);
        mRecycleView = (RecyclerView) findViewById(R.id.nearby_search_recycleview);

        // History is parsed only when something is stored; an empty string, which tipClick writes,
        // keeps the empty list the field starts with. Gson parses into a raw ArrayList, which for
        // a JSON array of strings yields String elements.
        if (!TextUtils.isEmpty(SPTool.getSessionValue("nearbySearch"))) {
            historyArrlist = new Gson().fromJson(SPTool.getSessionValue("nearbySearch"), ArrayList.class);
        }
        searchHistoryAdapter = new SearchHistoryAdapter(NearBySearchActivity.this,historyArrlist);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecycleView.setAdapter(searchHistoryAdapter);
        //添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = this.getResources().getDrawable(R.drawable.divider_recyclerview_zc);
        dividerItemDecoration.setDrawable(drawable);
        mRecycleView.addItemDecoration(dividerItemDecoration);
        searchHistoryAdapter.setOnItemClickListener((v, data) -> {
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initListener() {
        // Each label flips between selected (orange, white text, ID added) and unselected
        // (background colour, black text, ID removed). For example, tapping labels 1 and 3 gives
        // [27801, 27803], and tapping 1 again leaves [27803].
        nearby_variety1.setOnClickListener(view -> {
            if (tag1 == 0) {
                nearby_variety1.setBackgroundResource(R.color.orange);
                nearby_variety1.setTextColor(Color.WHITE);
                tag1 = 1;
                varietyArrlist.add("27801");
            } else {
                nearby_variety1.setBackgroundResource(R.color.tradeBackground);
                nearby_variety1.setTextColor(Color.BLACK);
                tag1 = 0;
                varietyArrlist.remove("27801");
            }

        });
        nearby_variety2.setOnClickListener(view -> {
            if (tag2 == 0) {
                nearby_variety2.setBackgroundResource(R.color.orange);
                nearby_variety2.setTextColor(Color.WHITE);
                tag2 = 1;
                varietyArrlist.add("27802");
            } else {
                nearby_variety2.setBackgroundResource(R.color.tradeBackground);
                nearby_variety2.setTextColor(Color.BLACK);
                tag2 = 0;
                varietyArrlist.remove("27802");
            }

        });
        nearby_variety3.setOnClickListener(view -> {
            if (tag3 == 0) {
                nearby_variety3.setBackgroundResource(R.color.orange);
                nearby_variety3.setTextColor(Color.WHITE);
                tag3 = 1;
                varietyArrlist.add("27803");
            } else {
                nearby_variety3.setBackgroundResource(R.color.tradeBackground);
                nearby_variety3.setTextColor(Color.BLACK);
                tag3 = 0;
                varietyArrlist.remove("27803");
            }

        });
        nearby_variety4.setOnClickListener(view -> {
            if (tag4 == 0) {
                nearby_variety4.setBackgroundResource(R.color.orange);
                nearby_variety4.setTextColor(Color.WHITE);
                tag4 = 1;
                varietyArrlist.add("27804");
            } else {
                nearby_variety4.setBackgroundResource(R.color.tradeBackground);
                nearby_variety4.setTextColor(Color.BLACK);
                tag4 = 0;
                varietyArrlist.remove("27804");
            }

        });
        // Returns all four labels to unselected and empties the ID list. The typed search text is
        // left unchanged.
        nearby_resetText.setOnClickListener(view -> {
            nearby_variety1.setBackgroundResource(R.color.tradeBackground);
            nearby_variety1.setTextColor(Color.BLACK);
            nearby_variety2.setBackgroundResource(R.color.tradeBackground);
            nearby_variety2.setTextColor(Color.BLACK);
            nearby_variety3.setBackgroundResource(R.color.tradeBackground);
            nearby_variety3.setTextColor(Color.BLACK);
            nearby_variety4.setBackgroundResource(R.color.tradeBackground);
            nearby_variety4.setTextColor(Color.BLACK);
            tag1 = 0;
            tag2 = 0;
            tag3 = 0;
            tag4 = 0;
            if (varietyArrlist != null) {
                varietyArrlist.clear();
            }

        });
        // Returns the current text and IDs even when the text is empty, and does not add the text
        // to the history.
        nearby_comfirmText.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("searchText",searchEdit.getText().toString());
            intent.putStringArrayListExtra("varietyID",varietyArrlist);
            setResult(201,intent);
            finish();
        });

        deleteHistoryImg.setOnClickListener(view -> {
            tipClick();
        });

        // Does nothing for empty text. Otherwise the text is appended even if it is already in the
        // history, the whole list is saved back as JSON under the same key, and the same result as
        // confirm is returned.
        searchBtn.setOnClickListener(v -> {
            if (historyArrlist != null&&!searchEdit.getText().toString().equals("")) {
                historyArrlist.add(searchEdit.getText().toString());
                SPTool.addSessionMap("nearbySearch", new Gson().toJson(historyArrlist));
                searchHistoryAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("searchText", searchEdit.getText().toString());
                intent.putStringArrayListExtra("varietyID", varietyArrlist);
                setResult(201, intent);
                finish();
            }
        });

    }

    //确认后清除搜索历史
    public void tipClick(){
        AlertDialog.Builder builder = new AlertDialog.Builder(NearBySearchActivity.this);

        builder.setTitle("是否清除历史记录?");

        // Stores an empty string rather than an empty JSON array; the isEmpty check in initmyView
        // treats that as no history.
        builder.setPositiveButton("确定", (dialog, which) -> {
            if (historyArrlist != null) {
                historyArrlist.clear();
                SPTool.addSessionMap("nearbySearch", "");
                searchHistoryAdapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        });


        // The negative button needs no code, because an AlertDialog button closes the dialog after
        // its listener runs.
        builder.setNegativeButton("取消", (dialog, which) -> {

        });

        AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

    }


    /**
     * 加载POI类型数据
     */
    private void initVarietyData(){
        // A new client is built for this one request. Both callbacks run on an OkHttp worker
        // thread, not the UI thread.
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> map = new HashMap<>();
        map.put("m", "constant");
        map.put("type", "poiType");
        mOkHttpClient.newCall(PublicUtils.getData(map)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:POI类型数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes(), "utf-8");
                String decode = Encrypt.decode(result);
                Log.i("POI类型返回数据:", decode);
                JSONObject jsonObject = null;
                // A body that is not JSON, or that has no code field, counts as a server error.
                // The only effect is a toast, posted to the UI thread.
                try {
                    jsonObject = JSONObject.parseObject(decode);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e){
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code =(String) jsonObject.get("code");
                // Only code "001" is acted on, and other codes are ignored with no message. The
                // decoded text is parsed a second time with Gson into ConstantBean, and every
                // entry is appended to basicArrlist; nothing on screen changes here.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    ConstantBean constantBean = gson.fromJson(decode, ConstantBean.class);
                    List<ConstantBean.DataBean> data = constantBean.getData();
                    for (int i = 0; i < data.size(); i++ ){
                        basicArrlist.add(data.get(i));
                    }
                }
            }
        });
    }
}
