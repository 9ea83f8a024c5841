/*
 * Builds the home tab, which has a horizontal recommended carousel, a market summary block and a
 * vertical list of recommended listings, and fills each from its own HTTP GET. httpRequest runs in
 * onCreate. Each success callback parses the JSON with Gson, replaces the matching list field, and
 * posts the adapter or text update to the UI thread. A daemon Timer advances the carousel every
 * two seconds once its data has arrived, and onDestroy cancels that Timer. Scrolling past a fixed
 * offset switches the top bar and the status bar between the transparent color and white.
 */
package com.alrilin.shine.zhaofang.Main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleDescActivity;
import com.alrilin.shine.zhaofang.Home.Adapter.HomeRecommendSaleAdapter;
import com.alrilin.shine.zhaofang.Home.Adapter.HotelSaleAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {


    NestedScrollView nestedScrollView;
    LinearLayout topNav;
    LinearLayout topLayout;

    HomeRecommendSaleAdapter recommendSaleAdapter;
    HotelSaleAdapter saleAdapter;

    RecyclerView recommendRecycler;

    TextView hangqingPriceTextView;
    TextView hangqingRateTextView;
    TextView hangqingSaleTextView;
    TextView hangqingRentTextView;


    Intent descIntent;



    RecyclerView tuijianSaleRecycler;
    RecyclerView tuijianRentRecycler;

    List<SaleHotel> list = new ArrayList<>();
    /**
     * These lists back the adapters. The success callbacks replace these references, so the click
     * handlers and the timer task read whichever list was last passed to the adapter.
     */
    List<SaleHotel> saleList = new ArrayList<>();
    List<SaleHotel> recommendSaleList = new ArrayList<>();


    Timer timer;
    TimerTask timerTask;
    /**
     * Holds the next position the carousel scrolls to. Only the timer task changes it, and it does
     * so on the UI thread.
     */
    Integer index;
    int curNum = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabbar_home,container,false);
        nestedScrollView = view.findViewById(R.id.home_scroll);

        // A daemon timer, so its thread does not keep the process alive. Its task is scheduled
        // only after the recommend request succeeds.
        timer = new Timer(true);
        index = 0;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer thread, so the scroll is posted to the UI thread,
                // where the RecyclerView has to be touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks are skipped while the carousel is empty. With three items the
                        // ticks scroll to 0, 1 and 2; then index reaches 3 and wraps to 0, so the
                        // carousel loops.
                        if (recommendSaleList.size()>0){
                            recommendRecycler.smoothScrollToPosition(index);
                            index++;
                            if (index>=recommendSaleList.size()){index=0;}
                        }

                    }
                });

            }
        };


        // The status bar starts out transparent with light mode on. The scroll listener further
        // down keeps it in step with the top bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.touming));
        BarUtils.setStatusBarLightMode(getActivity(),true);


        topNav = view.findViewById(R.id.home_top_nav);

        topLayout = view.findViewById(R.id.home_top);
        // The window is set to draw under the status bar further down, so the top bar is pushed
        // down by the bar's height to sit just below it.
        topLayout.setY(statusBarHeight);

        //精彩推荐
        recommendRecycler = view.findViewById(R.id.home_apprive_sale_recycle);
        // The adapter starts over the initial empty list. Real items arrive later through update()
        // in the request callback.
        recommendSaleAdapter = new HomeRecommendSaleAdapter(getContext(),recommendSaleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);
        recommendRecycler.setAdapter(recommendSaleAdapter);

        //今日行情
        hangqingPriceTextView = view.findViewById(R.id.home_hangqing_price);
        hangqingRateTextView = view.findViewById(R.id.home_hangqing_rate);
        hangqingSaleTextView = view.findViewById(R.id.home_hangqing_sale_taoshu);
        hangqingRentTextView = view.findViewById(R.id.home_hangqing_rent_taoshu);

        //推荐房源
        tuijianSaleRecycler = view.findViewById(R.id.home_tuijian_sale_recycle);
        saleAdapter = new HotelSaleAdapter(getContext(),saleList);
        LinearLayoutManager saleLayoutManager = new LinearLayoutManager(getContext());
        saleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tuijianSaleRecycler.setLayoutManager(saleLayoutManager);
        tuijianSaleRecycler.setAdapter(saleAdapter);

        Window window = getActivity().getWindow();
        //This flag was deprecation,value=0x04000000.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content draw behind the status
        // bar while the system insets stay stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // A status bar color only takes effect while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        // A tap and a long press both open the listing detail screen for the chosen SaleHotel. The
        // position is resolved against the current recommendSaleList field.
        recommendSaleAdapter.setOnItemClickListener(new HomeRecommendSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SaleHotel hotel = recommendSaleList.get(position);
                descIntent = new Intent();
                descIntent.setClass(getActivity(), HotelSaleDescActivity.class);
                // The SaleHotel is sent as an Intent extra under "hotel", so it has to stay
                // Parcelable or Serializable.
                descIntent.putExtra("hotel",hotel);
                startActivity(descIntent);
            }

            @Override
            public void onItemLongClick(int position) {
                SaleHotel hotel = recommendSaleList.get(position);
                descIntent = new Intent();
                descIntent.setClass(getActivity(), HotelSaleDescActivity.class);
                descIntent.putExtra("hotel",hotel);
                startActivity(descIntent);
            }
        });



        // Pushes whatever saleList holds right now. If the listing response has not landed yet,
        // its callback refreshes the adapter later.
        saleAdapter.update(saleList);
        saleAdapter.setOnItemClickListener(new HotelSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SaleHotel hotel = saleList.get(position);
                descIntent = new Intent();
                descIntent.setClass(getActivity(), HotelSaleDescActivity.class);
                descIntent.putExtra("hotel",hotel);
                startActivity(descIntent);
            }

            @Override
            public void onItemLongClick(int position) {
                SaleHotel hotel = saleList.get(position);
                descIntent = new Intent();
                descIntent.setClass(getActivity(), HotelSaleDescActivity.class);
                descIntent.putExtra("hotel",hotel);
                startActivity(descIntent);

            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Beyond 300 px of vertical scroll, the top bar and the status bar turn white and
                // light mode is on. Below that, both go back to the transparent color and light
                // mode is turned off.
                if (scrollY>=300){
                    topLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.colorWhite));
                    BarUtils.setStatusBarLightMode(getActivity(),true);
                }else {
                    topLayout.setBackgroundColor(getResources().getColor(R.color.touming));
                    BarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.touming));
                    BarUtils.setStatusBarLightMode(getActivity(),false);
                }
            }
        });


        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The requests start here, before onCreateView, so the network calls overlap view
        // creation. Each callback checks getActivity() before it touches the UI.
        super.onCreate(savedInstanceState);

        //获取数据
        httpRequest();

    }



    /**
     * Fires three independent GETs through the shared HttpUtil instance. Their callbacks can
     * finish in any order, and each one updates only its own section.
     */
    public void httpRequest(){
        //精彩推荐
        final HttpUtil httpUtil = HttpUtil.getInstance();
        String recommendUrl = "https://www.listing-app.example/api/sale/recommend";
        httpUtil.getData(recommendUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String data) {
                // The result is dropped once the fragment has no activity, so runOnUiThread is
                // never called on null.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                recommendSaleList = gson.fromJson(data,new TypeToken<List<SaleHotel>>(){}.getType());

                // The carousel starts only once data exists. The first tick comes after 2 s, then
                // one every 2 s.
                timer.schedule(timerTask,2000,2000);
                //修改UI操作
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommendSaleAdapter.update(recommendSaleList);
                    }
                });
            }
        });


        //推荐
        String recommendSaleUrl = "https://www.listing-app.example/api/home/approve/list";
        httpUtil.getData(recommendSaleUrl, new HttpResponse<String>(String.class) {

            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String data) {
                if (getActivity() == null) return;
                Gson gson = new Gson();
                // The field is replaced rather than filled in place, so the click handlers index
                // into the same list the adapter receives next.
                saleList = gson.fromJson(data,new TypeToken<List<SaleHotel>>(){}.getType());
                //修改UI操作
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saleAdapter.update(saleList);
                    }
                });
            }
        });

        //今日行情
        String hangqingUrl = "https://www.listing-app.example/api/home/hangqing";
        httpUtil.getData(hangqingUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String data) {
                if (getActivity() == null) return;
                Log.e("fdsfd","json===="+data);
                Gson gson = new Gson();
                // Parsed into a raw Map. Each of the four keys read below must hold a JSON string,
                // because Gson turns JSON numbers into Double, and a Double cannot be cast to
                // CharSequence.
                final Map hangqing = gson.fromJson(data,Map.class);
                //修改UI
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hangqingPriceTextView.setText((CharSequence) hangqing.get("price"));
                        hangqingRateTextView.setText((CharSequence) hangqing.get("rate"));
                        hangqingSaleTextView.setText((CharSequence) hangqing.get("salecount"));
                        hangqingRentTextView.setText((CharSequence) hangqing.get("rentcount"));
                    }
                });
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //轮播计时器随页面一起停止
        timer.cancel();
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name and returns it in pixels. If the
     * lookup returns id 0, getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
