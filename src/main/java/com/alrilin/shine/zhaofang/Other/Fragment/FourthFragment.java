/*
 * Inflates fragment_new_feature_4 as this fragment's view. The container is passed only for layout
 * parameters and attachToRoot is false, so the fragment host attaches the returned view.
 */
package com.alrilin.shine.zhaofang.Other.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.shine.zhaofang.R;

public class FourthFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_new_feature_4,container,false);
    }
}
