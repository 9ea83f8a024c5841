/*
 * Supplies a fixed list of fragments to a ViewPager, with optional tab titles taken from a
 * parallel array.
 */
package com.alrilin.shine.zhaofang.Home.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CalculatorAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = null;
    private String[] titles;

    public CalculatorAdapter(FragmentManager fm, ArrayList<Fragment> data) {
        super(fm);
        mFragmentList = data;
    }

    public CalculatorAdapter(FragmentManager fm, List<Fragment> mFragmentList, String[] titles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return (mFragmentList.size());
    }

    @Override
    public Fragment getItem(int i) {
        // An out-of-range index falls back to the first fragment; an empty list would still fail
        // on get(0).
        if (i < mFragmentList.size()) {
            return (mFragmentList.get(i));
        }

        return (mFragmentList.get(0));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by page position, so the array needs an entry for every fragment.
        if (titles != null && titles.length > 0) {
            return titles[position];
        }
        return null;
    }
}
