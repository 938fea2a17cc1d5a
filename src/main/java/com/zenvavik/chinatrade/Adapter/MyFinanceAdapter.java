/*
 * Binds finance records one-to-one onto RecyclerView rows, with adapter position equal to list
 * index and no header row. Each row shows a contract number, a status, two amounts, a confirmed
 * amount and a request time, with any empty string replaced by "--". A listener registered through
 * setOnItemClickListener receives the bean at the tapped row's layout position. Only view type 0
 * is produced, so the single layout item_my_finance serves all items.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyFinanceBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 金融数据列表
 */
public class MyFinanceAdapter extends RecyclerView.Adapter<MyFinanceAdapter.MyFinanceHolder> {
    private Context context;
    private ArrayList<MyFinanceBean.DataBean> myfinancebeanArraylist;
    private OnItemClickListener onItemClickListener;

    public MyFinanceAdapter(Context context, ArrayList<MyFinanceBean.DataBean> myfinancebeanArraylist){
        this.context = context;
        this.myfinancebeanArraylist = myfinancebeanArraylist;
    }

    @NonNull
    @Override
    public MyFinanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for view types other than 0; getItemViewType only returns 0.
        MyFinanceHolder holder = null;
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_finance,parent,false);
                holder = new MyFinanceHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyFinanceAdapter.MyFinanceHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                // Direct index with no header offset: position 0 is the first bean.
                MyFinanceBean.DataBean myfinancebean = myfinancebeanArraylist.get(position);
                // equals is called on each of these six values below, so the getters must return
                // non-null strings here or binding throws a NullPointerException.
                String contractno = myfinancebean.getContractNo();
                String statusname = myfinancebean.getStatusName();
                // selfpay holds the finance number, logipay the finance money and repay the
                // confirmed money; each view field below takes the value of the variable with the
                // matching name.
                String selfpay = myfinancebean.getFinanceNum();
                String logipay = myfinancebean.getFinanceMoney();
                String repay = myfinancebean.getFinanceConfirmMoney();
                String time = myfinancebean.getFinanceRequestTime();
                // An empty value is shown as "--"; any non-empty value is shown unchanged.
                holder.myfin_no.setText(contractno.equals("") ? "--" : contractno);
                holder.myfin_status.setText(statusname.equals("") ? "--" : statusname);
                holder.myfin_selfpay.setText(selfpay.equals("") ? "--" : selfpay);
                holder.myfin_logipay.setText(logipay.equals("") ? "--" : logipay);
                holder.myfin_repay.setText(repay.equals("") ? "--" : repay);
                holder.myfin_time.setText(time.equals("") ? "--" : time);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No header, so the count is the list size and an empty list shows no rows.
        return myfinancebeanArraylist.size();
    }

    class MyFinanceHolder extends RecyclerView.ViewHolder{
        private TextView myfin_no;
        private TextView myfin_status;
        private TextView myfin_selfpay;
        private TextView myfin_logipay;
        private TextView myfin_repay;
        private TextView myfin_time;

        public MyFinanceHolder(@NonNull View itemView) {
            super(itemView);
            myfin_no = itemView.findViewById(R.id.myfin_no_text);
            myfin_status = itemView.findViewById(R.id.myfin_status_text);
            myfin_selfpay = itemView.findViewById(R.id.myfin_selfpay_text);
            myfin_logipay = itemView.findViewById(R.id.myfin_logipay_text);
            myfin_repay = itemView.findViewById(R.id.myfin_repay_text);
            myfin_time = itemView.findViewById(R.id.myfin_time_text);
            // The listener field is read when the tap happens, so registering after the holders
            // exist still works.
            itemView.setOnClickListener((view)->{
                if (onItemClickListener!=null){
                    // The layout position is used directly as the list index.
                    onItemClickListener.OnItemClick(view,myfinancebeanArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so every position reports view type 0.
        int type = 0 ;
        if(position == 0){
            type = 0 ;
        }else{
            type = 0 ;
        }
        return type;
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // Takes effect on the next tap for existing rows too; null stops the callbacks.
        this.onItemClickListener = listener;
    }

    /**
     * 回调interface
     * */
    public interface OnItemClickListener{
        /**
         * Receives the tapped row's view and its finance bean.
         */
        public void OnItemClick(View view, MyFinanceBean.DataBean dataBean);
    }
}
