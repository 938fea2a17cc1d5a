/*
 * Lists supply and demand posts in a RecyclerView, one row per SupplyDemandBean.DataBean, showing
 * title, price, product area and publish time. An icon marks the direction: bs "B" gets the demand
 * image, while "S" and any other value get the supply image. Rows map one to one to list
 * positions. A click passes the bean at the clicked position to the listener set through
 * setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.SupplyDemandBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class SupplyDamandAdapter extends RecyclerView.Adapter<SupplyDamandAdapter.SupplyDemandHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor and must not be null, since getItemCount reads its
     * size.
     */
    private ArrayList<SupplyDemandBean.DataBean> supplydemandbeanArraylist;
    /**
     * Null until setOnItemClickListener runs; each click checks it, so it can be set after rows
     * are created.
     */
    private OnItemClickListener onItemClickListener;

    public SupplyDamandAdapter(Context context, ArrayList<SupplyDemandBean.DataBean> supplydemandbeanArraylist) {
        this.context = context;
        this.supplydemandbeanArraylist = supplydemandbeanArraylist;
    }

    @NonNull
    @Override
    public SupplyDemandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so the case 0 branch always inflates the post layout
        // and the null start value is never returned.
        SupplyDemandHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_trade_supplydamand, parent, false);
                viewHolder = new SupplyDemandHolder(view);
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
    public void onBindViewHolder(@NonNull SupplyDemandHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Position maps straight to the list index, so position 0 shows the first post.
                SupplyDemandBean.DataBean bean = supplydemandbeanArraylist.get(position);
                holder.item_title_text.setText(bean.getTitle());
                holder.item_price_text.setText(bean.getPrice());
                holder.item_area_text.setText(bean.getProductAreaName());
                holder.item_time_text.setText(bean.getPublishTime());

                // Every branch sets an image, so a recycled holder never keeps the previous row's
                // icon. getBs must not return null, because equals is called on it.
                if (bean.getBs().equals("S")) {
                    holder.item_img.setImageResource(R.drawable.supply_item_img);
                } else if (bean.getBs().equals("B")) {
                    holder.item_img.setImageResource(R.drawable.demand_item_img);
                } else {
                    holder.item_img.setImageResource(R.drawable.supply_item_img);
                }


                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return supplydemandbeanArraylist.size();
    }

    class SupplyDemandHolder extends RecyclerView.ViewHolder {

        private ImageView item_img;
        private TextView item_title_text;
        private TextView item_area_text;
        private TextView item_price_text;
        private TextView item_time_text;

        public SupplyDemandHolder(@NonNull View itemView) {
            super(itemView);

            item_img = itemView.findViewById(R.id.supply_item_img);
            item_title_text = itemView.findViewById(R.id.gq_item_titie_text);
            item_area_text = itemView.findViewById(R.id.gq_item_area_text);
            item_price_text = itemView.findViewById(R.id.gq_item_price_text);
            item_time_text = itemView.findViewById(R.id.gq_item_time_text);

            // The listener is set once per holder, not on each bind, so it reads the position when
            // clicked rather than holding a bean.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The bean is looked up by the row's layout position at click time, so it
                    // matches the list as it was last laid out.
                    onItemClickListener.OnItemClick(v, supplydemandbeanArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, SupplyDemandBean.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
