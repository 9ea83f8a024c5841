package com.alrilin.shine.zhaofang.Home.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.shine.zhaofang.Home.Adapter.CombineAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Calculate;
import com.alrilin.shine.zhaofang.Home.Bean.CalculateCombineResult;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a month-by-month payment table for a business loan and a reserve loan repaid together,
 * each on the equal-principal method. Both Calculate fields are public, must be set before the
 * view is created, and are saved and restored under "bussiness" and "reserve". onCreateView
 * connects a CombineAdapter to the list field and calls calculateData. calculateData works out
 * each loan's first payment and monthly decrease separately, then merges them into one row per
 * month over the longer term.
 */
public class CombineBenjinFragment extends Fragment {

    /**
     * Inputs for the business and reserve parts. Each can have its own term and rate.
     */
    public Calculate businessCalculate,reserveCalculate;
    RecyclerView mRecyclerView;
    CombineAdapter combineAdapter;
    List<CalculateCombineResult> list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_result, container, false);
        mRecyclerView = rootView.findViewById(R.id.calculate_result_recycle);

        combineAdapter = new CombineAdapter(getContext(),list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(combineAdapter);
        calculateData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //重建时取回保存的贷款信息
        if (savedInstanceState != null) {
            businessCalculate = (Calculate) savedInstanceState.getSerializable("bussiness");
            reserveCalculate = (Calculate) savedInstanceState.getSerializable("reserve");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bussiness", businessCalculate);
        outState.putSerializable("reserve", reserveCalculate);
    }
    //商、公联合，按等额本金计算每月还款额（逐月递减）
    public void calculateData(){
        //商贷
        int businessMonths = businessCalculate.getYear()*12;
        double businessMonthRate = businessCalculate.getRate()/12.0;

        //公积金
        int reserveMonths = reserveCalculate.getYear()*12;
        double reserveMonthRate = reserveCalculate.getRate()/12.0;

        //商贷首月还款额
        double benxiBusiness = businessCalculate.getPrice()/businessMonths + businessCalculate.getPrice()*businessMonthRate;
        //商贷每月递减额
        double businessReduce = businessCalculate.getPrice()/businessMonths*businessMonthRate;

        //公积金首月还款额
        double gongjijinBenxi = reserveCalculate.getPrice()/reserveMonths + reserveCalculate.getPrice()*reserveMonthRate;
        //公积金每月递减额
        double gongjijinReduce = reserveCalculate.getPrice()/reserveMonths*reserveMonthRate;

        int months = 0;

        // The table runs for the longer of the two terms, so the shorter loan's columns drop to 0
        // after it ends.
        if (businessMonths>=reserveMonths){
            months = businessMonths;
        }else {
            months = reserveMonths;
        }

        list.clear();
        for(int i = 1;i<=months;i++){
            CalculateCombineResult calculateCombineResult = new CalculateCombineResult();
            calculateCombineResult.setQishu(i);
            // Zero defaults keep a column at 0 in months after that loan's term has finished.
            calculateCombineResult.setZonge(0);
            calculateCombineResult.setGongjijin(0);
            calculateCombineResult.setShangdai(0);
            double shangdai;
            // Month 13 in the example: business 11200 - 12*50 = 10600, the reserve term of 12 has
            // passed so it contributes 0, and the total is 10600.
            if(i<=businessMonths) {
                shangdai = benxiBusiness - (i-1)*businessReduce;
                calculateCombineResult.setShangdai(shangdai);
            } else {
                shangdai = 0;
            }
            double gongjijin;
            if (i<=reserveMonths) {
                gongjijin = gongjijinBenxi - (i-1)*gongjijinReduce;
                calculateCombineResult.setGongjijin(gongjijin);
            } else {
                gongjijin = 0;
            }
            // The total is computed from the local values, so month 1 in the example is 11200 +
            // 10360 = 21560.
            calculateCombineResult.setZonge(gongjijin + shangdai);
            list.add(calculateCombineResult);
        }

        combineAdapter.update(list);
    }
}
