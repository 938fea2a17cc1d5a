/*
 * Loads search results page by page for the keyword passed in the "SearchResult" extra and shows
 * them in a refreshable list; tapping a row opens MessageDetailActivity. Each initmyData call
 * sends a "doSearchInfo" request built by PublicUtils.getData with a page size of 10 and the
 * current indexid cursor. The response body is then passed through Encrypt.decode and parsed.
 * Pull-to-refresh clears the list and resets the cursor, while load-more keeps the cursor and
 * appends. The cursor and the load-more flag are static, so every instance shares them; they are
 * reset in onDestroy and on refresh.
 */
package com.zenvavik.chinatrade.Activity.Message.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Adapter.MessageAdapter;
import com.zenvavik.chinatrade.Bean.CarouselBean;
import com.zenvavik.chinatrade.Bean.MessageBean;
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

public class SearchResultActivity extends Activity {
    private ImageView backImg;
    private RecyclerView myRecyclerView;
    private MessageAdapter messageAdapter;

    /**
     * Paging cursor. It is empty for the first page and then holds the getNo() of the last item
     * received. E.g. if a page ends with an item numbered N, the next call sends indexid=N.
     */
    private static String indexid= "";
    /**
     * Chooses between first-page and append handling in onResponse, and decides whether a
     * non-"001" reply shows the "no more data" toast.
     */
    private static boolean isLoadMore=false;
    private OkHttpClient mOkHttpClient;
    /**
     * Backing list handed to MessageAdapter. It is changed only on the main thread: in refresh, in
     * onDestroy, and inside runOnUiThread blocks.
     */
    private ArrayList<MessageBean.DataBean> messageBeansList= new ArrayList<>();
    private ArrayList<CarouselBean.DataBean> imageBeanList= new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 需要设置这个 flag
        }
        initmyView();
        initmyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this reset, the static fields would carry a stale cursor and load-more flag into
        // the next search screen.
        messageBeansList.clear();
        isLoadMore=false;
        indexid="";
    }

    private void initmyView(){
        backImg= (ImageView) findViewById(R.id.back_image);
        backImg.setOnClickListener(view -> finish());

        RefreshLayout refreshLayout= (RefreshLayout) findViewById(R.id.refresh_searchresult);
        refreshLayout.setEnableRefresh(true); //是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true); //是否启用上拉拉加载功能
        refreshLayout.setEnableOverScrollBounce(true); //是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableScrollContentWhenRefreshed(true); //刷新完成时滚动列表显示新内容
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            // The indicator closes at once rather than when the response arrives, so it says
            // nothing about how the request ends.
            refreshLayout1.finishRefresh(); // 传入false表示刷新失败
            isLoadMore=false;
            // The cursor and mode are reset before the list is cleared, so the following
            // initmyData fetches the first page into an empty list.
            indexid="";
            if(messageBeansList!=null){
                messageBeansList.clear();
                messageAdapter.notifyDataSetChanged();
            }
            initmyData();
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout2 -> {
            // Load-more keeps indexid, so the request sends the cursor of the last item already
            // shown.
            refreshLayout2.finishLoadMore(); // 传入false表示加载失败
            isLoadMore=true;
            initmyData();
        });

        myRecyclerView= (RecyclerView) findViewById(R.id.recyclerview_searchresult);
        messageAdapter=new MessageAdapter(SearchResultActivity.this,messageBeansList,imageBeanList);
        LinearLayoutManager manager=new LinearLayoutManager(SearchResultActivity.this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(manager);
        myRecyclerView.setAdapter(messageAdapter);
        final DividerItemDecoration itemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecyclerView.addItemDecoration(itemDecoration);
        // Each row opens the detail screen with that item's content URL.
        messageAdapter.setOnItemClickListener((view, messagebean) -> {
            Intent intent=new Intent(SearchResultActivity.this,MessageDetailActivity.class);
            intent.putExtra("messageUrl",messagebean.getContentUrl());
            startActivity(intent);
        });
    }

    private void initmyData() {
        mOkHttpClient = new OkHttpClient();
        HashMap<String,String> hashMap=new HashMap<>();

        hashMap.put("m","doSearchInfo");
        hashMap.put("pagesize","10");
        hashMap.put("indexid", indexid);
        // The keyword is read from the launching intent on every call, so refresh and load-more
        // repeat the same search.
        String searchString=getIntent().getStringExtra("SearchResult");
        if(!searchString.equals("")){
            hashMap.put("searchParam", searchString);
        }else{
            // searchParam is sent in both branches, so an empty keyword still produces a request
            // with an empty parameter.
            hashMap.put("searchParam", "");
        }

        Request request=PublicUtils.getData(hashMap);

        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回搜索列表失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs enqueue callbacks off the main thread. That is why every view or
                // adapter change below goes through runOnUiThread.
                String strData = Encrypt.decode(new String(response.body().bytes(),"utf-8"));
                Log.i("搜索列表返回数据:",strData);
                JSONObject jsonObject;
                try {
                   jsonObject= JSONObject.parseObject(strData);
                   // A body that fails to parse or has no "code" takes the catch path, which shows
                   // a toast and adds nothing.
                   if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                } catch (Exception e) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(),"服务器错误", Toast.LENGTH_SHORT).show());
                    return;
                }

                // Only a "001" code fills the list; any other code goes to the else branch.
                if(((String) jsonObject.get("code")).equals("001")) {
                    Gson gson = new Gson();
                    MessageBean messageBeans = gson.fromJson(strData, MessageBean.class);
                    if (!isLoadMore) {
                        //第一次加载数据
                        List<MessageBean.DataBean> beanList = messageBeans.getData();
                        // If the first page is empty, neither the cursor nor the list changes.
                        if (beanList.size() != 0) {
                            indexid = beanList.get(beanList.size() - 1).getNo();    //第一次加载数据。记录下次新加载的第一条数据,其实就是这次最后一条数据
                            runOnUiThread(() -> {
                                for (int i = 0; i < beanList.size(); i++) {
                                    messageBeansList.add(beanList.get(i));
                                }
                                messageAdapter.notifyDataSetChanged();
                            });
                        }
                    } else {
                        //第二次加载更多数据
                        List<MessageBean.DataBean> beanList = messageBeans.getData();
                        // When load-more returns no items, the cursor stays where it was, but the
                        // adapter is still notified.
                        if (beanList.size() != 0) {
                            indexid = beanList.get(beanList.size() - 1).getNo();    //记录下次新加载的第一条数据
                        }
                        runOnUiThread(() -> {
                            for (int i = 0; i < beanList.size(); i++) {
                                messageBeansList.add(beanList.get(i));
                            }
                            messageAdapter.notifyDataSetChanged();
                        });
                    }
                }else{
                    // Any other code during load-more shows "no more data" and switches back to
                    // first-page mode. During a first-page load nothing visible happens.
                    runOnUiThread(() -> {
                        if(isLoadMore){
                            //加载更多没有数据了
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(),"没有更多数据", Toast.LENGTH_SHORT).show());
                            isLoadMore=false;
                        }

                    });
                }
            }

        });

    }
}
