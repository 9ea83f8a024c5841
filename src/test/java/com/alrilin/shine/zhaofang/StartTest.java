/*
 * Robolectric tests of start-up and of the main screen's navigation, built on helpers inherited
 * from AppTest. The first start is followed from the splash through the three-page intro to the
 * home tab. A later start, with isFirstIn stored as false in the "preference" file, must hold the
 * splash for at least two seconds. Each of the four tabs must show exactly one fragment of its own
 * type. Each labelled entry on the tabs must start its own screen; the profile entry with a nick
 * name is checked after user data is written to the "user" file.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alrilin.shine.zhaofang.Home.Activity.AppraiseHotelActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CalculatorActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CitySelectActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CommunityActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelRentActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleActivity;
import com.alrilin.shine.zhaofang.Home.Activity.MapActivity;
import com.alrilin.shine.zhaofang.Home.Activity.SearchActivity;
import com.alrilin.shine.zhaofang.Main.Fragment.HomeFragment;
import com.alrilin.shine.zhaofang.Main.Fragment.ManagerFragment;
import com.alrilin.shine.zhaofang.Main.Fragment.MessageFragment;
import com.alrilin.shine.zhaofang.Main.Fragment.ProfileFragment;
import com.alrilin.shine.zhaofang.Other.Activity.NewFeatureActivity;
import com.alrilin.shine.zhaofang.Other.Activity.SplashActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.LoginActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerBrokerActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerCommunityActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerManagerActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerOrderActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerRegionActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.MyHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.UserEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheIntroThenTheHomeTab() {
        SplashActivity splash = launch(SplashActivity.class);
        // No test step has written isFirstIn at this point, and the splash is expected to start
        // the intro.
        NewFeatureActivity intro = next(splash, NewFeatureActivity.class);
        ViewPager pages = intro.findViewById(R.id.new_feature_viewPage);
        assertEquals(3, pages.getAdapter().getCount());
        // Index 2 is the last of the three pages counted above, and the button is clicked there.
        pages.setCurrentItem(2);
        click(intro, "立即体验");
        MainActivity main = next(intro, MainActivity.class);
        assertTrue(shown(main, HomeFragment.class));
    }

    @Test
    public void laterStartsOpenTheMainScreenAfterTwoSeconds() {
        // commit writes synchronously, so the flag is stored before the splash is launched and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        long start = System.currentTimeMillis();
        SplashActivity splash = launch(SplashActivity.class);
        // Nothing is started straight after launch, so the switch to the main screen is delayed
        // and does not happen at once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // start was taken before the launch, so this checks at least 2000 ms passed between
        // launching the splash and the next start.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        next(splash, MainActivity.class);
    }

    @Test
    public void eachTabShowsItsFragmentAndEachEntryOpensItsScreen() {
        // The splash is skipped here; every entry below is clicked on this one MainActivity
        // instance in turn.
        MainActivity main = launch(MainActivity.class);
        entry(main, "二手房", HotelSaleActivity.class);
        entry(main, "租房", HotelRentActivity.class);
        entry(main, "小区", CommunityActivity.class);
        entry(main, "地图找房", MapActivity.class);
        entry(main, "房贷计算", CalculatorActivity.class);
        entry(main, "一点估价", AppraiseHotelActivity.class);
        // The city label text on the home tab is itself an entry that opens the city picker.
        entry(main, "兰州", CitySelectActivity.class);
        entry(main, "搜索小区、房源", SearchActivity.class);

        tap(main.findViewById(R.id.main_tab_message));
        assertTrue(shown(main, MessageFragment.class));

        tap(main.findViewById(R.id.main_tab_manager));
        assertTrue(shown(main, ManagerFragment.class));
        entry(main, "房源管理", ManagerHotelActivity.class);
        entry(main, "小区管理", ManagerCommunityActivity.class);
        entry(main, "区域管理", ManagerRegionActivity.class);
        entry(main, "经纪人管理", ManagerBrokerActivity.class);
        entry(main, "用户管理", ManagerManagerActivity.class);
        entry(main, "订单管理", ManagerOrderActivity.class);

        tap(main.findViewById(R.id.main_tab_profile));
        assertTrue(shown(main, ProfileFragment.class));
        entry(main, "我的房子", MyHotelActivity.class);
        entry(main, "登录 / 注册", LoginActivity.class);
        // commit stores the id, nick name and token before the new MainActivity is launched below.
        // On that fresh instance the profile tab is expected to show the nick name as an entry.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("nickName", "小明").putString("token", "t").commit();
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_profile));
        entry(main, "小明", UserEditActivity.class);

        // Returning to the home tab last checks that switching back still leaves only the home
        // fragment visible.
        tap(main.findViewById(R.id.main_tab_home));
        assertTrue(shown(main, HomeFragment.class));
    }

    /** Taps the entry with this text and opens the screen it starts. */
    private static void entry(Activity activity, String text, Class<? extends Activity> screen) {
        click(activity, text);
        // next is given the same activity that was clicked, which must have started the expected
        // screen.
        next(activity, screen);
    }

    /**
     * Returns true only when exactly one fragment is visible and it is of the given type. If Home
     * and Message were both visible, visible would be 2 and the result false even when one
     * matches. With no fragments at all, found stays false.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        int visible = 0;
        boolean found = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible++;
                // |= keeps found true once any visible fragment matches, while visible keeps
                // counting the rest.
                found |= type.isInstance(fragment);
            }
        }
        return found && visible == 1;
    }
}
