/*
 * Shows rental listings in a RecyclerView. Each row gets a rounded cover image, title, area,
 * orientation, move-in time, monthly rent, and a layout string built from room, hall and guard.
 * onCreateViewHolder inflates the rental row, MyHolder caches its child views, and
 * onBindViewHolder fills them for one position. It also stores the record id as the row tag and
 * reports clicks and long clicks by position to the OnItemClickListener. setOnItemClickListener
 * has to be called before the first tap, and update replaces the backing list and refreshes every
 * row.
 */
package com.alrilin.shine.zhaofang.Home.Adapter;

import android.content.Context;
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
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class RentHotelAdapter extends RecyclerView.Adapter<RentHotelAdapter.MyHolder> {

    List<RentHotel> list;
    Context context;
    RentHotel hotel;

    public RentHotelAdapter(Context context, List<RentHotel> list) {
        this.context = context;
        this.list = list;
    }
    //定义监听接口
    public interface OnItemClickListener {
        /**
         * Both callbacks get only the bound position; the caller resolves it to a RentHotel from
         * its own list.
         */
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
    //定义监听成员变量
    OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    /**
     * Replaces the list reference and redraws every row; later getItemCount calls use the new
     * list's size.
     */
    public void update(List<RentHotel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_rent_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder,final int position){
        // The hotel field is rewritten on each bind and only holds the last bound record.
        hotel =list.get(position);
        // The target size comes from the ImageView's current width and height. Corners get a 20
        // pixel radius, and the placeholder shows while loading.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .override(holder.imgView.getWidth(), holder.imgView.getHeight())
                .placeholder(R.drawable.placeholader);
        // Loads the original-size image path from the fixed host and keeps both the source data
        // and the transformed bitmap in the disk cache.
        Glide.with(context)
                .load("https://www.listings.example"+hotel.getOriginalShow())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(holder.imgView);
        holder.titleView.setText(hotel.getTitle());
        // Float.toString always prints a decimal point, so an area of 60 shows as 60.0m².
        holder.mianjiView.setText(Float.toString(hotel.getArea())+"m²");
        // Room, hall and guard are concatenated in that order with no separators.
        holder.huxingView.setText(hotel.getRoom()+hotel.getHall()+hotel.getGuard());
        holder.chaoxiangView.setText(hotel.getOrientations());
        // The move-in time is shown after the label 入住时间 (move-in time), exactly as the record
        // returns it.
        holder.intimeView.setText("入住时间："+hotel.getInTime());
        // Rent comes from getUnitPrice and is labelled per month with 元/月.
        holder.priceView.setText(String.valueOf(hotel.getUnitPrice())+"元/月");
        // The record id is stored as the row tag, so the row view alone identifies the listing.
        holder.itemView.setTag(hotel.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so the click listener is not also
                // called.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView titleView,mianjiView,huxingView,chaoxiangView,intimeView,priceView;
        ImageView imgView;
        /**
         * Each child view is found once per inflated row so that rebinding does not search the
         * layout again.
         */
        public MyHolder(View itemView) {
            super(itemView);

            titleView=itemView.findViewById(R.id.rent_item_title);
            mianjiView=itemView.findViewById(R.id.rent_item_mianji);
            huxingView=itemView.findViewById(R.id.rent_item_huxing);
            chaoxiangView=itemView.findViewById(R.id.rent_item_chaoxiang);
            intimeView=itemView.findViewById(R.id.rent_item_intime);
            priceView=itemView.findViewById(R.id.rent_item_price);
            imgView=itemView.findViewById(R.id.rent_item_pic);
        }
    }
}
