/*
 * Shows recommended CommunityDesc entries as small cards: a rounded picture loaded from the site
 * host plus getPic, the title, and getUnitPrice with a 元/平 suffix. The data list and the listener
 * both come from outside. update replaces the list reference and redraws every row. A click or
 * long-click on a row reports its bound position to the listener, which must already be set.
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
import com.alrilin.shine.zhaofang.Home.Bean.CommunityDesc;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class CommunityDescRecommendAdapter extends RecyclerView.Adapter<CommunityDescRecommendAdapter.MyHolder> {

    Context context;
    List<CommunityDesc> list;
    SaleHotel hotel;
    /**
     * Receives row indexes on tap; binding assumes it is non-null by the time the user can
     * interact with a row.
     */
    OnItemClickListener mOnItemClickListener;

    public CommunityDescRecommendAdapter(Context context, List<CommunityDesc> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void update(List<CommunityDesc> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int po);
        void onItemLongClick(int po);
    }

    /**
     * Caches the picture, title and price views once per inflated row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView titleView;
        TextView priceTextView;



        public MyHolder(View itemView) {
            super(itemView);
            imgView=itemView.findViewById(R.id.community_desc_recommend_recycle_item_pic);
            titleView=itemView.findViewById(R.id.community_desc_recommend_recycle_item_title);
            priceTextView=itemView.findViewById(R.id.community_desc_recommend_recycle_item_price);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.community_desc_recommend_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder,final int position) {
        CommunityDesc desc=list.get(position);
        // The decode size follows the ImageView's width and height at bind time, and the
        // placeholder shows until the image arrives.
        RequestOptions requestOptions= RequestOptions.bitmapTransform(new RoundedCorners(15)).override(holder.imgView.getWidth(),holder.imgView.getHeight()).placeholder(R.drawable.placeholader);
        Glide.with(context).load("https://www.house-share.example"+desc.getPic())
                .apply(RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.ALL))
                .apply(requestOptions)
                .into(holder.imgView);
        holder.titleView.setText(desc.getTitle());
        // String.valueOf followed by the suffix, so an average of 14600 shows as "14600元/平".
        holder.priceTextView.setText(String.valueOf(desc.getUnitPrice())+"元/平");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index at bind time; it stays current because update redraws
                // every row.
                mOnItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onItemLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
