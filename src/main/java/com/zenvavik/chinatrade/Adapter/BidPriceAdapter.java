/*
 * Shows bid records in a RecyclerView, one card per BidPriceBean.DataBean, and each card pairs the
 * order being bid with the request it answers. The adapter keeps the caller's list and reads it on
 * every bind. There is one view type, so every row inflates item_bid_price. onBindViewHolder fills
 * text from both the order and the request, builds blue-valued labels through buildColoredLabel
 * and shows the bargain bar for only one status id. It also wires four click targets that pass the
 * row's bean to the listener registered with setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.BidPriceBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class BidPriceAdapter extends RecyclerView.Adapter<BidPriceAdapter.Holder> {

    private Context context;
    /**
     * Shared with the caller by reference; getItemCount and binding read it directly, so a caller
     * that changes it must notify the adapter.
     */
    private ArrayList<BidPriceBean.DataBean> list;
    /**
     * May stay null; each of the four click handlers checks it at click time, so taps before
     * registration are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public BidPriceAdapter(Context context, ArrayList<BidPriceBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Single row type; onCreateViewHolder and onBindViewHolder handle only case 0.
        return 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_bid_price, parent, false);
                viewHolder = new Holder(view);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                final BidPriceBean.DataBean data = list.get(position);
                // An order side of "B" marks a purchase, shown in green; any other value is shown
                // as a sale in red.
                holder.tvBS.setText(data.getOrder().getBs().equals("B") ? "[采购]" : "[销售]");
                holder.tvBS.setTextColor(data.getOrder().getBs().equals("B") ? Color.GREEN : Color.RED);
                holder.tvTitle.setText(data.getOrder().getRequestAlias());
                holder.tvState.setText(data.getOrder().getStatusName());
                holder.tvName.setText(data.getOrder().getVarietyName());
                // Division binds tighter than +, so the quantity is divided first and then joined
                // with the unit name; a request quantity of 500 with a convert value of 10 shows
                // 50 followed by the request's unit name.
                holder.tvNum.setText(buildColoredLabel("标的数量：", data.getRequest().getNum() / data.getRequest().getNumConvertValue() + data.getRequest().getNumConvertName()));
                // The divisor comes from the order's own convert value, but the unit suffix comes
                // from the request.
                holder.tvResidueNum.setText(buildColoredLabel("投标数量：", data.getOrder().getOrderNum() / data.getOrder().getNumConvertValue() + data.getRequest().getNumConvertName()));
                // Multiplication happens before the string join, so a base price of 3 is shown as
                // 3000 followed by the request's price unit name; the next line scales the order
                // price the same way.
                holder.tvPrice.setText(buildColoredLabel("标的价格：", data.getRequest().getBasePrice() * 1000 + data.getRequest().getPriceConvertName()));
                holder.tvBidPrice.setText(buildColoredLabel("投标价格：", data.getOrder().getOrderPrice() * 1000 + data.getRequest().getPriceConvertName()));
                holder.tvAddress.setText("实际存储库点地址：" + data.getRequest().getStorageDepotName());
                holder.tvDepotAddress.setText("交(提)货地点：" + data.getOrder().getDistributingCenterName());
                holder.tvMessage.setText("留言：" + data.getOrder().getMemo());
                holder.tvExtra.setText("补充条款：" + data.getOrder().getMemo1());
                // Both branches set visibility because holders are recycled, and setting only one
                // would leave the previous row's bar state in place; the check compares the status
                // id with the string "2907".
                if (!data.getOrder().getStatusId().equals("2907")) {
                    holder.llBargain.setVisibility(View.GONE);
                } else {
                    holder.llBargain.setVisibility(View.VISIBLE);
                }
                // These listeners are replaced on every bind and capture the final data, so a
                // click always reports the bean most recently bound to this holder.
                holder.tvUndoPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onUndoPriceClick(v,data);
                        }
                    }
                });
                holder.tvBargain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onBargainClick(v,data);
                        }
                    }
                });
                holder.tvDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onDealClick(v,data);
                        }
                    }
                });
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onDetailClick(v,data);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 蓝色文本
     */
    private Spanned buildColoredLabel(String label, String valueHtml) {
        // label stays plain text, while valueHtml is placed inside a font tag with the blue color;
        // the whole string is then parsed as HTML, so any markup in the value is interpreted too.
        return Html.fromHtml(label + "<font color='#4475f4'>" + valueHtml + "</font>");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the card's child views once per inflated item, so binding can reuse them without
     * repeated searches.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView tvBS;
        private TextView tvTitle;
        private TextView tvState;
        private TextView tvNum;
        private TextView tvResidueNum;
        private TextView tvName;
        private TextView tvBidPrice;
        private TextView tvPrice;
        private TextView tvUndoPrice;
        private TextView tvAddress;
        private TextView tvDepotAddress;
        private TextView tvMessage;
        private TextView tvExtra;
        private TextView tvBargain;
        private TextView tvDeal;
        private LinearLayout llBargain;
        private LinearLayout llDetail;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvBS = itemView.findViewById(R.id.tv_bs);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvState = itemView.findViewById(R.id.tv_state);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvResidueNum = itemView.findViewById(R.id.tv_residue_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBidPrice = itemView.findViewById(R.id.tv_bid_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvUndoPrice = itemView.findViewById(R.id.tv_undo_price);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDepotAddress = itemView.findViewById(R.id.tv_depot_address);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            tvBargain = itemView.findViewById(R.id.tv_bargain);
            tvDeal = itemView.findViewById(R.id.tv_deal);
            llBargain = itemView.findViewById(R.id.ll_bargain);
            llDetail = itemView.findViewById(R.id.ll_detail);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * One callback for each of the four click targets; each gets the tapped view and the bean of
     * its row.
     */
    public interface OnItemClickListener {
        void onDetailClick(View view, BidPriceBean.DataBean data);
        void onUndoPriceClick(View view, BidPriceBean.DataBean data);
        void onBargainClick(View view,BidPriceBean.DataBean data);
        void onDealClick(View view,BidPriceBean.DataBean data);
    }
}
