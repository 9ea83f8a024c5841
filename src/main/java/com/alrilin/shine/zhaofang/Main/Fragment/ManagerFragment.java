/*
 * Shows the manager tab. It inflates the layout, sets a white status bar in light mode, and moves
 * the scroll view down by the status bar height so its content starts below the bar.
 */
package com.alrilin.shine.zhaofang.Main.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.R;

public class ManagerFragment extends Fragment {
    ScrollView scrollView;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabbar_manager,container,false);
        scrollView = view.findViewById(R.id.tabbar_manager_scrollView);


        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.white));
        BarUtils.setStatusBarLightMode(getActivity(),true);

        // setY moves the whole view instead of padding it, so its bottom edge shifts down by the
        // same amount.
        scrollView.setY(statusBarHeight);
        return view;
    }
}
