/*
 * Drives the mortgage calculator end to end. Each test either opens the calculator from the main
 * screen, types an amount, turns the term and rate wheels and presses 开始计算, or starts a result
 * screen directly with Calculate extras. It then checks the result's header texts and schedule
 * rows. Helpers find pages by fragment class, read rows by laying out the RecyclerView, and
 * compare header views in a fixed order. An amount of 100 means a principal of 1,000,000, as the
 * first row's interest shows: 1,000,000 × 0.049 / 12 = 4083.33.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Activity.CalculatorActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CalculatorCombineResult;
import com.alrilin.shine.zhaofang.Home.Activity.CalculatorResultActivity;
import com.alrilin.shine.zhaofang.Home.Bean.Calculate;
import com.alrilin.shine.zhaofang.Home.Fragment.BenjinFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.BenxiFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.BusinessCalculatorFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombinationCalculatorFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenxiFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CombineBenjinFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.ReserveCalculatorFragment;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorTest extends AppTest {

    /**
     * Commercial loan of 100 over 30 years at 4.9%. Equal payments give 5307.27 a month, and
     * 5307.27 × 360 − 1,000,000 ≈ 910,617 of interest, shown as 91.06. Equal principal gives
     * 1,000,000 / 360 = 2777.78 plus 4083.33 interest, so 6861.11 first. It then falls by 2777.78
     * × 0.049 / 12 = 11.34 each month.
     */
    @Test
    public void commercialLoanShowsBothRepaymentWays() {
        CalculatorActivity calc = openCalculator();
        BusinessCalculatorFragment page = page(calc, BusinessCalculatorFragment.class);
        submitWithoutAmount(calc, page);
        page.business_price.setText("100");
        // Wheel items are zero-based: item 29 is the 30th term, shown as 30年.
        pick(calc, page.business_year, 29);
        // Rate item 2 is the 4.9% base rate, which the page sends as the fraction 0.049.
        pick(calc, page.business_lilv, 2);
        assertEquals("30年", page.business_year.getText().toString());
        assertEquals("最新基准利率(4.9%)", page.business_lilv.getText().toString());
        tap(find(page.getView(), "开始计算"));

        CalculatorResultActivity result = next(calc, CalculatorResultActivity.class);
        assertHeader(result, "5307.27", " ", "91.06", "100", "30");
        Fragment benxi = page(result, BenxiFragment.class);
        assertEquals(360, rows(benxi).getAdapter().getItemCount());
        // Columns are period, payment, principal, interest and balance, so 998776.07 = 1,000,000 −
        // 1223.93.
        assertEquals("1|5307.27|1223.93|4083.33|998776.07", row(benxi, 0));
        // The last row reaches a zero balance, so rounding leaves no remainder.
        assertEquals("360|5307.27|5285.68|21.58|0.00", row(benxi, 359));

        // The switch rewrites the same header views within this activity rather than opening
        // another screen.
        click(result, "等额本金");
        assertHeader(result, "6861.11", "每月递减11.34元", "73.70", "100", "30");
        Fragment benjin = page(result, BenjinFragment.class);
        // Row 2: the balance is 1,000,000 − 2 × 2777.78 = 994444.44. Interest is charged on the
        // balance after month 1: 997222.22 × 0.049 / 12 = 4071.99.
        assertEquals("2|6849.77|2777.78|4071.99|994444.44", row(benjin, 1));
        assertEquals("360|2789.12|2777.78|11.34|0.00", row(benjin, 359));
    }

    /**
     * Fund loan of 50 over 20 years at rate item 1, 3.575%, which is 3.25% raised by 10%. There
     * are 240 equal payments. Under equal principal, the payment falls by 500,000 / 240 × 0.03575
     * / 12 = 6.21 a month.
     */
    @Test
    public void housingFundLoanUsesTheFundRates() {
        CalculatorActivity calc = openCalculator();
        click(calc, "公积金贷款");
        ReserveCalculatorFragment page = page(calc, ReserveCalculatorFragment.class);
        submitWithoutAmount(calc, page);
        page.reserve_price.setText("50");
        pick(calc, page.reserve_year, 19);
        pick(calc, page.reserve_lilv, 1);
        assertEquals("最新基准利率上浮10%(3.575%)", page.reserve_lilv.getText().toString());
        tap(find(page.getView(), "开始计算"));

        CalculatorResultActivity result = next(calc, CalculatorResultActivity.class);
        assertHeader(result, "2919.11", " ", "20.06", "50", "20");
        assertEquals(240, rows(page(result, BenxiFragment.class)).getAdapter().getItemCount());
        click(result, "等额本金");
        assertHeader(result, "3572.92", "每月递减6.21元", "17.95", "50", "20");
    }

    /**
     * 80 commercial over 25 years plus 40 from the fund over 15 years. The header shows the summed
     * amount 120 and the longer term 25, and the schedule has 25 × 12 = 300 rows.
     */
    @Test
    public void combinedLoanSumsItsTwoParts() {
        CalculatorActivity calc = openCalculator();
        click(calc, "组合贷款");
        CombinationCalculatorFragment page = page(calc, CombinationCalculatorFragment.class);
        submitWithoutAmount(calc, page);
        page.business_price.setText("80");
        pick(calc, page.business_year, 24);
        pick(calc, page.business_lilv, 4);
        page.reserve_price.setText("40");
        pick(calc, page.reserve_year, 14);
        pick(calc, page.reserve_lilv, 2);
        assertEquals("25年", page.business_year.getText().toString());
        assertEquals("15年", page.reserve_year.getText().toString());
        tap(find(page.getView(), "开始计算"));

        CalculatorCombineResult result = next(calc, CalculatorCombineResult.class);
        assertCombinedHeader(result, "7799.03", " ", "78.71", "120", "25");
        Fragment benxi = page(result, CombineBenxiFragment.class);
        assertEquals(300, rows(benxi).getAdapter().getItemCount());
        // Combined rows have four columns: period, total, commercial share and fund share. Each
        // share is rounded on its own, so 4860.29 + 2938.75 differs from 7799.03 by a cent.
        assertEquals("1|7799.03|4860.29|2938.75", row(benxi, 0));
        click(result, "等额本金");
        assertCombinedHeader(result, "9782.22", "每月递减19.20元", "65.84", "120", "25");
        assertEquals("2|9763.02|6248.02|3515.00", row(page(result, CombineBenjinFragment.class), 1));
        // Switching back restores the equal-payment header, so the tab change can be undone.
        click(result, "等额本息");
        assertCombinedHeader(result, "7799.03", " ", "78.71", "120", "25");

        // The combined page's picks are its own: the 商业贷款 page still sends its defaults.
        BusinessCalculatorFragment business = page(calc, BusinessCalculatorFragment.class);
        business.business_price.setText("80");
        tap(find(business.getView(), "开始计算"));
        // The commercial page's inputs travel as the Calculate extra cal, and the rate is a
        // fraction, so 4.9% reads back as 0.049.
        Calculate cal = (Calculate) shadowOf(calc).getNextStartedActivity().getSerializableExtra("cal");
        assertEquals(30, cal.getYear());
        assertEquals(0.049, cal.getRate(), 0);
    }

    /**
     * Starts the combined result directly, with 1,000,000 over 30 years at 4.9% under the key
     * bussiness and 500,000 over 20 years at 3.25% under reserve. In month 240 the total is
     * 8143.25 = 5307.27 + 2835.98. After the fund loan ends, rows carry only the commercial
     * 5307.27 with a 0.00 fund share.
     */
    @Test
    public void combinedScheduleAfterTheShorterLoanEndsCountsOnlyTheOther() {
        Intent intent = new Intent();
        intent.putExtra("bussiness", loan(1000000, 30, 0.049));
        intent.putExtra("reserve", loan(500000, 20, 0.0325));
        CalculatorCombineResult result = launch(CalculatorCombineResult.class, intent);
        assertCombinedHeader(result, "8143.25", " ", "109.13", "150", "30");
        Fragment benxi = page(result, CombineBenxiFragment.class);
        assertEquals("240|8143.25|5307.27|2835.98", row(benxi, 239));
        assertEquals("241|5307.27|5307.27|0.00", row(benxi, 240));
        assertEquals("360|5307.27|5307.27|0.00", row(benxi, 359));

        click(result, "等额本金");
        // The monthly decrease is the two loans' decreases added: 11.34 + 500,000 / 240 × 0.0325 /
        // 12 = 11.34 + 5.64 = 16.98.
        assertCombinedHeader(result, "10298.61", "每月递减16.98元", "90.02", "150", "30");
        Fragment benjin = page(result, CombineBenjinFragment.class);
        // Fund share: 500,000 / 240 = 2083.33 of principal plus 500,000 × 0.0325 / 12 = 1354.17 of
        // interest, making 3437.50.
        assertEquals("1|10298.61|6861.11|3437.50", row(benjin, 0));
        // Month 241 is 2777.78 of principal plus interest on the 333,333.33 left after 240 months,
        // which is 1361.11, giving 4138.89.
        assertEquals("241|4138.89|4138.89|0.00", row(benjin, 240));
    }

    /**
     * recreate destroys and rebuilds each result activity as a configuration change does; both
     * schedules must still hold all 360 rows afterwards.
     */
    @Test
    public void schedulesAreWholeWhenTheScreenOrAPageIsRebuilt() {
        Intent one = new Intent().putExtra("cal", loan(1000000, 30, 0.049));
        FragmentActivity single = build(CalculatorResultActivity.class, one).setup().recreate().get();
        assertEquals(360, rows(page(single, BenxiFragment.class)).getAdapter().getItemCount());
        assertEquals(360, rows(page(single, BenjinFragment.class)).getAdapter().getItemCount());

        Intent two = new Intent().putExtra("bussiness", loan(1000000, 30, 0.049)).putExtra("reserve", loan(500000, 20, 0.0325));
        FragmentActivity combined = build(CalculatorCombineResult.class, two).setup().recreate().get();
        FragmentManager pages = combined.getSupportFragmentManager();
        for (Fragment page : pages.getFragments()) { // as the pager does with a page it drops and takes back
            pages.beginTransaction().detach(page).commitNow();
            pages.beginTransaction().attach(page).commitNow();
        }
        assertEquals(360, rows(page(combined, CombineBenxiFragment.class)).getAdapter().getItemCount());
        assertEquals(360, rows(page(combined, CombineBenjinFragment.class)).getAdapter().getItemCount());
    }

    /**
     * Picks item 19 (20 years), visits 组合贷款 and comes back. The label and the sent Calculate must
     * both still say 20, not the default 30.
     */
    @Test
    public void aPickedTermStaysAfterVisitingTheOtherPages() {
        CalculatorActivity calc = openCalculator();
        BusinessCalculatorFragment page = page(calc, BusinessCalculatorFragment.class);
        pick(calc, page.business_year, 19);
        click(calc, "组合贷款");
        settle(calc);
        click(calc, "商业贷款");
        settle(calc);
        page.business_price.setText("100");
        assertEquals("20年", page.business_year.getText().toString());
        tap(find(page.getView(), "开始计算"));
        Calculate cal = (Calculate) shadowOf(calc).getNextStartedActivity().getSerializableExtra("cal");
        assertEquals(20, cal.getYear());
    }

    /** Runs the next frames, as a device draws them, so the pager's page change comes to its end. */
    private static void settle(Activity activity) {
        // Overloads AppTest.settle(), but waits for frames, not requests. The decor must already
        // be laid out with a nonzero size, since createBitmap rejects a zero width or height.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Each of the two passes advances the main looper's clock by one second and then draws one
        // frame.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reaches the calculator through the home tab's 房贷计算 button; the intent MainActivity started
     * is then launched as a new activity.
     */
    private static CalculatorActivity openCalculator() {
        MainActivity main = launch(MainActivity.class);
        click(main, "房贷计算");
        return next(main, CalculatorActivity.class);
    }

    /** With no amount typed, 开始计算 asks for one and opens nothing. */
    private static void submitWithoutAmount(CalculatorActivity calc, Fragment page) {
        tap(find(page.getView(), "开始计算"));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    /** Taps the row of this label, turns the wheel to the item and lets it settle, then taps 确定. */
    private static void pick(CalculatorActivity calc, TextView label, int item) {
        // Tapping the label's parent row opens the shared wheel; every label here uses the same
        // cal_wheelview, found on the calculator activity.
        tap((View) label.getParent());
        WheelView wheel = calc.findViewById(R.id.cal_wheelview);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        wheel.setCurrentItem(item);
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        click(calc, "确定");
        // After 确定 the wheel is hidden, so the next pick starts from a closed wheel.
        assertEquals(View.GONE, wheel.getVisibility());
    }

    /**
     * Returns the first fragment of the class among those the activity's fragment manager holds,
     * and fails the test when there is none.
     */
    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Every schedule page keeps its rows under the same calculate_result_recycle id, so the caller
     * chooses the page and this returns its list.
     */
    private static RecyclerView rows(Fragment page) {
        return page.getView().findViewById(R.id.calculate_result_recycle);
    }

    /** Scrolls the schedule to the row and reads its columns as shown. */
    private static String row(Fragment page, int position) {
        RecyclerView rv = rows(page);
        // Scrolling alone binds nothing. The measure and layout at a fixed 1080 by 1920 make the
        // RecyclerView create a holder for the row; without them, findViewHolderForAdapterPosition
        // returns null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        ViewGroup item = (ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < item.getChildCount(); i++) {
            // Children are read in layout order and joined with a bar, for example
            // 1|5307.27|1223.93|4083.33|998776.07.
            text.append(i == 0 ? "" : "|").append(((TextView) item.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /**
     * Checks the single-loan result's five header views in order: monthly payment, monthly
     * decrease, total interest, amount and term.
     */
    private static void assertHeader(Activity a, String month, String reduce, String interest,
                                     String amount, String years) {
        assertTexts(a, new int[]{R.id.cal_pre_month_price, R.id.cal_pre_month_reduce, R.id.cal_all_rate,
                R.id.cal_all_price, R.id.cal_all_year}, month, reduce, interest, amount, years);
    }

    /**
     * The same five checks against the combined result's own header ids.
     */
    private static void assertCombinedHeader(Activity a, String month, String reduce, String interest,
                                             String amount, String years) {
        assertTexts(a, new int[]{R.id.cal_com_pre_month_price, R.id.cal_com_pre_month_reduce,
                R.id.cal_com_all_rate, R.id.cal_com_all_price, R.id.cal_com_all_year},
                month, reduce, interest, amount, years);
    }

    /**
     * ids and texts pair up by position; texts beyond the ids' length are ignored.
     */
    private static void assertTexts(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        }
    }

    /**
     * Takes the principal in full currency units, not the form's units; for example, loan(1000000,
     * 30, 0.049) matches typing 100 with a 30-year term at 4.9%.
     */
    private static Calculate loan(double price, int year, double rate) {
        Calculate cal = new Calculate();
        cal.setPrice(price);
        cal.setYear(year);
        cal.setRate(rate);
        return cal;
    }
}
