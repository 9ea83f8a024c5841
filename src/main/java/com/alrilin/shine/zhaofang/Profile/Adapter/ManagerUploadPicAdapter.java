/*
 * Shows uploaded pictures, one image row per relative path in the supplied list, loaded through
 * Glide with rounded corners and a placeholder. update swaps the list and redraws all rows, and
 * the rows have no click handling.
 */
package com.alrilin.shine.zhaofang.Profile.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class ManagerUploadPicAdapter extends RecyclerView.Adapter<ManagerUploadPicAdapter.MyHolder> {

    Context context;
    List<String> list;

    public ManagerUploadPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list reference and rebinds all rows.
     */
    public void update(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_pic_upload, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // Each entry is a path relative to the site's host, so the two are joined here.
        final String picUrl = "https://www.house-listing.example"+list.get(position);

        Log.e("fdsfdsf", "curIcon==" + picUrl);
        // Rounds the corners with a 5-pixel radius, sizes the image to the view's current
        // dimensions and shows the placeholder drawable while loading.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(5)).override(holder.imgView.getWidth(), holder.imgView.getHeight()).placeholder(R.drawable.placeholader);

        // Caching ALL stores both the original and the transformed image, so a row that scrolls
        // back into view can be drawn without the network.
        Glide.with(context).load(picUrl)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(requestOptions).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imgView;

        public MyHolder(View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.manager_pic_upload_item);
        }
    }
}
