/*
 * Renders BuyInfoBean.DataBean entries as a table with a fixed header row at the top. Position 0
 * gets column titles written in code, and each later position shows the bean at position minus
 * one, so the row count is one more than the list size. Every row, header included, uses the
 * item_my_buyinfo layout.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.BuyInfoBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class BuyInfoAdapter extends RecyclerView.Adapter<BuyInfoAdapter.BuyInfoHolder> {

    private Context context;
    /**
     * Held by reference; an empty list still yields one row, the header.
     */
    private ArrayList<BuyInfoBean.DataBean> buyinfobeanArraylist;

    public BuyInfoAdapter(Context context, ArrayList<BuyInfoBean.DataBean> buyinfobeanArraylist) {
        this.context = context;
        this.buyinfobeanArraylist = buyinfobeanArraylist;

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BuyInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BuyInfoHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_buyinfo, parent, false);
                viewHolder = new BuyInfoHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyInfoHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Header row: fills in the column titles and hides the status column, which data
                // rows make visible again.
                if (position == 0) {
                    holder.buyinfo_text1.setText("交易专场");
                    holder.buyinfo_text2.setText("名单类型");
                    holder.buyinfo_text3.setText("目标市场");
                    holder.buyinfo_text4.setText("品种");
                    holder.buyinfo_text5.setText("日处理能力");
                    holder.buyinfo_text6.setVisibility(View.GONE);
                } else {
                    // Shifted by one because of the header: with three beans getItemCount is 4,
                    // and position 2 shows the bean at index 1.
                    BuyInfoBean.DataBean data = buyinfobeanArraylist.get(position - 1);
                    holder.buyinfo_text1.setText(data.getSpecialName());
                    holder.buyinfo_text2.setText(data.getRosterType());
                    holder.buyinfo_text3.setText(data.getTargetMarketName());
                    holder.buyinfo_text4.setText(data.getVarietyName());
                    // The daily trade limit followed by the tonne suffix.
                    holder.buyinfo_text5.setText(data.getTradeLimit() + "吨");
                    // Must be set back to visible, because a recycled holder that last showed the
                    // header has it hidden.
                    holder.buyinfo_text6.setVisibility(View.VISIBLE);
                    holder.buyinfo_text6.setText(data.getTradeStatus());
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header row at position 0.
        return buyinfobeanArraylist.size() + 1;
    }

    class BuyInfoHolder extends RecyclerView.ViewHolder {
        private TextView buyinfo_text1;
        private TextView buyinfo_text2;
        private TextView buyinfo_text3;
        private TextView buyinfo_text4;
        private TextView buyinfo_text5;
        private TextView buyinfo_text6;

        public BuyInfoHolder(@NonNull View itemView) {
            super(itemView);

            buyinfo_text1 = itemView.findViewById(R.id.buyinfo_text1);
            buyinfo_text2 = itemView.findViewById(R.id.buyinfo_text2);
            buyinfo_text3 = itemView.findViewById(R.id.buyinfo_text3);
            buyinfo_text4 = itemView.findViewById(R.id.buyinfo_text4);
            buyinfo_text5 = itemView.findViewById(R.id.buyinfo_text5);
            // The sixth column is bound to the status view id rather than a numbered one.
            buyinfo_text6 = itemView.findViewById(R.id.buyinfo_status_text);

        }
    }
}
