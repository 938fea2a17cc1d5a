/*
 * Shows the items of one special as a list that is polled every 2 seconds while the page is
 * resumed, and lets a logged-in user bid on an item. onResume starts a Timer whose task calls
 * initbdlist; each reply either replaces the whole list or hides it behind a server message. The
 * bid button opens a GMPriceDialog, and the dialog's listener passes the entered fields to offer,
 * which sends them and shows the reply's message. onCreateView must run initView first, because
 * polling reads the special number, the trade type and the views it sets up.
 */
package com.zenvavik.chinatrade.Activity.Trade.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Adapter.BdlistAdapter;
import com.zenvavik.chinatrade.Bean.BdlistBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.Encrypt;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.view.GMPriceDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class zcDetailgmFragment extends Fragment {
    private View view;
    private RecyclerView myRecycleView;
    private BdlistAdapter bdlistAdapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<BdlistBean.DataBean> bdlistbeanArraylist = new ArrayList<>();
    /**
     * A new client replaces this one on every poll.
     */
    private OkHttpClient mOkHttpClient;
    private String specialNoString,tradetypeID;
    /**
     * Holds the last dialog shown, so offer's reply can dismiss it; it is null until the first bid
     * click.
     */
    private GMPriceDialog dialog;
    private LinearLayout gmLayout;
    private TextView infoTextView;
    private SmartRefreshLayout refreshNegotiate;

    //定时器
    private Timer timer;
    /**
     * Kept so the task can be cancelled on its own before the timer in onStop and onDestroyView.
     */
    private TimerTask task;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trade_zcdetail_gm,container,false);
        // initView runs after the layout is inflated, because it looks its widgets up in view.
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bdlistbeanArraylist != null){
            // The list is emptied without telling the adapter, since the view it fed is being torn
            // down.
            bdlistbeanArraylist.clear();
        }
        if (task != null){
            task.cancel();
            task = null;
        }
        if (timer != null){
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // released.
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier timer is stopped so two never poll at once; a cancelled Timer cannot
        // schedule again, hence the new one.
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                initbdlist();
            }
        };
        // The first poll runs at once and then every 2000 ms on the timer's own thread; initbdlist
        // only enqueues, so a slow reply can overlap the next poll.
        timer.schedule(task, 0,2000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Emptying the list and refreshing the adapter here means rows from the last poll never
        // show when the page comes back; onResume restarts polling.
        if (bdlistbeanArraylist != null){
            bdlistbeanArraylist.clear();
            bdlistAdapter.notifyDataSetChanged();
        }
        if (task != null){
            task.cancel();
            task = null;
        }
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * initView reads both values from the arguments, replacing whatever these setters stored
     * before the view was created.
     */
    public void setSpecialNoString(String specialNoString) {
        this.specialNoString = specialNoString;
    }

    public void setTradetypeID(String tradetypeID){
        this.tradetypeID = tradetypeID;
    }

    private void initView() {
        // The arguments must be set under "bdNoString" and "tradetypeID"; without arguments
        // getArguments returns null and this line throws.
        specialNoString = getArguments().getString("bdNoString");
        tradetypeID = getArguments().getString("tradetypeID");
        gmLayout = (LinearLayout)view.findViewById(R.id.zcdetail_gm_layout);
        infoTextView = (TextView) view.findViewById(R.id.zcdetail_gm_info);
        myRecycleView = (RecyclerView)view.findViewById(R.id.recyclerview_zcdetail_gm);
        myRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        bdlistAdapter = new BdlistAdapter(getActivity(),bdlistbeanArraylist,0);
        myRecycleView.setAdapter(bdlistAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_recyclerview));
        myRecycleView.addItemDecoration(divider);

        bdlistAdapter.setOnItemClickListener(new BdlistAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, BdlistBean.DataBean bdlistBean) {
                Intent intent = new Intent(getActivity(),BDdetailActivity.class);
                // The detail screen gets the item's request number under "bdnum".
                intent.putExtra("bdnum",bdlistBean.getRequestNo());
                startActivity(intent);
            }

            @Override
            public void OnBidClick(View view, BdlistBean.DataBean bdlistBean) {
                // The dialog opens only when PublicUtils reports a login; otherwise the click does
                // nothing here.
                if (PublicUtils.isLoginWithContext(getActivity())){
                    showDialog(new GMPriceDialog.AddPriceDialogListener() {
                        @Override
                        public void onClick(View view, HashMap<String, String> priceDetails) {
                            offer(priceDetails);
                        }
                    },bdlistBean);
                }
            }
        });
    }

    /**
     * Adds the method name, special number and trade type to the map the dialog filled in, so that
     * same map is the request body PublicUtils.getData builds.
     */
    private void offer(HashMap<String,String> priceDetails){
        OkHttpClient mOkHttpClient = new OkHttpClient();
        priceDetails.put("m", "wsjjbid");
        priceDetails.put("specialNo", specialNoString);
        priceDetails.put("tradeType", tradetypeID);
        Request request = PublicUtils.getData(priceDetails);
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:竞价返回数据失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded with Encrypt.decode before parsing; this callback runs on an
                // OkHttp thread, so any UI work is posted with runOnUiThread.
                String json = new String(response.body().bytes(), "utf-8");
                String dis = Encrypt.decode(json);
                Log.i("竞价返回数据:", dis);
                JSONObject jsonObject = null;
                try {
                    //数据解析异常
                    jsonObject = JSONObject.parseObject(dis);
                    // A reply that does not parse, or has no "code", ends in the error toast and
                    // leaves the dialog open.
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                // Once a code is present, the dialog is dismissed whatever the code is, and the
                // server's message is shown as a toast.
                dialog.dismiss();
                if (getActivity() != null) {
                    final String message = (String) jsonObject.get("message");
                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    private void showDialog(GMPriceDialog.AddPriceDialogListener addPriceDialogListener,BdlistBean.DataBean dataBean) {
        // The dialog is kept in the field for offer's reply; it is not shown if the activity is
        // already finishing.
        dialog = new GMPriceDialog(getActivity(), addPriceDialogListener, dataBean);
        FragmentActivity activity = getActivity();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void initbdlist(){
        mOkHttpClient = new OkHttpClient();
        HashMap<String, String> infohashMap = new HashMap<>();
        infohashMap.put("m", "requestJJObjectlist");
        // Both branches send the stored special number, so "" also goes through unchanged;
        // specialNoString must not be null, or equals throws.
        if (!(specialNoString.equals(""))){
            infohashMap.put("specialNo",specialNoString);
        }else {
            infohashMap.put("specialNo","");
        }
        infohashMap.put("tradetypeID",tradetypeID);
        mOkHttpClient.newCall(PublicUtils.getData(infohashMap)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("Constraints", "onFailure:返回标的列表信息失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = new String(response.body().bytes(), "utf-8");
                String dis = Encrypt.decode(json);
                Log.i("标的列表信息返回数据:", dis);
                JSONObject jsonObject = null;
                try {
                    //数据解析异常
                    jsonObject = JSONObject.parseObject(dis);
                    if (jsonObject == null || jsonObject.get("code") == null) throw new JSONException("no code");
                }catch (Exception e){
                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(),"服务器错误",Toast.LENGTH_SHORT).show());
                    return;
                }
                String code = (String) jsonObject.get("code");
                String message = (String)jsonObject.get("message");
                // Only code "001" can fill the list; any other code shows the server message in
                // place of the list.
                if (code.equals("001")){
                    // This one exact message text, even under "001", hides the list and shows the
                    // text, and the old rows stay in memory.
                    if (message.equals("交易节切换中")){
                        if (getActivity() != null){
                            getActivity().runOnUiThread(() -> {
                                infoTextView.setText(message);
                                gmLayout.setVisibility(View.GONE);
                                infoTextView.setVisibility(View.VISIBLE);
                            });
                        }
                    }else {
                        Gson gson = new Gson();
                        // The same decoded text is parsed again with Gson into the list bean.
                        BdlistBean bdlistBean = gson.fromJson(dis, BdlistBean.class);
                        List<BdlistBean.DataBean> list = bdlistBean.getData();
                        if (getActivity() != null){
                            getActivity().runOnUiThread(() -> {
                                gmLayout.setVisibility(View.VISIBLE);
                                infoTextView.setVisibility(View.GONE);
                                // Each poll replaces the contents outright on the UI thread, so a
                                // reply with 3 rows after one with 5 leaves exactly 3.
                                bdlistbeanArraylist.clear();
                                bdlistbeanArraylist.addAll(list);
                                bdlistAdapter.notifyDataSetChanged();
                            });
                        }
                    }
                }else if (getActivity() != null){
                    getActivity().runOnUiThread(() -> {
                        gmLayout.setVisibility(View.GONE);
                        infoTextView.setVisibility(View.VISIBLE);
                        infoTextView.setText(message);
                    });
                }
            }
        });
    }
}
