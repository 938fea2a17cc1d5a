/*
 * Lists MyWdhtBean.DataBean records beneath a header row in the shared four-column item_my_wdht
 * layout, and forwards taps on data rows. The list is held by reference, and the row count is its
 * size plus one for the header. onBindViewHolder writes column titles at position 0. For later
 * rows it reads element position - 1 and joins two of its values into the third column. Click
 * handling is wired once per holder and finds the tapped element from its layout position.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyWdhtBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

//我的合同
public class MyWdhtAdapter extends RecyclerView.Adapter<MyWdhtAdapter.MyWdhtHolder> {

    private Context context;
    private ArrayList<MyWdhtBean.DataBean> mywdhtArraylist;
    /**
     * Optional; a null listener makes taps do nothing. It may be set or replaced at any time
     * because each tap reads it again.
     */
    private OnItemClickListener onItemClickListener;

    public MyWdhtAdapter(Context context, ArrayList<MyWdhtBean.DataBean> mywdhtArraylist) {
        this.context = context;
        this.mywdhtArraylist = mywdhtArraylist;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public MyWdhtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyWdhtHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdht, parent, false);
                holder = new MyWdhtHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyWdhtHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                if(position == 0){
                    holder.wdht_text1.setText("合同号");
                    holder.wdht_text2.setText("成交方");
                    holder.wdht_text3.setText("价格/数量");
                    holder.wdht_text4.setText("成交日期");
                }else {
                    MyWdhtBean.DataBean bean = mywdhtArraylist.get(position-1);
                    //合同号：
                    holder.wdht_text1.setText(bean.getContractNo());
                    //成交方：
                    holder.wdht_text2.setText(bean.getbMemberName());
                    //价格、数量：
                    holder.wdht_text3.setText(bean.getMatchPrice()+"/"+bean.getMatchNum());
                    //成交日期：
                    holder.wdht_text4.setText(bean.getMatchDate());
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The header adds one row, so an empty list still shows the header.
        return mywdhtArraylist.size()+1;
    }

    class MyWdhtHolder extends RecyclerView.ViewHolder {

        private TextView wdht_text1;
        private TextView wdht_text2;
        private TextView wdht_text3;
        private TextView wdht_text4;

        public MyWdhtHolder(@NonNull View itemView) {
            super(itemView);
            wdht_text1 = itemView.findViewById(R.id.wdht_text1); //合同号
            wdht_text2 = itemView.findViewById(R.id.wdht_text2); //成交方
            wdht_text3 = itemView.findViewById(R.id.wdht_text3); //价格、数量
            wdht_text4 = itemView.findViewById(R.id.wdht_text4); //成交日期

            // Attached once when the holder is built, so the bean is looked up at tap time rather
            // than captured during binding.
            itemView.setOnClickListener(view -> {
                //第0行是表头，没有对应数据
                int position = getLayoutPosition();
                if (onItemClickListener != null && position > 0) {
                    onItemClickListener.OnItemClick(view, mywdhtArraylist.get(position - 1));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, MyWdhtBean.DataBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
