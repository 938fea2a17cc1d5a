/*
 * Binds special-attention auction entries (BdSpecialBean.DataBean) to item_zcdetail_bd rows. Each
 * row shows the code, status, variety and grade, grain type, buy or sell side, base price,
 * section, origin and quantity. Every position has view type 0, so onCreateViewHolder always
 * inflates the one layout. A row tap passes that row's item to the OnItemClickListener set through
 * setOnItemClickListener.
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

import com.zenvavik.chinatrade.Bean.BdSpecialBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 描述：特别关注的adapter
 */
public class BdspecialAdapter extends RecyclerView.Adapter<BdspecialAdapter.BdspecialHolder> {
    private Context context;
    /**
     * 数据集合
     */
    private ArrayList<BdSpecialBean.DataBean> bdspecialbeanArraylist;
    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public BdspecialAdapter(Context context,ArrayList<BdSpecialBean.DataBean> bdspecialbeanArraylist){
        this.context = context;
        this.bdspecialbeanArraylist = bdspecialbeanArraylist;
    }
    @NonNull
    @Override
    public BdspecialHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BdspecialHolder holder = null;
        switch (i){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_zcdetail_bd,viewGroup,false);
                holder = new BdspecialHolder(view);
                break;
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BdspecialHolder bdspecialHolder, int i) {
        switch (getItemViewType(i)){
            case 0:
                // 安全检查
                if (bdspecialbeanArraylist==null||bdspecialbeanArraylist.isEmpty()){
                    // With a null or empty list, nothing is bound and no click listener is set.
                    break;
                }
                // The item is captured as final so the click listener below reports this row's
                // entry.
                final BdSpecialBean.DataBean dataBean = bdspecialbeanArraylist.get(i);
                // 标的编号
                bdspecialHolder.bd_id_text.setText(dataBean.getRequestAlias());
                // 标的状态
                bdspecialHolder.bd_status_text.setText(dataBean.getStatusName());
                // 品种、等级
                bdspecialHolder.bd_varietyandtype_text.setText(dataBean.getVarietyName()+"/"+dataBean.getGradeName());
                // 粮种
                bdspecialHolder.bd_graintype_text.setText(dataBean.getGrainTypeName());
                // 竞拍类型
                if (dataBean.getBs().equals("S")){
                    // S shows the sell label and B shows the buy label. Any other side code sets
                    // nothing, so a recycled row keeps its previous label.
                    bdspecialHolder.bd_bs_text.setText("卖");
                }else if (dataBean.getBs().equals("B")){
                    bdspecialHolder.bd_bs_text.setText("买");
                }
                // 起拍价
                bdspecialHolder.bd_price_text.setText(dataBean.getBasePrice()+"元/吨");
                // 交易节
                bdspecialHolder.bd_section_text.setText("交易节:"+dataBean.getSection());
                // 产地
                bdspecialHolder.bd_prodplace_text.setText(dataBean.getProdPlace());
                // 竞拍总量
                bdspecialHolder.bd_num_text.setText(dataBean.getNum()+"吨");
                // Price, section and quantity are joined with their unit or prefix text; for
                // example, a base price of 2000 shows as 2000 followed by the per-ton unit. The
                // listener is reattached on each bind so it always holds the current item.
                bdspecialHolder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null){
                            onItemClickListener.OnItemClick(v,dataBean);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 集合得数量
     * @return bdspecialbeanArraylist.size()
     */
    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows and onBindViewHolder
        // is not called.
        return bdspecialbeanArraylist.size();
    }

    /**
     * 根据position来进行判断使用哪个布局
     * @param position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // This always returns 0, so the switch statements in the create and bind methods always
        // take their single case.
        return 0;
    }
    // 第一种Holder
    class BdspecialHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll;
        private TextView bd_id_text;
        private TextView bd_status_text;
        private TextView bd_varietyandtype_text;
        private TextView bd_graintype_text;
        private TextView bd_bs_text;
        private TextView bd_price_text;
        private TextView bd_section_text;
        private TextView bd_prodplace_text;
        private TextView bd_num_text;
        public BdspecialHolder(@NonNull View itemView) {
            super(itemView);
            // The ll container takes the row tap. The nine text views map in order to
            // bdspecial_text1 through bdspecial_text9.
            ll = itemView.findViewById(R.id.ll);
            bd_id_text = itemView.findViewById(R.id.bdspecial_text1);
            bd_status_text = itemView.findViewById(R.id.bdspecial_text2);
            bd_varietyandtype_text = itemView.findViewById(R.id.bdspecial_text3);
            bd_graintype_text = itemView.findViewById(R.id.bdspecial_text4);
            bd_bs_text = itemView.findViewById(R.id.bdspecial_text5);
            bd_price_text = itemView.findViewById(R.id.bdspecial_text6);
            bd_section_text = itemView.findViewById(R.id.bdspecial_text7);
            bd_prodplace_text = itemView.findViewById(R.id.bdspecial_text8);
            bd_num_text = itemView.findViewById(R.id.bdspecial_text9);
        }
    }

    /**
     * 设置点击事件
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Receives the tapped view and the row's entry.
     */
    public interface OnItemClickListener{
        void OnItemClick(View v, BdSpecialBean.DataBean dataBean);
    }
    /**
     * The listener is read at tap time, so it may be set after rows are bound; passing null turns
     * taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
