/*
 * Binds CalculateCombineResult rows to a RecyclerView, one item layout per row. Each row shows its
 * period number, its total, and its shangdai and gongjijin columns, the money values formatted to
 * two decimals. update replaces the list reference and triggers a full redraw, as in BenxiAdapter.
 */
package com.alrilin.shine.zhaofang.Home.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Bean.CalculateCombineResult;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class CombineAdapter extends RecyclerView.Adapter<CombineAdapter.MyHolder>{

    Context context;
    List<CalculateCombineResult> list;
    /**
     * Holds whichever row was bound last and is not tied to any particular holder.
     */
    CalculateCombineResult result;

    public CombineAdapter(Context context, List<CalculateCombineResult> list) {
        this.context = context;
        this.list = list;
    }

    public void update(List<CalculateCombineResult> list) {
        this.list = list;
        notifyDataSetChanged();
    }



    /**
     * Caches the four column views once per inflated row, so binding avoids repeated findViewById
     * lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView qishuTextV;
        TextView zongeTextV;
        TextView shangdaiTextV;
        TextView gongjijinTextV;



        public MyHolder(View itemView) {
            super(itemView);
            qishuTextV=itemView.findViewById(R.id.cal_com_result_item_qishu);
            zongeTextV=itemView.findViewById(R.id.cal_com_result_item_zonge);
            shangdaiTextV=itemView.findViewById(R.id.cal_com_result_item_shangdai);
            gongjijinTextV=itemView.findViewById(R.id.cal_com_result_item_gongjijin);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.home_calculator_result_combine_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder,int position) {
        result=new CalculateCombineResult();
        result=list.get(position);
        // Two fixed decimals: a value of 980 prints as "980.00".
        NumberFormat df=new DecimalFormat("0.00");
        holder.qishuTextV.setText(String.valueOf(result.getQishu()));
        holder.zongeTextV.setText(df.format(result.getZonge()));
        holder.shangdaiTextV.setText(df.format(result.getShangdai()));
        holder.gongjijinTextV.setText(df.format(result.getGongjijin()));
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so after update the size reflects the new data.
        return list.size();
    }
}
