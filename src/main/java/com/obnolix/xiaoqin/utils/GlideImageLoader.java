/*
 * Lets the banner load each image through Glide. An Integer path is treated as a resource id, and
 * any other value as a string address.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器，用 Glide 加载（资源 id 或网络地址）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            Glide.with(context).load((Integer) path).into(imageView);
        } else {
            // String.valueOf turns a null path into the text "null".
            Glide.with(context).load(String.valueOf(path)).into(imageView);
        }
    }
}
