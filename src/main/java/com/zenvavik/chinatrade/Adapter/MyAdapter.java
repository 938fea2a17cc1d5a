/*
 * Fills a list from two parallel lists, an image resource id and a title for each row, all using
 * the item_my layout. Rows at positions 1, 3 and 5 show an extra back view that every other row
 * hides. A tap reports the row's title to the listener set through setOnItemClickListener.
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

import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder>{
    private Context context;
    /**
     * Sets the row count. mytitleArraylist is read at the same positions, so it needs at least as
     * many entries.
     */
    private ArrayList<Integer> myimgArraylist;
    private ArrayList<String> mytitleArraylist;




    public MyAdapter(Context context, ArrayList<Integer> myimgArraylist, ArrayList<String> mytitleArraylist) {
        this.context = context;
        this.myimgArraylist = myimgArraylist;
        this.mytitleArraylist = mytitleArraylist;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyHolder holder=null;
        switch (i){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_my, viewGroup, false);
                holder=new MyHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        switch (getItemViewType(i)) {
            case 0:
                // Image and title are bound the same way in both branches; only the back view
                // differs. Each branch sets visibility explicitly so a recycled holder does not
                // keep the previous row's state.
                if (i == 1 ||i == 3 ||i == 5) {
                    holder.my_item_img.setImageResource(myimgArraylist.get(i));
                    holder.my_item_text.setText(mytitleArraylist.get(i));
                    holder.item_backView.setVisibility(View.VISIBLE);
                }else {
                    holder.my_item_img.setImageResource(myimgArraylist.get(i));
                    holder.my_item_text.setText(mytitleArraylist.get(i));
                    holder.item_backView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return myimgArraylist.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView my_item_img;
        private TextView my_item_text;
        private View item_backView;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            my_item_img = itemView.findViewById(R.id.my_list_img);
            my_item_text = itemView.findViewById(R.id.my_list_title);
            item_backView = itemView.findViewById(R.id.item_my_backview);

            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    // The title is looked up by layout position at tap time.
                    onItemClickListener.OnItemClick(view, mytitleArraylist.get(getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void OnItemClick(View view,String title);

    }
}
