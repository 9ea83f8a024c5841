/*
 * Binds EasyManagerCommunity items to manager_community_item rows with a cover image, title and
 * region name. The list is held by reference, and update replaces it and redraws. Clicks and long
 * presses reach the OnItemClickListener as positions, which the caller resolves against its own
 * list.
 */
package com.alrilin.shine.zhaofang.Profile.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.alrilin.shine.zhaofang.Profile.Bean.EasyManagerCommunity;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class ManagerCommunityAdapter extends RecyclerView.Adapter<ManagerCommunityAdapter.MyHolder>{
    Context context;
    List<EasyManagerCommunity> list;
    /**
     * Holds the last item bound; each onBindViewHolder call reuses it as scratch.
     */
    EasyManagerCommunity community;

    /**
     * Must be set before the first tap, because every row listener calls it directly.
     */
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public ManagerCommunityAdapter(Context context, List<EasyManagerCommunity> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Takes the new list by reference and calls notifyDataSetChanged, so all visible rows are
     * rebound.
     */
    public void update(List<EasyManagerCommunity> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_community_item,viewGroup,false);
        return new ManagerCommunityAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, final int position) {
        community = list.get(position);
        // Covers get corners rounded by 15 pixels instead of the circle crop used for avatars,
        // with the placeholader drawable shown until the image loads.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15))
                .override(viewHolder.imgView.getWidth(),viewHolder.imgView.getHeight())
                .placeholder(R.drawable.placeholader);

        // getPic is a server-relative path joined onto the host; the disk cache keeps both the
        // source and the transformed images.
        Glide.with(context)
                .load("https://www.listing-host.example" + community.getPic())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(viewHolder.imgView);
        viewHolder.titleTextView.setText(community.getTitle());
        viewHolder.regionTextView.setText(community.getRegionName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                mOnItemClickListener.onItemClick(position);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onItemLongClick(position);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; the list itself must not be null.
        return list.size();
    }




    class MyHolder extends RecyclerView.ViewHolder{

        ImageView imgView;
        TextView titleTextView;
        TextView regionTextView;

        public MyHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.manager_community_item_title);
            regionTextView = itemView.findViewById(R.id.manager_community_item_region);
            imgView = itemView.findViewById(R.id.manager_community_item_pic);
        }
    }
}
