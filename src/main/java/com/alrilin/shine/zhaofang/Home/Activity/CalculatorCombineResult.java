/*
 * Shows a combined-loan result from two Calculate objects passed as the extras "bussiness" and
 * "reserve". Both objects are handed to a repayment-schedule fragment and a second fragment, which
 * sit in a tabbed ViewPager. The header shows the longer of the two terms, the summed loan
 * amount in units of ten thousand, and for the tab shown the monthly payment, the monthly decrease
 * and the total interest, each summed over the two loans.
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
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenxiFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenjinFragment;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorCombineResult extends AppCompatActivity {

    LinearLayout headerLinearLayout;
    LinearLayout contentLinearLayout;

    TextView preMonthTextView;//月供
    TextView preMonthReduceTextView;//每月递减
    TextView moneyTextView;//贷款总额
    TextView lixiTextView;//总利息
    TextView yearTextView;

    private TabLayout tabLayout;
    private ViewPager viewPager;


    Calculate businessCal;
    Calculate reserveCal;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras must be non-null and hold both keys; a missing Calculate leads to a
        // NullPointerException when its year is read further down.
        Bundle bundle = getIntent().getExtras();
        businessCal = (Calculate) bundle.getSerializable("bussiness");
        reserveCal = (Calculate) bundle.getSerializable("reserve");

        setContentView(R.layout.home_calculator_result_combine);

        headerLinearLayout = findViewById(R.id.cal_com_result_header);
        contentLinearLayout = findViewById(R.id.cal_com_result_content);

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.defaultBackground));
        BarUtils.setStatusBarLightMode(this, true);

        // The content is placed under the header, which is offset by the status bar height as in
        // the other calculator screens, once the first layout has measured the header.
        headerLinearLayout.setY(statusBarHeight);
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLinearLayout.setY(headerLinearLayout.getY()+headerLinearLayout.getHeight());
            }
        });

        preMonthTextView = findViewById(R.id.cal_com_pre_month_price);
        preMonthReduceTextView = findViewById(R.id.cal_com_pre_month_reduce);
        moneyTextView = findViewById(R.id.cal_com_all_price);
        lixiTextView = findViewById(R.id.cal_com_all_rate);
        yearTextView = findViewById(R.id.cal_com_all_year);

        final CombineBenxiFragment benxiFragment = new CombineBenxiFragment();
        final CombineBenjinFragment benjinFragment = new CombineBenjinFragment();

        // Both fragments get the same two Calculate instances, not copies, so each one reads the
        // values this activity received.
        benxiFragment.businessCalculate = businessCal;
        benxiFragment.reserveCalculate = reserveCal;

        benjinFragment.businessCalculate = businessCal;
        benjinFragment.reserveCalculate = reserveCal;

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(benxiFragment);
        fragments.add(benjinFragment);

        viewPager = findViewById(R.id.calculator_com_result_viewpager);
        tabLayout = findViewById(R.id.calculator_com_result_tab);

        CalculatorAdapter fragmentPagerAdapter = new CalculatorAdapter
                (getSupportFragmentManager(), fragments,new String[]{"等额本息","等额本金"});

        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        // The shown term is the longer of the two loans. For example, business 30 years and fund
        // 20 years gives 30.
        int maxYear = businessCal.getYear()>reserveCal.getYear()?
                businessCal.getYear():reserveCal.getYear();

        int maxMonth = maxYear*12;

        // Each price is truncated to int before adding. With 500000 and 300000 the sum is 800000,
        // and dividing by 10000 shows 80.
        int price = (int)businessCal.getPrice()+(int)reserveCal.getPrice();


        // maxMonth/12 returns maxYear unchanged because maxMonth is an exact multiple of 12.
        yearTextView.setText(String.valueOf(maxMonth/12));
        moneyTextView.setText(String.valueOf(price/10000));

        final DecimalFormat formatter = new DecimalFormat("0.00");

        // The figures of CalculatorResultActivity, computed for each loan and summed.
        double monthPay = 0;//等额本息月供
        double lixi = 0;//等额本息总利息
        double benjinMonthPay = 0;//等额本金首月月供
        double reduce = 0;//等额本金每月递减
        double chunBenjinlixi = 0;//等额本金总利息
        for (Calculate calculate : new Calculate[]{businessCal, reserveCal}) {
            int month = calculate.getYear()*12;
            double rateMonth = calculate.getRate() / 12;
            double benxi = calculate.getPrice() * rateMonth * Math.pow(1 + rateMonth, month)
                    / (Math.pow(1 + rateMonth, month) - 1);
            monthPay += benxi;
            lixi += benxi * month - calculate.getPrice();

            double perBenjinPerMonth = calculate.getPrice() / month;
            double lastMonthBenjin = perBenjinPerMonth + perBenjinPerMonth * rateMonth;
            double firstMonth = perBenjinPerMonth + calculate.getPrice() * rateMonth;
            benjinMonthPay += firstMonth;
            reduce += perBenjinPerMonth * rateMonth;
            chunBenjinlixi += (lastMonthBenjin + firstMonth)/2 * month - calculate.getPrice();
        }

        final String benxiMonth = formatter.format(monthPay);
        final String benxiLixi = formatter.format(lixi/10000);
        final String benjinMonth = formatter.format(benjinMonthPay);
        final String benjinReduce = "每月递减"+formatter.format(reduce)+"元";
        final String benjinLixi = formatter.format(chunBenjinlixi/10000);

        // The pager opens on position 0, 等额本息.
        preMonthTextView.setText(benxiMonth);
        preMonthReduceTextView.setText(" ");
        lixiTextView.setText(benxiLixi);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    preMonthTextView.setText(benxiMonth);
                    preMonthReduceTextView.setText(" ");
                    lixiTextView.setText(benxiLixi);
                }
                if (tab.getPosition() == 1){
                    preMonthTextView.setText(benjinMonth);
                    preMonthReduceTextView.setText(benjinReduce);
                    lixiTextView.setText(benjinLixi);
                }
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
