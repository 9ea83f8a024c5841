/*
 * Shows a swipeable introduction of three pages and then hands over to the main screen. onCreate
 * hides the status bar, fills the fragments list in page order and gives the ViewPager an adapter
 * that reads both its pages and its page count from that list. featureBtnClick takes a View, the
 * click-handler signature, and ends the introduction by opening MainActivity.
 */
package com.alrilin.shine.zhaofang.Other.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.MainActivity;
import com.alrilin.shine.zhaofang.Other.Fragment.FirstFragment;
import com.alrilin.shine.zhaofang.Other.Fragment.SecondFragment;
import com.alrilin.shine.zhaofang.Other.Fragment.ThirdFragment;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class NewFeatureActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * List order is page order, so index 0 is the first page shown; a fragment added here becomes
     * one more page with no adapter change.
     */
    List<Fragment> fragments=new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_feature);
        viewPager=findViewById(R.id.new_feature_viewPage);
        //隐藏掉状态栏，显示整个新特性界面
        BarUtils.setStatusBarColor(NewFeatureActivity.this, NewFeatureActivity.this.getResources().getColor(R.color.touming));
        BarUtils.setStatusBarVisibility(NewFeatureActivity.this,false);

        FirstFragment firstFragment=new FirstFragment();
        SecondFragment secondFragment=new SecondFragment();
        ThirdFragment thirdFragment=new ThirdFragment();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
        FragmentManager fragmentManager=getSupportFragmentManager();
        // A FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem is asked only for positions it has not yet created.
        FragmentPagerAdapter fragmentPagerAdapter=new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);

    }

    public void featureBtnClick(View view) {
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        // Finishing here takes the introduction off the back stack, so pressing back on the main
        // screen does not come back to it.
        finish();
    }
}
