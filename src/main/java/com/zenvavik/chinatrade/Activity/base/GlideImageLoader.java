/*
 * Supplies the banner library's ImageLoader through Glide. Each banner image is loaded as a bitmap
 * into the given view, with rounded corners and a placeholder.
 */
package com.zenvavik.chinatrade.Activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvavik.chinatrade.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * The return values of the option calls are dropped, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The corner radius is 20 pixels.
        RoundedCorners roundedCorners = new RoundedCorners(20);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.noimg_img);
        // ALL caches both the source image and the transformed result on disk.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.apply(RequestOptions.bitmapTransform(roundedCorners));
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
