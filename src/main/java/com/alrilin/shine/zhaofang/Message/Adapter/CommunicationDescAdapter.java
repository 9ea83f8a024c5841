/*
 * Chat-bubble adapter in which each message's side picks its row layout: 1 for the user's own
 * message, 0 for the other party, and any other value a third layout. getItemViewType returns the
 * side, so onCreateViewHolder inflates the matching layout. onBindViewHolder fills the own-message
 * views for side 1 and the other-party views for side 0. Rows of any other side get no data bound.
 * update swaps the list and redraws.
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
import com.alrilin.shine.zhaofang.Message.Bean.Communication;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class CommunicationDescAdapter extends RecyclerView.Adapter<CommunicationDescAdapter.MyHolder> {

    Context context;
    List<Communication> list;
    /**
     * Overwritten on each bind, so it holds only the message bound last.
     */
    Communication communication;

    OnItemClickListener mOnItemClickListener;

    public CommunicationDescAdapter(Context context,List<Communication> list){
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
     * Keeps the caller's list by reference, so the activity's later changes to it show after each
     * update.
     */
    public void update(List<Communication> data){
        this.list=data;
        notifyDataSetChanged();
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the message side, taken from getItemViewType.
        if(viewType==1){
            View v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.communication_me,parent,false);
            return new MyHolder(v);
        }else if(viewType==0){
            View v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.communication_other,parent,false);
            return new MyHolder(v);
        }else{
            View v= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.communication_gril,parent,false);
            return new MyHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        communication=list.get(position);

        // Own message: loads the picture path relative to the site base, crops it to a circle,
        // caches it on disk and fills the message and time text.
        if(communication.getSide()==1){
            //数据绑定
            RequestOptions options=RequestOptions.circleCropTransform().override(holder.meIconView.getWidth(),holder.meIconView.getHeight())
                    .placeholder(R.drawable.user_pic);
            Glide.with(context).load("https://www.homes-app.example"+communication.getPic())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(options)
                    .into(holder.meIconView);
            holder.meMesTextView.setText(communication.getMessage());
            holder.meTimeTextView.setText(communication.getTime());
        }
        // Other party: same steps, using the other-side views.
        if(communication.getSide()==0){
            //数据绑定
            RequestOptions options=RequestOptions.circleCropTransform().override(holder.otherIconView.getWidth(),holder.otherIconView.getHeight())
                    .placeholder(R.drawable.user_pic);
            Glide.with(context).load("https://www.homes-app.example"+communication.getPic())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(options)
                    .into(holder.otherIconView);
            holder.otherMesTextView.setText(communication.getMessage());
            holder.otherTimeTextView.setText(communication.getTime());
        }


    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the side is used directly as the view type, the layout chosen in
        // onCreateViewHolder always matches the branch taken in onBindViewHolder.
        return list.get(position).getSide();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView meTimeTextView;
        TextView meMesTextView;
        ImageView meIconView;
        TextView otherTimeTextView;
        TextView otherMesTextView;
        ImageView otherIconView;


        /**
         * Both sets of views are looked up in every holder, but binding only uses the set that
         * matches the item's side.
         */
        public MyHolder(View itemView) {
            super(itemView);
            meTimeTextView=itemView.findViewById(R.id.communication_me_time);
            meMesTextView=itemView.findViewById(R.id.communication_me_message);
            meIconView=itemView.findViewById(R.id.communication_me_icon);
            otherTimeTextView=itemView.findViewById(R.id.communication_other_time);
            otherMesTextView=itemView.findViewById(R.id.communication_other_message);
            otherIconView=itemView.findViewById(R.id.communication_other_icon);
        }
    }
}
