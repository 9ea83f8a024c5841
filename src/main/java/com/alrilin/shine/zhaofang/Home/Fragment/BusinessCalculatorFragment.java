/*
 * Inflates the input form for a business loan and exposes its year, price and rate views as public
 * fields. A host reads these fields, but they stay null until onCreateView has run.
 */
package com.alrilin.shine.zhaofang.Home.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.R;

public class BusinessCalculatorFragment extends Fragment {
    public TextView business_year,business_lilv;
    public EditText business_price;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_calculator, container, false);
        business_year = rootView.findViewById(R.id.business_year);
        business_price = rootView.findViewById(R.id.business_price);
        business_lilv = rootView.findViewById(R.id.business_lilv);

        // TYPE_CLASS_NUMBER without the decimal flag limits the keyboard to whole numbers for the
        // price.
        business_price.setInputType(InputType.TYPE_CLASS_NUMBER);
        return rootView;
    }


}
