/*
 * Shows a combined-loan result from two Calculate objects passed as the extras "bussiness" and
 * "reserve". Both objects are handed to a repayment-schedule fragment and a second fragment, which
 * sit in a tabbed ViewPager. The header shows the longer of the two terms and the summed loan
 * amount in units of ten thousand.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.Home.Adapter.CalculatorAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Calculate;
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenjinFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenxiFragment;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorCombineResult extends AppCompatActivity {

    LinearLayout headerLinearlayout;
    LinearLayout contentLinearLayout;

    TextView preMonthTextView;//月供
    TextView preMonthReduceTextView;//每月递减
    TextView moneyTextView;//贷款总额
    TextView lixiTextView;//总利息
    TextView yearTextView;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    Calculate bussniessCal;
    Calculate reserveCal;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must be non-null and hold both keys; a missing Calculate leads to a
        // NullPointerException when its year is read further down.
        Bundle bundle = getIntent().getExtras();
        bussniessCal = (Calculate) bundle.getSerializable("bussiness");
        reserveCal = (Calculate) bundle.getSerializable("reserve");

        setContentView(R.layout.home_calculator_result_combine);

        headerLinearlayout = (LinearLayout)findViewById(R.id.cal_com_result_header);
        contentLinearLayout = (LinearLayout)findViewById(R.id.cal_com_result_content);

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.defaultBackground));
        BarUtils.setStatusBarLightMode(this, true);

        // The content is placed under the header, which is offset by the status bar height as in
        // the other calculator screens.
        headerLinearlayout.setY(statusBarHeight);
        contentLinearLayout.setY(headerLinearlayout.getY()+headerLinearlayout.getHeight());

        preMonthTextView = (TextView)findViewById(R.id.cal_com_pre_month_price);
        preMonthReduceTextView = (TextView)findViewById(R.id.cal_com_pre_month_reduce);
        moneyTextView = (TextView)findViewById(R.id.cal_com_all_price);
        lixiTextView = (TextView)findViewById(R.id.cal_com_all_rate);
        yearTextView = (TextView)findViewById(R.id.cal_com_all_year);

        final CombineBenjinFragment benjinFragment = new CombineBenjinFragment();
        final CombineBenxiFragment benxiFragment = new CombineBenxiFragment();

        // Both fragments get the same two Calculate instances, not copies, so each one reads the
        // values this activity received.
        benjinFragment.businessCalculate = bussniessCal;
        benjinFragment.reserveCalculate = reserveCal;

        benxiFragment.businessCalculate = bussniessCal;
        benxiFragment.reserveCalculate = reserveCal;

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(benjinFragment);
        fragments.add(benxiFragment);

        viewPager = (ViewPager) findViewById(R.id.calculator_com_result_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.calculator_com_result_tab);

        CalculatorAdapter fragmentPagerAdapter = new CalculatorAdapter
                (getSupportFragmentManager(), fragments,new String[]{"等额本息","等额本金"});

        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The shown term is the longer of the two loans. For example, business 30 years and fund
        // 20 years gives 30.
        int maxYear = bussniessCal.getYear()>reserveCal.getYear()?
                bussniessCal.getYear():reserveCal.getYear();

        int maxmonth = maxYear*12;

        // Each price is truncated to int before adding. With 500000 and 300000 the sum is 800000,
        // and dividing by 10000 shows 80.
        int price = (int)bussniessCal.getPrice()+(int)reserveCal.getPrice();


        // maxmonth/12 returns maxYear unchanged because maxmonth is an exact multiple of 12.
        yearTextView.setText(String.valueOf(maxmonth/12));
        moneyTextView.setText(String.valueOf(price/10000));

        final DecimalFormat formatter = new DecimalFormat("0.00");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void leftBtnClick(View view) {
        finish();
    }
}
