/*
 * Lets the banner widget's ImageLoader hook hand each slide's image to Glide, so Glide fetches,
 * caches and draws it into the slide's ImageView.
 */
package com.jalriza.main.dowater.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalriza.main.dowater.R;
import com.youth.banner.loader.ImageLoader;

public class GlideLoaderForBanner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 图片路径为Object类型，直接交给Glide加载，加载中和失败时显示默认背景
        Glide.with(context).load(path)
                .placeholder(R.drawable.case_manager_bg)
                .error(R.drawable.case_manager_bg)
                .into(imageView);
    }
}
