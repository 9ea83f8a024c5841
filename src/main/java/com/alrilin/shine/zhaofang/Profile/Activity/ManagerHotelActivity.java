/*
 * Shows a manager's listings in two swipeable tabs, a sale fragment and a rent fragment, through
 * CalculatorAdapter with matching tab titles. The header is moved below the status bar, and the
 * navigation bar is hidden. A DrawerLayout starts hidden and works as an overlay: addHotelBtnClick
 * shows it with a translucent background, addCancelBtnClick hides it, and the two add handlers
 * open the add-sale or add-rent screen.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.Home.Adapter.CalculatorAdapter;
import com.alrilin.shine.zhaofang.Profile.Fragment.RentHotelFragment;
import com.alrilin.shine.zhaofang.Profile.Fragment.SaleHotelFragment;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerHotelActivity extends AppCompatActivity {

    LinearLayout linearLayout;
    ViewPager viewPager;
    TabLayout tabLayout;

    SaleHotelFragment saleHotelFragment;
    RentHotelFragment rentHotelFragment;

    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_hotel);

        linearLayout = findViewById(R.id.manager_hotel_list_header);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setNavBarVisibility(this,false);

        linearLayout.setY(statusBarHeight);

        saleHotelFragment = new SaleHotelFragment();
        rentHotelFragment = new RentHotelFragment();
        // The order of fragments here sets the tab order: index 0 pairs with the first title and
        // index 1 with the second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(saleHotelFragment);
        fragments.add(rentHotelFragment);

        viewPager = findViewById(R.id.manager_hotel_viewpager);
        tabLayout = findViewById(R.id.manager_hotel_tab);
        drawerLayout = findViewById(R.id.manager_hotel_drawerlayout);

        CalculatorAdapter calculatorAdapter = new CalculatorAdapter(getSupportFragmentManager(),
                fragments,
                new String[]{"出售房源", "出租房源"});
        viewPager.setAdapter(calculatorAdapter);

        // Builds the tabs from the adapter's page titles and keeps the selected tab and page in
        // step.
        tabLayout.setupWithViewPager(viewPager);

        // The overlay starts hidden until addHotelBtnClick shows it.
        drawerLayout.setVisibility(View.GONE);

    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only delegates to the superclass.
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Opens the add-sale screen without hiding the overlay.
     */
    public void addSaleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ManagerHotelAddSaleActivity.class);
        startActivity(intent);
    }

    public void addRentClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ManagerRentAddActivity.class);
        startActivity(intent);
    }

    public void addHotelBtnClick(View view) {
        drawerLayout.setVisibility(View.VISIBLE);
        // Alpha 180 out of 255 makes the overlay background about 70% opaque.
        drawerLayout.getBackground().setAlpha(180);
    }

    public void addCancelBtnClick(View view) {
        drawerLayout.setVisibility(View.GONE);
    }

    public void leftBtnClick(View view) {
        finish();
    }
}
