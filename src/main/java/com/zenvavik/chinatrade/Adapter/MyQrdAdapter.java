/*
 * Lists MyQrdBean.DataBean records below a header row in the shared four-column item_my_wdht
 * layout, and reports taps on data rows. The row count is the list size plus one. onBindViewHolder
 * fills column titles at position 0 and reads element position - 1 for later rows. Each holder
 * installs one click listener when it is created. That listener maps its layout position back to a
 * list element and passes it to the listener registered through setOnItemClickListener, which it
 * reads at tap time.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyQrdBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

//我的确认单
public class MyQrdAdapter extends RecyclerView.Adapter<MyQrdAdapter.MyQrdHolder> {

    private Context context;
    private ArrayList<MyQrdBean.DataBean> myqrdArraylist;
    /**
     * May stay null, and taps are then ignored; it can be set after holders exist because the
     * click handler reads it on each tap.
     */
    private OnItemClickListener onItemClickListener;

    public MyQrdAdapter(Context context, ArrayList<MyQrdBean.DataBean> myqrdArraylist) {
        this.context = context;
        this.myqrdArraylist = myqrdArraylist;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public MyQrdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyQrdHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdht, parent, false);
                holder = new MyQrdHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyQrdHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                if(position == 0){
                    holder.qrd_text1.setText("确认单号");
                    holder.qrd_text2.setText("数量");
                    holder.qrd_text3.setText("金额");
                    holder.qrd_text4.setText("验收时间");
                }else {
                    // Position 1 maps to element 0; position 0 never reaches this branch.
                    MyQrdBean.DataBean bean = myqrdArraylist.get(position - 1);
                    //确认单号
                    holder.qrd_text1.setText(bean.getCheckConfirmNo());
                    //数量
                    holder.qrd_text2.setText(bean.getCheckConfirmNum());
                    //金额
                    holder.qrd_text3.setText(bean.getCheckConfirmMoney());
                    //验收
                    holder.qrd_text4.setText(bean.getActualCheckDate());

                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list shows only the header.
        return myqrdArraylist.size()+1;
    }

    class MyQrdHolder extends RecyclerView.ViewHolder {

        private TextView qrd_text1;
        private TextView qrd_text2;
        private TextView qrd_text3;
        private TextView qrd_text4;

        public MyQrdHolder(@NonNull View itemView) {
            super(itemView);
            qrd_text1 = itemView.findViewById(R.id.wdht_text1); //确认单号
            qrd_text2 = itemView.findViewById(R.id.wdht_text2); //数量
            qrd_text3 = itemView.findViewById(R.id.wdht_text3); //金额
            qrd_text4 = itemView.findViewById(R.id.wdht_text4); //验收日期

            // Set once per holder rather than on every bind, so it finds the item from the current
            // position at tap time instead of capturing a bean.
            itemView.setOnClickListener(view -> {
                //第0行是表头，没有对应数据
                int position = getLayoutPosition();
                // position > 0 skips the header; for example, tapping layout position 4 reports
                // element 3.
                if (onItemClickListener != null && position > 0) {
                    onItemClickListener.OnItemClick(view, myqrdArraylist.get(position - 1));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, MyQrdBean.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
