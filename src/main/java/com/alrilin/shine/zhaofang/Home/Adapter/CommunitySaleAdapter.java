/*
 * Lists the sale listings of a community, each row pairing a SaleHotel with its Broker. Binding
 * loads the listing image with rounded corners and the broker icon with a circle crop, both from
 * the site host plus a relative path. It fills in area, rooms, hall, orientation and total price,
 * and derives a per-square-metre price from the total price and the area. Row taps and long
 * presses go to the registered listener with the bound position, and update swaps the whole list
 * and redraws. Every CommunitySale must carry non-null sale and broker objects, since binding
 * reads from both directly.
 */
package com.alrilin.shine.zhaofang.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.Home.Bean.CommunitySale;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.util.List;

public class CommunitySaleAdapter extends RecyclerView.Adapter<CommunitySaleAdapter.MyHolder> {

    Context context;
    List<CommunitySale> list;
    /**
     * Must be set before rows are tapped, because both row handlers call it without a null check.
     */
    OnItemClickListener mOnItemClickListener;

    public CommunitySaleAdapter(Context context, List<CommunitySale> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void update(List<CommunitySale> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int po);
        void onItemLongClick(int po);
        void onBrokerPhoneClick(int po);
        void onBrokerMessageClick(int po);
    }

    /**
     * Caches every row view, including the broker section, once per inflation so recycled rows
     * rebind without lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView priceView;
        ImageView imgView;
        TextView titleView;
        TextView mianjiView;
        TextView shiView;
        TextView tingView;
        TextView chaoxiangView;
        TextView xiaoquView;
        TextView youzhiView;
        TextView totalPriceView;
        TextView prePriceView;
        ImageView brokerIconView;
        TextView brokerNameTextView;
        Button brokerPhoneBtn;
        Button brokerMessageBtn;

        public MyHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.community_desc_sale_item_title);
            mianjiView=itemView.findViewById(R.id.community_desc_sale_item_mianji);
            shiView=itemView.findViewById(R.id.community_desc_sale_item_shi);
            tingView=itemView.findViewById(R.id.community_desc_sale_item_ting);
            chaoxiangView=itemView.findViewById(R.id.community_desc_sale_item_chaoxiang);
            xiaoquView=itemView.findViewById(R.id.community_desc_sale_item_xiaoqu);
            youzhiView=itemView.findViewById(R.id.community_desc_sale_item_youzhi);
            totalPriceView=itemView.findViewById(R.id.community_desc_sale_item_total_price);
            prePriceView=itemView.findViewById(R.id.community_desc_sale_item_pre_price);
            imgView=itemView.findViewById(R.id.community_desc_sale_item_pic);
            brokerIconView=itemView.findViewById(R.id.community_desc_sale_item_broker_icon);
            brokerNameTextView=itemView.findViewById(R.id.community_desc_sale_item_broker_name);
            brokerPhoneBtn=itemView.findViewById(R.id.community_desc_sale_item_broker_phone);
            brokerMessageBtn=itemView.findViewById(R.id.community_desc_sale_item_broker_communication);

        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.community_desc_sale_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder,final int position) {
        CommunitySale communitySale=list.get(position);
        SaleHotel hotel=communitySale.getSale();
        Broker broker=communitySale.getBroker();
        // Corner radius 20 px, with the decode size taken from the ImageView's current dimensions
        // and a placeholder until the image loads.
        RequestOptions requestOptions= RequestOptions.bitmapTransform(new RoundedCorners(20)).override(holder.imgView.getWidth(),holder.imgView.getHeight()).placeholder(R.drawable.placeholader);
        Glide.with(context).load("https://www.house-share.example"+hotel.getMiddleShow())
               .apply(RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.ALL))
               .apply(requestOptions)
               .into(holder.imgView);
        holder.titleView.setText(hotel.getTitle());
        holder.youzhiView.setText(hotel.getCommunityName());
        // Float.toString always shows a decimal part: an area of 90 prints "90.0m²" and 89.5
        // prints "89.5m²".
        holder.mianjiView.setText(Float.toString(hotel.getArea())+"m²");
        holder.shiView.setText(hotel.getRoom());
        holder.tingView.setText(hotel.getHall());
        holder.chaoxiangView.setText(hotel.getOrientations());
        // The same rule applies to the total, so 150 shows as "150.0万".
        holder.totalPriceView.setText(Float.toString(hotel.getPrice())+"万");
        DecimalFormat df=new DecimalFormat("0");
        // The total is counted in units of 10,000, so it is multiplied by 10000 before dividing by
        // area. A price of 150 over 100 m² gives 15000, printed with no decimals as "15000". Float
        // division by an area of 0 yields infinity instead of throwing.
        String s=df.format(hotel.getPrice()*10000.0F/hotel.getArea());
        holder.prePriceView.setText(s+"元/平");
        // Logs the listing title at error level on every bind.
        Log.e("mmmmm","nnnnnnnnnnnnn"+hotel.getTitle());
        // Circle crop for the broker avatar, with user_pic shown until the image loads.
        RequestOptions brokerIconOptions=RequestOptions.circleCropTransform().placeholder(R.drawable.user_pic);
        Glide.with(context).load("https://www.house-share.example"+broker.getIcon())
                .apply(RequestOptions.diskCacheStrategyOf( DiskCacheStrategy.ALL))
                .apply(brokerIconOptions)
                .into(holder.brokerIconView);
        holder.brokerNameTextView.setText(broker.getTrueName());

        // The listener is replaced on every bind, so a tap always reports the position this holder
        // currently shows.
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
        holder.brokerPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onBrokerPhoneClick(position);
            }
        });
        holder.brokerMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onBrokerMessageClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reflects the list most recently passed to the constructor or to update.
        return list.size();
    }
}
