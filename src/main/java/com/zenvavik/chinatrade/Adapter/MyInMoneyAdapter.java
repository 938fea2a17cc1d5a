/*
 * Lists deposit records under a header row at position 0 in a RecyclerView, using the four-column
 * row layout item_my_wdht. The data row at position p shows list entry p-1: deposit date, account
 * name, amount and status. Rows have no click handling, and only view type 0 exists.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyInMoneyBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 入金记录列表，第一行为表头
 */
public class MyInMoneyAdapter extends RecyclerView.Adapter<MyInMoneyAdapter.MyInMoneyHolder> {
    private Context context;
    private ArrayList<MyInMoneyBean.DataBean> myinmoneyArraylist;

    public MyInMoneyAdapter(Context context, ArrayList<MyInMoneyBean.DataBean> myinmoneyArraylist){
         this.context = context ;
         this.myinmoneyArraylist = myinmoneyArraylist;
    }

    @NonNull
    @Override
    public MyInMoneyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for view types other than 0; getItemViewType only returns 0.
        MyInMoneyHolder holder = null;
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdht,parent,false);
                holder = new MyInMoneyHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyInMoneyAdapter.MyInMoneyHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                // Position 0 gets column titles, and the break inside this branch skips the data
                // binding below.
                if(position==0){
                    holder.text1.setText("入金日期");
                    holder.text2.setText("入金账户");
                    holder.text3.setText("入金金额");
                    holder.text4.setText("入金状态");
                    break;
                }
                // Header offset: position 1 shows index 0, and position n shows index n-1.
                MyInMoneyBean.DataBean myinmoneybean = myinmoneyArraylist.get(position-1);
                holder.text1.setText(myinmoneybean.getInDate());
                holder.text2.setText(myinmoneybean.getAccountName());
                holder.text3.setText(myinmoneybean.getInMoney());
                holder.text4.setText(myinmoneybean.getStatusName());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so an empty list still renders the titles.
        return myinmoneyArraylist.size()+1;
    }

    class MyInMoneyHolder extends RecyclerView.ViewHolder{
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        public MyInMoneyHolder(@NonNull View itemView) {
            super(itemView);
            // These ids come from item_my_wdht, the layout inflated in onCreateViewHolder.
            text1 = itemView.findViewById(R.id.wdht_text1);
            text2 = itemView.findViewById(R.id.wdht_text2);
            text3 = itemView.findViewById(R.id.wdht_text3);
            text4 = itemView.findViewById(R.id.wdht_text4);
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so the header and data rows share one type.
        int type = 0 ;
        if(position == 0){
            type = 0 ;
        } else{
            type = 0 ;
        }
        return type ;
    }
}
