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

/**
 * Inflates the input form for a housing reserve fund loan and exposes its year, price and rate
 * views as public fields for a host to read. These fields are null until onCreateView has run, and
 * the price field keeps the layout's own input type.
 */
public class ReserveCalculatorFragment extends Fragment {
    public TextView reserve_year,reserve_lilv;
    public EditText reserve_price;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.reserve_calculator, container, false);
        reserve_year = rootView.findViewById(R.id.gongjijin_year);
        reserve_price = rootView.findViewById(R.id.gongjijin_price);
        reserve_lilv = rootView.findViewById(R.id.gongjijin_lilv);
        return rootView;
    }
}
