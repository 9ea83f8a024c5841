/*
 * Builds and shows an equal-principal repayment schedule for a single loan. onCreate restores the
 * loan input from saved state. onCreateView then connects a vertical RecyclerView to a
 * BenxiAdapter backed by the list field and calls calculateData. calculateData fills that list
 * with one row per month and passes it to the adapter. The public calculate field must be set
 * before the view is created, because calculateData reads it with no null check.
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

public class BenjinFragment extends Fragment {
    /**
     * Loan input (price, years, annual rate). calculateData reads it, and it is saved under "cal"
     * so the schedule can be rebuilt after the fragment is recreated.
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
        // Android runs onCreate before onCreateView, so a restored calculate is already in place
        // when this call runs.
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

    //等额本金计算
    private void calculateData(){
        //计算公式：每月本金=总金额/还款月数
        //         每月还款额=(总金额/还款月数)+剩余金额*月利率
        double monthRate = calculate.getRate()/12.0;
        // A year of 0 gives 0 months, so the loop below never runs and the list stays empty.
        int months = calculate.getYear()*12;

        // The principal is split evenly: a price of 120000 over 12 months gives 10000 each month.
        double benjin = calculate.getPrice()/months;
        // First payment is the fixed principal plus interest on the full price, e.g. 10000 +
        // 120000*0.005 = 10600 at an annual rate of 0.06.
        double zonge = benjin + calculate.getPrice()*monthRate;

        // The balance falls by one principal share each month, so interest falls by
        // benjin*monthRate, which is 50 in the example.
        double reduce = benjin * monthRate;

        // Clearing first means a repeated call, for example after the view is recreated, replaces
        // the schedule instead of appending a second copy.
        list.clear();
        for (int i=1;i<=months;i++){
            CalculateResult calculateResult = new CalculateResult();
            calculateResult.setQishu(i);
            calculateResult.setBenjin(benjin);
            // Month 2 in the example: interest 600 - 50 = 550, payment 10550, remaining 100000. By
            // month 12 the remaining amount reaches 0, up to floating-point rounding.
            calculateResult.setLixi(zonge - benjin - reduce*(i-1));
            calculateResult.setZonge(zonge - reduce*(i-1));
            calculateResult.setShengyu(calculate.getPrice() - benjin*i);
            list.add(calculateResult);
        }
        benxiAdapter.update(list);
    }
}
