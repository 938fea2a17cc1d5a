/*
 * Shows each ConstantBean.DataBean value as a text row in a RecyclerView and reports row taps
 * along with the tapped item. Every row has view type 0, so onCreateViewHolder always inflates
 * item_basic and onBindViewHolder always sets the value text. The click listener is attached once
 * per holder and looks up its item at click time.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.ConstantBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class BasicAdapter extends RecyclerView.Adapter<BasicAdapter.BasicHolder> {
    private Context context;
    private ArrayList<ConstantBean.DataBean> arrayList;
    public BasicAdapter(Context context,ArrayList<ConstantBean.DataBean> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }
    @NonNull
    @Override
    public BasicHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BasicHolder holder = null;
        switch (i){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_basic,viewGroup,false);
                holder = new BasicHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BasicHolder basicHolder, int i) {
        switch (getItemViewType(i)){
            case 0:
                basicHolder.textView.setText(arrayList.get(i).getValue());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The list is stored as passed rather than copied, so changes to it show up only after the
        // caller notifies the adapter.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class BasicHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        public BasicHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.basic_textview);
            itemView.setOnClickListener(v ->{
                if (onItemClickListener != null){
                    // getLayoutPosition is read on each tap, so a recycled holder reports its
                    // current row. The listener field is also read at tap time, so setting it
                    // after rows exist still works.
                    onItemClickListener.OnItemClick(v,arrayList.get(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * 设置点击事件
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(View v, ConstantBean.DataBean datum);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
