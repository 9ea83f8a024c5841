/*
 * Inflates the input form for a combined loan and exposes two groups of views as public fields,
 * one for the business part and one for the reserve part. Each group has a year, a price and a
 * rate view. A host reads the fields to build two separate loan inputs; all of them are null until
 * onCreateView has run.
 */
package com.alrilin.shine.zhaofang.Home.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.R;

public class CombinationCalculatorFragment extends Fragment {
    public TextView business_year,business_lilv;
    public EditText business_price;
    public EditText reserve_price;
    public TextView reserve_year,reserve_lilv;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the business-only form, the price fields here keep whatever input type the layout
        // gives them.
        View rootView = inflater.inflate(R.layout.combine_calculator, container, false);
        business_year = rootView.findViewById(R.id.cal_com_bussiness_year);
        business_price = rootView.findViewById(R.id.cal_com_bussiness_price);
        business_lilv = rootView.findViewById(R.id.cal_com_bussiness_rate);

        reserve_year = rootView.findViewById(R.id.cal_com_gjj_year);
        reserve_price = rootView.findViewById(R.id.cal_com_gjj_price);
        reserve_lilv = rootView.findViewById(R.id.cal_com_gjj_rate);

        return rootView;
    }

}
