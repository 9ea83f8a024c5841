/*
 * Banner image loader that passes each item straight to Glide, with no transform, no placeholder
 * and no size override.
 */
package com.alrilin.shine.zhaofang.Main;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class MyImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        Glide.with(context).load(o).into(imageView);
    }
}
