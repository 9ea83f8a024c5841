/*
 * Binds a list of SaleHotel records to recommendation cards in a RecyclerView. onCreateViewHolder
 * inflates the card layout, and MyHolder looks up its child views once. onBindViewHolder then
 * fills those views for one position and sends clicks back to the registered OnItemClickListener.
 * The list is held by reference and replaced whole through update, which redraws every row.
 * setOnItemClickListener has to be called before the user taps a card, because each click handler
 * calls the listener directly.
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

public class HomeRecommendSaleAdapter extends RecyclerView.Adapter<HomeRecommendSaleAdapter.MyHolder> {

    List<SaleHotel> list;
    Context context;
    SaleHotel hotel;

    public HomeRecommendSaleAdapter(Context context, List<SaleHotel> list) {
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
     * Swaps in the new list reference and asks RecyclerView to rebind all rows, after which
     * getItemCount reports the new size.
     */
    public void update(List<SaleHotel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_recommend_sale_item, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position){
        // hotel is a field shared by every bind, so it only holds the most recently bound record;
        // the click handlers below rely on position instead.
        hotel =list.get(position);
        // The image URL is the fixed host followed by the record's thumbnail path.
        Glide.with(context).load("https://www.listings.example"+hotel.getThumbShow()).into(holder.imgView);
        holder.titleView.setText(hotel.getTitle());
        holder.communityView.setText(hotel.getCommunityName());
        // The price is followed by 万, the ten-thousand unit.
        holder.priceView.setText(String.valueOf(hotel.getPrice())+"万");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so Android does not also deliver
                // a normal click.
                mOnItemClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView titleView, areaView, communityView, priceView;
        ImageView imgView;

        public MyHolder(View itemView) {
            super(itemView);

            imgView = itemView.findViewById(R.id.home_recommend_item_pic);
            titleView = itemView.findViewById(R.id.home_recommend_item_title);
            // The community name is shown in the view whose id ends in huxing.
            communityView = itemView.findViewById(R.id.home_recommend_item_huxing);
            priceView = itemView.findViewById(R.id.home_recommend_item_price);
        }
    }
}
