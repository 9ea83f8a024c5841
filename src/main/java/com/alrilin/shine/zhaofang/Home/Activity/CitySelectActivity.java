/*
 * Reads a plist asset listing provinces, each with its own cities, into City objects, then shows
 * them in a sectioned RecyclerView with one section per province: a header with the province name,
 * then one row per city. onCreate must call loadPlistFile before initView, because initView builds
 * its sections from the cities list that the loader fills. If parsing fails, the exception is only
 * logged and the list stays partly or wholly filled, so fewer sections appear. Tapping one
 * particular city closes the screen, any other city shows a centered toast, and both buttons
 * simply close it.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.alrilin.shine.zhaofang.Home.Bean.City;
import com.alrilin.shine.zhaofang.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends AppCompatActivity {
    /**
     * Filled once by loadPlistFile in plist order; initView turns each entry into one section.
     */
    List<City> cities = new ArrayList<City>();
    Context context;
    SectionedRecyclerViewAdapter citySelectAdapter;
    RecyclerView mRecyclerView;
    NestedScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_city);

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        int statusBarHeight = BarUtils.getStatusBarHeight();

        scrollView = findViewById(R.id.city_scrollview);
        // Moves the scroll view down by the status bar height so its content starts below the bar.
        scrollView.setY(statusBarHeight);
        // Posted so the reset to the top runs after the first layout pass, when the view has
        // content to scroll.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        loadPlistFile();
        initView();

    }

    /**
     * Expects the root to be an array of dictionaries, each holding a "State" string and a
     * "Cities" array of dictionaries with a "city" string. A failed cast or missing key throws,
     * which ends the loop but keeps the provinces already added.
     */
    private void loadPlistFile(){
        try {
            NSArray fileArray = (NSArray) PropertyListParser.parse(getAssets().open("cities.plist"));
            for(int i = 0; i<fileArray.count(); i++){
                City city = new City();
                NSDictionary dict = (NSDictionary) fileArray.objectAtIndex(i);
                city.setProvince(dict.objectForKey("State").toJavaObject().toString());
                NSArray cityArray = (NSArray) dict.objectForKey("Cities");
                List<City.Shi> shis = new ArrayList<City.Shi>();
                for(int j = 0;j<cityArray.count();j++){
                    String shi = ((NSDictionary) cityArray.objectAtIndex(j)).objectForKey("city").toJavaObject().toString();
                    // Shi is an inner class, so each instance is created through the City that
                    // owns it.
                    City.Shi s = city.new Shi();
                    s.setCity(shi);
                    shis.add(s);
                }
                city.setCities(shis);
                cities.add(city);
            }
        }catch (Exception ex){
            Log.e("cur","ex="+ex.getMessage());
        }
    }

    /**
     * Sections are added in list order, so the on-screen order follows the plist order.
     */
    private void initView(){
        mRecyclerView = findViewById(R.id.city_recycle);
        citySelectAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(citySelectAdapter);

        for(int i=0;i<cities.size();i++){
            City city = cities.get(i);
            citySelectAdapter.addSection(new ProvinceSection(city.getCities(),city.getProvince()));
        }
    }

    public void selectBtnClick(View view){
        finish();
    }

    public void quxiaoBtnClick(View view){
        finish();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView cityItem;

        ItemViewHolder(View view) {
            super(view);
            cityItem = view.findViewById(R.id.city_item_city);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView provinceTitle;

        HeaderViewHolder(View view) {
            super(view);
            provinceTitle = view.findViewById(R.id.city_item_province);
        }
    }

    /**
     * Each province gets one section. Positions passed to it count from that section's first city,
     * not from the adapter's first row.
     */
    private class ProvinceSection extends StatelessSection {

        List<City.Shi> shis;
        String province;

        ProvinceSection(List<City.Shi> sh,String province) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.city_item)
                    .headerResourceId(R.layout.city_item_header)
                    .build());
            this.shis = sh;
            this.province = province;
        }

        @Override
        public int getContentItemsTotal() {
            // The count leaves out the header, so a province with no cities shows only its header.
            return shis.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // For example, the third city in a section arrives as position 2 and reads
            // shis.get(2).
            final City.Shi shi = shis.get(position);
            itemHolder.cityItem.setText(shi.getCity());
            itemHolder.cityItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exact match on this one name closes the screen. Every other city
                    // shows a toast made of its name plus a fixed suffix.
                    if(shi.getCity().equals("兰州")){
                        finish();
                    }else {
                        Toast toast = Toast.makeText(CitySelectActivity.this,shi.getCity()+"市未开启",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.provinceTitle.setText(province);
        }
    }
}
