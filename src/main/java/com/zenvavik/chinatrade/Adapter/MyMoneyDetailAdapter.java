/*
 * Fills a RecyclerView with one row per MoneyDetailBean.DataBean and no header row, so adapter
 * positions and list indexes match one to one. The caller's list is kept by reference, and its
 * size is the row count. Every row has view type 0, so onCreateViewHolder always inflates
 * item_my_moneydetail and builds a holder that looks up its eight TextViews once. onBindViewHolder
 * then copies eight bean values into those views for the row's position.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MoneyDetailBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

//资金流水
public class MyMoneyDetailAdapter extends RecyclerView.Adapter<MyMoneyDetailAdapter.MyMoneyDetailHolder> {

    /**
     * Only used to get a LayoutInflater when rows are created.
     */
    private Context context;
    /**
     * Shared with the caller, not copied here; after the caller changes it, the RecyclerView must
     * be notified before it shows the change.
     */
    private ArrayList<MoneyDetailBean.DataBean> moneydetailArraylist;

    public MyMoneyDetailAdapter(Context context, ArrayList<MoneyDetailBean.DataBean> moneydetailArraylist) {
        this.context = context;
        this.moneydetailArraylist = moneydetailArraylist;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so the switch statements below always take case 0.
        return 0;
    }

    @NonNull
    @Override
    public MyMoneyDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0, which getItemViewType never returns.
        MyMoneyDetailHolder holder = null;

        switch (viewType) {
            case 0:
                // Passing parent with attachToRoot false applies the root's layout params and
                // leaves the RecyclerView to attach the row itself.
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_moneydetail, parent, false);
                holder = new MyMoneyDetailHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyMoneyDetailHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                    // There is no header offset, so position 3 reads element 3 of the list.
                    MoneyDetailBean.DataBean bean = moneydetailArraylist.get(position);
                    //单据编号
                    holder.no_text.setText(bean.getNo());
                    //时间
                    holder.time_text.setText(bean.getTime());
                    //出入标记
                    holder.status_text.setText(bean.getIoMark());
                    //资金
                    holder.price_text.setText(bean.getFund());
                    //出入金类型
                    holder.type_text.setText(bean.getFundTypeName());
                    //冻结货款
                    holder.freeze_text1.setText(bean.getFreezePayment());
                    //可用货款
                    holder.freeze_text2.setText(bean.getRemainMoney());
                    //冻结保证金
                    holder.freeze_text3.setText(bean.getFreezeMargin());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return moneydetailArraylist.size();
    }

    class MyMoneyDetailHolder extends RecyclerView.ViewHolder {

        private TextView no_text;
        private TextView time_text;
        private TextView status_text;
        private TextView price_text;
        private TextView type_text;
        private TextView freeze_text1;
        private TextView freeze_text2;
        private TextView freeze_text3;

        /**
         * Each lookup needs its id to exist in item_my_moneydetail; a missing id leaves that field
         * null.
         */
        public MyMoneyDetailHolder(@NonNull View itemView) {
            super(itemView);
            no_text = itemView.findViewById(R.id.moneydetail_no); //单据编号
            time_text = itemView.findViewById(R.id.moneydetail_time); //时间
            status_text = itemView.findViewById(R.id.moneydetail_status); //出入标记
            price_text = itemView.findViewById(R.id.moneydetail_price); //资金
            type_text = itemView.findViewById(R.id.moneydetail_type); //出入金类型
            freeze_text1 = itemView.findViewById(R.id.moneydetail_freeze1); //冻结货款
            freeze_text2 = itemView.findViewById(R.id.moneydetail_freeze2); //可用货款
            freeze_text3 = itemView.findViewById(R.id.moneydetail_freeze3); //冻结保证金
        }
    }
}
