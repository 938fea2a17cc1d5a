/*
 * Lists listed requests that have received bids, one card per ByBidPriceBean.DataBean from the
 * caller's list. Binding writes the side marker, title, bid count, and variety and grade, plus
 * blue-valued quantity, price and remaining-quantity labels. When the memo holds text, Gson parses
 * it as JSON to read the quote type name. Two click targets pass the row's bean to the listener
 * set through setOnItemClickListener: the detail area and the bid-count label.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.ByBidPriceBean;
import com.zenvavik.chinatrade.Bean.ListedBean;
import com.zenvavik.chinatrade.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ByBidPriceAdapter extends RecyclerView.Adapter<ByBidPriceAdapter.Holder> {

    private Context context;
    /**
     * The caller's list, read directly on each bind and each count.
     */
    private ArrayList<ByBidPriceBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public ByBidPriceAdapter(Context context, ArrayList<ByBidPriceBean.DataBean> list) {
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
        Holder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_by_bid_price, parent, false);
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
                final ByBidPriceBean.DataBean data = list.get(position);
                // "B" means a purchase, shown in green; any other value is shown as a sale in red.
                holder.tvBS.setText(data.getBs().equals("B") ? "[采购]" : "[销售]");
                holder.tvBS.setTextColor(data.getBs().equals("B") ? Color.GREEN : Color.RED);
                holder.tvTitle.setText(data.getRequestAlias());
                // The bid count followed by a label, so 4 becomes "4个报价"; the same view also
                // raises onToClick when tapped.
                holder.tvBidPrice.setText(data.getBidCount() + "个报价");
                // Variety and grade are joined with a slash.
                holder.tvName.setText(data.getVarietyName() + "/" + data.getGradeName());
                holder.tvNum.setText(buildColoredLabel("数量：", data.getNum()));
                holder.tvPrice.setText(buildColoredLabel("价格：", data.getBasePrice()));
                holder.tvResidueNum.setText(buildColoredLabel("剩余数量：", data.getRemainNum()));

                // TextUtils.isEmpty is true for both null and "", and either case clears the price
                // type text instead of parsing it; the else branch also stops a recycled holder
                // from keeping the previous row's type.
                if (!TextUtils.isEmpty(data.getMemo())) {
                    // Gson maps the memo JSON onto MemoBean; memo text that is not valid JSON
                    // makes fromJson throw during binding.
                    ListedBean.MemoBean memoBean = new Gson().fromJson(data.getMemo(), ListedBean.MemoBean.class);
                    holder.tvPriceType.setText("价格类型：" + memoBean.getQuoteTypeName());
                } else {
                    holder.tvPriceType.setText("");
                }
                // The depot name also goes through the HTML label builder, so it is parsed as
                // markup.
                holder.tvDepotAddress.setText(buildColoredLabel("实际存储库点地址：", data.getStorageDepotName()));

                // Rebuilt on every bind with the final data, so a tap reports this row's bean.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, data);
                    }
                });
                holder.tvBidPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked when the label is tapped, so a tap that comes
                        // before registration does nothing.
                        if (null != onItemClickListener)
                            onItemClickListener.onToClick(v, data);
                    }
                });
                break;
        }
    }

    /**
     * 蓝色文本
     */
    private Spanned buildColoredLabel(String label, String valueHtml) {
        // The value is placed inside a blue font tag and parsed as HTML together with the label.
        return Html.fromHtml(label + "<font color='#4475f4'>" + valueHtml + "</font>");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView tvBS;
        private TextView tvTitle;
        private TextView tvNum;
        private TextView tvResidueNum;
        private TextView tvName;
        private TextView tvBidPrice;
        private TextView tvPriceType;
        private TextView tvPrice;
        private TextView tvDepotAddress;
        private LinearLayout llDetail;

        public Holder(@NonNull View itemView) {
            super(itemView);
            llDetail = itemView.findViewById(R.id.ll_detail);
            tvBS = itemView.findViewById(R.id.tv_bs);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvResidueNum = itemView.findViewById(R.id.tv_residue_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBidPrice = itemView.findViewById(R.id.tv_bid_price);
            tvPriceType = itemView.findViewById(R.id.tv_price_type);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvDepotAddress = itemView.findViewById(R.id.tv_depot_address);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * onItemClick serves the detail area, and onToClick serves the bid-count label.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ByBidPriceBean.DataBean data);

        void onToClick(View view, ByBidPriceBean.DataBean data);
    }
}
