/*
 * Shows shops grouped by region in a sectioned list, each region as a header followed by its
 * shops. onCreate positions the header and list and calls httpRequest. That request parses the
 * reply into ManagerRegion objects and adds one RegionSection per region to a
 * SectionedRecyclerViewAdapter. RegionSection binds the region title to a header view and each
 * shop title to an item view, using the two ViewHolder classes. A button opens
 * ManagerRegionAddActivity for adding a shop.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Profile.Bean.ManagerRegion;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class ManagerRegionActivity extends AppCompatActivity {

    SectionedRecyclerViewAdapter adapter;
    LinearLayout headerLinearLayout;
    RecyclerView recyclerView;
    /**
     * Replaced by the parsed reply, and read only inside the UI-thread loop that builds the
     * sections.
     */
    List<ManagerRegion> lists = new ArrayList<>();

    protected void onCreate(@Nullable final Bundle savedInstanceState)   {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_region);

        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        this.headerLinearLayout = findViewById(R.id.manager_region_list_header);
        this.headerLinearLayout.setY(statusBarHeight);

        recyclerView = findViewById(R.id.manager_region_recycle);
        this.headerLinearLayout.setY(statusBarHeight);
        // Posted so the header's measured height is known before the list is placed directly
        // beneath it.
        this.headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new  SectionedRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        httpRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void httpRequest () {
        HttpUtil.getInstance().getData("https://www.rental-portal.example/api/region/list", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // Expects a JSON array of regions, each with a title and a child list of shops.
                lists = gson.fromJson(json, new TypeToken<List<ManagerRegion>>(){}.getType());

                // 处理UI
                ManagerRegionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //处理UI
                        for (int i = 0; i < lists.size(); i ++) {
                            ManagerRegion region = lists.get(i);
                            Log.e("fdsfdsf","fdsfdsfdsf" + region.getTitle());
                            adapter.addSection(new RegionSection(region.getChild(), region.getTitle()));
                            // Called inside the loop, so the view refreshes after each section is
                            // added rather than once at the end.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * Holds the text view of a header row inflated from city_item_header.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView provinceTitle;

        HeaderViewHolder(View view) {
            super(view);
            provinceTitle = view.findViewById(R.id.city_item_province);
        }
    }

    /**
     * Holds the text view of a shop row inflated from city_item.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView cityItem;

        ItemViewHolder(View view) {
            super(view);
            cityItem = view.findViewById(R.id.city_item_city);
        }
    }

    private class RegionSection extends StatelessSection {

        List<ManagerRegion.Shop> shops;
        String region;

        RegionSection(List<ManagerRegion.Shop> shops, String region) {
            // The library inflates these two layouts and passes the views to getItemViewHolder and
            // getHeaderViewHolder.
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.city_item)
                    .headerResourceId(R.layout.city_item_header)
                    .build());

            this.shops = shops;
            this.region = region;
        }

        @Override
        public int getContentItemsTotal() {
            // A region with an empty child list shows only its header.
            return shops.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because the library passes this method only holders built by
            // getItemViewHolder.
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // The library gives position counted from 0 within this section, not the whole list,
            // so it indexes this region's own shops.
            ManagerRegion.Shop shop = shops.get(position);
            itemHolder.cityItem.setText(shop.getTitle());
            itemHolder.cityItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            headerHolder.provinceTitle.setText(region);
        }
    }

    /**
     * Opens the add screen. Returning does not reload the list, because httpRequest runs only from
     * onCreate.
     */
    public void addShopClick (View view) {
        Intent intent = new Intent();
        intent.setClass(this, ManagerRegionAddActivity.class);
        startActivity(intent);
    }

    public void leftBtnClick(View view) {
        finish();
    }
}
