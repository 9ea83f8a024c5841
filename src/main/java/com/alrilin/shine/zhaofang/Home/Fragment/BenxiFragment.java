/*
 * Builds and shows an equal-installment repayment schedule for a single loan. The lifecycle wiring
 * matches the equal-principal fragment: state is restored in onCreate, and onCreateView sets up a
 * RecyclerView with a BenxiAdapter over the list field, then calls calculateData. calculateData
 * computes one fixed monthly payment and splits it into principal and interest for each month. The
 * public calculate field must be assigned before the view is created.
 */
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

import com.alrilin.shine.zhaofang.Home.Adapter.BenxiAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Calculate;
import com.alrilin.shine.zhaofang.Home.Bean.CalculateResult;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class BenxiFragment extends Fragment {
    /**
     * Loan input read by calculateData; it is written to and read from saved state under the key
     * "cal".
     */
    public Calculate calculate;
    RecyclerView mRecyclerView;
    BenxiAdapter benxiAdapter;
    List<CalculateResult> list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator_result, container, false);
        mRecyclerView = rootView.findViewById(R.id.calculate_result_recycle);

         benxiAdapter = new BenxiAdapter(getContext(),list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(benxiAdapter);
        calculateData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //重建时取回保存的贷款信息
        if (savedInstanceState != null) {
            calculate = (Calculate) savedInstanceState.getSerializable("cal");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cal", calculate);
    }
    //等额本息计算
    private void calculateData(){
        //每月还款额=[贷款金额*月利率*（1+月利率）^还款月数]/[（1+月利率）^还款月数-1]
        int months = calculate.getYear()*12;
        double r = calculate.getRate()/12.0;
        // (1+r)^months, shared by the payment formula. With r = 0.005 and 12 months it is about
        // 1.0616778.
        double r1 = Math.pow(1+r,months);

        // Fixed monthly payment, e.g. 0.005*1.0616778*120000/0.0616778 ≈ 10327.97 for a price of
        // 120000.
        double benxi = r*r1*calculate.getPrice()/(r1-1);

        // Running total of principal repaid, used to derive the remaining balance for each row.
        double paidBenjin = 0.0d;

        list.clear();
        for (int i = 1;i<=months;i++){
            // The principal share grows by a factor of (1+r) each month. In the example, month 1
            // gives 600/0.0616778 ≈ 9727.97.
            double benjin = calculate.getPrice()*r*Math.pow(1+r,i-1)/(Math.pow(1+r,months)-1);
            paidBenjin += benjin;
            CalculateResult calculateResult = new CalculateResult();
            calculateResult.setQishu(i);
            calculateResult.setBenjin(benjin);
            // Interest is whatever part of the fixed payment is not principal: 10327.97 - 9727.97
            // = 600 in month 1, which equals price*r.
            calculateResult.setLixi(benxi - benjin);
            calculateResult.setZonge(benxi);
            // The principal shares form a geometric series summing to the price, so the last row's
            // remainder is near 0 apart from rounding.
            calculateResult.setShengyu(calculate.getPrice() - paidBenjin);
            list.add(calculateResult);
        }

        benxiAdapter.update(list);
    }
}
