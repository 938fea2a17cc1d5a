/*
 * Binds auction entries (BdlistBean.DataBean) to item_zcdetail_gm rows. Each row shows the code,
 * prices, quantity, variety, storage unit and countdown, marks the top bidder and sets the bid
 * button's look. notifyData swaps the whole list in place and sends removal and insertion
 * notifications. Click listeners are reattached on every bind and capture that row's item. Row
 * taps go to OnItemClick and bid-button taps go to OnBidClick. The type given at construction
 * decides whether the bid button shows.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.BdlistBean;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.SPTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：标的列表Adapter - (竞拍大厅)
 */
public class BdlistAdapter extends RecyclerView.Adapter<BdlistAdapter.BdlistHolder> {
    private Context context;
    /**
     * 数据集合
     */
    private ArrayList<BdlistBean.DataBean> bdlistbeanArraylist;

    /**
     * Zero shows the bid button on each row; any other value hides it with GONE.
     */
    private int type;
    public BdlistAdapter(Context context, ArrayList<BdlistBean.DataBean> bdlistbeanArraylist, int type){
        this.context = context;
        this.bdlistbeanArraylist = bdlistbeanArraylist;
        this.type = type;
    }

    /**
     * A null list is ignored. The old size is captured before clear so the removal range matches.
     * For example, 3 old and 5 new items notify removal of 0-2 and then insertion of 0-4. Removal
     * is notified before insertion so the count the adapter reports agrees with each step.
     */
    public void notifyData(List<BdlistBean.DataBean> beanList) {
        if (beanList != null) {
            int size = bdlistbeanArraylist.size();
            bdlistbeanArraylist.clear();

            notifyItemRangeRemoved(0, size);
            bdlistbeanArraylist.addAll(beanList);
            notifyItemRangeInserted(0, beanList.size());
        }
    }

    @NonNull
    @Override
    public BdlistHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 创建holder
        View view = LayoutInflater.from(context).inflate(R.layout.item_zcdetail_gm,viewGroup,false);
        BdlistHolder holder = new BdlistHolder(view);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BdlistHolder bdlistHolder, int i) {
        // A null entry leaves the recycled row showing whatever it held before.
        final BdlistBean.DataBean dataBean = bdlistbeanArraylist.get(i);
        if (dataBean == null) {
            return;
        }

        // 竞拍编号
        bdlistHolder.gm_id_text.setText(TextUtils.isEmpty(dataBean.getRequestAlias()) ? "--" : dataBean.getRequestAlias());
        // 最新价
        bdlistHolder.gm_newprice_text.setText(TextUtils.isEmpty(dataBean.getCurrentPrice()) ? "--" : dataBean.getCurrentPrice());
        // 拍卖数量
        bdlistHolder.gm_weight_text.setText(dataBean.getNum().equals("")?"--":dataBean.getNum() +  "吨");
        // 品种、等级、数量(吨)
        bdlistHolder.gm_variety_text.setText(dataBean.getVarietyName() + "/" + dataBean.getGradeName() + "\t\t" + dataBean.getNum() +  "吨");
        // 起拍价
        bdlistHolder.gm_startprice_text.setText(dataBean.getBasePrice().equals("")?"--":dataBean.getBasePrice());

        bdlistHolder.tvUnit.setText("承储单位：" + dataBean.getBuyDepotName());

        // 当前最高出价人
        if (TextUtils.isEmpty(dataBean.getTopMemberID())) {
            bdlistHolder.ivTop.setVisibility(View.INVISIBLE);
        } else {
            // The icon shows only when the top bidder ID equals the value SPTool returns for
            // USERLOGIN; an empty ID or any other ID hides it. INVISIBLE keeps the icon's space,
            // so the layout does not shift.
            if (dataBean.getTopMemberID().equals(SPTool.getSessionValue("USERLOGIN"))) {
                bdlistHolder.ivTop.setVisibility(View.VISIBLE);
            } else {
                bdlistHolder.ivTop.setVisibility(View.INVISIBLE);
            }
        }

        // Status 8507 gets the gray bid background and every other status gets the blue one. Only
        // the look changes; the bid listener below is still set.
        if (dataBean.getStatusID().equals("8507")) {
            // 竞价按钮背景
            bdlistHolder.tvBid.setBackgroundResource(R.drawable.tv_gray);
        } else {
            bdlistHolder.tvBid.setBackgroundResource(R.drawable.tv_blue);
        }
        // 倒计时
        bdlistHolder.gm_countdown_text.setText(TextUtils.isEmpty(dataBean.getCountDown()) ? "" : "倒计时:" + dataBean.getCountDown() +"秒");

        bdlistHolder.tvBid.setVisibility(type == 0 ? View.VISIBLE : View.GONE);

        // Listeners are set on each bind and capture this row's dataBean, so a recycled holder
        // always reports the item it currently shows.
        bdlistHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(v,dataBean);
                }
            }
        });

        // Bid taps go to OnBidClick, separately from row taps. Nothing happens while no listener
        // is set.
        bdlistHolder.tvBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.OnBidClick(v,dataBean);
                }
            }
        });
    }

    /**
     * 集合得数量
     * @return bdlistbeanArraylist.size()
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bdlistbeanArraylist == null ? 0 : bdlistbeanArraylist.size();
    }

    class BdlistHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private TextView gm_id_text;
        private TextView gm_newprice_text;
        private TextView gm_weight_text;
        private TextView gm_variety_text;
        private TextView gm_startprice_text;
        private TextView gm_countdown_text;
        private TextView tvBid;
        private ImageView ivTop;

        private TextView tvUnit;

        public BdlistHolder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            gm_id_text = itemView.findViewById(R.id.zcdetail_gm_id);
            gm_newprice_text = itemView.findViewById(R.id.zcdetail_gm_newprice_text);
            gm_weight_text = itemView.findViewById(R.id.zcdetail_gm_weight);
            gm_variety_text = itemView.findViewById(R.id.zcdetail_gm_variety);
            gm_startprice_text = itemView.findViewById(R.id.zcdetail_gm_startprice_text);
            gm_countdown_text = itemView.findViewById(R.id.zcdetail_gm_countdown);
            tvBid = itemView.findViewById(R.id.tv_bid);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            ivTop = itemView.findViewById(R.id.iv_top_member);
        }
    }

    /**
     * 设置点击事件
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Both callbacks receive the tapped view and the row's item.
     */
    public interface OnItemClickListener{
        void OnItemClick(View v, BdlistBean.DataBean dataBean);
        void OnBidClick(View v, BdlistBean.DataBean dataBean);
    }
    /**
     * The listener is read at tap time, so it may be set after rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
