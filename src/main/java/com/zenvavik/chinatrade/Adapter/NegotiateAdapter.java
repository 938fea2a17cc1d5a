/*
 * Lists ListedBean.DataBean entries in the item_negotiate layout, one per row with no header, and
 * reports two kinds of tap. onBindViewHolder turns each entry into display text: a buy/sell badge
 * with a matching background, a name with a quantity, an HTML-coloured price, grade, province,
 * company, and a price type read from a JSON memo. Each bind also installs two click listeners
 * that pass the bound entry to the listener given through setOnItemClickListener. A tap on the row
 * container goes to OnItemClick, and a tap on the bid view goes to OnPriceClick.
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
import com.google.gson.Gson;

import java.util.ArrayList;

public class NegotiateAdapter extends RecyclerView.Adapter<NegotiateAdapter.Holder> {
    private Context context;
    private ArrayList<ListedBean.DataBean> list;
    /**
     * Read at tap time; when it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public NegotiateAdapter(Context context, ArrayList<ListedBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_negotiate, parent, false);
                holder = new Holder(view);
                break;
        }

        return holder;
    }

    /**
     * Silences lint's warning about building displayed text by concatenation, which several
     * setText calls below do.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ListedBean.DataBean data = list.get(position);
                // Only the exact value B counts as a buy; any other value, including lowercase b,
                // gets the sell label and the red background.
                holder.tvState.setText(data.getBs().equals("B") ? "买" : "卖");
                holder.tvState.setBackgroundResource(data.getBs().equals("B") ? R.drawable.tv_green_5dp : R.drawable.tv_red);
                // The name line after this falls back to num when remainNum is null or empty; for
                // example, remainNum "" and num 50 give the variety name, " / 50" and the unit
                // suffix.
                holder.tvNum.setText(data.getRequestAlias());
                //remainNum 为空时显示 num
                holder.tvName.setText(data.getVarietyName() + " / " + (TextUtils.isEmpty(data.getRemainNum()) ? data.getNum() : data.getRemainNum()) + "吨");
                // Only the price sits inside the font tag, so the colour applies to the number
                // while the label and unit keep the default colour.
                holder.tvPrice.setText(Html.fromHtml("价格：<font color='#4475f4'>"+ data.getBasePrice() + "</font>元/吨"));
                holder.tvLevel.setText("等级：" + data.getGradeName());
                holder.tvProvince.setText("省份：" + data.getProvinceName());
                // The memo is parsed on every bind with a new Gson; an empty or null memo takes
                // the else branch.
                if (!TextUtils.isEmpty(data.getMemo())) {
                    ListedBean.MemoBean memoBean = new Gson().fromJson(data.getMemo(), ListedBean.MemoBean.class);
                    holder.tvPriceType.setText("价格类型：" + memoBean.getQuoteTypeName());
                } else {
                    // Clearing is needed because views are recycled; without it, a row with no
                    // memo would keep the previous row's price type.
                    holder.tvPriceType.setText("");
                }
                holder.tvCompany.setText("单位：" + data.getClientName());

                // Set on every bind so the listener captures this row's data; rebinding a recycled
                // view replaces it, so a tap reports the entry shown at that moment.
                holder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(view, data);
                        }
                    }
                });

                // A separate callback for the bid view, also replaced on each bind so it carries
                // the current entry.
                holder.tvBidPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnPriceClick(view, data);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvState;
        private TextView tvNum;
        private TextView tvName;
        private TextView tvBidPrice;
        private TextView tvPrice;
        private TextView tvLevel;
        private TextView tvProvince;
        private TextView tvPriceType;
        private TextView tvCompany;
        private LinearLayout ll;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            tvState = itemView.findViewById(R.id.tv_state);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBidPrice = itemView.findViewById(R.id.tv_bid_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvProvince = itemView.findViewById(R.id.tv_province);
            tvPriceType = itemView.findViewById(R.id.tv_price_type);
            tvCompany = itemView.findViewById(R.id.tv_company);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, ListedBean.DataBean data);

        void OnPriceClick(View view, ListedBean.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
