/*
 * Collects loan inputs on a commercial-loan page, a housing-fund page and a combined-loan page held
 * in a ViewPager, then opens CalculatorResultActivity with one Calculate object, or
 * CalculatorCombineResult with one for each part of the combined loan. The picker handlers share a
 * single WheelView. Each fills it with titles from the years list or one of the rate lists and replaces
 * its selection listener. On selection, the listener writes the label into the matching fragment's
 * text view and the number into this activity's year or rate field. The submit handlers read
 * the typed price, combine it with those fields and start the result screen. A pick therefore only
 * counts if it happens before submit.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.BarUtils;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.alrilin.shine.zhaofang.Home.Adapter.CalculatorAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.CalRate;
import com.alrilin.shine.zhaofang.Home.Bean.CalYear;
import com.alrilin.shine.zhaofang.Home.Bean.Calculate;
import com.alrilin.shine.zhaofang.Home.Fragment.BusinessCalculatorFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombinationCalculatorFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.ReserveCalculatorFragment;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class CalculatorActivity extends AppCompatActivity {

    LinearLayout headerLineLayout;
    LinearLayout bottomLineLayout;
    /**
     * One wheel serves every picker; whichever handler ran last decides which list it shows and
     * which field a selection updates.
     */
    private WheelView wheelView;

    /**
     * Picker sources, filled in onCreate; a wheel index maps straight to the same index in these
     * lists.
     */
    List<CalYear> years = new ArrayList<>();
    List<CalRate> businessRates = new ArrayList<>();
    List<CalRate> reserveRates = new ArrayList<>();

    /**
     * Kept as fields because the picker listeners write labels into these fragments' views and the
     * submit handlers read their price fields.
     */
    private BusinessCalculatorFragment businessCalculatorFragment;
    private ReserveCalculatorFragment reserveCalculatorFragment;
    private CombinationCalculatorFragment combinationCalculatorFragment;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int lastfragment;

    /**
     * Defaults sent when the user never moves the business wheels; 0.049 equals the third business
     * rate entry.
     */
    int businessPrice = 50;
    int businessYear = 30;
    double businessRate = 0.049;

    /**
     * Defaults for the fund page; 0.0325 equals the first reserve rate entry.
     */
    int reservePrice = 50;
    int reserveYear = 30;
    double reserveRate = 0.0325;

    //计算组合贷款时，公积金贷款的年限，利率
    int comReserveYear = 30;
    double comReserveRate = 0.0325;

    int comBusinessYear = 30;
    double comBusinessRate = 0.049;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_calculator);

        // getIdentifier returns 0 when the platform has no such dimen, so the height stays 0 and
        // the header sits at the top.
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);

        headerLineLayout = findViewById(R.id.cal_list_header);
        bottomLineLayout = findViewById(R.id.cal_bottom_line);
        // The confirm bar starts hidden together with the wheel and is shown only while a picker
        // is open.
        bottomLineLayout.setVisibility(View.GONE);

        businessCalculatorFragment = new BusinessCalculatorFragment();
        reserveCalculatorFragment = new ReserveCalculatorFragment();
        combinationCalculatorFragment = new CombinationCalculatorFragment();

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(businessCalculatorFragment);
        fragments.add(reserveCalculatorFragment);
        fragments.add(combinationCalculatorFragment);

        viewPager = findViewById(R.id.calculator_viewpager);
        tabLayout = findViewById(R.id.calculator_tab);

        CalculatorAdapter fragmentPagerAdapter = new CalculatorAdapter
                (getSupportFragmentManager(), fragments,new String[]{"商业贷款","公积金贷款","组合贷款"});

        viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps all three pages, so a picked label is not lost when its page is rebuilt.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // Stacks header, tabs and pager downward from the status bar height, each placed at the
        // previous view's Y plus its height, once the first layout has measured them.
        headerLineLayout.setY(statusBarHeight);
        headerLineLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setY(headerLineLayout.getY()+headerLineLayout.getHeight());
                viewPager.setY(tabLayout.getY()+tabLayout.getHeight());
            }
        });

        wheelView = findViewById(R.id.cal_wheelview);
        wheelView.setCyclic(false);
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping.
        wheelView.setVisibility(View.GONE);

        // Builds 50 entries, so index i holds year i+1. For example, index 29 is the 30-year
        // entry.
        for (int i=1;i<=50;i++){
            CalYear year = new CalYear();
            year.setTitle(String.valueOf(i)+"年");
            year.setYear(i);
            years.add(year);
        }

        // Eleven business options in ascending order. Their titles are shown on the wheel and
        // their rates are what businessRate receives.
        businessRates = new ArrayList<CalRate>(){
            {
                CalRate rate1 = new CalRate();
                rate1.setTitle("最新基准利率9折(4.41%)");
                rate1.setRate(0.0441);
                add(rate1);

                CalRate rate2 = new CalRate();
                rate2.setTitle("最新基准利率95折(4.655%)");
                rate2.setRate(0.04655);
                add(rate2);

                CalRate rate3 = new CalRate();
                rate3.setTitle("最新基准利率(4.9%)");
                rate3.setRate(0.049);
                add(rate3);

                CalRate rate4 = new CalRate();
                rate4.setTitle("最新基准利率上浮5%(5.145%)");
                rate4.setRate(0.05145);
                add(rate4);

                CalRate rate5 = new CalRate();
                rate5.setTitle("最新基准利率上浮10%(5.39%)");
                rate5.setRate(0.0539);
                add(rate5);

                CalRate rate6 = new CalRate();
                rate6.setTitle("最新基准利率上浮15%(5.635%)");
                rate6.setRate(0.05635);
                add(rate6);

                CalRate rate7 = new CalRate();
                rate7.setTitle("最新基准利率上浮20%(5.88%)");
                rate7.setRate(0.0588);
                add(rate7);

                CalRate rate8 = new CalRate();
                rate8.setTitle("最新基准利率上浮25%(6.125%)");
                rate8.setRate(0.06125);
                add(rate8);

                CalRate rate9 = new CalRate();
                rate9.setTitle("最新基准利率上浮30%(6.37%)");
                rate9.setRate(0.0637);
                add(rate9);

                CalRate rate10 = new CalRate();
                rate10.setTitle("最新基准利率上浮35%(6.615%)");
                rate10.setRate(0.06615);
                add(rate10);

                CalRate rate11 = new CalRate();
                rate11.setTitle("最新基准利率上浮40%(6.86%)");
                rate11.setRate(0.0686);
                add(rate11);
            }
        };

        // Five fund options in ascending order, feeding reserveRate through gjjRateClick.
        reserveRates = new ArrayList<CalRate>(){
            {
                //0.03250
                CalRate rate1 = new CalRate();
                rate1.setTitle("最新基准利率(3.25%)");
                rate1.setRate(0.0325);
                add(rate1);

                //0.03575
                CalRate rate2 = new CalRate();
                rate2.setTitle("最新基准利率上浮10%(3.575%)");
                rate2.setRate(0.03575);
                add(rate2);

                //0.03900
                CalRate rate3 = new CalRate();
                rate3.setTitle("最新基准利率上浮20%(3.9%)");
                rate3.setRate(0.039);
                add(rate3);

                //0.04225
                CalRate rate4 = new CalRate();
                rate4.setTitle("最新基准利率上浮30%(4.225%)");
                rate4.setRate(0.04225);
                add(rate4);

                //0.04550
                CalRate rate5 = new CalRate();
                rate5.setTitle("最新基准利率上浮40%(4.55%)");
                rate5.setRate(0.0455);
                add(rate5);
            }
        };
    }

    /**
     * Takes a click's View argument; opens the wheel with the business rate titles and routes
     * later selections to the business fragment and businessRate.
     */
    public void lilvClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<businessRates.size();i++){
            mOptionsItems.add(businessRates.get(i).getTitle());
        }
        // A fresh adapter each time, so the wheel always lists exactly the titles built just
        // above.
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The listener looks up the label and the rate by the same index, so both lists
                // must stay in the same order. The business fragment's business_lilv view must
                // already exist when a selection arrives.
                businessCalculatorFragment.business_lilv.setText(mOptionsItems.get(index));
                CalRate rate = businessRates.get(index);
                businessRate = rate.getRate();
            }
        });
    }

    /**
     * Same flow as lilvClick but over the 1–50 year list, storing the result in businessYear.
     */
    public void yearClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<years.size();i++){
            mOptionsItems.add(years.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                businessCalculatorFragment.business_year.setText(mOptionsItems.get(index));
                CalYear year = years.get(index);

                // Picking the 30th entry (index 29) stores 30 here, which submit later multiplies
                // into months on the result screen.
                businessYear = year.getYear();
            }
        });
    }

    /**
     * Year picker for the fund page; the label goes to reserve_year and the number to reserveYear.
     */
    public void gjjYearClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<years.size();i++){
            mOptionsItems.add(years.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                reserveCalculatorFragment.reserve_year.setText(mOptionsItems.get(index));
                CalYear year = years.get(index);
                reserveYear = year.getYear();
            }
        });
    }

    /**
     * Rate picker for the fund page; index i in the wheel selects reserveRates.get(i) into
     * reserveRate.
     */
    public void gjjRateClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<reserveRates.size();i++){
            mOptionsItems.add(reserveRates.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                reserveCalculatorFragment.reserve_lilv.setText(mOptionsItems.get(index));
                CalRate rate = reserveRates.get(index);
                reserveRate = rate.getRate();
            }
        });
    }

    /**
     * Year picker for the business part of the combined page; the number goes to comBusinessYear.
     */
    public void comBusinessYearClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<years.size();i++){
            mOptionsItems.add(years.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                combinationCalculatorFragment.business_year.setText(mOptionsItems.get(index));
                CalYear year = years.get(index);
                comBusinessYear = year.getYear();
            }
        });
    }

    /**
     * Business rate picker for the combined page; the rate goes to comBusinessRate.
     */
    public void comBusinessRateClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<businessRates.size();i++){
            mOptionsItems.add(businessRates.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                combinationCalculatorFragment.business_lilv.setText(mOptionsItems.get(index));
                CalRate rate = businessRates.get(index);
                comBusinessRate = rate.getRate();
            }
        });
    }

    /**
     * Year picker for the fund part of the combined page; the number goes to comReserveYear.
     */
    public void comGjjYearClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<years.size();i++){
            mOptionsItems.add(years.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                combinationCalculatorFragment.reserve_year.setText(mOptionsItems.get(index));
                CalYear year = years.get(index);
                comReserveYear = year.getYear();
            }
        });
    }

    /**
     * Fund rate picker for the combined page; the rate goes to comReserveRate.
     */
    public void comGjjRateClick(View view) {
        wheelView.setVisibility(View.VISIBLE);
        bottomLineLayout.setVisibility(View.VISIBLE);
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i=0;i<reserveRates.size();i++){
            mOptionsItems.add(reserveRates.get(i).getTitle());
        }
        wheelView.setAdapter(new ArrayWheelAdapter(mOptionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                combinationCalculatorFragment.reserve_lilv.setText(mOptionsItems.get(index));
                CalRate rate = reserveRates.get(index);
                comReserveRate = rate.getRate();
            }
        });
    }

    /**
     * Submits the business page: price from the fragment, year and rate from the last wheel picks
     * or the defaults.
     */
    public void busninessBtnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CalculatorResultActivity.class);
        // The field must hold a whole number; on empty or non-numeric text the user is asked for
        // the amount and nothing is submitted.
        int price;
        try {
            price = Integer.valueOf(businessCalculatorFragment.business_price.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        Calculate cal = new Calculate();
        // The entered amount is in units of ten thousand. Entering 50 sends 500000, and the result
        // screen divides by 10000 again for display.
        cal.setPrice(price*10000);
        cal.setYear(businessYear);
        cal.setRate(businessRate);

        // Calculate travels as a Serializable extra under the key "cal", which
        // CalculatorResultActivity reads back.
        intent.putExtra("cal",cal);
        startActivity(intent);
    }

    /**
     * Submits the fund page with the same ×10000 scaling, using reserveYear and reserveRate.
     */
    public void gjjBtnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CalculatorResultActivity.class);
        int price;
        try {
            price = Integer.valueOf(reserveCalculatorFragment.reserve_price.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        Calculate cal = new Calculate();
        cal.setPrice(price*10000);
        cal.setYear(reserveYear);
        cal.setRate(reserveRate);
        intent.putExtra("cal",cal);

        startActivity(intent);
    }

    /**
     * Submits the combined page: one Calculate for each part, with the same ×10000 scaling, as the
     * extras "bussiness" and "reserve" that CalculatorCombineResult reads.
     */
    public void comBtnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CalculatorCombineResult.class);
        int comBusinessPrice;
        int comReservePrice;
        try {
            comBusinessPrice = Integer.valueOf(combinationCalculatorFragment.business_price.getText().toString());
            comReservePrice = Integer.valueOf(combinationCalculatorFragment.reserve_price.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        Calculate business = new Calculate();
        business.setPrice(comBusinessPrice*10000);
        business.setYear(comBusinessYear);
        business.setRate(comBusinessRate);

        Calculate reserve = new Calculate();
        reserve.setPrice(comReservePrice*10000);
        reserve.setYear(comReserveYear);
        reserve.setRate(comReserveRate);

        intent.putExtra("bussiness",business);
        intent.putExtra("reserve",reserve);
        startActivity(intent);
    }

    /**
     * Hides the wheel and confirm bar; the values already picked stay in the fields.
     */
    public void trueBtnClick(View view) {
        wheelView.setVisibility(View.GONE);
        bottomLineLayout.setVisibility(View.GONE);
    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    public void leftBtnClick(View view) {
        finish();
    }
}
