/*
 * Binds logistics records one-to-one onto RecyclerView rows, with no header row. Each row shows
 * the request number, title, ship and receive times, status, variety, weight in tons and worth,
 * with empty fields replaced by a "--" placeholder. Tapping a row passes the bean at its layout
 * position to the listener set through setOnItemClickListener. Only view type 0 is used, inflated
 * from item_my_logistics.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyLogisticsBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 物流列表
 */
public class MyLogisticsAdapter extends RecyclerView.Adapter<MyLogisticsAdapter.MyLogisticsHolder> {
    private Context context;
    private ArrayList<MyLogisticsBean.DataBean> mylogisticsbeanArraylist ;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener ;

    public MyLogisticsAdapter(Context context,ArrayList<MyLogisticsBean.DataBean> mylogisticsbeanArraylist){
         this.context = context ;
         this.mylogisticsbeanArraylist = mylogisticsbeanArraylist;
    }

    @NonNull
    @Override
    public MyLogisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for view types other than 0; getItemViewType only returns 0.
        MyLogisticsHolder holder = null;
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_logistics,parent,false);
                holder = new MyLogisticsHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyLogisticsAdapter.MyLogisticsHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                // Direct index with no header offset.
                MyLogisticsBean.DataBean mylogisticsbean = mylogisticsbeanArraylist.get(position);
                // equals is called on all eight of these values below, so each getter must return
                // a non-null string here or binding throws a NullPointerException.
                String mylogino = mylogisticsbean.getRequestNo();
                String myloginum = mylogisticsbean.getNum();
                String myloginame = mylogisticsbean.getTitle();
                String mylogistime = mylogisticsbean.getShipperTime();
                String mylogirectime = mylogisticsbean.getReceiverTime();
                String mylogistatus = mylogisticsbean.getStatusName();
                String mylogitype = mylogisticsbean.getVarietyName();
                String mylogiprice = mylogisticsbean.getWorth();
                holder.mylogi_no.setText(mylogino.equals("") ? "--" : mylogino);
                // The title goes into the mylogi_place view.
                holder.mylogi_place.setText(myloginame.equals("") ? "--" : myloginame);
                holder.mylogi_start.setText(mylogistime.equals("") ? "--" : mylogistime);
                holder.mylogi_end.setText(mylogirectime.equals("") ? "--" : mylogirectime);
                // The status placeholder is padded with spaces, "  --  ", unlike the plain "--"
                // used by the other fields.
                holder.mylogi_status.setText(mylogistatus.equals("") ? "  --  " : mylogistatus);
                // The variety name is shown in the mylogi_market view.
                holder.mylogi_market.setText(mylogitype.equals("") ? "--" : mylogitype);
                // The weight gets a leading comma and a ton suffix: a num of "30" shows ",30吨",
                // and an empty num shows ",--".
                holder.mylogi_weight.setText(myloginum.equals("") ? ",--" : ","+myloginum+"吨");
                holder.mylogi_price.setText(mylogiprice.equals("") ? "--" : mylogiprice);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No header, so the count equals the list size and an empty list shows nothing.
        return mylogisticsbeanArraylist.size();
    }

    class MyLogisticsHolder extends RecyclerView.ViewHolder{
        private TextView mylogi_no;    //编号
        private TextView mylogi_place;   //标题
        private TextView mylogi_start;   //起始时间
        private TextView mylogi_end;   //结束时间
        private TextView mylogi_status;  //状态

        private TextView mylogi_market;  //品种
        private TextView mylogi_weight;  //重量
        private TextView mylogi_price;  //金额

        public MyLogisticsHolder(@NonNull View itemView) {
            super(itemView);
            mylogi_no = itemView.findViewById(R.id.mylogi_no_text);
            mylogi_place = itemView.findViewById(R.id.mylogi_numplace_text);
            mylogi_start = itemView.findViewById(R.id.mylogi_starttime_text);
            mylogi_end = itemView.findViewById(R.id.mylogi_endtime_text);
            mylogi_status = itemView.findViewById(R.id.mylogi_status_text);
            mylogi_market = itemView.findViewById(R.id.mylogi_varietymarket_text);
            mylogi_weight = itemView.findViewById(R.id.mylogi_weight_text);
            mylogi_price = itemView.findViewById(R.id.mylogi_price_text);
            // The listener field is read at tap time, so it can be registered after the holders
            // exist.
            itemView.setOnClickListener((view)->{
                if (onItemClickListener!=null){
                    // The layout position is used directly as the list index.
                    onItemClickListener.OnItemClick(view,mylogisticsbeanArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so every position reports view type 0.
        int type = 0 ;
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
         * Receives the tapped row's view and its logistics bean.
         */
        public void OnItemClick(View view, MyLogisticsBean.DataBean dataBean);
    }

    /**
     * 设置回调监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // Replaces any earlier listener for existing rows too; null stops the callbacks.
        this.onItemClickListener = listener;
    }
}
