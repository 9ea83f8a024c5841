/*
 * Shows the rental listings in a vertical RecyclerView under a header that sits just below the
 * status bar, and opens a detail screen for the chosen item. onCreate binds the adapter to the
 * field list, sets up the header and scroll positions, then calls httpRequest. httpRequest
 * downloads the list as JSON, parses it with Gson into a new list and passes it to the adapter on
 * the UI thread. The click handlers read the same field, so a position always indexes the list
 * most recently parsed.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Adapter.RentHotelAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class HotelRentActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    int statusBarHeight;
    RentHotelAdapter rentHotelAdapter;

    LinearLayout headerLinearLayout;
    NestedScrollView scrollView;

    /**
     * Starts empty so the adapter has something to show before the request returns; onSuccess
     * later replaces it with the parsed list.
     */
    List<RentHotel> list = new ArrayList<RentHotel>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_rent_list);
       // The status bar height is read once and used as the header's y offset, so the header is
       // drawn just below the bar.
       statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);

        recyclerView = findViewById(R.id.hotel_rent_table);
        rentHotelAdapter = new RentHotelAdapter(this,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rentHotelAdapter);


        scrollView = findViewById(R.id.rent_list_scroll);
        headerLinearLayout =  findViewById(R.id.rent_list_header);
        headerLinearLayout.setY(statusBarHeight);
        // Placed once the first layout has measured the header.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(headerLinearLayout.getY()+headerLinearLayout.getHeight());
            }
        });
        httpRequest();

        //点击事件触发
        rentHotelAdapter.setOnItemClickListener(new RentHotelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the field rather than an adapter copy, so the position matches the list
                // last passed to update; only the hotel id is sent to the detail screen, under the
                // key "hotelId".
                RentHotel rentHotel = list.get(position);
                Intent intent = new Intent();
                intent.setClass(HotelRentActivity.this, HotelRentDescActivity.class);
                intent.putExtra("hotelId",rentHotel.getId());
                HotelRentActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position){
                RentHotel rentHotel = list.get(position);
                Intent intent = new Intent();
                intent.setClass(HotelRentActivity.this, HotelRentDescActivity.class);
                intent.putExtra("hotelId",rentHotel.getId());
                HotelRentActivity.this.startActivity(intent);

            }

        });
    }

    public void httpRequest(){
        HttpUtil.getInstance().getData( "https://www.listing-host.example/api/rent/list",
                new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // Gson needs the TypeToken to know the element type of the list; a plain
                        // List.class would give untyped maps.
                        list = gson.fromJson(result,new TypeToken<List<RentHotel>>(){}.getType());
                        Log.e("fdsfds","fdsfdsfsdf==="+result);
                        // The adapter is updated through runOnUiThread because it changes views;
                        // runOnUiThread runs at once when already on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rentHotelAdapter.update(list);
                            }
                        });
                    }
                });
    }

    /**
     * Finishing the activity returns to whatever screen opened the list.
     */
    public void leftBtnClick(View view){
        finish();
    }
}
