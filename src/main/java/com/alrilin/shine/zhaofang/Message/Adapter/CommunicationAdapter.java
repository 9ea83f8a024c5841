/*
 * Adapter that lists users in a RecyclerView, one row per User with a round icon and the user's
 * true name. Taps and long presses pass the row position to the listener registered through
 * setOnItemClickListener. update swaps in a new list and redraws every row.
 */
package com.alrilin.shine.zhaofang.Message.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class CommunicationAdapter extends RecyclerView.Adapter<CommunicationAdapter.MyHolder> {

    List<User> list;
    Context context;
    User user;

    /**
     * Click handlers call this directly, so it must be set before any row is tapped.
     */
    OnItemClickListener mOnItemClickListener;

    public CommunicationAdapter(Context context,List<User> list){
        this.context=context;
        this.list=list;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
        void onItemLongClick(int position);

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    /**
     * Keeps the caller's list by reference and triggers a full redraw.
     */
    public void update(List<User> data){
        this.list=data;

        notifyDataSetChanged();
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list_item,parent,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        // Overwritten on each bind, so it holds only the row bound last.
        user=list.get(position);

        //数据绑定
        RequestOptions options=RequestOptions.circleCropTransform().override(holder.imgView.getWidth(),holder.imgView.getHeight())
                .placeholder(R.drawable.user_pic);
        // Loads the icon path relative to the site base, caches it on disk, crops it to a circle
        // and shows the placeholder until the image arrives.
        Glide.with(context).load("https://www.homes-app.example"+user.getIcon())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(holder.imgView);
        holder.nameTextView.setText(user.getTrueName());

        //事件监听

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time.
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
        return this.list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder{

        TextView nameTextView;
        ImageView imgView;

        public MyHolder(View itemView) {
            super(itemView);
            nameTextView=itemView.findViewById(R.id.message_list_item_title);
            imgView=itemView.findViewById(R.id.message_list_item_icon);
        }
    }
}
