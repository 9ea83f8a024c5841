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
 * each on the equal-installment method. It has the same state keys, lifecycle order and adapter
 * wiring as the combined equal-principal fragment. calculateData derives one fixed payment per
 * loan and fills one row per month up to the longer term. A loan's column is 0 once its own term
 * has ended.
 */
public class CombineBenxiFragment extends Fragment {

    /**
     * Loan inputs that must be assigned before onCreateView. They are restored from "bussiness"
     * and "reserve" when the fragment is recreated.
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

    //商、公联合，按等额本息计算每月还款额
    public void calculateData(){

        //商贷
        //等额本息
        //每月还款额
        //分子
        int businessMonths = businessCalculate.getYear()*12;
        double businessMonthRate = businessCalculate.getRate()/12.0;
        // (1+r)^n for the business loan, used in both the numerator and the denominator.
        double businessPow = Math.pow(1+businessMonthRate,businessMonths);
        double numerator1 = businessCalculate.getPrice()*(businessMonthRate*businessPow);
        //分母
        double denominator1 = businessPow-1;

        // Fixed business payment: price*r*(1+r)^n / ((1+r)^n - 1).
        double businessBenxi = numerator1/denominator1;

        //公积金
        //等额本息
        //每月还款额
        //分子
        int reserveMonths = reserveCalculate.getYear()*12;
        double reserveMonthRate = reserveCalculate.getRate()/12.0;
        double reservePow = Math.pow(1+reserveMonthRate,reserveMonths);
        double numerator2 = reserveCalculate.getPrice()*(reserveMonthRate*reservePow);
        //分母
        double denominator2 = reservePow-1;
        // Fixed reserve payment from the same formula, using the reserve rate and term.
        double reserveBenxi = numerator2/denominator2;

        //取商贷、公积金中较长的还款月数
        int months = businessMonths >= reserveMonths ? businessMonths:reserveMonths;

        list.clear();
        // With a 24-month business loan and a 12-month reserve loan, months 1–12 sum both fixed
        // payments and months 13–24 carry only the business payment.
        for(int i = 1;i<=months;i++){
            CalculateCombineResult calculateCombineResult = new CalculateCombineResult();
            calculateCombineResult.setQishu(i);
            calculateCombineResult.setGongjijin(0);
            calculateCombineResult.setShangdai(0);
            if(i<=businessMonths) {
                calculateCombineResult.setShangdai(businessBenxi);
            } if (i<=reserveMonths) {
                calculateCombineResult.setGongjijin(reserveBenxi);
            }
            // Only the loans still running this month count towards its total.
            calculateCombineResult.setZonge(calculateCombineResult.getShangdai() + calculateCombineResult.getGongjijin());
            list.add(calculateCombineResult);
        }

        combineAdapter.update(list);
    }

}
