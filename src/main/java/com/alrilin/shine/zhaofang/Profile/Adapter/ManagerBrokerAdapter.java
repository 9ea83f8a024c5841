/*
 * Binds a list of Broker records to manager_broker_item rows showing a round avatar, nickname,
 * real name and phone. Taps and long presses reach the OnItemClickListener as the row's position,
 * and the owning screen looks the broker up in its own list. update swaps the whole list and
 * redraws every row.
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
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class ManagerBrokerAdapter extends RecyclerView.Adapter<ManagerBrokerAdapter.MyHolder>{
    Context context;
    List<Broker> list;
    /**
     * Holds only the item from the most recent bind; every onBindViewHolder call overwrites it.
     */
    Broker broker;

    /**
     * Must be set through setOnItemClickListener before any row is tapped, since the row listeners
     * call it directly.
     */
    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public ManagerBrokerAdapter(Context context,List<Broker> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds all rows; later changes to
     * the passed list show only after another notify.
     */
    public void update(List<Broker> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_broker_item,viewGroup,false);
        return new ManagerBrokerAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, final int position) {
        broker = list.get(position);
        // override asks Glide for the ImageView's current laid-out width and height; the circle
        // crop and user_pic placeholder match the avatar style used on the edit screen.
        RequestOptions options = RequestOptions.circleCropTransform()
                .override(viewHolder.imgView.getWidth(),viewHolder.imgView.getHeight())
                .placeholder(R.drawable.user_pic);

        Glide.with(context)
                .load("https://www.listing-host.example" + broker.getIcon())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(viewHolder.imgView);
        viewHolder.nicknameTextView.setText("昵称：" + broker.getNickName());
        viewHolder.truenameTextView.setText("真实姓名：" + broker.getTrueName());
        viewHolder.phoneTextView.setText(broker.getPhone());

        // The broker id is stored as the row view's tag, so code holding the view can recover
        // which broker it shows.
        viewHolder.itemView.setTag(broker.getId());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        return list.size();
    }




    class MyHolder extends RecyclerView.ViewHolder{

        ImageView imgView;
        TextView nicknameTextView;
        TextView truenameTextView;
        TextView phoneTextView;

        public MyHolder(View itemView) {
            super(itemView);
            nicknameTextView = itemView.findViewById(R.id.manager_broker_item_nickname);
            truenameTextView = itemView.findViewById(R.id.manager_broker_item_truename);
            phoneTextView = itemView.findViewById(R.id.manager_broker_item_phone);
            imgView = itemView.findViewById(R.id.manager_broker_item_pic);
        }
    }
}
