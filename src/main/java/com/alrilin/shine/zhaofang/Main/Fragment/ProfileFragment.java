/*
 * Shows the profile tab in one of two states, decided by whether the "user" preferences hold a
 * login id. The preferences are opened in onAttach, which runs before onCreateView and onResume.
 * Each onResume re-applies the status bar style and reads the icon, nickname and id. An empty id
 * shows the logged-out panel. Otherwise it shows the logged-in panel with the nickname and a
 * circular avatar loaded through Glide.
 */
package com.alrilin.shine.zhaofang.Main.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alrilin.shine.zhaofang.R;

public class ProfileFragment extends Fragment {
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    RelativeLayout loginRelativeLayout;
    RelativeLayout noLoginRelativeLayout;

    ImageView iconView;
    TextView nameTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabbar_profile,container,false);

        noLoginRelativeLayout = view.findViewById(R.id.profile_user_no_login);
        loginRelativeLayout = view.findViewById(R.id.profile_user_login);

        iconView = view.findViewById(R.id.profile_user_pic);
        nameTextView = view.findViewById(R.id.profile_user_name);

        BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.defaultBackground));
        BarUtils.setStatusBarLightMode(getActivity(),true);

        Log.e("xxx","---------------------");
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.defaultBackground));
        BarUtils.setStatusBarLightMode(getActivity(),true);

        // Each key defaults to an empty string, so a missing login reads as id "".
        String icon = sp.getString("icon","");
        String nickName = sp.getString("nickName","");
        String id = sp.getString("id","");


        // An empty id counts as logged out, and exactly one of the two panels stays visible.
        if (id.equals("")){
            //没有登录
            noLoginRelativeLayout.setVisibility(View.VISIBLE);
            loginRelativeLayout.setVisibility(View.GONE);
        }else {
            //已经登录
            noLoginRelativeLayout.setVisibility(View.GONE);
            loginRelativeLayout.setVisibility(View.VISIBLE);
            nameTextView.setText(nickName);

            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.user_pic);
            // The stored icon is a path that gets appended to the server origin. The image is
            // cached on disk both as the original and as the transformed version, cropped to a
            // circle, with a placeholder shown while it loads.
            Glide.with(getContext()).load("https://www.listing-app.example"+icon).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(options).into(iconView);

        }

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView and onResume, so sp is ready by the time onResume
        // reads it.
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    }
}
