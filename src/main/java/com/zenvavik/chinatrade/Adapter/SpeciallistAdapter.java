/*
 * Shows special trading sessions in a RecyclerView, one row per SpeciallistBean.DataBean. Each row
 * has name, status, date, variety, a type icon and a bar of traded against remaining sections. The
 * bar is two views whose LinearLayout weights are recomputed from the current and total section
 * counts on every bind. For special type "01" the row also shows llType and a tvGm link, which
 * opens GmActivity with the session number, total sections and trade type id as extras. A row
 * click passes the bean at the clicked position to the listener set through
 * setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.Trade.GmActivity;
import com.zenvavik.chinatrade.Bean.SpeciallistBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class SpeciallistAdapter extends RecyclerView.Adapter<SpeciallistAdapter.SpeciallistHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor and must not be null, since getItemCount reads its
     * size.
     */
    private ArrayList<SpeciallistBean.DataBean> speciallistBeanArraylist;
    /**
     * Null until setOnItemClickListener runs; the holder's click handler checks it on each click.
     */
    private OnItemClickListener onItemClickListener;

    public SpeciallistAdapter(Context context, ArrayList<SpeciallistBean.DataBean> speciallistBeanArraylist) {
        this.context = context;
        this.speciallistBeanArraylist = speciallistBeanArraylist;
    }

    @NonNull
    @Override
    public SpeciallistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, so the session layout is always inflated
        // here.
        SpeciallistHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_trade_speciallist, parent, false);
                viewHolder = new SpeciallistHolder(view);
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
    public void onBindViewHolder(@NonNull SpeciallistHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                SpeciallistBean.DataBean data = speciallistBeanArraylist.get(position);
                // Each text field shows a dash placeholder when its value is the empty string.
                // These getters must return non-null text, because equals is called on them
                // directly.
                holder.title_textview.setText(data.getSpecialName().equals("") ? "---" : data.getSpecialName());
                holder.status_textview.setText(data.getStatusName().equals("") ? "--" : data.getStatusName());
                // This label is the same for every row and is not read from the bean.
                holder.map_textview.setText("国家级");
                holder.time_textview.setText(data.getTradeDate().equals("") ? "--" : data.getTradeDate());
                holder.menu_textview.setText(data.getVarietyName().equals("") ? "--" : data.getVarietyName());
                // tvGm below uses the same test, so both views show only for type "01". Setting
                // GONE otherwise also resets holders recycled from a type "01" row.
                holder.llType.setVisibility(data.getSpecialType().equals("01") ? View.VISIBLE : View.GONE);

                // Types "01" to "04" each pick an icon; for any other type no image is set here.
                switch (data.getSpecialType()) {
                    case "01":
                        holder.ivType.setImageResource(R.drawable.ic_01);
                        break;
                    case "02":
                        holder.ivType.setImageResource(R.drawable.ic_02);
                        break;
                    case "03":
                        holder.ivType.setImageResource(R.drawable.ic_03);
                        break;
                    case "04":
                        holder.ivType.setImageResource(R.drawable.ic_04);
                        break;
                }

                //当前交易节
                int currentSection = data.getCurrentSection().equals("") ? 0 : Integer.parseInt(data.getCurrentSection());
                //总交易节
                int totalSection = data.getTotalSection().equals("") ? 0 : Integer.parseInt(data.getTotalSection());

                // An empty section field counts as 0; any other must hold integer text, because
                // Integer.parseInt above throws NumberFormatException on non-numeric values.
                System.out.println("当前交易节:" + (currentSection));
                System.out.println("总交易节:" + (totalSection));

                //计算已交易节和未交易节的比例
                float untrade = 1;
                // Weights 1 and 0 make the untraded view fill the whole bar, which is what a row
                // with a zero or empty total shows.
                float tradeover = 0;
                // The zero check keeps both weights from being 0 when no total is known, falling
                // back to the defaults above.
                if (totalSection != 0) {
                    // Example: total 10 with currentSection 3 gives weights 7 and 3, so
                    // untrade_view gets 70% and trade_view 30%.
                    tradeover = currentSection;
                    untrade = totalSection - currentSection;
                }

                // Height 0 lets the weight size the view along a vertically stacked parent; the
                // widths are fixed pixels, 2 for the untraded part and 4 for the traded part.
                LinearLayout.LayoutParams untrade_params = new LinearLayout.LayoutParams(
                        2, 0, untrade);

                LinearLayout.LayoutParams trade_params = new LinearLayout.LayoutParams(
                        4, 0, tradeover);

                // New params on every bind replace the weights left by the previous bean of a
                // recycled holder.
                holder.untrade_view.setLayoutParams(untrade_params);// 未交易节
                holder.trade_view.setLayoutParams(trade_params);// 已交易节

                //总交易节
                holder.alltrade_textview.setText(!data.getTotalSection().equals("") ? data.getTotalSection() : "--");

                // The link is shown only for type "01", matching llType above.
                holder.tvGm.setVisibility(data.getSpecialType().equals("01") ? View.VISIBLE : View.GONE);
                // The listener is replaced on each bind, so the extras come from the bean this
                // holder shows now; the anonymous class captures the effectively final data.
                holder.tvGm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries this row's session number, total section text and
                        // trade type id under fixed string keys.
                        Intent intent = new Intent(context, GmActivity.class);
                        intent.putExtra("specialNo", data.getSpecialNo());
                        intent.putExtra("totalSection", data.getTotalSection());
                        intent.putExtra("tradetypeID", data.getTradetypeID());
                        context.startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per bean, with no header, so positions and list indexes match.
        return speciallistBeanArraylist.size();
    }

    class SpeciallistHolder extends RecyclerView.ViewHolder {

        private TextView title_textview;
        private TextView status_textview;
        private TextView map_textview;
        private TextView time_textview;
        private TextView menu_textview;
        private View untrade_view;
        private View trade_view;
        private TextView alltrade_textview;
        private LinearLayout llType;
        private ImageView ivType;
        private TextView tvGm;

        public SpeciallistHolder(@NonNull View itemView) {
            super(itemView);

            title_textview = itemView.findViewById(R.id.zc_name);
            status_textview = itemView.findViewById(R.id.zc_status);
            map_textview = itemView.findViewById(R.id.zc_map_textview);
            time_textview = itemView.findViewById(R.id.zc_time_textview);
            menu_textview = itemView.findViewById(R.id.zc_menu_textview);

            untrade_view = itemView.findViewById(R.id.untrade_view);
            trade_view = itemView.findViewById(R.id.trade_view);

            alltrade_textview = itemView.findViewById(R.id.all_trade_num);
            llType = itemView.findViewById(R.id.ll_type);
            ivType = itemView.findViewById(R.id.iv_type);
            tvGm = itemView.findViewById(R.id.tv_gm);

            itemView.setOnClickListener(v -> {
                // The size check means list.get only runs for a laid-out position below the
                // current list size.
                if (onItemClickListener != null && speciallistBeanArraylist.size() > getLayoutPosition()) {
                    onItemClickListener.OnItemClick(v, speciallistBeanArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, SpeciallistBean.DataBean dataBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
