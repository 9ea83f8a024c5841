/*
 * Binds SaleHotel records to listing rows for homes on sale. Each row shows a rounded image, area,
 * room and hall, orientation, total price, and a price per square metre computed at bind time.
 * onCreateViewHolder inflates the row and MyHolder caches its views. onBindViewHolder fills one
 * holder for one position, tags the row with the record id, and forwards clicks and long clicks to
 * the listener from setOnItemClickListener, which must be set before any tap. update replaces the
 * list reference and redraws all rows.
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
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.util.List;

public class HotelSaleAdapter extends RecyclerView.Adapter<HotelSaleAdapter.MyHolder> {

    List<SaleHotel> list;
    Context context;
    SaleHotel hotel;

    public HotelSaleAdapter(Context context, List<SaleHotel> list) {
        this.context = context;
        this.list = list;
    }
    //定义监听接口
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    //定义监听成员变量
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void update(List<SaleHotel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotel_sale_item, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position){
        hotel =list.get(position);
        // Corners are rounded with a 20 pixel radius, and the decode size is taken from the
        // ImageView's current width and height; the placeholder shows until the load finishes.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .override(holder.imgView.getWidth(), holder.imgView.getHeight())
                .placeholder(R.drawable.placeholader);
        // The middle-size image path is appended to the fixed host. DiskCacheStrategy.ALL keeps
        // both the downloaded data and the transformed bitmap on disk, so a recycled row showing
        // the same listing can reuse the rounded image.
        Glide.with(context)
                .load("https://www.listings.example"+hotel.getMiddleShow())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(holder.imgView);
        holder.titleView.setText(hotel.getTitle());
        holder.youzhiView.setText(hotel.getCommunityName());
        // Float.toString keeps the decimal point on whole values, so an area of 89 shows as
        // 89.0m².
        holder.mianjiView.setText(Float.toString(hotel.getArea())+"m²");
        holder.shiView.setText(hotel.getRoom());
        holder.tingView.setText(hotel.getHall());
        holder.chaoxiangView.setText(hotel.getOrientations());
        // The total is in units of 万, so a stored price of 120 reads as 120.0万.
        holder.totalPriceView.setText(Float.toString(hotel.getPrice())+"万");
        //设置每平方米价格，格式化为整数
        DecimalFormat df = new DecimalFormat("0");
        // Multiplying by 10000 turns the 万 total into yuan before dividing by area. For example, a
        // price of 100 and an area of 75 gives 13333.33…, which the "0" pattern prints as 13333.
        String unitPrice = df.format(hotel.getPrice()*10000/hotel.getArea());
        holder.prePriceView.setText(unitPrice+"元/平");
        // The record id is stored as the row view's tag, so code holding only the view can tell
        // which listing it shows.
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
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView titleView,mianjiView,shiView,tingView,chaoxiangView,xiaoquView,youzhiView,totalPriceView,prePriceView;
        ImageView imgView;
        /**
         * Each child view is found once per inflated row, so rebinding a recycled holder does not
         * search the view tree again.
         */
        public MyHolder(View itemView) {
            super(itemView);
            
            titleView=itemView.findViewById(R.id.item_title);
            mianjiView=itemView.findViewById(R.id.item_mianji);
            shiView=itemView.findViewById(R.id.item_shi);
            tingView=itemView.findViewById(R.id.item_ting);
            chaoxiangView=itemView.findViewById(R.id.item_chaoxiang);
            xiaoquView=itemView.findViewById(R.id.item_xiaoqu);
            youzhiView=itemView.findViewById(R.id.item_youzhi);
            totalPriceView=itemView.findViewById(R.id.item_total_price);
            prePriceView=itemView.findViewById(R.id.item_pre_price);
            imgView=itemView.findViewById(R.id.item_pic);
        }
    }
}
