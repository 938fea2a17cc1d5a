/*
 * Shows one row per MyWdzjBean.DataBean.Detail, with no header row, using the six-column
 * item_my_wdzj layout. The caller's list is kept by reference, its size is the row count, and each
 * position reads the element at the same index. onBindViewHolder writes a combined name and four
 * detail values into the row. The second column gets a constant rather than a value from the bean.
 * The holder looks up its six TextViews once, when it is created.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.MyWdzjBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

//市场资金
public class MyWdzjAdapter extends RecyclerView.Adapter<MyWdzjAdapter.MyWdzjHolder> {

    private Context context;
    /**
     * Elements are the nested DataBean.Detail type, and position n shows element n.
     */
    private ArrayList<MyWdzjBean.DataBean.Detail> mywdzjArraylist;

    public MyWdzjAdapter(Context context, ArrayList<MyWdzjBean.DataBean.Detail> mywdzjArraylist) {
        this.context = context;
        this.mywdzjArraylist = mywdzjArraylist;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public MyWdzjHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyWdzjHolder holder = null;

        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_wdzj,parent,false);
                holder = new MyWdzjHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyWdzjHolder holder, int position) {

        switch (getItemViewType(position)) {
            case 0:
                    MyWdzjBean.DataBean.Detail bean = mywdzjArraylist.get(position);
                    //市场
                    holder.wdzj_text1.setText(bean.getPlateName()+"-"+bean.getMarketName());
                    //市场状态
                    holder.wdzj_text2.setText("正常");
                    //可用货款
                    holder.wdzj_text3.setText(bean.getRemainMoney());
                    //冻结货款
                    holder.wdzj_text4.setText(bean.getFreezePayment());
                    //正式冻结保证金
                    holder.wdzj_text5.setText(bean.getFreezeMargin());
                    //临时冻结保证金
                    holder.wdzj_text6.setText(bean.getTempFreezeMargin());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows, because this list has no header.
        return mywdzjArraylist.size();
    }

    class MyWdzjHolder extends RecyclerView.ViewHolder {

        private TextView wdzj_text1;
        private TextView wdzj_text2;
        private TextView wdzj_text3;
        private TextView wdzj_text4;
        private TextView wdzj_text5;
        private TextView wdzj_text6;

        public MyWdzjHolder(@NonNull View itemView) {
            super(itemView);
            wdzj_text1 = itemView.findViewById(R.id.wdzj_text1); //市场
            wdzj_text2 = itemView.findViewById(R.id.wdzj_text2); //市场状态
            wdzj_text3 = itemView.findViewById(R.id.wdzj_text3); //可用货款
            wdzj_text4 = itemView.findViewById(R.id.wdzj_text4); //冻结货款
            wdzj_text5 = itemView.findViewById(R.id.wdzj_text5); //正式冻结保证金
            wdzj_text6 = itemView.findViewById(R.id.wdzj_text6); //临时冻结保证金
        }
    }
}
