/*
 * Shows a list of BdSpecialBean.DataBean entries in a RecyclerView, one row per entry built from
 * the item_trading layout, and reports row taps to a listener. The adapter keeps the list it is
 * given. getItemCount reads that list's size. onCreateViewHolder inflates a Holder, whose
 * constructor looks up the row's TextViews and installs a click handler. On a tap, that handler
 * fetches the entry at the row's current position and passes it to whichever OnItemClickListener
 * was last set. Every row uses view type 0.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.BdSpecialBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class TradingAdapter extends RecyclerView.Adapter<TradingAdapter.Holder> {

    private Context context;
    /**
     * Stored as the reference passed in, so getItemCount and the click handler see later changes
     * the caller makes to this same list; a null list is allowed and counts as empty.
     */
    private ArrayList<BdSpecialBean.DataBean> list;
    /**
     * Read on each tap rather than when holders are built, so a listener set after rows are shown
     * still takes effect; while it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public TradingAdapter(Context context, ArrayList<BdSpecialBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = null;
        switch (viewType) {
            case 0:
                // getItemViewType returns 0 for every position, so this is the branch taken;
                // inflating with attachToRoot false lets RecyclerView attach the row itself while
                // parent still supplies its layout params.
                View view = LayoutInflater.from(context).inflate(R.layout.item_trading, parent, false);
                holder = new Holder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                BdSpecialBean.DataBean dataBean = this.list.get(position);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be created before its data exists.
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvNum;
        private TextView tvState;
        private TextView tvName;
        private TextView tvCountdown;
        private TextView tvOffer;
        private TextView tvLevel;
        private TextView tvDealNum;
        private TextView tvPrice;
        private TextView tvCompany;


        public Holder(@NonNull View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvState = itemView.findViewById(R.id.tv_state);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCountdown = itemView.findViewById(R.id.tv_countdown);
            tvOffer = itemView.findViewById(R.id.tv_offer);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvDealNum = itemView.findViewById(R.id.tv_deal_num);
            tvCompany = itemView.findViewById(R.id.tv_company);

            // Holders are reused for different rows as the list scrolls, so the position is read
            // when the tap happens; a holder now showing row 3 passes list.get(3), whatever row it
            // showed before.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, list.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Can be called at any time, and passing null stops tap reporting.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, BdSpecialBean.DataBean bean);
    }
}
