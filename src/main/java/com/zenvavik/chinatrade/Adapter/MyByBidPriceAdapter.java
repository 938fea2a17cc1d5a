/*
 * Lists bid entries, each pairing an order with its request, one item_my_by_bid_price row per
 * bean. Each bind builds labelled text from the order's member, quantity, price, delivery place,
 * message and extra terms. Quantity and price are converted and given the request's unit names. A
 * status id check switches between a status label and a bargain/deal button pair. Button taps go
 * to the OnItemClickListener with that row's bean.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class MyByBidPriceAdapter extends RecyclerView.Adapter<MyByBidPriceAdapter.Holder> {
    private Context context;
    private ArrayList<BidPriceBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public MyByBidPriceAdapter(Context context, ArrayList<BidPriceBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyByBidPriceAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Holder holder = null;
        // getItemViewType always returns 0, so only case 0 creates a holder.
        switch (i) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_by_bid_price, viewGroup, false);
                holder = new Holder(view);
                break;
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int i) {
        switch (getItemViewType(i)) {
            case 0:
                BidPriceBean.DataBean data = list.get(i);
                holder.tvName.setText("应价会员：" + data.getOrder().getMemberName());
                // Quantity is the order number divided by numConvertValue, followed by the
                // request's quantity unit name.
                holder.tvNum.setText(buildColoredLabel("应价数量：", data.getOrder().getOrderNum() / data.getOrder().getNumConvertValue() + data.getRequest().getNumConvertName()));
                // The order price is multiplied by 1000 as a float. For example, 2.5 shows
                // "2500.0" followed by the price unit name.
                holder.tvBidPrice.setText(buildColoredLabel("应价价格：", data.getOrder().getOrderPrice() * 1000.0F + data.getRequest().getPriceConvertName()));
                holder.tvAddress.setText("交提货地点：" + data.getOrder().getDistributingCenterName());
                holder.tvMessage.setText("留言：" + data.getOrder().getMemo());
                holder.tvExtra.setText("补充条款：" + data.getOrder().getMemo1());

                // Status id "2907" shows the tvState label and hides the bargain buttons; any
                // other id does the reverse. Both branches set both views so recycled rows are
                // fully reset.
                if (!data.getOrder().getStatusId().equals("2907")) {
                    holder.tvState.setVisibility(View.GONE);
                    holder.llBargain.setVisibility(View.VISIBLE);
                } else {
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.llBargain.setVisibility(View.GONE);
                }

                // The listeners are rebound on every bind to capture this row's bean. The null
                // checks make taps do nothing until a listener is set.
                holder.tvBargain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onBargainClick(view, data);
                        }
                    }
                });
                holder.tvDeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDealClick(view, data);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Unlike ListedAdapter.coloredLabelHtml, this returns the parsed Spanned directly.
     */
    private Spanned buildColoredLabel(String label, String valueHtml) {
        return Html.fromHtml(label + "<font color='#4475f4'>" + valueHtml + "</font>");
    }


    @Override
    public int getItemCount() {
        // The list must be non-null here, unlike ListedAdapter, which counts a null list as empty.
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvAddress, tvNum, tvBidPrice, tvMessage, tvExtra, tvBargain, tvDeal, tvState;
        private LinearLayout llBargain;

        public Holder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvAddress = view.findViewById(R.id.tv_address);
            tvNum = view.findViewById(R.id.tv_num);
            tvBidPrice = view.findViewById(R.id.tv_bid_price);
            tvMessage = view.findViewById(R.id.tv_message);
            tvExtra = view.findViewById(R.id.tv_extra);
            tvBargain = view.findViewById(R.id.tv_bargain);
            tvDeal = view.findViewById(R.id.tv_deal);
            tvState = view.findViewById(R.id.tv_state);
            llBargain = view.findViewById(R.id.ll_bargain);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onBargainClick(View view, BidPriceBean.DataBean data);

        void onDealClick(View view, BidPriceBean.DataBean data);
    }
}
