/*
 * Shows a RecyclerView table whose first row is a fixed header of column labels and whose
 * remaining rows each show one NewPriceBean.DataBean. The item count is one more than the list
 * size. Binding and click handling both subtract one from the row position to reach the list
 * entry, so row n maps to list index n-1. Header and data rows share view type 0 and one layout,
 * so they use the same five TextViews. A listener set through setOnItemClickListener receives the
 * bean of a clicked data row, and header clicks are ignored.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.NewPriceBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class NewPriceAdapter extends RecyclerView.Adapter<NewPriceAdapter.NewpriceHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor, so the caller's later changes show once the adapter
     * is notified; it must not be null because getItemCount reads its size.
     */
    private ArrayList<NewPriceBean.DataBean> newpricebeanArraylist;
    /**
     * Null until setOnItemClickListener runs; each click checks it, so it can be set before or
     * after rows exist.
     */
    private OnItemClickListener onItemClickListener;

    public NewPriceAdapter(Context context, ArrayList<NewPriceBean.DataBean> newpricebeanArraylist) {
        this.context = context;
        this.newpricebeanArraylist = newpricebeanArraylist;
    }

    @NonNull
    @Override
    public NewpriceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so the case 0 branch always runs and the null start
        // value is never returned.
        NewpriceHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_trade_newprice, parent, false);
                viewHolder = new NewpriceHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull NewpriceHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                //根据position位置绑定数据
                if (position == 0) {
                    holder.varietyTextview.setText("品种");
                    holder.dateTextView.setText("日期");
                    holder.gradeTextview.setText("等级");
                    holder.basepriceTextview.setText("起拍价");
                    holder.currentpriceTextview.setText("最新报价");
                } else {
                    NewPriceBean.DataBean bean = newpricebeanArraylist.get(position - 1);
                    holder.varietyTextview.setText(bean.getVarietyName());
                    holder.dateTextView.setText(bean.getDateTime());
                    holder.gradeTextview.setText(bean.getGradeName());
                    holder.basepriceTextview.setText(bean.getBasePrice());
                    holder.currentpriceTextview.setText(bean.getCurrentPrice());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row: an empty list shows only the header, and a list of 4
        // gives 5 rows.
        return newpricebeanArraylist.size() + 1;
    }

    class NewpriceHolder extends RecyclerView.ViewHolder {

        private TextView varietyTextview;
        private TextView dateTextView;
        private TextView gradeTextview;
        private TextView basepriceTextview;
        private TextView currentpriceTextview;

        public NewpriceHolder(@NonNull View itemView) {
            super(itemView);

            varietyTextview = itemView.findViewById(R.id.hq_textview1);
            dateTextView = itemView.findViewById(R.id.hq_textview2);
            gradeTextview = itemView.findViewById(R.id.hq_textview3);
            basepriceTextview = itemView.findViewById(R.id.hq_textview4);
            currentpriceTextview = itemView.findViewById(R.id.hq_textview5);

            itemView.setOnClickListener(v -> {
                // The layout position is read when the click happens and shifted by one, the same
                // as in onBindViewHolder.
                int position = getLayoutPosition();
                // row 0 is the header, data rows are shifted by one
                if (onItemClickListener != null && position > 0) {
                    onItemClickListener.OnItemClick(v, newpricebeanArraylist.get(position - 1));

                }
            });
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, NewPriceBean.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
