/*
 * Lists search history strings in a RecyclerView, one text row per list entry in list order.
 * Clicking a row passes that row's string to the listener set through setOnItemClickListener.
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

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.BasicHolder> {

    private Context context;
    /**
     * Kept by reference, so adding to or clearing it changes the rows once the caller notifies the
     * adapter; it must not be null, since getItemCount reads its size.
     */
    private ArrayList<String> arrayList;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public BasicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for every position, so this case always inflates the history
        // row.
        BasicHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
                viewHolder = new BasicHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BasicHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                holder.textView.setText(arrayList.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class BasicHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public BasicHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.search_history_text);

            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The string is looked up by the row's layout position at click time, so it
                    // matches the list as it was last laid out.
                    onItemClickListener.OnItemClick(v, arrayList.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, String history);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
