/*
 * Binds listed trade requests to item_listed rows, using a single view type. Each bind reads one
 * DataBean and works out three things: a countdown label, a bid price shifted by the add-price
 * step in the direction chosen by bs, and the bid button's colour and enabled state. The button
 * state depends on the deal status and on whether the signed-in user holds the top bid. Row taps
 * and bid-button taps go to the OnItemClickListener, carrying that row's bean. The list is kept by
 * reference, so the caller's later changes to it are what the adapter reads.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.Utils.StringUtils;

import java.util.ArrayList;

public class ListedAdapter extends RecyclerView.Adapter<ListedAdapter.Holder> {
    private Context context;
    private ArrayList<ListedBean.DataBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Picks the direction of the price step. "B" lowers the current price by the step, and any
     * other value raises it. It is compared with equals on each bind, so it must not be null.
     */
    private String bs;

    public ListedAdapter(Context context, ArrayList<ListedBean.DataBean> list, String bs) {
        this.context = context;
        this.list = list;
        this.bs = bs;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType always returns 0, so case 0 is the only one that runs.
        Holder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_listed, viewGroup, false);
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
                ListedBean.DataBean data = list.get(i);
                holder.tvNum.setText(data.getRequestAlias());
                holder.tvName.setText(data.getVarietyName());
                // Shows "--" when remain seconds is empty or parses to zero or less; otherwise the
                // raw string is shown, e.g. "35" gives "倒计时:35". A non-empty, non-numeric value
                // makes parseFloat throw NumberFormatException.
                if (TextUtils.isEmpty(data.getRemainSeconds())) {
                    holder.tvCountdown.setText("倒计时:--");
                } else {
                    if (Float.parseFloat(data.getRemainSeconds()) <= 0) {
                        holder.tvCountdown.setText("倒计时:--");
                    } else {
                        holder.tvCountdown.setText("倒计时:" + data.getRemainSeconds());
                    }
                }
                int addPrice;
                // An add-price of 0 falls back to a step of 10.
                if (data.getAddPrice() == 0) {
                    addPrice = 10;
                } else {
                    addPrice = data.getAddPrice();
                }
                String price = "--";
                // When there is no current price ("--" or "0"), the base price is shown as is and
                // no step is applied.
                if (data.getCurrentPrice().equals("--") || data.getCurrentPrice().equals("0")) {
                    price = data.getBasePrice();
                } else {
                    // Integer strings keep integer arithmetic. For example, current "100" with
                    // step 10 gives "90" for bs "B" and "110" otherwise. A decimal such as "12.5"
                    // takes the float path and gives "2.5" or "22.5".
                    if (StringUtils.isInteger(data.getCurrentPrice())) {
                        if (bs.equals("B")) {
                            price = String.valueOf(Integer.valueOf(data.getCurrentPrice()) - addPrice);
                        } else {
                            price = String.valueOf(Integer.valueOf(data.getCurrentPrice()) + addPrice);
                        }
                    }else {
                        if (bs.equals("B")) {
                            price = String.valueOf(Float.valueOf(data.getCurrentPrice()) - addPrice);
                        } else {
                            price = String.valueOf(Float.valueOf(data.getCurrentPrice()) + addPrice);
                        }
                    }
                }


                // The bid button is orange only when the top bidder id equals the session value
                // stored under "USERLOGIN", and blue otherwise. Every path sets a background, so a
                // recycled holder never keeps the previous row's colour.
                if (TextUtils.isEmpty(data.getTopMemberid())) {
                    holder.tvBidPrice.setBackgroundResource(R.drawable.tv_blue);
                } else {
                    if (data.getTopMemberid().equals(SPTool.getSessionValue("USERLOGIN"))) {
                        holder.tvBidPrice.setBackgroundResource(R.drawable.tv_orange_5dp);
                    } else {
                        holder.tvBidPrice.setBackgroundResource(R.drawable.tv_blue);
                    }
                }

                // Runs after the background choice so that a dealt row overrides it with the grey
                // style, the "已成交" text and a disabled button. The null check must come before
                // equals because the status name can be null.
                if (data.getStatusName() != null && data.getStatusName().equals("成交")) {
                    holder.tvState.setText("成交");
                    holder.tvState.setBackgroundResource(R.drawable.tv_green);
                    holder.tvBidPrice.setBackgroundResource(R.drawable.tv_f2);
                    holder.tvBidPrice.setTextColor(context.getResources().getColor(R.color.color9));
                    holder.tvBidPrice.setText("已成交");
                    holder.tvBidPrice.setEnabled(false);
                } else {
                    // Status id "8503" is shown with the fixed label "挂牌中"; any other id shows the
                    // status name from the bean.
                    if (data.getStatusId().equals("8503")) {
                        holder.tvState.setText("挂牌中");
                    } else {
                        holder.tvState.setText(data.getStatusName());
                    }
                    holder.tvState.setBackgroundResource(R.drawable.tv_orange);
                    // Text colour, text and enabled state are all reset here because a recycled
                    // holder may come from a dealt row that disabled the button.
                    holder.tvBidPrice.setTextColor(context.getResources().getColor(R.color.transparent));
                    holder.tvBidPrice.setText(price);
                    holder.tvBidPrice.setEnabled(true);
                }

                holder.tvPrice.setText(Html.fromHtml(coloredLabelHtml("价格：", data.getBasePrice())));
                holder.tvDealNum.setText(Html.fromHtml(coloredLabelHtml("交易数量：", data.getNum())));
                // The offer line shows the unadjusted current price, or "--" when it is empty or
                // "0". The bid button, by contrast, shows the stepped price.
                holder.tvOffer.setText(Html.fromHtml(coloredLabelHtml("报价：", !TextUtils.isEmpty(data.getCurrentPrice()) && !data.getCurrentPrice().equals("0") ? data.getCurrentPrice() : "--")));
                holder.tvLevel.setText("等级：" + data.getGradeName());
                holder.tvCompany.setText("承储单位：" + data.getBuyDepotName());


                // Both listeners are reattached on every bind so they capture this row's bean.
                // They call onItemClickListener directly, so it must be set before any row can be
                // tapped.
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.OnItemClick(view, data);
                    }
                });
                holder.tvBidPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.OnOfferClick(view, data);
                    }
                });
                break;
        }
    }

    /**
     * Wraps valueHtml in a font tag coloured #4475f4 for Html.fromHtml. valueHtml is inserted
     * as-is, so any markup in it is parsed too.
     */
    private String coloredLabelHtml(String label, String valueHtml) {
        return label + "<font color='#4475f4'>" + valueHtml + "</font>";
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter; it caches the row's views once
     * at creation.
     */
    class Holder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private TextView tvNum, tvState, tvName, tvCountdown, tvPrice, tvBidPrice, tvOffer, tvLevel, tvDealNum, tvCompany;

        public Holder(@NonNull View view) {
            super(view);
            ll = view.findViewById(R.id.ll);
            tvNum = view.findViewById(R.id.tv_num);
            tvState = view.findViewById(R.id.tv_state);
            tvName = view.findViewById(R.id.tv_name);
            tvCountdown = view.findViewById(R.id.tv_countdown);
            tvPrice = view.findViewById(R.id.tv_price);
            tvBidPrice = view.findViewById(R.id.tv_bid_price);
            tvOffer = view.findViewById(R.id.tv_offer);
            tvLevel = view.findViewById(R.id.tv_level);
            tvDealNum = view.findViewById(R.id.tv_deal_num);
            tvCompany = view.findViewById(R.id.tv_company);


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
        void OnItemClick(View view, ListedBean.DataBean data);

        void OnOfferClick(View view, ListedBean.DataBean data);
    }
}
