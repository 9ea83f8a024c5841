/*
 * Binds a list of CalculateResult rows to a RecyclerView, one item layout per row. Each row shows
 * the period number as an integer string and the four money columns with two fixed decimals.
 * update swaps in a new list and redraws everything. The list must not be null, because
 * getItemCount and binding read it directly.
 */
package com.alrilin.shine.zhaofang.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Bean.CalculateResult;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class BenxiAdapter extends RecyclerView.Adapter<BenxiAdapter.MyHolder>{

    Context context;
    List<CalculateResult> list;
    /**
     * Scratch reference shared by every bind; it holds whichever row was bound last and is not
     * tied to any holder.
     */
    CalculateResult result;

    public BenxiAdapter(Context context, List<CalculateResult> list) {
        this.context = context;
        this.list = list;
    }

    public void update(List<CalculateResult> list) {
        this.list = list;
        notifyDataSetChanged();
    }



    /**
     * Looks up the five column views once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView qishuTextV;
        TextView zongeTextV;
        TextView benjinTextV;
        TextView lixiTextV;
        TextView shengyuTextV;



        public MyHolder(View itemView) {
            super(itemView);
            qishuTextV=itemView.findViewById(R.id.cal_result_item_qishu);
            zongeTextV=itemView.findViewById(R.id.cal_result_item_zonge);
            benjinTextV=itemView.findViewById(R.id.cal_result_item_benjin);
            lixiTextV=itemView.findViewById(R.id.cal_result_item_lixi);
            shengyuTextV=itemView.findViewById(R.id.cal_result_item_shengyu);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.home_calculator_result_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder,int position) {
        result=new CalculateResult();
        result=list.get(position);
        // The pattern "0.00" always prints two decimals and at least one integer digit: 1234.5
        // becomes "1234.50" and 0.004 becomes "0.00".
        NumberFormat df=new DecimalFormat("0.00");
        holder.qishuTextV.setText(String.valueOf(result.getQishu()));
        holder.zongeTextV.setText(df.format(result.getZonge()));
        holder.benjinTextV.setText(df.format(result.getBenjin()));
        holder.lixiTextV.setText(df.format(result.getLixi()));
        holder.shengyuTextV.setText(df.format(result.getShengyu()));
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after update the count matches the new data.
        return list.size();
    }
}
