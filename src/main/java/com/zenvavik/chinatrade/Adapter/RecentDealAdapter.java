/*
 * Shows recent deals as RecyclerView rows, one per ListedBean.DataBean, in list order. Each row
 * shows an alias, the variety and the current price, plus labelled lines for base price, quantity,
 * grade and depot name. The click handler is attached to the inner LinearLayout during binding
 * rather than in the holder. It captures that row's bean directly instead of looking the bean up
 * by position when clicked. The listener field is read only at click time, so it can be set after
 * rows are bound.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class RecentDealAdapter extends RecyclerView.Adapter<RecentDealAdapter.Holder> {

    private Context context;
    private ArrayList<ListedBean.DataBean> list;
    /**
     * Null until setOnItemClickListener runs, and checked inside each click handler that
     * onBindViewHolder attaches.
     */
    private OnItemClickListener onItemClickListener;

    public RecentDealAdapter(Context context, ArrayList<ListedBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_recent_deal, parent, false);
                viewHolder = new Holder(view);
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

    /**
     * Labels are joined to values by concatenation, which the SetTextI18n lint check flags; the
     * annotation silences it for this method.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // The local is effectively final, so the anonymous listener below captures this
                // binding's bean. Rebinding a recycled holder replaces that listener with one
                // holding the new bean.
                ListedBean.DataBean data = list.get(position);
                holder.tvNum.setText(data.getRequestAlias());
                holder.tvName.setText(data.getVarietyName());
                holder.tvDealPrice.setText(data.getCurrentPrice());
                holder.tvPrice.setText("价格：" + data.getBasePrice());
                holder.tvDealNum.setText("交易数量：" + data.getNum());
                holder.tvLevel.setText("等级：" + data.getGradeName());
                holder.tvCompany.setText("承储单位：" + data.getBuyDepotName());

                // A new listener is set on every bind so that clicking ll reports the bean this
                // holder currently shows.
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(v, data);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and the get call above is never
        // reached.
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private LinearLayout ll;
        private TextView tvNum, tvName, tvDealPrice, tvPrice, tvLevel,
                tvDealNum,tvCompany;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDealPrice = itemView.findViewById(R.id.tv_deal_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvDealNum = itemView.findViewById(R.id.tv_deal_num);
            tvCompany = itemView.findViewById(R.id.tv_company);
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, ListedBean.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
