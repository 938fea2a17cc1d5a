/*
 * Shows the user's purchase-qualification entries in a vertical list filled from one asynchronous
 * server request. onCreate sets a light status bar on API 23 and above, builds the list UI, then
 * starts the request. The OkHttp callback decodes the response body, parses it, and on code "001"
 * appends the entries into the same list the adapter was built with. It then refreshes the adapter
 * on the UI thread.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.My.MyFragment;
import com.zenvavik.chinatrade.Adapter.BuyInfoAdapter;
import com.zenvavik.chinatrade.Bean.BuyInfoBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
* 客户：我的：购买资格列表
* */
public class BuyInfoActivity extends Activity {
    /**
     * The tag is taken from MyFragment's simple name, so log lines from this screen appear under
     * that tag.
     */
    private static final String TAG = MyFragment.class.getSimpleName();
    private ImageView backImg;
    private RecyclerView myRecycleView;
    private BuyInfoAdapter buyInfoAdapter;
    /**
     * The adapter keeps a reference to this exact list, so adding to it and then notifying is what
     * updates the screen; assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<BuyInfoBean.DataBean> buyinfoBeanArraylist=new ArrayList<>();
    private OkHttpClient mOkHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buyinfo);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt>=Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        ButterKnife.bind(this);
        // initmyView must run first, because the request callback calls notifyDataSetChanged on
        // the adapter created there.
        initmyView();
        initmyData();
    }

    private void initmyView() {
        backImg = (ImageView)findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> finish());
        myRecycleView = (RecyclerView)findViewById(R.id.mybuyinfo_recycleview);
        buyInfoAdapter = new BuyInfoAdapter(BuyInfoActivity.this,buyinfoBeanArraylist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(BuyInfoActivity.this, LinearLayoutManager.VERTICAL ,false));
        myRecycleView.setAdapter(buyInfoAdapter);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(dividerItemDecoration);

    }

    private void initmyData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("m", "requestPurchaseQualificationList");
        Request getRequest = PublicUtils.getData(params);
        // enqueue runs the call on an OkHttp worker thread; on failure only a log line is written
        // and the list stays empty.
        mOkHttpClient.newCall(getRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure:返回购买资格列表数据失败"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                String jsonStr = new String(bytes, "utf-8");
                // Both the code check and the Gson mapping below read this decoded text, not the
                // raw body.
                jsonStr = Encrypt.decode(jsonStr);
                Log.i("购买资格列表返回数据:", jsonStr);
                JSONObject object;
                try {
                     object = JSONObject.parseObject(jsonStr);
                } catch (Exception e) {
                    // callback runs off the main thread, so the toast is posted to it
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) object.get("code");
                // Only code "001" fills the list; any other code is dropped with no message to the
                // user.
                if (code.equals("001")) {
                    Gson gson = new Gson();
                    // The same text is parsed a second time: fastjson only read the code, while
                    // Gson maps the whole payload into BuyInfoBean.
                    BuyInfoBean buyInfoBean = gson.fromJson(jsonStr, BuyInfoBean.class);
                    List<BuyInfoBean.DataBean> list = buyInfoBean.getData();

                    // Entries are appended in server order after any entries already in the list.
                    for (int i = 0; i < list.size(); i++) {
                        buyinfoBeanArraylist.add(list.get(i));
                    }
                    // RecyclerView may only be told about changes on the main thread, so the
                    // refresh is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buyInfoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

    }

}
