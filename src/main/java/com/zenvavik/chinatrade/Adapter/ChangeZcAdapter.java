/*
 * Shows the special name of each SpeciallistBean.DataBean as a one-line item_basic row and reports
 * taps on a row. The tap handler is installed once per holder. At click time it looks up the bean
 * by the holder's layout position and passes it to the listener from setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Bean.SpeciallistBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class ChangeZcAdapter extends RecyclerView.Adapter<ChangeZcAdapter.ChangeZcHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The caller's list, indexed directly by both binding and the click handler.
     */
    private ArrayList<SpeciallistBean.DataBean> speciallistbeanArrlist;

    public ChangeZcAdapter(Context context, ArrayList<SpeciallistBean.DataBean> speciallistbeanArrlist) {
        this.context = context;
        this.speciallistbeanArrlist = speciallistbeanArrlist;

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public ChangeZcHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChangeZcHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_basic, parent, false);
                viewHolder = new ChangeZcHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeZcHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Only the special name is displayed, but the whole bean is passed on click.
                holder.textView.setText(speciallistbeanArrlist.get(position).getSpecialName());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return speciallistbeanArrlist.size();
    }

    class ChangeZcHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ChangeZcHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.basic_textview);
            // Installed once in the constructor; getLayoutPosition at click time picks the bean
            // for the row now bound, and the listener is checked for null only when tapped, so
            // registering it later still works.
            itemView.setOnClickListener(view -> {
                if (null != onItemClickListener) {
                    onItemClickListener.OnItemClick(view, speciallistbeanArrlist.get(getLayoutPosition()));
                }
            });

        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * A single callback that receives the tapped view and its bean.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, SpeciallistBean.DataBean data);
    }

}
