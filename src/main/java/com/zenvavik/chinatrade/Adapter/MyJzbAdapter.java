/*
 * Shows fund-movement details in a RecyclerView, one row per list entry and no header. Each row
 * shows the plate name as its title, the market name, the date, the amount prefixed with "+", and
 * an icon chosen from the in/out marking. There is no click handling, and all rows use view type 0
 * with the layout item_my_jzb.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyJzbBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 资金明细列表
 */
public class MyJzbAdapter extends RecyclerView.Adapter<MyJzbAdapter.MyJzbHolder> {
    private Context context;
    private ArrayList<MyJzbBean.DataBean.Detail> myjzbArraylist;

    public MyJzbAdapter(Context context,ArrayList<MyJzbBean.DataBean.Detail> myjzbArraylist){
        this.context = context;
        this.myjzbArraylist = myjzbArraylist;
    }

    @NonNull
    @Override
    public MyJzbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for view types other than 0; getItemViewType only returns 0.
        MyJzbHolder holder = null;
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_jzb,parent,false);
                holder = new MyJzbHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyJzbAdapter.MyJzbHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                // Direct index: position equals list index.
                MyJzbBean.DataBean.Detail myjzb = myjzbArraylist.get(position);
                holder.jzb_title.setText(myjzb.getPlateName());
                holder.jzb_type.setText(myjzb.getMarketName());
                holder.jzb_time.setText(myjzb.getIoDate());
                // "+" is prepended to every amount whatever its marking, e.g. "100" shows "+100".
                holder.jzb_price.setText("+"+myjzb.getIoMoney());
                // Marking "1" picks jzb_img1 and "2" picks jzb_img2. Any other value leaves the
                // image as it was, which on a recycled holder is the previous item's icon.
                // getIoMarking must be non-null, since equals is called on it.
                if(myjzb.getIoMarking().equals("1")){
                    holder.jzb_img.setImageResource(R.drawable.jzb_img1);
                } else if(myjzb.getIoMarking().equals("2")){
                    holder.jzb_img.setImageResource(R.drawable.jzb_img2);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No header, so the count equals the list size.
        return myjzbArraylist.size();
    }

    class MyJzbHolder extends RecyclerView.ViewHolder{
        private ImageView jzb_img  ;
        private TextView jzb_title;
        private TextView jzb_type;
        private TextView jzb_time;
        private TextView jzb_price;

        public MyJzbHolder(@NonNull View itemView) {
            super(itemView);
            jzb_img = itemView.findViewById(R.id.jzb_img);
            jzb_title = itemView.findViewById(R.id.jzb_title);
            jzb_type = itemView.findViewById(R.id.jzb_type);
            jzb_time = itemView.findViewById(R.id.jzb_time);
            jzb_price = itemView.findViewById(R.id.jzb_price);
        }
    }

    @Override
    public int getItemViewType(int position){
        // Both branches set 0, so every row uses type 0.
        int type = 0 ;
        if(position == 0){
            type = 0 ;
        }else {
            type = 0;
        }
        return type;
    }
}
