/*
 * Shows the for-sale listings in a vertical RecyclerView with pull-to-refresh and load-more, and
 * opens a detail screen with the whole chosen item. onCreate builds the views, starts the first
 * download with httpRequest, then wires the refresh layout in refreshAndLoadmore. All three
 * network paths parse a JSON array of SaleHotel with Gson and hand the resulting field list to the
 * adapter on the UI thread. Refresh puts the new page in front of the current list, keyed by the
 * first item's id, and load-more appends after it, keyed by the last item's id, so both depend on
 * the list already holding data. The click handlers read the same field, so positions match what
 * the adapter last received.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samluys.filtertab.FilterTabView;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrilin.shine.zhaofang.Home.Adapter.HotelSaleAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HotelSaleActivity extends AppCompatActivity {

    LinearLayout linearLayout;
    NestedScrollView nestedScrollView;
    int statusBarHeight;

    LinearLayout rootLinearLayout;
    LinearLayout scrollLinearLayout;
    LinearLayout placeLayout;

    RecyclerView recyclerView;
    HotelSaleAdapter saleAdapter;
    /**
     * Shared by the adapter, the click handlers and both paging listeners; the first download
     * replaces it, refresh swaps in a new list and load-more appends to it.
     */
    List<SaleHotel> list = new ArrayList<SaleHotel>();
    ImageView imgView;
    LinearLayout place;
    FilterTabView filterTabView;
    Intent descIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_sale_list);
        // The status bar height is read once and used as the header's y offset.
        statusBarHeight = BarUtils.getStatusBarHeight();

        BarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);
        linearLayout = findViewById(R.id.sale_list_header);
        rootLinearLayout =findViewById(R.id.sale_list_root);
        scrollLinearLayout = findViewById(R.id.sale_list_scroll_lineLayout);
        placeLayout = findViewById(R.id.sale_list_place);
        place = findViewById(R.id.sale_place);
        linearLayout.setY(statusBarHeight);
        imgView = findViewById(R.id.sale_list_top_pic);
        nestedScrollView = findViewById(R.id.sale_list_scroll);
        // The scroll view starts at the header's top edge, so the top picture scrolls under the
        // header.
        nestedScrollView.setY(linearLayout.getY());
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The picture's bottom edge (its y plus its height) and the current scrollY are
                // only logged here; nothing on screen changes as the view scrolls.
                int height = (int)imgView.getY();
                int curHeight = height+imgView.getHeight();
                Log.e("sale","y="+scrollY);
                Log.e("sale","curHeight="+curHeight);
            }
        });
        recyclerView = findViewById(R.id.hotel_sale_table);
        saleAdapter = new HotelSaleAdapter(this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(saleAdapter);
        httpRequest();


        saleAdapter.setOnItemClickListener(new HotelSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The whole SaleHotel goes into the intent under the key "hotel", so the type must
                // be passable as a Serializable or Parcelable extra.
                SaleHotel saleHotel = list.get(position);
                descIntent = new Intent();
                descIntent.setClass(HotelSaleActivity.this,HotelSaleDescActivity.class);
                descIntent.putExtra("hotel",saleHotel);
                HotelSaleActivity.this.startActivity(descIntent);
            }

            @Override
            public void onItemLongClick(int position){
                SaleHotel saleHotel = list.get(position);
                descIntent = new Intent();
                descIntent.setClass(HotelSaleActivity.this,HotelSaleDescActivity.class);
                descIntent.putExtra("hotel",saleHotel);
                HotelSaleActivity.this.startActivity(descIntent);
            }
        });

        // Runs after the first request has started; the paging listeners return early until that
        // request has filled the list, a refresh asking for it again.
        refreshAndLoadmore();
    }

    /**
     * Reads an asset file line by line as UTF-8 and joins the lines with no separators, so line
     * breaks are dropped. If opening or reading fails, the stack trace is printed and whatever was
     * read so far is returned, an empty string if nothing was.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Parses JSON into one object of the given class and returns null when Gson throws, so callers
     * must check for null.
     */
    public static <T> T jsonToObject(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString,cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public void httpRequest(){
        HttpUtil.getInstance().getData( "https://www.listing-host.example/api/sale/list",
                new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The TypeToken gives Gson the element type; the parsed list replaces the
                        // field and is not merged with it.
                        list = gson.fromJson(result,new TypeToken<List<SaleHotel>>(){}.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saleAdapter.update(list);
                            }
                        });

                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    public void leftBtnClick(View view){
        finish();
    }


    /**
     *刷新和加载更多
     */
    public void refreshAndLoadmore(){
        RefreshLayout refreshLayout = findViewById(R.id.home_sale_refresh);
        //刷新
        refreshLayout.setRefreshHeader(new WaveSwipeHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.blueViolet);
        // The return value is ignored, so this line only makes sure the shared HttpUtil instance
        // exists.
        HttpUtil.getInstance();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // With nothing loaded there is no first id to send, so the first download is
                // asked again.
                if (list.size() == 0){
                    httpRequest();
                    refreshlayout.finishRefresh(true);
                    return;
                }
                // The first item's id anchors the refresh request.
                SaleHotel saleHotel = list.get(0);

                HttpUtil.getInstance().getData("https://www.listing-host.example/api/sale/refresh/" + saleHotel.getId(),
                        new HttpResponse<String>(String.class) {
                            @Override
                            public void onError(String msg) {
                                Log.e("网络请求错误","error msg"+msg);
                                refreshlayout.finishRefresh(false);
                            }

                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                List<SaleHotel> l = new ArrayList<SaleHotel>();
                                // The new page goes in front of the current list: if the list
                                // holds ids 10, 9, 8 and the reply parses to 12, 11, the result is
                                // 12, 11, 10, 9, 8.
                                l = gson.fromJson(result, new TypeToken<List<SaleHotel>>() {
                                }.getType());
                                l.addAll(list);
                                list = l;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saleAdapter.update(list);
                                        // Ending the refresh only after the adapter is updated
                                        // keeps the header animation running until the new rows
                                        // are in place.
                                        refreshlayout.finishRefresh(true);
                                    }
                                });
                            }
                        });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {

                // Nothing is loaded yet, so there is no last id to page from.
                if (list.size() == 0){
                    refreshlayout.finishLoadMore(true);
                    return;
                }
                // The last item's id anchors the load-more request; with ids 10, 9, 8 the request
                // ends in 8, and a reply of 7, 6 is appended to give 10, 9, 8, 7, 6.
                SaleHotel saleHotel = list.get(list.size()-1);


                HttpUtil.getInstance().getData("https://www.listing-host.example/api/sale/more/" + saleHotel.getId(),
                        new HttpResponse<String>(String.class) {
                            @Override
                            public void onError(String msg) {
                                Log.e("网络请求错误","error msg"+msg);
                                refreshlayout.finishLoadMore(false);
                            }

                            @Override
                            public void onSuccess(String result) {
                                Gson gson = new Gson();
                                List<SaleHotel> l = new ArrayList<SaleHotel>();
                                l = gson.fromJson(result, new TypeToken<List<SaleHotel>>() {
                                }.getType());
                                // Unlike refresh, this appends in place to the existing list
                                // object.
                                list.addAll(l);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saleAdapter.update(list);
                                        // Ending load-more after the update lets the footer finish
                                        // only once the new rows are showing.
                                        refreshlayout.finishLoadMore(true);
                                    }
                                });
                            }
                        });
            }
        });
    }
}
