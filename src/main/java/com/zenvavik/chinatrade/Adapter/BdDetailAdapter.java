/*
 * Shows a two-column table of titles and values, one RecyclerView row per title, using the single
 * item_bddetail layout. The title list sets the row count. Each row takes its value from the
 * second list at the same index. Row backgrounds alternate by position.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

/**
 * 描述：标的详情adapter
 */
public class BdDetailAdapter extends RecyclerView.Adapter<BdDetailAdapter.BdDetailHolder> {
    private Context context;
    /**
     * 数据集合
     */
    private ArrayList<String> bddetailbeanArrlist;
    private ArrayList<String> titleArrlist;

    /**
     * bddetailbeanArrlist holds the values and titleArrlist holds the labels; the adapter keeps
     * both by reference.
     */
    public BdDetailAdapter(Context context, ArrayList<String> bddetailbeanArrlist, ArrayList<String> titleArrlist){
        this.context = context;
        this.bddetailbeanArrlist = bddetailbeanArrlist;
        this.titleArrlist = titleArrlist;
    }
    @NonNull
    @Override
    public BdDetailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BdDetailHolder holder = null;
        switch (i){
            case 0: // 第一种布局，item_bddetail.xml
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_bddetail,viewGroup,false);
                holder = new BdDetailHolder(view1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BdDetailHolder bdDetailHolder, int i) {
        switch (getItemViewType(i)){
            case 0:
                // Even rows are transparent and odd rows use tradeBackground, so rows 0 and 2 are
                // clear and row 1 is shaded.
                if (i%2==0){
                    bdDetailHolder.itemView.setBackgroundResource(R.color.transparent);
                }else{
                    bdDetailHolder.itemView.setBackgroundResource(R.color.tradeBackground);
                }
                // 显示数据
                bdDetailHolder.bddetail_left_text.setText(titleArrlist.get(i));
                // 判断数据集合是否为空
                if (bddetailbeanArrlist.size()!=0){
                    // While the value list is empty, every row shows its title with blank text.
                    // Once the list is filled, it must hold at least as many entries as there are
                    // titles, or get(i) throws.
                    bdDetailHolder.bddetail_right_text.setText(bddetailbeanArrlist.get(i));
                }else{
                    bdDetailHolder.bddetail_right_text.setText("");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The titles alone decide the row count, so the table can appear before any values exist.
        return titleArrlist.size();
    }

    /**
     * 根据position来进行判断使用哪个布局
     * @param position
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    // 第一种Holder
    class BdDetailHolder extends RecyclerView.ViewHolder{
        private TextView bddetail_left_text;
        private TextView bddetail_right_text;
        public BdDetailHolder(@NonNull View itemView) {
            super(itemView);
            // left_textview holds the title and right_textview holds the value.
            bddetail_left_text = itemView.findViewById(R.id.left_textview);
            bddetail_right_text = itemView.findViewById(R.id.right_textview);
        }
    }

}
