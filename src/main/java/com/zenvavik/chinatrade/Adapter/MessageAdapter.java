/*
 * Shows a message feed, with an auto-playing image banner first whenever the carousel list has
 * entries. getItemCount and getItemViewType share one rule. With carousel entries, row 0 is the
 * banner (type 0) and row n is message n-1, typed 1 when it has an image URL and 2 when that URL
 * is empty. With no carousel entries, every row is type 2 and maps straight to its message.
 * onBindViewHolder and the row click listener apply the same minus-one shift. Banner taps open
 * MessageDetailActivity with the carousel entry's link; message taps go to the
 * OnItemClickListener.
 */
package com.zenvavik.chinatrade.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvavik.chinatrade.Activity.Message.Activity.MessageDetailActivity;
import com.zenvavik.chinatrade.Activity.base.GlideImageLoader;
import com.zenvavik.chinatrade.Bean.CarouselBean;
import com.zenvavik.chinatrade.Bean.MessageBean;
import com.zenvavik.chinatrade.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 有轮播图时第一项为banner，其余为带图或无图的消息
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
    private Context context;
    /**
     * Message beans, indexed by row position minus one whenever the banner row is present.
     */
    private List<MessageBean.DataBean> messageBeanArrayList;
    private ArrayList<CarouselBean.DataBean> imageBeanArrayList;
    private ArrayList<String> imageArray;

    private MessageAdapter.OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context, List<MessageBean.DataBean> messageBeanArrayList, ArrayList<CarouselBean.DataBean> imageBeanArrayList) {
        this.context = context;
        this.messageBeanArrayList = messageBeanArrayList;
        this.imageBeanArrayList = imageBeanArrayList;
        // imageArray starts empty and is refilled from the carousel beans each time the banner
        // holder is created.
        imageArray = new ArrayList<>();
    }

    @Override
    public MessageAdapter.MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MessageAdapter.MessageHolder messageHolder = null;
        switch (viewType) {
            case 0:
                //需要先把数组数据添加到list集合中
                imageArray.clear();
                // Copies the image URLs in carousel order, so a banner page index selects the same
                // bean in the banner click handler.
                for (int i = 0; i < imageBeanArrayList.size(); i++) {
                    String imageUrl = imageBeanArrayList.get(i).getImage();
                    imageArray.add(imageUrl);
                }
                // Inflated with no parent, unlike the two message layouts, which are inflated
                // against the RecyclerView.
                View view = View.inflate(context, R.layout.item_banner, null);
                Banner banner = view.findViewById(R.id.titlebanner);

                //设置banner样式
                banner.setBannerStyle(1);
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(imageArray);
                //设置banner动画效果
                banner.setBannerAnimation(Transformer.Default);
                //设置自动轮播
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(2000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
                //banner点击监听
                banner.setOnBannerListener(position -> {
                    // position is the banner page index and directly indexes imageBeanArrayList.
                    // The bean's getHerf value is passed under the "messageUrl" extra.
                    Intent intent = new Intent(context, MessageDetailActivity.class);
                    intent.putExtra("messageUrl", imageBeanArrayList.get(position).getHerf());
                    context.startActivity(intent);
                });
                messageHolder = new MessageAdapter.MessageHolder(view);

                break;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message, parent, false);
                messageHolder = new MessageAdapter.MessageHolder(view2);
                break;
            // Case 2 has no break and falls into default, which only breaks, so the result is the
            // same.
            case 2:
                View view3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_nopic, parent, false);
                messageHolder = new MessageAdapter.MessageHolder(view3);
            default:
                break;
        }
        return messageHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.MessageHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                // Skips the banner row. With carousel entries, adapter position 3 maps to message
                // index 2.
                if (!imageBeanArrayList.isEmpty()) {
                    position = position - 1;
                }
                MessageBean.DataBean messageBeanData = messageBeanArrayList.get(position);
                holder.titleTextView.setText(messageBeanData.getTitle());
                holder.timeTextView.setText(messageBeanData.getPublishtime());
                holder.readNumTextView.setText(messageBeanData.getPageViewNum() + "浏览");

                if (!imageBeanArrayList.isEmpty()) {
                    // Type 1 only occurs when the carousel is non-empty, so this check always
                    // passes here. The image gets 20-pixel rounded corners and the noimg_img
                    // placeholder.
                    loadRoundImage(context, 20, messageBeanData.getImgUrl(), R.drawable.noimg_img, holder.messageImg);
                }
                break;
            // No-picture rows bind the same three text fields but no image.
            case 2:
                if (!imageBeanArrayList.isEmpty()) {
                    position = position - 1;
                }
                MessageBean.DataBean messageBeanData2 = messageBeanArrayList.get(position);

                holder.titleTextView.setText(messageBeanData2.getTitle());
                holder.timeTextView.setText(messageBeanData2.getPublishtime());
                holder.readNumTextView.setText(messageBeanData2.getPageViewNum() + "浏览");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the banner. For example, 3 messages plus any carousel entries gives 4
        // rows.
        if (imageBeanArrayList.isEmpty()) {
            return messageBeanArrayList.size();
        } else {
            return messageBeanArrayList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (imageBeanArrayList.isEmpty()) {
            return 2;
        } else {
            if (position == 0) {
                return 0;
            } else {
                // Indexes position-1 to skip the banner. An empty image URL selects the no-picture
                // layout, and getImgUrl must not return null here.
                if (messageBeanArrayList.get(position - 1).getImgUrl().equals("")) {
                    return 2;
                } else {
                    return 1;
                }

            }
        }

    }

    class MessageHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView readNumTextView;
        private ImageView messageImg;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.mTitle);
            timeTextView = itemView.findViewById(R.id.mTime);
            readNumTextView = itemView.findViewById(R.id.mReadNum);
            messageImg = itemView.findViewById(R.id.message_img);
            // Reads the layout position at tap time rather than at bind time, and subtracts one
            // when the banner row exists. Taps are ignored until a listener is set.
            itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    if (imageBeanArrayList.isEmpty()) {
                        onItemClickListener.OnItemClick(view, messageBeanArrayList.get(getLayoutPosition()));
                    } else {
                        onItemClickListener.OnItemClick(view, messageBeanArrayList.get(getLayoutPosition() - 1));
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public static void loadRoundImage(Context context, int round, String url, int loadingImage, ImageView imageView) {
        // round is the corner radius in pixels. The placeholder shows until the load finishes, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        RoundedCorners roundedCorners = new RoundedCorners(round);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(loadingImage);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.transform(roundedCorners);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    //设置item的监听事件的接口
    public interface OnItemClickListener {
        void OnItemClick(View view, MessageBean.DataBean data);
    }

    //定义监听事件的方法
    public void setOnItemClickListener(MessageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
