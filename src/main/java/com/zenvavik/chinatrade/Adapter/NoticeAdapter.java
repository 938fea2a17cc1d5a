/*
 * Lists notices in a RecyclerView, one row per NoticeBean.DataBean, with title, publish time, a
 * view count followed by a fixed suffix, and an optional image. Rows map one to one to list
 * positions, with no header. Glide loads the image when the bean has a URL, and the image view is
 * hidden when it does not. A click passes the bean at the clicked position to the listener set
 * through setOnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvavik.chinatrade.Bean.NoticeBean;
import com.zenvavik.chinatrade.R;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference from the constructor and must not be null, since getItemCount reads its
     * size.
     */
    private ArrayList<NoticeBean.DataBean> list;

    public NoticeAdapter(Context context, ArrayList<NoticeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 is ever reported, so the case 0 branch always builds the holder.
        NoticeHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
                viewHolder = new NoticeHolder(view);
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
    public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                NoticeBean.DataBean bean = list.get(position);
                // The count is joined to the suffix by string concatenation, so a null count
                // prints as the text null.
                holder.tvNum.setText(bean.getPageViewNum() + "次浏览");
                holder.tvTime.setText(bean.getPublishtime());
                holder.tvTitle.setText(bean.getTitle());
                // Both branches set visibility because holders are recycled; a row would otherwise
                // keep the state left by the bean it showed before. TextUtils.isEmpty treats null
                // and empty URLs alike.
                if (TextUtils.isEmpty(bean.getImgUrl())) {
                    holder.iv.setVisibility(View.GONE);
                } else {
                    holder.iv.setVisibility(View.VISIBLE);
                    Glide.with(context).load(bean.getImgUrl()).into(holder.iv);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder {

        private TextView tvTime, tvTitle, tvNum;
        private ImageView iv;

        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNum = itemView.findViewById(R.id.tv_num);
            iv = itemView.findViewById(R.id.iv);

            itemView.setOnClickListener(v -> {
                // The size check means list.get only runs for a laid-out position below the
                // current list size.
                if (onItemClickListener != null&&list.size()>getLayoutPosition()) {
                    onItemClickListener.OnItemClick(v,list.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void OnItemClick(View view, NoticeBean.DataBean dataBean);
    }

    public void setOnItemClickListener(NoticeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
