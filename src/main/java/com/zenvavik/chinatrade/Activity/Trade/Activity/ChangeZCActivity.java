/*
 * Shows a paged list of sessions from "requestSpeciallist" in one of two scopes, "country" or
 * "province", switched by two buttons. Tapping an item returns its specialNo, totalSection and
 * tradetypeID to the caller with result code 120 and closes the screen. Paging uses the static
 * cursor indexid, the keyId of the last item received. onResume, a scope switch and
 * pull-to-refresh clear the list and reset the cursor, while load-more keeps both and sets
 * isLoadMore. The static areaString, indexid and isLoadMore are shared between the request code
 * and its background reply handler.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.ChangeZcAdapter;
import com.zenvavik.chinatrade.Bean.SpeciallistBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChangeZCActivity extends Activity {

    private Button leftButton;
    private Button rightButton;
    private OkHttpClient mOkHttpClient;
    /**
     * Being static, it keeps its value across instances in the same process, so onResume requests
     * the scope last chosen.
     */
    private static String areaString = "country";
    /**
     * An empty string asks for the first page; otherwise it holds the keyId of the last item
     * loaded, and the next page starts after it.
     */
    private static String indexid = "";
    /**
     * Chooses between first-page and next-page handling, and whether a non-"001" reply is shown as
     * "没有更多数据".
     */
    private static boolean isLoadMore;
    private RecyclerView myRecycleView;
    private ArrayList<SpeciallistBean.DataBean> specialbeanArrlist = new ArrayList<>();
    private ChangeZcAdapter changeZcAdapter;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_zcchange);
        // 开启状态栏字体颜色反色效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);
        initmyView();
    }

    /**
     * The first load happens here rather than in onCreate, so the adapter made in initmyView
     * already exists. Every return to the foreground reloads page one.
     */
    @Override
    public void onResume() {
        super.onResume();
        indexid = "";
        isLoadMore = false;
        if (specialbeanArrlist != null) {
            specialbeanArrlist.clear();
            changeZcAdapter.notifyDataSetChanged();
        }
        initmyData(areaString);
    }

    private void initmyView() {
        backImg = (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener((v) -> {
            finish();
        });
        leftButton = (Button) findViewById(R.id.zcchange_leftbtn);
        rightButton = (Button) findViewById(R.id.zcchange_rightbtn);
        // The left button selects the country scope. The list and cursor are reset before the
        // request, so the new scope's first page is not appended to the old items.
        leftButton.setOnClickListener((v) -> {
            leftButton.setBackgroundResource(R.drawable.zc_selector_blue);
            rightButton.setBackgroundResource(R.drawable.zc_selector_white);
            leftButton.setTextColor(getResources().getColor(R.color.transparent));
            rightButton.setTextColor(getResources().getColor(R.color.trade_view_back));
            isLoadMore = false;
            indexid = "";
            if (specialbeanArrlist != null) {
                specialbeanArrlist.clear();
                changeZcAdapter.notifyDataSetChanged();
            }
            areaString = "country";
            initmyData(areaString);
        });

        // The right button selects the province scope, with the same reset as the left button.
        rightButton.setOnClickListener((v) -> {
            leftButton.setBackgroundResource(R.drawable.zc_selector_white);
            rightButton.setBackgroundResource(R.drawable.zc_selector_blue);
            leftButton.setTextColor(getResources().getColor(R.color.trade_view_back));
            rightButton.setTextColor(getResources().getColor(R.color.transparent));
            isLoadMore = false;
            indexid = "";
            if (specialbeanArrlist != null) {
                specialbeanArrlist.clear();
                changeZcAdapter.notifyDataSetChanged();
            }
            areaString = "province";
            initmyData(areaString);
        });
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refresh_zcchange);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh indicator is closed at once, without waiting for the reply.
            refreshlayout.finishRefresh();
            isLoadMore = false;
            indexid = "";
            if (specialbeanArrlist != null) {
                specialbeanArrlist.clear();
                changeZcAdapter.notifyDataSetChanged();
            }
            initmyData(areaString);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore();
            // indexid is not reset here, so the request asks for the items after the last keyId
            // already shown.
            isLoadMore = true;
            initmyData(areaString);
        });
        myRecycleView = (RecyclerView) findViewById(R.id.recyclerview_zcchange);
        changeZcAdapter = new ChangeZcAdapter(ChangeZCActivity.this, specialbeanArrlist);
        myRecycleView.setLayoutManager(new LinearLayoutManager(ChangeZCActivity.this, LinearLayoutManager.VERTICAL, false));
        myRecycleView.setAdapter(changeZcAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(ChangeZCActivity.this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider);

        // The caller gets result code 120 with the three extras; the activity then closes.
        changeZcAdapter.setOnItemClickListener((v, bean) -> {
            Intent intent = new Intent();
            intent.putExtra("specialNoString", bean.getSpecialNo());
            intent.putExtra("totalSectionString", bean.getTotalSection());
            intent.putExtra("tradetypeID", bean.getTradetypeID());
            setResult(120, intent);
            finish();
        });

    }

    /**
     * The areaString parameter shadows the static field. The reply handler compares the two to
     * detect that the user has switched scope.
     */
    private void initmyData(String areaString) {
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("m", "requestSpeciallist");
        // Each request asks for up to 40 items of specialtype "jj" after the cursor.
        paramsMap.put("pagesize", "40");
        paramsMap.put("type", areaString);
        paramsMap.put("indexid", indexid);
        paramsMap.put("specialtype", "jj");
        Request request = PublicUtils.getData(paramsMap);
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("Constraints", "onFailure:返回专场列表失败" + e.toString());

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String responseString = Encrypt.decode(new String(response.body().bytes(), "utf-8"));
                Log.i("专场列表返回数据:", responseString);
                // A reply for the scope the user has left is dropped, so it adds no items and moves
                // no cursor.
                if (!areaString.equals(ChangeZCActivity.areaString)) return;
                JSONObject resultObject;
                try {
                    resultObject = JSONObject.parseObject(responseString);
                    if (resultObject == null || resultObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }
                String resultCode = (String) resultObject.get("code");
                // Only code "001" adds items; the reply is then parsed again with Gson into
                // SpeciallistBean.
                if (resultCode.equals("001")) {
                    SpeciallistBean specialBean  = new Gson().fromJson(responseString, SpeciallistBean.class);
                    // On a first page, an empty data list adds nothing. Otherwise the cursor moves
                    // to the last item's keyId; for example, if that keyId is 987, the next
                    // load-more sends indexid 987.
                    if (isLoadMore == false) {
                        List<SpeciallistBean.DataBean> dataBean = specialBean.getData();
                        if (dataBean.size() != 0) {
                            // The cursor is updated on the callback thread, but the items are
                            // added to the adapter's list only on the UI thread.
                            indexid = dataBean.get(dataBean.size() - 1).getKeyId();
                            runOnUiThread(() -> {
                                for (int i = 0; i < dataBean.size(); i++) {
                                    specialbeanArrlist.add(dataBean.get(i));
                                }
                                changeZcAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        // The load-more branch moves the cursor only when items came back, yet it
                        // always posts the adapter update, even for an empty page.
                        List<SpeciallistBean.DataBean> dataBean = specialBean.getData();
                        if (dataBean.size() != 0) {
                            indexid = dataBean.get(dataBean.size() - 1).getKeyId();
                        }
                        runOnUiThread(() -> {
                            for (int i = 0; i < dataBean.size(); i++) {
                                specialbeanArrlist.add(dataBean.get(i));
                            }
                            changeZcAdapter.notifyDataSetChanged();
                        });
                    }
                } else if (isLoadMore == true) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show());
                    isLoadMore = false;
                }
            }
        });
    }
}
