/*
 * Fills compact recommendation rows for sale listings with an image, a title, the total price and
 * a layout string made from room and hall. Rows are inflated in onCreateViewHolder, their views
 * are cached by MyHolder, and they are filled per position in onBindViewHolder. That method also
 * tags each row with the record id and passes clicks and long clicks to the registered
 * OnItemClickListener, which must be set before a row is tapped. update swaps the list and rebinds
 * every row.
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
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class HotelSaleDescRecommendAdapter extends RecyclerView.Adapter<HotelSaleDescRecommendAdapter.MyHolder> {

    List<SaleHotel> list;
    Context context;
    SaleHotel hotel;

    public HotelSaleDescRecommendAdapter(Context context, List<SaleHotel> list) {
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

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds all visible
     * rows.
     */
    public void update(List<SaleHotel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sale_desc_recommend_recycle_item, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position){
        // hotel is overwritten on every bind; the click handlers use the captured position, not
        // this field.
        hotel=list.get(position);
        // The middle-size image path is appended to the fixed host, with no placeholder or cache
        // options, so Glide's defaults apply.
        Glide.with(context).load("https://www.listings.example"+hotel.getMiddleShow()).into(holder.imgView);
        holder.titleView.setText(hotel.getTitle());
        holder.totalPriceView.setText(Float.toString(hotel.getPrice())+"万");
        // Room and hall are joined with no separator, so any unit text has to come from the values
        // themselves.
        holder.huxingView.setText(hotel.getRoom()+hotel.getHall());
        // The tag carries the record id, letting holders of the row view find the listing without
        // the position.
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
                // Returning true stops a normal click from also firing after the long press.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView titleView,huxingView,totalPriceView;
        ImageView imgView;
        /**
         * The four views are looked up once when the holder is created and reused each time it is
         * rebound.
         */
        public MyHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.sale_desc_recommend_recycle_item_title);
            huxingView=itemView.findViewById(R.id.sale_desc_recommend_recycle_item_huxing);
            totalPriceView=itemView.findViewById(R.id.sale_desc_recommend_recycle_item_price);
            imgView=itemView.findViewById(R.id.sale_desc_recommend_recycle_item_pic);
        }
    }
}
