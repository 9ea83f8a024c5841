/*
 * Turns one Calculate (price in yuan, term in years, annual rate) into two repayment summaries.
 * Equal installments is the monthly annuity payment. Equal principal is a fixed principal share
 * plus interest on the full balance, which falls each month. Both sets of figures are computed
 * once in onCreate and kept in final locals. The tab listener then swaps the header texts between
 * them, while two fragments in the ViewPager receive the same Calculate.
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
import com.alrilin.shine.zhaofang.Home.Fragment.BenjinFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.BenxiFragment;
import com.alrilin.shine.zhaofang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculatorResultActivity extends AppCompatActivity {

    LinearLayout headerLinearLayout;
    LinearLayout contentLinearLayout;

    TextView preMonthTextView;//月供
    TextView preMonthReduceTextView;//每月递减
    TextView moneyTextView;//贷款总额
    TextView lixiTextView;//总利息
    TextView yearTextView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_calculator_result);

        headerLinearLayout = findViewById(R.id.cal_result_header);
        contentLinearLayout = findViewById(R.id.cal_result_content);

        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.defaultBackground));
        BarUtils.setStatusBarLightMode(this, true);

        headerLinearLayout.setY(statusBarHeight);
        // Placed once the first layout has measured the header.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLinearLayout.setY(headerLinearLayout.getY()+headerLinearLayout.getHeight());
            }
        });

        preMonthTextView = findViewById(R.id.cal_pre_month_price);
        preMonthReduceTextView = findViewById(R.id.cal_pre_month_reduce);
        moneyTextView = findViewById(R.id.cal_all_price);
        lixiTextView = findViewById(R.id.cal_all_rate);
        yearTextView = findViewById(R.id.cal_all_year);

        // The extra "cal" must be present; CalculatorActivity's submit handlers always put it
        // there, and the term and rate below read from it.
        Calculate calculate = (Calculate) getIntent().getSerializableExtra("cal");

        final BenxiFragment benxiFragment = new BenxiFragment();
        final BenjinFragment benjinFragment = new BenjinFragment();

        benxiFragment.calculate = calculate;
        benjinFragment.calculate = calculate;

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(benxiFragment);
        fragments.add(benjinFragment);

        viewPager = findViewById(R.id.calculator_result_viewpager);
        tabLayout = findViewById(R.id.calculator_result_tab);

        CalculatorAdapter fragmentPagerAdapter = new CalculatorAdapter
                (getSupportFragmentManager(), fragments,new String[]{"等额本息","等额本金"});

        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Months and monthly rate drive both formulas. For example, 30 years at 0.049 gives 360
        // months and r ≈ 0.0040833.
        final int month = calculate.getYear()*12;
        final double rateMonth = calculate.getRate() / 12;

        //等额本息月供
        final double monthPay = calculate.getPrice() * rateMonth * Math.pow(1 + rateMonth, month)
                / (Math.pow(1 + rateMonth, month) - 1);
        //等额本息贷款总利息
        final double lixi = (monthPay * month - calculate.getPrice());

        //计算等额本金月供
        //每月还的本金
        final double perBenjinPerMonth = calculate.getPrice() / month;
        //最后一个月的月供
        final double lastMonthBenjin = perBenjinPerMonth + perBenjinPerMonth * rateMonth;
        //月供
        final double benjinMonthPay = perBenjinPerMonth + calculate.getPrice() * rateMonth;

        //总利息
        final double chunBenjinlixi = (lastMonthBenjin + benjinMonthPay)/2 * month - calculate.getPrice();

        //递减
        final  double reduce = perBenjinPerMonth * rateMonth;

        final DecimalFormat formatter = new DecimalFormat("0.00");
        // Initial texts match tab 0 because the pager opens on position 0, and the listener only
        // fires when the tab changes.
        preMonthTextView.setText(formatter.format(monthPay));
        preMonthReduceTextView.setText(" ");
        // Interest is shown in units of ten thousand with two decimals, while the monthly payment
        // stays in yuan.
        lixiTextView.setText(formatter.format(lixi/10000));
        yearTextView.setText(String.valueOf(calculate.getYear()));
        moneyTextView.setText(String.valueOf((int)(calculate.getPrice()/10000)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 restores the annuity figures and blanks the decrease line; position 1
                // shows equal-principal figures with the monthly decrease.
                if (tab.getPosition() == 0){
                    preMonthTextView.setText(formatter.format(monthPay));
                    preMonthReduceTextView.setText(" ");
                    lixiTextView.setText(formatter.format(lixi/10000));
                }
                if (tab.getPosition() == 1){
                    preMonthTextView.setText(formatter.format(benjinMonthPay));
                    preMonthReduceTextView.setText("每月递减"+formatter.format(reduce)+"元");
                    lixiTextView.setText(formatter.format((chunBenjinlixi)/10000));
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
