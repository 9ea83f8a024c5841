/*
 * Binds a list of Order records to rows of the manager_order_item layout, showing each order's
 * avatar, order number, name, amount, creation time and a paid badge. The owning screen passes the
 * list to the constructor and can swap it with update, which redraws every row. Taps and long
 * presses on a row go by adapter position to the OnItemClickListener given to
 * setOnItemClickListener, so it must be set before rows are touched. formatDate turns the numeric
 * timestamp string into a local date-time text and is static so other code can reuse it.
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
import com.alrilin.shine.zhaofang.Profile.Bean.Order;
import com.alrilin.shine.zhaofang.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ManagerOrderAdapter extends RecyclerView.Adapter<ManagerOrderAdapter.MyHolder> {

    Context context;
    List<Order> list;
    /**
     * Holds the order bound most recently; each onBindViewHolder call overwrites it, so it only
     * reflects the last row drawn.
     */
    Order order;

    public ManagerOrderAdapter(Context context, List<Order> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the backing list reference rather than copying it, then asks RecyclerView to rebind
     * every visible row.
     */
    public void update(List<Order> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_order_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        order = list.get(position);
        // Crops the avatar to a circle sized to the image view's current width and height, showing
        // the default user picture until the load finishes.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().override(holder.imgView.getWidth(), holder.imgView.getHeight()).placeholder(R.drawable.user_pic);
        // Icon paths are joined to the site's host, and DiskCacheStrategy.ALL keeps both the
        // downloaded and the transformed image on disk.
        Glide.with(context).load("https://www.house-listing.example" + order.getIcon())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(requestOptions).into(holder.imgView);

        holder.orderTextView.setText(order.getOrderNo());
        holder.nicknameTextView.setText(order.getName());
        holder.yajinTextView.setText("¥" + String.valueOf(order.getAmount()));
        holder.timeTextView.setText(formatDate(order.getCreatedTime()));
        // Only the state string paid gets the orange completed badge; every other state falls to
        // the else branch, which clears it.
        if (order.getState().equals("paid")) {
            holder.statusTextView.setBackgroundResource(R.drawable.manager_status_user);
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.oranageColor));
            holder.statusTextView.setText("已完成");
        } else {
            // A recycled row may still show a paid order's badge.
            holder.statusTextView.setBackgroundResource(0);
            holder.statusTextView.setText("");
        }

        // Listeners are re-created on each bind and report the position captured when the row was
        // bound.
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
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView nicknameTextView;
        TextView orderTextView;
        TextView yajinTextView;
        TextView timeTextView;
        TextView statusTextView;
        ImageView imgView;

        public MyHolder(View itemView) {
            super(itemView);

            nicknameTextView = itemView.findViewById(R.id.manager_order_item_nickname);
            orderTextView = itemView.findViewById(R.id.manager_order_item_order);
            yajinTextView = itemView.findViewById(R.id.manager_order_item_yajin);
            timeTextView = itemView.findViewById(R.id.manager_order_item_time);
            statusTextView = itemView.findViewById(R.id.manager_order_item_status);
            imgView = itemView.findViewById(R.id.manager_order_item_icon);
        }
    }

    OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * Accepts a decimal string of epoch seconds or milliseconds and formats it in the device's
     * default time zone; a non-numeric or null string makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatDate(String timestamp) {
        long time = Long.parseLong(timestamp);
        // 10-digit timestamps are in seconds, convert them to milliseconds
        if(String.valueOf(time).length()==10) {
            // For example 1500000000 has ten digits and becomes 1500000000000 ms, while a 13-digit
            // millisecond value is left unchanged.
            time=time*1000;
        }
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date_string=sdf.format(date);
        // The formatted string starts with 0 only for a year below 1000, for example 0999, and
        // this strips that single leading zero.
        if(date_string.startsWith("0")){
            date_string=date_string.substring(1);
        }
        return date_string;
    }
}
