/*
 * Renders followed trade requests in a RecyclerView, one row per list entry and no header. Each
 * row shows a buy/sell badge, the request alias, price type, status, variety/grade, a starting
 * price in yuan per ton, a quantity in tons and a trade deadline. Taps forward the bean at the
 * row's layout position to a listener set with setOnItemClickListener. Every position reports view
 * type 0, so item_my_foucs is the only layout used.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyFoucsBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 关注列表
 */
public class MyFoucsAdapter extends RecyclerView.Adapter<MyFoucsAdapter.MyFoucsHolder> {

    private Context context ;
    /**
     * Held by reference; positions map straight onto its indices.
     */
    private ArrayList<MyFoucsBean.DataBean> myfoucsbeanArraylist;
    private OnItemClickListener onItemClickListener;

    public MyFoucsAdapter(Context context, ArrayList<MyFoucsBean.DataBean> myfoucsbeanArraylist){
        this.context = context;
        this.myfoucsbeanArraylist = myfoucsbeanArraylist;
    }

    @NonNull
    @Override
    public MyFoucsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for view types other than 0; getItemViewType only returns 0.
        MyFoucsHolder holder = null;
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_foucs, parent, false);
                holder = new MyFoucsHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyFoucsAdapter.MyFoucsHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                MyFoucsBean.DataBean myfoucs = myfoucsbeanArraylist.get(position);
                // Side code "B" shows 买 on buyBack and "S" shows 卖 on sellBack. Any other code
                // leaves the badge as it was, so a recycled row keeps the previous item's text and
                // colour. getBs must be non-null, since equals is called on it.
                if(myfoucs.getBs().equals("B")){
                    holder.foucs_bs_text.setText("买");
                    holder.foucs_bs_text.setBackgroundResource(R.color.buyBack);
                } else if(myfoucs.getBs().equals("S")){
                    holder.foucs_bs_text.setText("卖");
                    holder.foucs_bs_text.setBackgroundResource(R.color.sellBack);
                }
                holder.foucs_no_text.setText(myfoucs.getRequestAlias());
                holder.foucs_type_text.setText(myfoucs.getPriceTypeName());
                holder.foucs_status_text.setText(myfoucs.getStatusName());

                // Joined as variety + "/" + grade; string concatenation turns a null part into the
                // text "null".
                holder.foucs_variety_text.setText(myfoucs.getVarietyName()+"/"+myfoucs.getGradeName());
                // The label is fixed to 起拍价 for every row, whatever the price type.
                holder.foucs_priceinfo_text.setText("起拍价");
                // Unit suffixes are appended: a price of 500 shows "500元/吨" and a quantity of 20
                // shows "20吨".
                holder.foucs_price_text.setText(myfoucs.getPrice()+"元/吨");
                holder.foucs_num_text.setText(myfoucs.getNum()+"吨");
                // TextUtils.isEmpty is true for both null and "", so a missing deadline shows
                // "交易截止日:--".
                holder.foucs_time_text.setText("交易截止日:"+(TextUtils.isEmpty(myfoucs.getTradeDeadTime()) ? "--" : myfoucs.getTradeDeadTime()));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // No header row, so the count equals the list size.
        return myfoucsbeanArraylist.size();
    }

    class MyFoucsHolder extends RecyclerView.ViewHolder{
        private TextView foucs_bs_text;
        private TextView foucs_no_text;
        private TextView foucs_type_text;
        private TextView foucs_status_text;

        private TextView foucs_variety_text;
        private TextView foucs_priceinfo_text;
        private TextView foucs_price_text;
        private TextView foucs_num_text;

        private TextView foucs_time_text;

        public MyFoucsHolder(@NonNull View itemView) {
            super(itemView);
            foucs_bs_text = itemView.findViewById(R.id.foucs_bs_text);
            foucs_no_text = itemView.findViewById(R.id.foucs_no_text);
            foucs_type_text = itemView.findViewById(R.id.foucs_type_text);
            foucs_status_text = itemView.findViewById(R.id.foucs_status_text);

            foucs_variety_text = itemView.findViewById(R.id.foucs_variety_text);
            foucs_priceinfo_text = itemView.findViewById(R.id.foucs_priceinfo_text);
            foucs_price_text = itemView.findViewById(R.id.foucs_price_text);
            foucs_num_text = itemView.findViewById(R.id.foucs_num_text);

            foucs_time_text = itemView.findViewById(R.id.foucs_time_text);
            // The listener is looked up at tap time, so it may be set after the rows are created.
            itemView.setOnClickListener((view)->{
                if(onItemClickListener != null){
                    // The layout position is the list index directly.
                    onItemClickListener.OnItemClick(view,myfoucsbeanArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so all rows share view type 0.
        int type = 0;
        if(position == 0){
            type = 0 ;
        }else{
            type = 0 ;
        }
        return type;
    }


    /**
     * 回调interface
     * */
    public interface OnItemClickListener{
        /**
         * Receives the tapped row's view and its followed-request bean.
         */
        public void OnItemClick(View view, MyFoucsBean.DataBean databean);
    }

    /**
     * Overwrites any previous listener; null disables the callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
}
