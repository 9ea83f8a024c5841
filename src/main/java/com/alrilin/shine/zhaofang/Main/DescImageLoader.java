/*
 * Banner image loader that passes each banner item to Glide, drawn with rounded corners at the
 * image view's current width and height, with a placeholder drawable shown until the load
 * finishes.
 */
package com.alrilin.shine.zhaofang.Main;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.R;
import com.youth.banner.loader.ImageLoader;

public class DescImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(1))
                .override(imageView.getWidth(),imageView.getHeight())
                .placeholder(R.drawable.placeholader);
        Glide.with(context).load(o).apply(requestOptions).into(imageView);
    }
}
