/*
 * Shows community cards in a RecyclerView. Each bind loads the community picture from the site
 * host plus its relative pic path, with rounded corners and full disk caching. It fills the text
 * fields and wires click and long-click on the whole row to the registered listener, passing the
 * row index. Callers replace data through update, which redraws all rows. A listener must be
 * registered before rows can be tapped, because the click handlers call it without a null check.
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
import com.alrilin.shine.zhaofang.Home.Bean.Community;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.MyHolder> {

    Context context;
    List<Community> list;
    Community community;
    /**
     * Set through setOnItemClickListener and required before any tap, since the row handlers
     * dereference it directly.
     */
    OnItemClickListener mOnItemClickListener;

    public CommunityAdapter(Context context, List<Community> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void update(List<Community> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int po);
        void onItemLongClick(int po);
    }

    /**
     * Looked up once per inflated row and reused as RecyclerView recycles the view for other
     * positions.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView titleView;
        TextView areaView;
        TextView typeView;
        TextView yearView;
        TextView saleView;
        TextView rentView;
        TextView priceView;


        public MyHolder(View itemView) {
            super(itemView);
            imgView=itemView.findViewById(R.id.community_item_pic);
            titleView=itemView.findViewById(R.id.community_item_title);
            areaView=itemView.findViewById(R.id.community_item_area);
            typeView=itemView.findViewById(R.id.community_item_type);
            yearView=itemView.findViewById(R.id.community_item_year);
            saleView=itemView.findViewById(R.id.community_item_sale);
            rentView=itemView.findViewById(R.id.community_item_rent);
            priceView=itemView.findViewById(R.id.community_item_price);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.home_community_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder,final int position) {
        community=list.get(position);
        // Rounded corners of radius 15 px, a decode size taken from the ImageView's current width
        // and height, and a placeholder drawable shown until the load finishes.
        RequestOptions requestOptions= RequestOptions.bitmapTransform(new RoundedCorners(15)).override(holder.imgView.getWidth(),holder.imgView.getHeight()).placeholder(R.drawable.placeholader);
        // getPic is appended straight to the host, so a path such as "/img/a.jpg" produces
        // host/img/a.jpg.
        Glide.with(context).load("https://www.house-share.example"+community.getPic())
                .apply(RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.ALL))
                .apply(requestOptions)
                .into(holder.imgView);
        holder.titleView.setText(community.getTitle());
        holder.areaView.setText(community.getStyle());
        holder.yearView.setText(community.getYear());
        holder.saleView.setText(String.valueOf(community.getSale()));
        holder.rentView.setText(String.valueOf(community.getRent()));
        holder.priceView.setText(String.valueOf(community.getPrice()));

        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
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
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
