/*
 * Hosts the bottom tabs and routes the screen's clicks. showTab is the single switch: it records
 * the index, finds each tab's fragment by its tag, recolours the labels and sets the status bar
 * for the chosen tab. The selected index is saved in the state bundle under "tab" and read back in
 * onCreate. The fragment manager restores the tagged fragments by itself. The remaining public
 * methods each only start one other screen.
 */
package com.alrilin.shine.zhaofang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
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
import com.alrilin.shine.zhaofang.Profile.Activity.LoginActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerBrokerActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerCommunityActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerManagerActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerOrderActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerRegionActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.MyHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.UserEditActivity;

/**
 * 主页面：底部四个标签（首页、消息、管理、我的），每个标签一个 Fragment，首次选中时添加，之后切换只显示/隐藏。
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Fragment tags by tab index. TAGS, STATUS_BAR_COLORS, tabs and the cases in newFragment must
     * all keep the same order, index 0 to 3.
     */
    private static final String[] TAGS = {"home", "message", "manager", "profile"};
    //各标签的状态栏颜色，与各 Fragment 自己设置的一致
    private static final int[] STATUS_BAR_COLORS = {R.color.touming, R.color.lightGrey, R.color.white, R.color.defaultBackground};

    /**
     * Tab labels in TAGS order, filled in onCreate; tabClick finds a tab's index by comparing view
     * identity against these.
     */
    TextView[] tabs;
    /**
     * Index of the selected tab; only showTab writes it, and it is saved across recreation.
     */
    int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{
                findViewById(R.id.main_tab_home),
                findViewById(R.id.main_tab_message),
                findViewById(R.id.main_tab_manager),
                findViewById(R.id.main_tab_profile)};
        // On a rebuild, super.onCreate has already restored the tagged fragments, so showTab finds
        // them by tag and shows the saved tab instead of adding duplicates. A fresh start opens
        // tab 0.
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab", 0));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate reopen the same tab; for example, leaving on tab 2 and rotating brings the
        // manager tab back.
        outState.putInt("tab", current);
    }

    /**
     * Shared click handler for the four labels; a view that is not among them matches nothing and
     * leaves the tab unchanged.
     */
    public void tabClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    /**
     * Example: with only home added, showTab(2) hides home, skips message and profile because they
     * don't exist yet, and adds a new manager fragment. A later showTab(0) shows home and hides
     * manager. Fragments are never removed, so each keeps its state while hidden.
     */
    private void showTab(int index) {
        current = index;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, newFragment(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every label is recoloured on each call, so only the selected one ends up red.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.redColor : R.color.black));
        }
        // commit is asynchronous; the add, show and hide take effect when the main thread next
        // runs the transaction.
        transaction.commit();

        // STATUS_BAR_COLORS is indexed like TAGS, so index must be 0 to 3 or this throws.
        BarUtils.setStatusBarColor(this, getResources().getColor(STATUS_BAR_COLORS[index]));
        // Requests dark status-bar icons on every tab, whatever the bar colour.
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Called only when no fragment with the tab's tag exists yet; any index other than 1 to 3
     * yields the home fragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new MessageFragment();
            case 2:
                return new ManagerFragment();
            case 3:
                return new ProfileFragment();
            default:
                return new HomeFragment();
        }
    }

    //首页
    public void homeSearchClick(View view) {
        // Each handler has the public void(View) shape that a layout onClick attribute needs. It
        // only starts the named activity with an explicit intent and no extras.
        startActivity(new Intent(this, SearchActivity.class));
    }

    public void homeCityClick(View view) {
        startActivity(new Intent(this, CitySelectActivity.class));
    }

    public void homeSaleClick(View view) {
        startActivity(new Intent(this, HotelSaleActivity.class));
    }

    public void homeRentClick(View view) {
        startActivity(new Intent(this, HotelRentActivity.class));
    }

    public void homeCommunityClick(View view) {
        startActivity(new Intent(this, CommunityActivity.class));
    }

    public void homeMapClick(View view) {
        startActivity(new Intent(this, MapActivity.class));
    }

    public void homeCalculatorClick(View view) {
        startActivity(new Intent(this, CalculatorActivity.class));
    }

    public void homeAppraiseClick(View view) {
        startActivity(new Intent(this, AppraiseHotelActivity.class));
    }

    //我的
    public void profileLoginClick(View view) {
        // The profile handlers work the same way: the opened screen gets nothing from here.
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void profileUserEditClick(View view) {
        startActivity(new Intent(this, UserEditActivity.class));
    }

    public void profileMyHotelClick(View view) {
        startActivity(new Intent(this, MyHotelActivity.class));
    }

    //管理
    public void managerHotelClick(View view) {
        // The manager handlers likewise each open one management screen with an empty intent.
        startActivity(new Intent(this, ManagerHotelActivity.class));
    }

    public void managerCommunityClick(View view) {
        startActivity(new Intent(this, ManagerCommunityActivity.class));
    }

    public void managerRegionClick(View view) {
        startActivity(new Intent(this, ManagerRegionActivity.class));
    }

    public void managerBrokerClick(View view) {
        startActivity(new Intent(this, ManagerBrokerActivity.class));
    }

    public void managerManagerClick(View view) {
        startActivity(new Intent(this, ManagerManagerActivity.class));
    }

    public void managerOrderClick(View view) {
        startActivity(new Intent(this, ManagerOrderActivity.class));
    }
}
