/*
 * Shows outbound-order entries in a RecyclerView with a fixed header row at position 0, so each
 * data row sits one position after its list index. The caller passes the list to the constructor
 * and may register a click listener. A tap on a data row converts its layout position back to list
 * index position-1 and passes that bean to the listener; taps on the header are ignored. Only view
 * type 0 is ever reported, so the header and the data rows share one inflated layout and differ
 * only in the text bound to it.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyCkdBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 出库单列表，第一行为表头
 */
public class MyCkdAdapter extends RecyclerView.Adapter<MyCkdAdapter.MyCkdHolder> {
    private Context context;
    private MyCkdAdapter.OnItemClickListener onItemClickListener;
    /**
     * Kept by reference to the caller's list, so the rows reflect whatever that list holds when
     * they are bound.
     */
    private ArrayList<MyCkdBean.DataBean> myckdArraylist;

    public MyCkdAdapter(Context context, ArrayList<MyCkdBean.DataBean> myckdArraylist){
        this.context = context;
        this.myckdArraylist = myckdArraylist;
    }

    @NonNull
    @Override
    public MyCkdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // The holder stays null for any view type other than 0; getItemViewType only returns 0, so
        // case 0 is always taken.
        MyCkdHolder holder = null;
        switch (viewType){
            case 0:
                // Uses the four-column row layout item_my_wdht, whose text views have the ids
                // wdht_text1 to wdht_text4.
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdht, parent, false);
                holder = new MyCkdHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCkdHolder holder, int position){
        switch (getItemViewType(position)){
            case 0:
                // Position 0 gets fixed column titles; any other position p reads list index p-1,
                // e.g. position 3 shows the third bean (index 2).
                if(position == 0){
                    holder.ckd_text1.setText("出库单号");
                    holder.ckd_text2.setText("数量");
                    holder.ckd_text3.setText("金额");
                    holder.ckd_text4.setText("状态");
                } else {
                    MyCkdBean.DataBean myckdbean = myckdArraylist.get(position-1);
                    holder.ckd_text1.setText(myckdbean.getApplyNo());
                    holder.ckd_text2.setText(myckdbean.getDeliveryNum());
                    holder.ckd_text3.setText(myckdbean.getActualPayMoney());
                    holder.ckd_text4.setText(myckdbean.getStatusName());
                }
                break;
        }
    }

    @Override
    public int getItemCount(){
        // One extra row for the header, so an empty list still shows one row, the header alone.
        return myckdArraylist.size()+1;
    }

    class MyCkdHolder extends RecyclerView.ViewHolder{
        private TextView ckd_text1;
        private TextView ckd_text2;
        private TextView ckd_text3;
        private TextView ckd_text4;

        public MyCkdHolder(@NonNull View itemView) {
            super(itemView);
            ckd_text1 = itemView.findViewById(R.id.wdht_text1);
            ckd_text2 = itemView.findViewById(R.id.wdht_text2);
            ckd_text3 = itemView.findViewById(R.id.wdht_text3);
            ckd_text4 = itemView.findViewById(R.id.wdht_text4);
            // The listener field is read at click time, so a listener set after the holders were
            // created still receives clicks.
            itemView.setOnClickListener((view)->{
                // 表头行没有对应的数据
                if (onItemClickListener!=null && getLayoutPosition() > 0){
                    // Layout position minus one gives the list index, e.g. tapping position 1
                    // passes the first bean.
                    onItemClickListener.OnItemClick(view,myckdArraylist.get(getLayoutPosition()-1));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so every position, header included, reports view type 0.
        int type = 0;
        if(position == 0 ){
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
         * Receives the tapped row's view and the bean behind that row.
         */
        public void OnItemClick(View view, MyCkdBean.DataBean myckdbean);
    }

    /**
     * Replaces any earlier listener for existing rows too; passing null stops click callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
