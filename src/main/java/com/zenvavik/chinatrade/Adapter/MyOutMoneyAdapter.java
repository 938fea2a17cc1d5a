/*
 * Lists MyOutMoneyBean.DataBean records under a fixed header row, all in the four-column
 * item_my_wdht layout. getItemCount adds one row for the header. onBindViewHolder writes column
 * titles at position 0 and shifts every later position back by one to read the list. The holder
 * looks up its four TextViews once, and the same views serve both the header and the data rows.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyOutMoneyBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

//出金记录
public class MyOutMoneyAdapter extends RecyclerView.Adapter<MyOutMoneyAdapter.MyOutMoneyHolder> {

    private Context context;
    /**
     * Held by reference; its element i appears at adapter position i + 1 because position 0 is the
     * header.
     */
    private ArrayList<MyOutMoneyBean.DataBean> myoutmoneyArraylist;

    public MyOutMoneyAdapter(Context context, ArrayList<MyOutMoneyBean.DataBean> myoutmoneyArraylist) {
        this.context = context;
        this.myoutmoneyArraylist = myoutmoneyArraylist;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public MyOutMoneyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyOutMoneyHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdht, parent, false);
                holder = new MyOutMoneyHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyOutMoneyHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                // Rows are recycled, so each branch rewrites all four texts; header titles set
                // here cannot remain on a view that is later bound as a data row.
                if(position == 0){
                    holder.text1.setText("出金日期");
                    holder.text2.setText("出金账户");
                    holder.text3.setText("出金金额");
                    holder.text4.setText("出金状态");
                }else {
                    // Undoes the header offset: with two records, positions 1 and 2 read elements
                    // 0 and 1.
                    MyOutMoneyBean.DataBean bean = myoutmoneyArraylist.get(position-1);
                    //出金日期
                    holder.text1.setText(bean.getOutDate());
                    //出金账户
                    holder.text2.setText(bean.getAccountName());
                    //出金金额
                    holder.text3.setText(bean.getOutMoney());
                    //出金状态
                    holder.text4.setText(bean.getStatusName());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return myoutmoneyArraylist.size() + 1;
    }

    class MyOutMoneyHolder extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;

        public MyOutMoneyHolder(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.wdht_text1); //出金日期
            text2 = itemView.findViewById(R.id.wdht_text2); //出金账户
            text3 = itemView.findViewById(R.id.wdht_text3); //出金金额
            text4 = itemView.findViewById(R.id.wdht_text4); //出金状态
        }
    }
}
