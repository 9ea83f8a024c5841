/*
 * Binds User records to manager_manager_item rows with avatar, nickname, real name, phone and a
 * role badge. The badge's background, colour and label are chosen from the role string. Row taps
 * and long presses go to the OnItemClickListener as positions. update replaces the held list and
 * redraws every row, so the adapter always shows the list it was last given.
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
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;

import java.util.List;

public class ManagerManagerAdapter extends RecyclerView.Adapter<ManagerManagerAdapter.MyHolder>{
    Context context;
    List<User> list;
    /**
     * Holds only the latest bound user; onBindViewHolder overwrites it each time.
     */
    User user;

    /**
     * Callback for row taps; it has to be set before rows can be tapped, because the listeners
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

    public ManagerManagerAdapter(Context context, List<User> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list by reference and rebinds all rows through notifyDataSetChanged.
     */
    public void update(List<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.manager_manager_item,viewGroup,false);
        return new ManagerManagerAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, final int position) {
        user = list.get(position);
        // The avatar is circle-cropped with the user_pic placeholder and sized to the ImageView's
        // current width and height.
        RequestOptions options = RequestOptions.circleCropTransform()
                .override(viewHolder.imgView.getWidth(),viewHolder.imgView.getHeight())
                .placeholder(R.drawable.user_pic);

        Glide.with(context)
                .load("https://www.listing-host.example" + user.getIcon())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(viewHolder.imgView);
        viewHolder.nicknameTextView.setText(user.getNickName());
        viewHolder.truenameTextView.setText(user.getTrueName());
        viewHolder.phoneTextView.setText(user.getPhone());

        // Only the three role strings "user", "broker" and "manager" change the badge, and each
        // one sets drawable, text colour and label together. For example, a "broker" row gets
        // manager_status_broker, blueViolet text and the broker label. The checks are separate
        // ifs, but the strings differ, so at most one applies.
        if(user.getRole().equals("user")){
            viewHolder.statusTextView.setBackgroundResource(R.drawable.manager_status_user);
            viewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.oranageColor));
            viewHolder.statusTextView.setText("用户");
        }
        if(user.getRole().equals("broker")){
            viewHolder.statusTextView.setBackgroundResource(R.drawable.manager_status_broker);
            viewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.blueViolet));
            viewHolder.statusTextView.setText("经纪人");
        }
        if(user.getRole().equals("manager")){
            viewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.redColor));
            viewHolder.statusTextView.setBackgroundResource(R.drawable.manager_status_manager);
            viewHolder.statusTextView.setText("管理者");
        }



        // The click reports the position this row was bound with.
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




    /**
     * Caches the five row views once per inflated layout, so rebinding avoids repeated
     * findViewById lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        ImageView imgView;
        TextView nicknameTextView;
        TextView truenameTextView;
        TextView phoneTextView;
        TextView statusTextView;

        public MyHolder(View itemView) {
            super(itemView);
            nicknameTextView = itemView.findViewById(R.id.manager_manager_item_nickname);
            truenameTextView = itemView.findViewById(R.id.manager_manager_item_truekname);
            phoneTextView = itemView.findViewById(R.id.manager_manager_item_phone);
            statusTextView = itemView.findViewById(R.id.manager_manager_item_status);
            imgView = itemView.findViewById(R.id.manager_manager_item_icon);
        }
    }
}
