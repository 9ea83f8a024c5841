/*
 * Shows the detail page of one community, picked by the int "id" extra. onCreate binds the views
 * and sets up the map, banner, sale/rent tabs and recommendation strip, then httpRequest fetches
 * the detail and the recommendation list. The network callbacks fill the shared fields community,
 * images and recommendCommunities, then post their view updates with runOnUiThread. A scroll
 * listener links the five section layouts to the five menu labels and fades in the top menu; the
 * menu click methods scroll back to those sections. The MapView must receive the activity's
 * lifecycle calls, which the overridden lifecycle methods forward.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Adapter.CalculatorAdapter;
import com.alrilin.shine.zhaofang.Home.Adapter.CommunityDescRecommendAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.CommunityDesc;
import com.alrilin.shine.zhaofang.Home.Fragment.CommunityRentFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CommunitySaleFragment;
import com.alrilin.shine.zhaofang.Main.DescImageLoader;
import com.alrilin.shine.zhaofang.Main.MyImageLoader;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityDescActivity extends AppCompatActivity {

    NestedScrollView scrollView;
    LinearLayout headerLinearLayout;

    //菜单栏textView
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    TextView fifthText;




    /**
     * Opacity of the top menu. It starts near zero and is recomputed as scrollY / 400 on every
     * scroll, so 200 px gives 0.5 and 400 px gives 1.
     */
    float alpha; // 透明值
    private IWXAPI wxapi;
    /**
     * Status bar height in pixels. The top menu is always placed at this Y so it sits just under
     * the status bar.
     */
    int statusBarHeight; // 手机状态栏高度

    /**
     * Parsed detail response. It is null until the detail request succeeds, and only the success
     * callback reads it.
     */
    CommunityDesc community;

    // section
    LinearLayout firstSection;
    LinearLayout secondSection;
    LinearLayout thirdSection;
    LinearLayout fourthSection;
    LinearLayout fifthSection;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Replaced as a whole by the recommendation response. The item click listener reads this
     * field, so it indexes the same list that was last handed to the adapter.
     */
    List<CommunityDesc> recommendCommunities = new ArrayList<>();;
    CommunityDescRecommendAdapter communityDescRecommendAdapter;
    RecyclerView recommendRecycle;



    TextView titleTextView;
    TextView avgPriceTextView;
    TextView saleCountTextView;
    TextView rentCountTextView;

    TextView descBuildYearTextView; // 建成年份
    TextView descYearTextView; // 产权
    TextView descBuildTypeTextView; // 建筑类型
    TextView descRightTextView; // 换手权
    TextView descNuanTypeTextView; // 供暖方式
    TextView descWaterTextView; // 用水类型
    TextView descElectTextView; // 用电类型
    TextView descNuanFeeTextView;
    TextView descParkNumTextView;
    TextView descParkFeeTextView;
    TextView descRanqiFeeTextView;
    TextView descWuyeCompanyTextView;
    TextView descWuyeFeeTextView;
    TextView descWuyePhoneTextView;



    Banner banner;
    /**
     * Full image URLs for the banner and the fullscreen preview. The detail response fills it; it
     * is still empty when the banner first starts.
     */
    List<String> images = new ArrayList<>(); // 首页图片
    CommunitySaleFragment communitySaleFragment;
    CommunityRentFragment communityRentFragment;

    TextView introTextView; // 简介板块

    // Map
    MapView mapView;
    AMap aMap;

    /**
     * Community id from the launching intent. It stays 0 until onCreate reads it and is appended
     * to the detail request URL.
     */
    int id = 0;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_community_desc);
        // The launching intent must carry extras. The id has to be read before httpRequest because
        // the request URL is built from it.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        // The requests start before the views below are looked up. Their view updates are posted
        // through runOnUiThread, so they depend on these fields being assigned by the time the
        // posted work runs.
        httpRequest();
        // Transparent status bar with light icons while the page sits at the top; the scroll
        // listener swaps this once the page passes 200 px.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.touming));
        BarUtils.setStatusBarLightMode(this, false);

        titleTextView = findViewById(R.id.community_desc_title);
        avgPriceTextView = findViewById(R.id.community_desc_ave_price);
        saleCountTextView = findViewById(R.id.community_desc_sale);
        rentCountTextView = findViewById(R.id.community_desc_rent);

        descBuildYearTextView = findViewById(R.id.community_desc_detail_buildYear);
        descYearTextView = findViewById(R.id.community_desc_detail_year);
        descBuildTypeTextView = findViewById(R.id.community_desc_detail_buildType);
        descRightTextView = findViewById(R.id.community_desc_detail_propertyRight);
        descNuanTypeTextView = findViewById(R.id.community_desc_detail_nuan_type);
        descNuanFeeTextView = findViewById(R.id.community_desc_detail_nuan_fee);
        descWaterTextView = findViewById(R.id.community_desc_detail_water);
        descElectTextView = findViewById(R.id.community_desc_detail_elect);
        descParkNumTextView = findViewById(R.id.community_desc_detail_park);
        descParkFeeTextView = findViewById(R.id.community_desc_detail_park_fee);
        descRanqiFeeTextView = findViewById(R.id.community_desc_detail_ranqi_fee);
        descWuyeCompanyTextView = findViewById(R.id.community_desc_detail_wuye_company);
        descWuyeFeeTextView = findViewById(R.id.community_desc_detail_wuye_fee);
        descWuyePhoneTextView = findViewById(R.id.community_desc_detail_wuye_phone);

        // 不同板块
        firstSection = findViewById(R.id.community_desc_first_section);
        secondSection = findViewById(R.id.community_desc_second_section);
        thirdSection = findViewById(R.id.community_desc_third_section);
        fourthSection = findViewById(R.id.community_desc_forth_section);
        fifthSection = findViewById(R.id.community_desc_fifth_section);

        // 不同菜单栏
        firstText = findViewById(R.id.community_desc_menu_first);
        secondText = findViewById(R.id.community_desc_menu_second);
        thirdText = findViewById(R.id.community_desc_menu_third);
        fourthText = findViewById(R.id.community_desc_menu_fourth);
        fifthText = findViewById(R.id.community_desc_menu_fifth);

        // 初始化地图
        mapView = findViewById(R.id.community_desc_map);
        // The AMap MapView needs onCreate with the saved state before getMap is used. The other
        // lifecycle callbacks are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();


        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Location updates are requested every 2000 ms, and the blue dot is enabled on the map.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(6);//定位蓝点模式
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        myLocationStyle.showMyLocation(true);

        headerLinearLayout = findViewById(R.id.community_desc_top_menu);
        // Starting just above zero keeps the top menu invisible until the user scrolls.
        alpha = 0.001f;
        headerLinearLayout.setAlpha(alpha);

        // ScollView
        scrollView = findViewById(R.id.community_desc_scrollView);
        statusBarHeight = BarUtils.getStatusBarHeight();
        headerLinearLayout.setY(statusBarHeight);

        // 简介
        introTextView = findViewById(R.id.community_desc_introdu);

        // 首页图片
        banner = findViewById(R.id.community_desc_banner);
        // Started with the still-empty list. The detail callback later sets the filled list and
        // another loader, then starts the banner again.
        banner.setImages(images).setImageLoader(new MyImageLoader()).start();

        communitySaleFragment = new CommunitySaleFragment();
        // Both fragments are given the community id before they are added to the pager.
        communitySaleFragment.comId = id;
        communityRentFragment = new CommunityRentFragment();
        communityRentFragment.comId = id;
        List<Fragment> communityFragment = new ArrayList<Fragment>();
        communityFragment.add(communitySaleFragment);
        communityFragment.add(communityRentFragment);

        viewPager = findViewById(R.id.community_desc_viewpager);
        tabLayout = findViewById(R.id.community_desc_tab);
        // Titles are matched to fragments by index, so the first tab holds listings for sale and
        // the second holds rentals.
        CalculatorAdapter calculatorAdapter = new CalculatorAdapter(getSupportFragmentManager(),
                communityFragment, new String[]{"在售房源","在租房源"});
        viewPager.setAdapter(calculatorAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getPosition();
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });




        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int scrollY, int oldScrollX, int oldScrollY) {
                // Each branch turns one menu label red and the rest black, chosen by where scrollY
                // falls among the section tops. For example, with secondSection at 900 and the
                // header at 60, the first label stays red up to scrollY 840.
                if (scrollY <= secondSection.getY() - headerLinearLayout.getY()) {
                    firstText.setTextColor(getResources().getColor(R.color.redColor));
                    secondText.setTextColor(getResources().getColor(R.color.black));
                    thirdText.setTextColor(getResources().getColor(R.color.black));
                    fourthText.setTextColor(getResources().getColor(R.color.black));
                    fifthText.setTextColor(getResources().getColor(R.color.black));
                }
                if (scrollY <= thirdSection.getY() - headerLinearLayout.getY() &&
                        scrollY > secondSection.getY() - headerLinearLayout.getY()) {
                    firstText.setTextColor(getResources().getColor(R.color.black));
                    secondText.setTextColor(getResources().getColor(R.color.redColor));
                    thirdText.setTextColor(getResources().getColor(R.color.black));
                    fourthText.setTextColor(getResources().getColor(R.color.black));
                    fifthText.setTextColor(getResources().getColor(R.color.black));

                }
                // From the third section on, the section's own Y is the boundary. With
                // thirdSection at 1800 and fourthSection at 2600, scrollY from 1801 to 2600 turns
                // the third label red.
                if (scrollY <= fourthSection.getY() && scrollY > thirdSection.getY()) {
                    firstText.setTextColor(getResources().getColor(R.color.black));
                    secondText.setTextColor(getResources().getColor(R.color.black));
                    thirdText.setTextColor(getResources().getColor(R.color.redColor));
                    fourthText.setTextColor(getResources().getColor(R.color.black));
                    fifthText.setTextColor(getResources().getColor(R.color.black));
                }
                if (scrollY <= fifthSection.getY() && scrollY > fourthSection.getY()) {
                    firstText.setTextColor(getResources().getColor(R.color.black));
                    secondText.setTextColor(getResources().getColor(R.color.black));
                    thirdText.setTextColor(getResources().getColor(R.color.black));
                    fourthText.setTextColor(getResources().getColor(R.color.redColor));
                    fifthText.setTextColor(getResources().getColor(R.color.black));
                }
                if (scrollY > fifthSection.getY()) {
                    firstText.setTextColor(getResources().getColor(R.color.black));
                    secondText.setTextColor(getResources().getColor(R.color.black));
                    thirdText.setTextColor(getResources().getColor(R.color.black));
                    fourthText.setTextColor(getResources().getColor(R.color.black));
                    fifthText.setTextColor(getResources().getColor(R.color.redColor));
                }
                // The integer scrollY is divided as a float, so scrolling past 400 px yields
                // values above 1.
                alpha = (float) scrollY / 400;
                headerLinearLayout.setAlpha(alpha);
                // Past 200 px the status bar turns light grey with dark icons to match the mostly
                // opaque menu. At 200 or below it goes back to transparent with light icons. The
                // menu's Y is reset in both branches.
                if (scrollY > 200) {
                    BarUtils.setStatusBarColor(CommunityDescActivity.this, getResources().getColor(R.color.lightGrey));
                    BarUtils.setStatusBarLightMode(CommunityDescActivity.this, true);
                    headerLinearLayout.setY(statusBarHeight);
                }else {
                    BarUtils.setStatusBarColor(CommunityDescActivity.this, getResources().getColor(R.color.touming));
                    BarUtils.setStatusBarLightMode(CommunityDescActivity.this, false);
                    headerLinearLayout.setY(statusBarHeight);
                }

            }
        });

        // 推荐小区
        recommendRecycle = findViewById(R.id.community_desc_recommend_recycle);
        communityDescRecommendAdapter = new CommunityDescRecommendAdapter(this, recommendCommunities);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal strip of recommended communities. The adapter starts with the empty list and
        // is refreshed by the recommendation response.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycle.setLayoutManager(linearLayoutManager);
        recommendRecycle.setAdapter(communityDescRecommendAdapter);


        // A click or a long press on a recommendation opens a new instance of this activity for
        // that community's id, stacked on top of the current page.
        communityDescRecommendAdapter.setOnItemClickListener(new CommunityDescRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                int id = recommendCommunities.get(position).getId();
                intent.setClass(CommunityDescActivity.this, CommunityDescActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                Intent intent = new Intent();
                int id = recommendCommunities.get(position).getId();
                intent.setClass(CommunityDescActivity.this, CommunityDescActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

    }

    /**
     * Fires three GET requests through the shared HttpUtil: the community detail by id, the
     * recommendation list, and a sale request whose success body is empty. Each success parses
     * JSON with the one Gson instance and posts its view changes to the UI thread. Errors are only
     * logged.
     */
    public void httpRequest() {
        HttpUtil httpUtil = HttpUtil.getInstance();

        Gson gs = new Gson();
        httpUtil.getData("https://www.listings.example/api/community/desc/"+ id, new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String obj) {

                // Gson maps the JSON body onto CommunityDesc. The split below assumes getPics
                // returns a non-null string.
                community = gs.fromJson(obj, CommunityDesc.class);

                // pics is a comma-separated list of relative paths, and each one is prefixed with
                // the site host. For example, "/a.jpg,/b.jpg" becomes two full URLs appended to
                // images.
                String[] ss = community.getPics().split(",");
                if (ss.length > 0) {
                    for (int i=0;i<ss.length;i++) {

                         String url = "https://www.listings.example" + ss[i];
                         images.add(url);

                    }
                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        titleTextView.setText(community.getTitle());
                        // The unit price is numeric and converted to text; the counts are passed
                        // as the getters return them.
                        avgPriceTextView.setText(String.valueOf(community.getUnitPrice()) );
                        saleCountTextView.setText(community.getSaleCount());
                        rentCountTextView.setText(community.getRentCount());

                        descBuildYearTextView.setText(community.getBuildTime()); // 建成年份
                        descYearTextView.setText(community.getPropertyRights()); // 产权
                        descBuildTypeTextView.setText(community.getBuildType()); // 建筑类型
                        descRightTextView.setText(community.getExchangeRights()); // 换手权
                        descNuanTypeTextView.setText(community.getNuanType()); // 供暖方式
                        descNuanFeeTextView.setText(community.getNuanFee());
                        descWaterTextView.setText(community.getWaterType()); // 用水类型
                        descElectTextView.setText(community.getElectType()); // 用电类型
                        descParkNumTextView.setText(String.valueOf(community.getParkingNum()));
                        descParkFeeTextView.setText(community.getParkingFee());
                        descRanqiFeeTextView.setText(community.getGasFee());
                        descWuyeCompanyTextView.setText(community.getWuYe());
                        descWuyeFeeTextView.setText(community.getWuYeFee());
                        descWuyePhoneTextView.setText(community.getWuYePhone());


                        introTextView.setText(community.getIntro());


                        // 更新地图
                        LatLng latLng = new LatLng(community.getLatitude(), community.getLongitude());

                        aMap.addMarker(new MarkerOptions().position(latLng).title(community.getTitle()));
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,14,0,0)));
                        CameraPosition cameraPosition = aMap.getCameraPosition();

                        // Binds the banner again to the filled image list using DescImageLoader.
                        // Tapping a slide opens a fullscreen preview of the same list, starting at
                        // the tapped position.
                        banner.setImages(images).setImageLoader(new DescImageLoader()).setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                ImagePreview.getInstance()
                                        .setContext(CommunityDescActivity.this)
                                        .setIndex( position)
                                        .setImageList(images)
                                        .start();
                            }
                        }).start();

                    }
                });
            }

            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg"+msg);

            }
        });

        // 获取推荐列表
        httpUtil.getData("https://www.listings.example/api/community/recommend", new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String obj) {
                // TypeToken carries the generic List<CommunityDesc> type, so Gson builds typed
                // elements.
                recommendCommunities = gs.fromJson(obj, new TypeToken<List<CommunityDesc>>(){}.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is handed the new list because the field was replaced, not
                        // mutated.
                        communityDescRecommendAdapter.update(recommendCommunities);

                    }
                });
            }

            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }
        });

        // The response body is ignored here; only failures are logged.
        httpUtil.getData("https://www.listings.example/api/community/sale/", new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String obj) {
            }

            @Override
            public void onError(String msg) {
                Log.e("communti", "小区内出售请求错误");
            }
        });

     }

    /**
     * Click handler taking a View, as layout onClick binding expects; it closes the page.
     */
    public void communityDescLeftBtnClick(View view) { finish(); }
    /**
     * Forms of the menu jumps that take no arguments and can be called from code. They do the same
     * scroll as the View versions below.
     */
    public void firstMenBtnClick() { scrollView.scrollTo(0, (int) firstSection.getY()); }
    public void secondMenBtnClick() { scrollView.scrollTo(0, (int) secondSection.getY()); }
    public void thirdMenBtnClick() { scrollView.scrollTo(0, (int) thirdSection.getY()); }
    public void fourMenBtnClick() { scrollView.scrollTo(0, (int) fourthSection.getY()); }
    public void fiveMenBtnClick() { scrollView.scrollTo(0, (int) fifthSection.getY()); }

    /**
     * This method and the three after it forward the matching lifecycle event, so the map view can
     * start, pause, save and release its resources in step with the activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * The map's state goes into the same bundle that onCreate later passes to mapView.onCreate.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }


    /**
     * Layout click handlers. Each sets scrollY to the section's Y, and the scroll listener then
     * recolours the menu labels for that position.
     */
    public void firstMenBtnClick(View view) {
        scrollView.scrollTo(0, (int) firstSection.getY());
    }

    public void secondMenBtnClick(View view) {
        scrollView.scrollTo(0, (int) secondSection.getY());
    }

    public void thirdMenBtnClick(View view) {
        scrollView.scrollTo(0, (int) thirdSection.getY());
    }

    public void fourMenBtnClick(View view) {
        scrollView.scrollTo(0, (int) fourthSection.getY());
    }

    public void fiveMenBtnClick(View view) {
        scrollView.scrollTo(0, (int) fifthSection.getY());
    }
}
