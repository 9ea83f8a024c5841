/*
 * Fetches the list of orders from the server and shows it in a vertical list under a header placed
 * below the status bar. onCreate lays out the header and list, attaches an adapter to an initially
 * empty list, and starts httpRequest. The reply is parsed into Order objects and handed to the
 * adapter on the UI thread. The left header button closes the screen.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerOrderAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.Order;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerOrderActivity extends AppCompatActivity {
    LinearLayout headerLinearLayout;
    RecyclerView recyclerView;
    ManagerOrderAdapter adapter;
    /**
     * Empty until the request returns, so the adapter has something to draw. httpRequest later
     * points this field at the parsed list.
     */
    List<Order> list = new ArrayList<>();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_order);

        recyclerView = findViewById(R.id.manager_order_recycleview);
        headerLinearLayout = findViewById(R.id.manager_order_header);

        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        // Moves the header down by the status bar height so it is not drawn under the bar.
        headerLinearLayout.setY(statusBarHeight);

        adapter = new ManagerOrderAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so the header has its measured height by the time the list is placed right under
        // it, instead of overlapping it.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });

        httpRequest();

        adapter.setOnItemClickListener(new ManagerOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    public void httpRequest (){
        HttpUtil.getInstance().getData("https://www.rental-portal.example/api/order/list", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                // Errors are only logged. The list stays as it was, which is empty on the first
                // load.
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Log.e("fdsfdsf","json===" + json);

                Gson gson = new Gson();
                // Expects a JSON array of orders. The field is replaced, and the adapter receives
                // the new reference through update.
                list = gson.fromJson(json, new TypeToken<List<Order>>(){}.getType());

                // The adapter is changed on the main thread via runOnUiThread, whichever thread
                // the HttpUtil callback uses.
                ManagerOrderActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(list);
                    }
                });
            }
        });
    }

    public void leftOrderBtnClick (View view) {
        finish();
    }
}
