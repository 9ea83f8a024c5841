/*
 * Shows one second-hand listing passed in the launching Intent under "hotel": onCreate binds the
 * views, fills the fixed fields from that object, loads the photo banner, centres the map on the
 * listing and wires the call, chat, scroll and recommend-carousel logic. It then calls
 * httpRequest, which sends independent requests whose callbacks store results in shared fields
 * (likeHotel, list, broker) and update views through runOnUiThread. The recommend request starts
 * the Timer that cycles the horizontal list, and onDestroy cancels that Timer. Click handlers
 * named in the layout switch review text, jump to sections, toggle the favourite, search nearby
 * places drawn by MyPoiOverlay and share a page to WeChat. The activity forwards its lifecycle
 * calls to the MapView.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Adapter.HotelSaleDescRecommendAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Dongtai;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Home.Bean.Salelike;
import com.alrilin.shine.zhaofang.Main.DescImageLoader;
import com.alrilin.shine.zhaofang.Main.MyImageLoader;
import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own POI search listener: searchPoiNearby registers this, so AMap delivers
 * results to onPoiSearched and onPoiItemSearched below.
 */
public class HotelSaleDescActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener {


    //二手房列表
    List<SaleHotel> list = new ArrayList<>();

    //ScrollView
    NestedScrollView scrollView;
    //顶部菜单
    LinearLayout header;

    //顶部标题控件
    TextView titleTextView;
    //价格控件
    TextView priceTextView;
    //房形控件
    TextView fangxingTextView;
    //面积控件
    TextView areaTextView;
    //单价控件
    TextView perPriceTextView;
    //建造年代
    TextView yearTextView;
    //朝向
    TextView chaoxiangTextView;
    //楼层
    TextView floorTextView;
    //房屋类型
    TextView typeTextView;
    //电梯
    TextView elevatorTextView;
    //装修
    TextView decoratingTextView;
    //产权
    TextView propertyRightTextView;
    //用途
    TextView usesTextView;
    //所属
    TextView belongTextView;
    //小区
    TextView communityNameTextView;
    //收藏按钮
    ImageView collectBtn;
    /**
     * The call and chat buttons act only once the broker request has filled the broker field;
     * until then their click handlers return without doing anything.
     */
    Button brokerPhoneBtn;
    /**
     * Opens the chat screen with the broker, and only for a user whose stored id is non-empty.
     */
    Button brokerMesBtn;
    //卖点
    TextView salePointTextView;
    //户型点评
    TextView huxingPointTextView;
    //小区点评
    TextView xiaoquPointTextView;
    //周边点评
    TextView zhoubianPointTextView;
    //交通点评
    TextView jiaotongPointTextView;
    //点评
    TextView pointDescTextView;



    //为你推荐图片
    ImageView likeImageView;
    //标题
    TextView likeTitleTextView;
    //朝向
    TextView likeChaoxiangTextView;
    //房形
    TextView likeRoomTextView;
    //厅
    TextView likeHallTextView;
    //面积
    TextView likeAreaTextView;
    //小区名称
    TextView likeCommunityTextView;
    //总价
    TextView likeTotalPriceTextView;
    //每平价格
    TextView likePerPriceTextView;



    //小区信息标题
    TextView communityTitleTextView;
    //小区价格信息
    TextView communityPriceTextView;
    //小区出售信息
    TextView communitySaleTextView;
    //小区年代信息
    TextView communityYearTextView;
    //小区图片
    ImageView communityImageView;



    //经纪人信息-头像
    ImageView brokerIconView;
    //经纪人信息-名字
    TextView brokerNameTextView;
    //轮播图
    Banner banner;
    /**
     * Full photo URLs built in onCreate from the listing's comma-separated paths; the banner and
     * the full-screen ImagePreview both read this list, so a banner position is also an index into
     * it.
     */
    List<String> images = new ArrayList<>();



    //近一星期客户到访数量
    TextView daikanWeekTextView;
    //近一个月客户到访数量
    TextView daikanMonthTextView;
    //关注数量
    TextView daikanCollectTextView;



    //首先需要轮询的二手房数组下标
    Integer recommendIndex;
    //定时器
    Timer timer;
    //轮播推荐列表的定时任务
    TimerTask timerTask;

    //推荐列表
    RecyclerView recommendRecycleView;




    //配置文件
    SharedPreferences sp;
    //状态栏高度
    float statusBarHeight;
    //标识token
    String token;
    //网络请求工具
    HttpUtil util;
    //页面的透明度
    float alpha;
    //判断收藏接口是否返回
    boolean collectStatus;
    //当前二手房信息
    SaleHotel sale;
    //为你推荐的二手房
    SaleHotel likeHotel;
    //经纪人
    Broker broker;

    //推荐列表的适配器
    HotelSaleDescRecommendAdapter recommendAdapter;




    //微信
    private IWXAPI wxapi;
    //微信分享布局
    LinearLayout wxView;
    /**
     * The share overlay's backdrop, drawn at 30% opacity; tapping it runs wxContentClick, which
     * hides the whole share bar again.
     */
    LinearLayout wxContent;


    /**
     * Runs in a fixed order: views are bound first, then the sale extra fills them, then the map
     * and the requests start. httpRequest reads sale, so sale must be set before that call. The
     * timerTask is only built here; it runs once the recommend request schedules it.
     */
    protected void onCreate(@Nullable  Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        // All view ids below belong to this layout.
        setContentView(R.layout.hotel_sale_desc);

        //初始化收藏的请求状态
        collectStatus = false;

        //定时器
        timer = new Timer(false);
        //设置初始化下标
        recommendIndex = 0;

        //账号配置文件
        sp = getSharedPreferences("user",MODE_PRIVATE);

        //获取token
        token = sp.getString("token","");

        // The scroll listener registered near the end of onCreate drives the menu highlight, the
        // header alpha and the status bar style from this view.
        scrollView = findViewById(R.id.sale_desc_scrollview);
        header = findViewById(R.id.sale_desc_top_menu);
        alpha = 0.001f;
        // The top menu starts almost fully transparent. The scroll listener replaces this alpha
        // with scrollY / 400, so the header fades in as the page scrolls down.
        header.setAlpha(alpha);

        //网络请求工具实例化
        util = HttpUtil.getInstance();

        //二手房标题控件
        titleTextView = findViewById(R.id.sale_desc_title);
        //二手房价格控件
        priceTextView = findViewById(R.id.sale_desc_price);
        //房形控件
        fangxingTextView = findViewById(R.id.sale_desc_fangxing);
        //面积控件
        areaTextView = findViewById(R.id.sale_desc_area);
        //单价控件
        perPriceTextView = findViewById(R.id.sale_desc_perPrice);
        //建造年代控件
        yearTextView = findViewById(R.id.sale_desc_year);
        //朝向控件
        chaoxiangTextView = findViewById(R.id.sale_desc_chaoxiang);
        //楼层控件
        floorTextView = findViewById(R.id.sale_desc_floor);
        //类别
        typeTextView = findViewById(R.id.sale_desc_type);
        //电梯
        elevatorTextView = findViewById(R.id.sale_desc_evolator);
        //装修
        decoratingTextView = findViewById(R.id.sale_desc_dector);
        //产权
        propertyRightTextView = findViewById(R.id.sale_desc_properRight);
        //用途
        usesTextView = findViewById(R.id.sale_desc_user);
        //所属
        belongTextView = findViewById(R.id.sale_desc_belong);
        //小区
        communityNameTextView = findViewById(R.id.sale_desc_community);
        //收藏按钮
        collectBtn = findViewById(R.id.sale_desc_collect_btn);



        //特点-卖点
        salePointTextView = findViewById(R.id.sale_desc_salePoint);
        //特点-户型
        huxingPointTextView = findViewById(R.id.sale_desc_hxuingPoint);
        //特点-小区
        xiaoquPointTextView = findViewById(R.id.sale_desc_xiaoquPoint);
        //特点-周边
        zhoubianPointTextView = findViewById(R.id.sale_desc_zhoubianPoint);
        //特点-交通
        jiaotongPointTextView = findViewById(R.id.sale_desc_jiaotongPoint);
        //点评
        pointDescTextView = findViewById(R.id.sale_desc_desc);



        //为你推荐图片
        likeImageView = findViewById(R.id.sale_desc_like_img);
        //标题
        likeTitleTextView = findViewById(R.id.sale_desc_like_title);
        //房形-室
        likeRoomTextView = findViewById(R.id.sale_desc_like_shi);
        //房形-厅
        likeHallTextView = findViewById(R.id.sale_desc_like_ting);
        //面积
        likeAreaTextView = findViewById(R.id.sale_desc_like_area);
        //朝向
        likeChaoxiangTextView = findViewById(R.id.sale_desc_like_chaoxiang);
        //小区
        likeCommunityTextView =  findViewById(R.id.sale_desc_like_xiaoqu);
        //总价
        likeTotalPriceTextView = findViewById(R.id.sale_desc_like_total_price);
        //单价
        likePerPriceTextView = findViewById(R.id.sale_desc_like_unit_price);



        //小区标题
        communityTitleTextView = findViewById(R.id.sale_desc_community_title);
        //小区单价
        communityPriceTextView = findViewById(R.id.sale_desc_community_price);
        //小区出售
        communitySaleTextView = findViewById(R.id.sale_desc_community_sale);
        //小区年代
        communityYearTextView = findViewById(R.id.sale_desc_community_year);
        //小区图片
        communityImageView = findViewById(R.id.sale_desc_community_pic);



        //近一周客户到访数量
        daikanWeekTextView = findViewById(R.id.sale_desc_dongtai_daikan_week);
        //近一个月客户到访数量
        daikanMonthTextView = findViewById(R.id.sale_desc_dongtai_daikan_month);
        //收藏
        daikanCollectTextView = findViewById(R.id.sale_desc_dongtai_guangzhu);



        //推荐recycleview
        recommendRecycleView = findViewById(R.id.sale_desc_recommend_recycle);
        //适配器
        recommendAdapter = new HotelSaleDescRecommendAdapter(this,list);
        // A horizontal layout manager makes the Timer's smoothScrollToPosition calls move the
        // carousel sideways, one card per tick.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycleView.setLayoutManager(manager);
        // The adapter starts with the empty list field. The recommend callback later replaces the
        // field and passes the new list to adapter.update.
        recommendRecycleView.setAdapter(recommendAdapter);
        // A tap and a long tap both open a new instance of this same activity for the chosen
        // recommendation. The new instance is stacked on top of this one, so Back returns here.
        recommendAdapter.setOnItemClickListener(new HotelSaleDescRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item is read from the field list, which the recommend callback replaces. The
                // adapter was given that same list through update, so an adapter position indexes
                // the same data.
                SaleHotel sh = list.get(position);
                Intent intent = new Intent();
                intent.setClass(HotelSaleDescActivity.this,HotelSaleDescActivity.class);
                // SaleHotel is passed as a Serializable extra under the same "hotel" key that
                // onCreate reads back, so the key must stay identical in both places.
                intent.putExtra("hotel",sh);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                SaleHotel sh = list.get(position);
                Intent intent = new Intent();
                intent.setClass(HotelSaleDescActivity.this,HotelSaleDescActivity.class);
                intent.putExtra("hotel",sh);
                startActivity(intent);
            }
        });


        //微信分享
        wxView = findViewById(R.id.sale_desc_wx_view);
        // The share bar is hidden until saleDescShareBtnClick shows it.
        wxContent = findViewById(R.id.sale_desc_wx_other);
        //隐藏微信分享栏
        wxView.setVisibility(View.GONE);
        // The backdrop alpha is set here in code, so a value given in the layout for this view is
        // overridden.
        wxContent.setAlpha(0.3f);



        //获取状态栏的高度
        statusBarHeight = BarUtils.getStatusBarHeight();

        //接受传递的实例
        Intent intent = getIntent();
        // Every view filled below calls getters on sale, so the launching Intent must carry a
        // SaleHotel under "hotel". Without it the cast yields null and the first getter throws
        // NullPointerException.
        sale = (SaleHotel) intent.getSerializableExtra("hotel");


        //标题
        titleTextView.setText(sale.getTitle());
        //总价
        priceTextView.setText(Float.toString(sale.getPrice())+"万");
        //房形
        fangxingTextView.setText(sale.getRoom()+sale.getHall());
        //面积
        areaTextView.setText(Float.toString(sale.getArea())+"m²");
        //单价
        float totalPrice = sale.getPrice() * 10000;
        // The price is stored in units of 10,000 yuan, hence the multiplication just above. For
        // example, price 120 and area 80 give 1,200,000 / 80 = 15000, shown as "15000元/平". A zero
        // area divides to infinity, or to NaN when the price is also zero.
        float area = sale.getArea();
        float perPrice = totalPrice / area;
        // The pattern "0" drops the fraction and rounds half-even. For example, 150 × 10000 / 89 =
        // 16853.93 is shown as "16854".
        DecimalFormat df = new DecimalFormat("0");
        String rPerPrice = df.format(perPrice);
        perPriceTextView.setText(rPerPrice+"元/平");
        //建成年代
        yearTextView.setText(sale.getYear());
        //朝向
        chaoxiangTextView.setText(sale.getOrientations());
        //楼层
        floorTextView.setText(sale.getFloor()+"层");
        //类型
        typeTextView.setText(sale.getType());
        //装修
        decoratingTextView.setText(sale.getDecorating());
        //电梯
        String elevator = "1".equals(sale.getElevator())?"有":"无";
        //默认选中卖点
        salePointTextView.setTextColor(getResources().getColor(R.color.redColor));

        // Only the exact string "1" shows 有. Any other value, null included, shows 无, because
        // "1".equals(null) is false rather than throwing.
        elevatorTextView.setText(elevator);
        //用途
        usesTextView.setText(sale.getUses());
        //所属
        belongTextView.setText(sale.getBelong());
        //小区
        communityNameTextView.setText(sale.getCommunityName());

        //点评
        pointDescTextView.setText(sale.getSellPoint());

        // The five section layouts and the five menu labels are shared by the scroll listener,
        // which recolours the labels, and by firstBtnClick to fiveBtnClick, which jump to a
        // section. headerHeight, computed just below, is the menu's bottom edge plus 20 px. The
        // listener subtracts it from each section's top, so a section counts as current once it
        // slides under the menu.
        firstLineLayout = findViewById(R.id.sale_desc_first_section);
        secondLineLayout = findViewById(R.id.sale_desc_second_section);
        thirdLineLayout = findViewById(R.id.sale_desc_third_section);
        fourthLineLayout = findViewById(R.id.sale_desc_four_section);
        fifthLineLayout = findViewById(R.id.sale_desc_five_section);
        firstTextView = findViewById(R.id.sale_desc_menu_first);
        secondTextView = findViewById(R.id.sale_desc_menu_second);
        thirdTextView = findViewById(R.id.sale_desc_menu_third);
        fourthTextView = findViewById(R.id.sale_desc_menu_fourth);
        fifthTextView = findViewById(R.id.sale_desc_menu_fifth);
        menuLineLayout = findViewById(R.id.sale_desc_menu);

        //菜单栏的长度
        headerHeight = (int) menuLineLayout.getY() + menuLineLayout.getHeight() + 20;

        //轮播图
        banner = findViewById(R.id.sale_desc_banner);
        //设置展示的图片
        banner.setImages(images).setImageLoader(new MyImageLoader()).start();

        //状态栏透明，字体为浅色
        BarUtils.setStatusBarColor(HotelSaleDescActivity.this,getResources().getColor(R.color.touming));
        // false selects light status-bar icons, for use over the transparent bar and the photo
        // behind it. The scroll listener switches to dark icons once scrollY exceeds 200.
        BarUtils.setStatusBarLightMode(HotelSaleDescActivity.this,false);

        //二手房图片
        String rImagesUrl = sale.getMiddlePics();

        // String.split always returns at least one element, so the length check below always
        // passes. An empty middlePics gives a single entry, the base address on its own. Each
        // piece is taken as a path relative to the listing site.
        String[] imageStr = rImagesUrl.split(",");
        if(imageStr.length > 0)
        {
            for(int i=0;i<imageStr.length;i++)
            {
                // Each path is appended to the listing site's base address. Order is kept, so the
                // banner shows the photos in the order the listing stores them.
                String url = "https://www.listing-site.example" + imageStr[i];
                images.add(url);
            }
        }
        //设置图片加载器
        banner.setImages(images)
                .setImageLoader(new DescImageLoader())
                .setOnBannerListener(new OnBannerListener() {
                    // Opens the full-screen preview at the tapped position over the same images
                    // list, so preview index and banner position line up.
                    @Override
                    public void OnBannerClick(int position) {
                        //弹出图片预览
                        ImagePreview.getInstance()
                                .setContext(HotelSaleDescActivity.this)
                                .setIndex(position)
                                .setImageList(images)
                                .start();
                    }
                })
                .start();


        //地图
        mapView = findViewById(R.id.sale_desc_map);
        //地图创建
        mapView.onCreate(savedInstanceState);
        // The AMap instance is taken only after mapView.onCreate, as the AMap SDK requires for a
        // MapView. onResume, onPause, onSaveInstanceState and onDestroy below forward the rest of
        // the lifecycle.
        aMap = mapView.getMap();
        //地图
        mapRelaLayout = findViewById(R.id.sale_desc_map_relative);
        // The style requests a location update every 2000 ms. setMyLocationEnabled(true) turns on
        // the user's own location dot, shown together with the listing marker.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //2秒定位
        myLocationStyle.interval(2000);
        //定位模式
        myLocationStyle.myLocationType(6);
        //图标样式自定义
        aMap.setMyLocationStyle(myLocationStyle);
        //启用定位蓝点
        aMap.setMyLocationEnabled(true);
        //显示定位蓝点
        myLocationStyle.showMyLocation(true);
        //地图坐标
        LatLng origin = new LatLng(sale.getLatitude(),sale.getLongitude());
        //地图标记
        MarkerOptions options = new MarkerOptions().position(origin).title(sale.getTitle()).snippet(sale.getCommunityName());
        //添加标记
        aMap.addMarker(options);
        // Target, zoom 14, tilt 0 and bearing 0: the camera centres on the listing with no tilt or
        // rotation. A later POI search moves the camera again with zoomToSpan.
        CameraPosition cameraPosition = new CameraPosition(origin,14,0,0);
        //控制地图中心
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        //地图位置
        aMap.getCameraPosition();


        //搜索内容
        gongjiaoTextView = findViewById(R.id.sale_desc_map_gongjiao);
        // The six category labels for the nearby-places search.
        ditieTextView = findViewById(R.id.sale_desc_map_ditie);
        jiaoyuTextView = findViewById(R.id.sale_desc_map_jiaoyu);
        yiyuanTextView = findViewById(R.id.sale_desc_map_yiyuan);
        gouwuTextView = findViewById(R.id.sale_desc_map_gongwu);
        xiuxianTextView = findViewById(R.id.sale_desc_map_xiuxian);

        //添加到mapItems里面
        mapItems.add(gongjiaoTextView);
        // saleDescMapItemClick walks this list to colour the tapped label red and the others
        // white. A new category label must be added here and given a keyword in that method.
        mapItems.add(ditieTextView);
        mapItems.add(jiaoyuTextView);
        mapItems.add(yiyuanTextView);
        mapItems.add(gouwuTextView);
        mapItems.add(xiuxianTextView);


        //开始网络请求
        httpRequest();


        //经纪人
        brokerIconView = findViewById(R.id.sale_desc_broker_icon);
        // The broker views are filled by the broker request's callback. Until it answers, they
        // keep their layout defaults.
        brokerNameTextView = findViewById(R.id.sale_desc_broker_name);
        brokerPhoneBtn = findViewById(R.id.sale_desc_broker_phone);
        brokerMesBtn = findViewById(R.id.sale_desc_broker_communication);

        //进入聊天界面
        brokerMesBtn.setOnClickListener(new View.OnClickListener() {
            // The chat click needs two things: a loaded broker and a logged-in user.
            @Override
            public void onClick(View v) {
                // ObjectUtils.isEmpty treats null as empty, so taps made before the broker request
                // returns are ignored.
                if(!ObjectUtils.isEmpty(broker))
                {
                    //获得id
                    String myId = sp.getString("id","");
                    // An empty stored id is treated as not logged in. The user gets a toast and
                    // nothing is opened.
                    if(myId.equals(""))
                    {
                        Toast.makeText(HotelSaleDescActivity.this,"请先登陆",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(HotelSaleDescActivity.this, CommunicationDescActivity.class);
                        // CommunicationDescActivity receives both ids as strings under "otherId"
                        // and "myId"; the numeric broker id is converted here.
                        intent.putExtra("otherId",String.valueOf(broker.getId()));
                        intent.putExtra("myId",myId);
                        startActivity(intent);
                    }
                }
            }
        });
        //拨打电话
        brokerPhoneBtn.setOnClickListener(new View.OnClickListener() {
            // The call click asks for the phone permission first, then dials.
            @Override
            public void onClick(View v) {
                if(!ObjectUtils.isEmpty(broker))
                {
                    // ACTION_CALL dials at once instead of opening the dialer, so CALL_PHONE must
                    // be granted at runtime first. Only onGranted is handled; on denial nothing
                    // happens.
                    AndPermission.with(HotelSaleDescActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    //拨打电话
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+broker.getPhone()));
                                    startActivity(intent);
                                }
                            }).start();
                }
            }
        });



        //scollview滑动事件
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // Fires on every scroll step and updates three things: which menu label is red, the
            // header alpha and the status-bar style.
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The five checks split scrollY into bands bounded by each section top minus
                // headerHeight. Each band uses ≤ at its upper edge and > at its lower edge, so
                // when section tops ascend exactly one band matches. Example with tops 0, 800,
                // 1600, 2400, 3200 and headerHeight 100: scrollY 650 is at most 700, so the first
                // label is red; 750 falls in the second band; 3150 is above 3100, so the fifth
                // label is red.
                if(scrollY <= secondLineLayout.getY()- headerHeight)
                {
                    firstTextView.setTextColor(getResources().getColor(R.color.redColor));
                    secondTextView.setTextColor(getResources().getColor(R.color.black));
                    thirdTextView.setTextColor(getResources().getColor(R.color.black));
                    fourthTextView.setTextColor(getResources().getColor(R.color.black));
                    fifthTextView.setTextColor(getResources().getColor(R.color.black));
                }
                //二反选
                if(scrollY <= thirdLineLayout.getY()-headerHeight
                        && scrollY > (secondLineLayout.getY()-headerHeight))
                {
                    firstTextView.setTextColor(getResources().getColor(R.color.black));
                    secondTextView.setTextColor(getResources().getColor(R.color.redColor));
                    thirdTextView.setTextColor(getResources().getColor(R.color.black));
                    fourthTextView.setTextColor(getResources().getColor(R.color.black));
                    fifthTextView.setTextColor(getResources().getColor(R.color.black));
                }
                //三反选
                if(scrollY <= fourthLineLayout.getY()-headerHeight
                        && scrollY > (thirdLineLayout.getY()-headerHeight) )
                {
                    firstTextView.setTextColor(getResources().getColor(R.color.black));
                    secondTextView.setTextColor(getResources().getColor(R.color.black));
                    thirdTextView.setTextColor(getResources().getColor(R.color.redColor));
                    fourthTextView.setTextColor(getResources().getColor(R.color.black));
                    fifthTextView.setTextColor(getResources().getColor(R.color.black));
                }
                //四反选
                if(scrollY <= fifthLineLayout.getY() - headerHeight
                        && scrollY > (fourthLineLayout.getY()-headerHeight))
                {
                    firstTextView.setTextColor(getResources().getColor(R.color.black));
                    secondTextView.setTextColor(getResources().getColor(R.color.black));
                    thirdTextView.setTextColor(getResources().getColor(R.color.black));
                    fourthTextView.setTextColor(getResources().getColor(R.color.redColor));
                    fifthTextView.setTextColor(getResources().getColor(R.color.black));
                }
                //五反选
                if(scrollY >  fifthLineLayout.getY() - headerHeight)
                {
                    firstTextView.setTextColor(getResources().getColor(R.color.black));
                    secondTextView.setTextColor(getResources().getColor(R.color.black));
                    thirdTextView.setTextColor(getResources().getColor(R.color.black));
                    fourthTextView.setTextColor(getResources().getColor(R.color.black));
                    fifthTextView.setTextColor(getResources().getColor(R.color.redColor));
                }

                // The header opacity grows linearly with the scroll offset. For example, scrollY 0
                // gives 0, 200 gives 0.5 and 400 gives 1, full opacity.
                alpha = (float)scrollY / 400;
                header.setAlpha(alpha);

                //白色样式
                if(scrollY > 200)
                {
                    //状态栏为浅灰色
                    BarUtils.setStatusBarColor(HotelSaleDescActivity.this,getResources().getColor(R.color.lightGrey));
                    //状态栏字体为深色
                    BarUtils.setStatusBarLightMode(HotelSaleDescActivity.this,true);

                    // Both branches keep the header just below the status bar, whose height was
                    // read in onCreate. Only the bar colour and icon shade differ between them.
                    header.setY(statusBarHeight);
                }
                //透明色
                else
                {
                    //状态栏透明
                    BarUtils.setStatusBarColor(HotelSaleDescActivity.this,getResources().getColor(R.color.touming));
                    //状态栏字体为浅色
                    BarUtils.setStatusBarLightMode(HotelSaleDescActivity.this,false);

                    // Below the 200 px threshold the bar turns transparent again with light icons,
                    // the same style set in onCreate.
                    header.setY(statusBarHeight);
                }
            }
        });




        //轮播推荐列表
        timerTask = new TimerTask() {
            // Timer runs this on its own background thread. The work hops to the UI thread because
            // RecyclerView may only be touched there.
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing until the recommend request has filled list.
                        if(list.size() > 0)
                        {
                            // Scrolls to the current index, then advances it and wraps it to 0 at
                            // the end. For three items the ticks visit 0, 1, 2, 0, 1, and so on.
                            recommendRecycleView.smoothScrollToPosition(recommendIndex);
                            recommendIndex++;

                            if(recommendIndex >= list.size())
                            {
                                recommendIndex = 0;
                            }
                        }
                    }
                });
            }
        };
    }

    //网络请求
    public void httpRequest()
    {
        //喜欢
        util.getData("https://www.listing-site.example/api/sale/like",new HttpResponse<String>(String.class)
        {
            // Failures of this request are only logged. The recommended-listing section keeps its
            // layout defaults, and likeHotel stays null, so saleDescThirdSectionClick does
            // nothing.
            @Override
            public void onError(String msg)
            {
                //显示错误
                Log.e("网络请求错误","error msg"+msg);
            }
            // likeHotel is set on the callback's thread before the UI work is posted.
            // saleDescThirdSectionClick reads it to open the recommended listing.
            @Override
            public void onSuccess(String json)
            {
                // The response is parsed into Salelike, and its getLike() result becomes the
                // single recommended listing.
                Gson gson = new Gson();
                Salelike salelike = gson.fromJson(json,Salelike.class);
                //为你推荐
                likeHotel = salelike.getLike();
                // View updates are posted to the UI thread and skipped if the activity has been
                // destroyed in the meantime.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //页面已关闭
                        if(isDestroyed())
                        {
                            // Checking here stops Glide.with from being called on a destroyed
                            // activity and stops views of a closed page from being filled.
                            return;
                        }
                        //缩略图
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                                .override(likeImageView.getWidth(),likeImageView.getHeight())
                                .placeholder(R.drawable.placeholader);
                        // The thumbnail is scaled to the image view's current size, with corner
                        // radius 20 and a placeholder shown while it loads.
                        Glide.with(HotelSaleDescActivity.this)
                                .load("https://www.listing-site.example" + likeHotel.getMiddleShow())
                                .apply(requestOptions)
                                .into(likeImageView);
                        //标题
                        likeTitleTextView.setText(likeHotel.getTitle());
                        //房形
                        likeRoomTextView.setText(likeHotel.getRoom());
                        //房形
                        likeHallTextView.setText(likeHotel.getHall());
                        //面积
                        likeAreaTextView.setText(Float.toString(likeHotel.getArea())+"m²");
                        //朝向
                        likeChaoxiangTextView.setText(likeHotel.getOrientations());
                        //总价
                        likeTotalPriceTextView.setText(Float.toString(likeHotel.getPrice())+"万");
                        //小区
                        likeCommunityTextView.setText(likeHotel.getCommunityName());
                        //由总价和面积计算单价
                        float totalPrice = likeHotel.getPrice() * 10000;
                        // The unit price uses the same rule as the main listing in onCreate: price
                        // × 10000 / area, rounded to a whole number. For example, price 90 and
                        // area 75 give "12000".
                        float area = likeHotel.getArea();
                        float perPrice = totalPrice / area;
                        DecimalFormat df = new DecimalFormat("0");
                        String rPerPrice = df.format(perPrice);
                        //单价
                        likePerPriceTextView.setText(rPerPrice+"元/平");
                    }
                });
            }
        });

        //小区信息
        util.getData("https://www.listing-site.example/api/sale/community/" + sale.getCommunityId(),new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg)
            {
                //显示错误
                Log.e("网络请求错误","error msg"+msg);
            }
            // The community response is read as an untyped map, and the keys "pic", "title",
            // "price", "count" and "year" are pulled out by name.
            @Override
            public void onSuccess(String json)
            {
                Gson gson = new Gson();
                Map map = gson.fromJson(json,Map.class);
                // Same pattern as the recommend callback: map parsed on the callback's thread,
                // views filled on the UI thread and skipped if the activity has been destroyed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //页面已关闭
                        if(isDestroyed())
                        {
                            return;
                        }
                        //缩略图
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                                .override(likeImageView.getWidth(),likeImageView.getHeight())
                                .placeholder(R.drawable.placeholader);
                        // "pic" is a path relative to the listing site and is appended to its base
                        // address.
                        Glide.with(HotelSaleDescActivity.this)
                                .load("https://www.listing-site.example" + String.valueOf(map.get("pic")))
                                .apply(requestOptions)
                                .into(communityImageView);
                        //标题
                        communityTitleTextView.setText(String.valueOf(map.get("title")));
                        //单价
                        communityPriceTextView.setText(String.valueOf(map.get("price")) + "元/平");
                        //在售
                        communitySaleTextView.setText( String.valueOf(map.get("count")) +"套");
                        //建成年代
                        communityYearTextView.setText(String.valueOf(map.get("year")));
                    }
                });
            }
        });

        //近期二手房推荐
        util.getData("https://www.listing-site.example/api/sale/desc/recommend/sale",new HttpResponse<String>(String.class)
        {
            // On failure the list stays empty and the carousel timer is never scheduled.
            @Override
            public void onError(String msg)
            {
                //显示错误
                Log.e("网络请求错误","error msg"+msg);
            }
            // Both the carousel's timer task and the click listener read list, which is replaced
            // here.
            @Override
            public void onSuccess(String json)
            {
                Gson gson = new Gson();
                // The field is reassigned to a new list, not filled in place. The adapter sees it
                // only through the update call below.
                list = gson.fromJson(json,new TypeToken<List<SaleHotel>>(){}.getType());
                //更新
                runOnUiThread(new Runnable() {
                    // Adapter changes must happen on the UI thread, hence the post.
                    @Override
                    public void run() {
                        //更新二手房推荐列表数据
                        recommendAdapter.update(list);
                    }
                });
                //开始轮询，页面已销毁时定时器已取消
                if(!isDestroyed())
                {
                    // The first tick comes 2000 ms after scheduling, then one every 2000 ms. A
                    // Timer cancelled in onDestroy rejects new tasks with IllegalStateException,
                    // which is why the isDestroyed check above guards this call.
                    timer.schedule(timerTask,2000,2000);
                }
            }
        });

        //经纪人
        util.getData("https://www.listing-site.example/api/sale/current/broker/" + sale.getId(),new HttpResponse<String>(String.class)
        {
            // On failure broker stays null, so the call and chat buttons stay inert.
            @Override
            public void onError(String msg)
            {
                //显示错误
                Log.e("网络请求错误","error msg"+msg);
            }
            @Override
            public void onSuccess(String json)
            {
                Gson gson = new Gson();
                // broker is assigned before the UI post, so the call and chat buttons can use it
                // as soon as this line runs.
                broker = gson.fromJson(json,Broker.class);
                //经纪人数据
                runOnUiThread(new Runnable() {
                    // Fills the broker's round avatar and name on the UI thread, skipped if the
                    // activity has been destroyed.
                    @Override
                    public void run() {
                        //页面已关闭
                        if(isDestroyed())
                        {
                            return;
                        }
                        //经纪人头像
                        RequestOptions options = RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.user_pic);
                        // circleCropTransform crops the avatar to a circle; user_pic is shown
                        // until the image arrives.
                        Glide.with(HotelSaleDescActivity.this)
                                .load("https://www.listing-site.example" + broker.getIcon())
                                .apply(options)
                                .into(brokerIconView);
                        Log.e("fdsfdsjkjkjkjk","iuiuuiiuuiuiuiuiuiui="+broker.getName());
                        //经纪人名字
                        brokerNameTextView.setText(broker.getName());
                    }
                });
            }
        });


        //收藏信息
        if(!token.equals(""))
        {
            // The check only runs for a logged-in user, one whose token is not empty. Type "0" is
            // the same value saleCollectBtnClick sends for this kind of listing.
            HashMap<String,String> params = new HashMap<>();
            params.put("token",token);
            //这里代表二手房
            params.put("type","0");
            params.put("id",String.valueOf(sale.getId()));
            //判断该商品是否已经被收藏
            util.postDataAsyn("https://www.listing-site.example/api/collect/check", params, new HttpResponse<String>(String.class) {
                @Override
                public void onError(String msg)
                {
                    //显示错误
                    Log.e("网络请求错误","error msg"+msg);
                }
                // Sets the favourite icon from the server's answer about this listing.
                @Override
                public void onSuccess(String json)
                {
                    //从网络中加载数据
                    Log.e("json","收集的特效"+json);
                    Gson gson = new Gson();
                    Map map = gson.fromJson(json,Map.class);
                    // Only the exact state "no" shows the plain icon. Any other state shows the
                    // selected icon.
                    String state = (String) map.get("state");
                    if(state.equals("no"))
                    {
                        collectBtn.setImageDrawable(getDrawable(R.drawable.collect));
                    }
                    else
                    {
                        collectBtn.setImageDrawable(getDrawable(R.drawable.collect_select));
                    }
                }
            });
        }


        //二手房动态
        util.getData("https://www.listing-site.example/api/sale/trends/" + sale.getId(),new HttpResponse<String>(String.class)
        {
            // On failure the three counters keep their layout defaults.
            @Override
            public void onError(String msg)
            {
                //显示错误
                Log.e("网络请求错误","error msg"+msg);
            }
            @Override
            public void onSuccess(String json)
            {
                //显示数据
                Log.e("fdsfdsfdsfdsf","json==="+json);
                Gson gson = new Gson();
                // The response is parsed into Dongtai. Its week, month and collect counts are
                // turned into text for the three counters.
                Dongtai res = gson.fromJson(json,Dongtai.class);
                //动态数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //近一周客户到访数量
                        daikanWeekTextView.setText(String.valueOf(res.getWeek()));
                        //近一个月客户到访数量
                        daikanMonthTextView.setText(String.valueOf(res.getMonth()));
                        //收藏
                        daikanCollectTextView.setText(String.valueOf(res.getCollect()));
                    }
                });
            }
        });
    }











    //特点
    //卖点
    public void salePointClick(View view)
    {
        // Each of the five review handlers follows one pattern: show one review text from sale and
        // make its own label red and the other four black. Adding a sixth review tab means editing
        // all five handlers plus the new one. onCreate starts with this tab selected.
        pointDescTextView.setText(sale.getSellPoint());
        salePointTextView.setTextColor(getResources().getColor(R.color.redColor));
        huxingPointTextView.setTextColor(getResources().getColor(R.color.black));
        xiaoquPointTextView.setTextColor(getResources().getColor(R.color.black));
        zhoubianPointTextView.setTextColor(getResources().getColor(R.color.black));
        jiaotongPointTextView.setTextColor(getResources().getColor(R.color.black));
    }

    //户型点评
    public void huxingPointClick(View view)
    {
        // Shows the floor-plan review and highlights its label.
        pointDescTextView.setText(sale.getHuxingPoint());
        salePointTextView.setTextColor(getResources().getColor(R.color.black));
        huxingPointTextView.setTextColor(getResources().getColor(R.color.redColor));
        xiaoquPointTextView.setTextColor(getResources().getColor(R.color.black));
        zhoubianPointTextView.setTextColor(getResources().getColor(R.color.black));
        jiaotongPointTextView.setTextColor(getResources().getColor(R.color.black));
    }

    //小区点评
    public void xiaoquPointClick(View view)
    {
        // Shows the community review and highlights its label.
        pointDescTextView.setText(sale.getCommunityPoint());
        salePointTextView.setTextColor(getResources().getColor(R.color.black));
        huxingPointTextView.setTextColor(getResources().getColor(R.color.black));
        xiaoquPointTextView.setTextColor(getResources().getColor(R.color.redColor));
        zhoubianPointTextView.setTextColor(getResources().getColor(R.color.black));
        jiaotongPointTextView.setTextColor(getResources().getColor(R.color.black));
    }

    //周边点评
    public void zhoubianPointClick(View view)
    {
        // Shows the surroundings review and highlights its label.
        pointDescTextView.setText(sale.getGroundPoint());
        salePointTextView.setTextColor(getResources().getColor(R.color.black));
        huxingPointTextView.setTextColor(getResources().getColor(R.color.black));
        xiaoquPointTextView.setTextColor(getResources().getColor(R.color.black));
        zhoubianPointTextView.setTextColor(getResources().getColor(R.color.redColor));
        jiaotongPointTextView.setTextColor(getResources().getColor(R.color.black));
    }

    //交通点评
    public void jiaotongPointClick(View view)
    {
        // Shows the traffic review and highlights its label.
        pointDescTextView.setText(sale.getTrafficPoint());
        salePointTextView.setTextColor(getResources().getColor(R.color.black));
        huxingPointTextView.setTextColor(getResources().getColor(R.color.black));
        xiaoquPointTextView.setTextColor(getResources().getColor(R.color.black));
        zhoubianPointTextView.setTextColor(getResources().getColor(R.color.black));
        jiaotongPointTextView.setTextColor(getResources().getColor(R.color.redColor));
    }



    //二手房纵向滑动textview
    TextView firstTextView;
    /**
     * The menu labels are in section order. The scroll listener colours the label of the band the
     * scroll offset falls in.
     */
    TextView secondTextView;
    TextView thirdTextView;
    TextView fourthTextView;
    TextView fifthTextView;
    /**
     * Section containers; their Y values are the scroll targets of the menu clicks and the band
     * edges in the scroll listener.
     */
    LinearLayout firstLineLayout;
    LinearLayout secondLineLayout;
    LinearLayout thirdLineLayout;
    LinearLayout fourthLineLayout;
    LinearLayout fifthLineLayout;
    //菜单栏高度
    int headerHeight;
    /**
     * The menu bar; its Y and height set headerHeight in onCreate.
     */
    LinearLayout menuLineLayout;

    //1-5个菜单点击
    //1
    public void firstBtnClick(View view)
    {
        // Jumps without animation to the section's top. The scroll listener then fires and
        // recolours the menu labels.
        scrollView.scrollTo(0,(int)firstLineLayout.getY());
    }

    //2
    public void secondBtnClick(View view)
    {
        // Jumps to the second section's top.
        scrollView.scrollTo(0,(int)secondLineLayout.getY());
    }

    //3
    public void thirdBtnClick(View view)
    {
        // Jumps to the third section's top.
        scrollView.scrollTo(0,(int)thirdLineLayout.getY());
    }

    //4
    public void fourBtnClick(View view)
    {
        // Jumps to the fourth section's top.
        scrollView.scrollTo(0,(int)fourthLineLayout.getY());
    }

    //5
    public void fiveBtnClick(View view)
    {
        // Jumps to the fifth section's top.
        scrollView.scrollTo(0,(int)fifthLineLayout.getY());
    }







    //二手房详情界面
    //关闭界面
    public void saleDescLeftBtnClick(View view)
    {
        // Closes only this listing page. A page opened from a recommendation returns to the
        // listing that opened it.
        finish();
    }





    //地图
    MapView mapView;
    /**
     * Created through mapView.onCreate in onCreate; onPoiSearched clears it and redraws on it.
     */
    AMap aMap;
    RelativeLayout mapRelaLayout;


    /**
     * map转换为对象的方法 map -->(转换) bean
     * @param map 需要转换的map对象
     * @param clas 转换后的对象Class
     * @return 转换后的对象
     */
    public static Object map2Object(Map<String,Object> map, Class<?> clas){
        // A null map returns null at once, without creating an instance.
        if(map == null){
            return null;
        }
        Object obj = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the catch
            // below prints the error and null is returned.
            obj = clas.newInstance();
            // Only fields declared by the class itself are set; inherited fields are not touched.
            Field[] fields = obj.getClass().getDeclaredFields();
            for(Field field : fields){
                int mod = field.getModifiers();
                //过滤 static 和 final 类型
                if(Modifier.isStatic(mod) || Modifier.isFinal(mod)){
                    continue;
                }
                // Lets private fields be written too.
                field.setAccessible(true);
                //使用map中同名的值设置字段值
                field.set(obj, map.get(field.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }



    /**
     * The results of the latest accepted search, kept from onPoiSearched.
     */
    List<PoiItem> poiItems;
    PoiResult poiResult; //poi返回的结果
    /**
     * The most recent query. onPoiSearched compares incoming results against it and drops answers
     * to older searches.
     */
    PoiSearch.Query searchQuery;// Poi查询条件类
    PoiSearch poiSearch;//POI搜索
    /**
     * The overlay currently on the map; replaced on each successful search.
     */
    private MyPoiOverlay poiOverlay;//poi图层
    /**
     * Ten numbered marker icons, one for each of the first ten results. The page size of 10 in
     * searchPoiNearby matches this length, and getBitmapDescriptor falls back to another icon from
     * index 10 on.
     */
    private int []  markers = {
            R.drawable.poi_marker_1,
            R.drawable.poi_marker_2,
            R.drawable.poi_marker_3,
            R.drawable.poi_marker_4,
            R.drawable.poi_marker_5,
            R.drawable.poi_marker_6,
            R.drawable.poi_marker_7,
            R.drawable.poi_marker_8,
            R.drawable.poi_marker_9,
            R.drawable.poi_marker_10
    };


    //公交
    TextView gongjiaoTextView;
    //地铁
    TextView ditieTextView;
    //教育
    TextView jiaoyuTextView;
    //医院
    TextView yiyuanTextView;
    //购物
    TextView gouwuTextView;
    //休闲
    TextView xiuxianTextView;
    /**
     * Filled in onCreate in category order and walked by saleDescMapItemClick.
     */
    List<TextView> mapItems = new ArrayList<TextView>();
    int likeCount;


    //地图Item点击
    public void saleDescMapItemClick(View view)
    {
        // Labels are matched to the clicked view by identity. The tapped one turns red and starts
        // a search; every other label turns white. A view not in the list turns all labels white
        // and starts no search.
        for(int i=0;i<mapItems.size();i++)
        {
            TextView item = mapItems.get(i);
            if(item.equals(view))
            {
                item.setTextColor(getResources().getColor(R.color.redColor));

                // Each label maps to a fixed Chinese search keyword. The last one searches 娱乐 even
                // though its field is the leisure label.
                String itemName = "";

                if(item.equals(gongjiaoTextView))
                {
                    itemName = "公交";
                }
                if(item.equals(ditieTextView))
                {
                    itemName = "地铁";
                }
                if(item.equals(jiaoyuTextView))
                {
                    itemName = "教育";
                }
                if(item.equals(yiyuanTextView))
                {
                    itemName = "医院";
                }
                if(item.equals(gouwuTextView))
                {
                    itemName = "购物";
                }
                if(item.equals(xiuxianTextView))
                {
                    itemName = "娱乐";
                }

                //搜索周边
                searchPoiNearby(itemName);
            }
            else
            {
                item.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }


    //请求网络
    public void searchPoiNearby(String itemName)
    {
        // A keyword search with an empty category and a fixed third argument. It asks for the
        // first page of at most 10 results, matching the ten numbered marker icons.
        searchQuery = new PoiSearch.Query(itemName, "","0931");
        searchQuery.setPageSize(10);// 设置每页最多返回多少条poiitem
        searchQuery.setPageNum(1);//设置查询页码
        //设置参数
        poiSearch = new PoiSearch(this, searchQuery);
        //设置监听
        poiSearch.setOnPoiSearchListener(this);
        // Limits the search to a circle of 1000 m around the listing, the same radius
        // onPoiSearched draws.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(sale.getLatitude(),sale.getLongitude()), 1000));//设置周边搜索的中心点以及区域
        //请求网络 异步
        poiSearch.searchPOIAsyn();
    }


    //地图poi搜索
    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Only result code 1000 is handled; any other code leaves the map as it is.
        Log.e("fdsfdsfds","rCode=="+rcode);
        if (rcode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                 // Searches run asynchronously, so a quick second tap can overtake the first. Only
                 // results whose query equals the latest searchQuery are drawn; older answers are
                 // dropped.
                 if (poiResult.getQuery().equals(searchQuery)) {// 是否是同一条
                    this.poiResult = poiResult;
                    poiItems = this.poiResult.getPois();// 取得poiitem数据
                    this.poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索建议
                    // An empty result leaves the previous markers and camera unchanged.
                    if (poiItems != null && poiItems.size() > 0)
                    {
                        if(poiOverlay != null)
                        {
                            poiOverlay.removeFromMap();
                        }
                        // clear also removes the listing marker added in onCreate and any earlier
                        // circle, which is why the centre marker and the 1000 m circle are added
                        // again below.
                        aMap.clear();
                        poiOverlay = new MyPoiOverlay(aMap, poiItems);
                        poiOverlay.addToMap();
                        // The camera fits the POIs only, so the centre marker added afterwards
                        // does not affect the framing.
                        poiOverlay.zoomToSpan();//获取地图拉伸到合适的距离

                        //二手房中心点
                        aMap.addMarker(new MarkerOptions()
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory
                                        .fromBitmap(BitmapFactory.decodeResource(
                                                getResources(),
                                                R.drawable.marker_other_highlight)))
                                .position(new LatLng(sale.getLatitude(),sale.getLongitude())));

                        //周围1公里
                        aMap.addCircle(new CircleOptions()
                                .center(new LatLng(sale.getLatitude(),sale.getLongitude()))
                                .radius(1000)
                                .strokeColor(Color.BLUE)
                                .fillColor(Color.argb(50, 1, 1, 1))
                                .strokeWidth(2));
                    }
                }
            }
        }
    }

    //poi详情，用不着
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }







    //收藏请求
    public void saleCollectBtnClick(View view)
    {
        // collectStatus is true while a favourite request is in flight, so repeat taps are ignored
        // until a callback resets it.
        if(collectStatus == true)
        {
            return;
        }
        else
        {
            // An empty token means not logged in; the user gets a toast and no request is sent.
            if(token.equals(""))
            {
                Toast.makeText(HotelSaleDescActivity.this,"请先登陆",Toast.LENGTH_SHORT).show();
            }
            else
            {
                //请求进行中，屏蔽重复点击
                collectStatus= true;
                //网络请求收藏信息
                HashMap<String,String> params = new HashMap<>();
                params.put("id",String.valueOf(sale.getId()));
                params.put("token",token);
                //这里代表二手房
                params.put("type","0");
                //收藏
                util.postDataAsyn("https://www.listing-site.example/api/collect", params, new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String msg) {
                        Log.e("error","msg="+msg);
                        // Resetting the flag on error lets the user tap again; otherwise the
                        // button would stay blocked.
                        collectStatus = false;
                    }

                    @Override
                    public void onSuccess(String json) {
                        // The flag is reset before the reply is parsed, so the button becomes
                        // usable again as soon as any reply arrives.
                        collectStatus = false;
                        Gson gson = new Gson();
                        Map map = gson.fromJson(json,Map.class);
                        String state = (String) map.get("state");
                        // "collect" shows the selected icon and "uncollect" the plain one. Any
                        // other state leaves the icon unchanged.
                        if(state.equals("collect"))
                        {
                            collectBtn.setImageDrawable(getDrawable(R.drawable.collect_select));
                        }
                        //取消收藏
                        if(state.equals("uncollect"))
                        {
                            collectBtn.setImageDrawable(getDrawable(R.drawable.collect));
                        }
                    }
                });
            }
        }
    }







    //poi图标图层类
    private class MyPoiOverlay {
        /**
         * Holds the map and result list it was created with, plus the markers it added, so it can
         * later remove exactly those markers.
         */
        private AMap mAMap;
        private List<PoiItem> mPois;
        private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

        /**
         * The overlay keeps references to the given map and list; nothing is drawn until addToMap.
         */
        public MyPoiOverlay(AMap amap, List<PoiItem> pois) {
            mAMap = amap;
            mPois = pois;
        }

        /**
         * 添加Marker到地图中。
         */
        public void addToMap() {
            // Adds one marker per POI, tags each marker with its PoiItem through setObject and
            // records it, so removeFromMap and getPoiIndex work on the same markers.
            if(mPois != null)
            {
                int size = mPois.size();
                for (int i = 0; i < size; i++) {
                    Marker marker = mAMap.addMarker(getMarkerOptions(i));
                    PoiItem item = mPois.get(i);
                    marker.setObject(item);
                    mPoiMarks.add(marker);
                }
            }
        }

        /**
         * 去掉PoiOverlay上所有的Marker。
         */
        public void removeFromMap() {
            // Removes only the markers this overlay added; the recorded list itself is left as it
            // is.
            for (Marker mark : mPoiMarks) {
                mark.remove();
            }
        }

        /**
         * 移动镜头到当前的视角。
         */
        public void zoomToSpan() {
            // An empty or null list returns early, so getLatLngBounds is never called without at
            // least one point.
            if (mPois != null && mPois.size() > 0) {
                if (mAMap == null)
                    return;
                LatLngBounds bounds = getLatLngBounds();
                // Fits every POI on screen with 100 px padding.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        }

        private LatLngBounds getLatLngBounds() {
            // Grows one bounding box over every POI's coordinates.
            LatLngBounds.Builder b = LatLngBounds.builder();
            if(mPois != null)
            {
                for (int i = 0; i < mPois.size(); i++) {
                    b.include(new LatLng(mPois.get(i).getLatLonPoint().getLatitude(),
                            mPois.get(i).getLatLonPoint().getLongitude()));
                }
            }
            return b.build();
        }

        private MarkerOptions getMarkerOptions(int index) {
            // Position, title, snippet and icon all come from the POI at the same index.
            return new MarkerOptions()
                    .position(
                            new LatLng(mPois.get(index).getLatLonPoint()
                                    .getLatitude(), mPois.get(index)
                                    .getLatLonPoint().getLongitude()))
                    .title(getTitle(index))
                    .snippet(getSnippet(index))
                    .icon(getBitmapDescriptor(index));
        }

        protected String getTitle(int index) {
            return mPois.get(index).getTitle();
        }

        protected String getSnippet(int index) {
            return mPois.get(index).getSnippet();
        }

        /**
         * 从marker中得到poi在list的位置。
         *
         * @param marker 一个标记的对象。
         * @return 返回该marker对应的poi在list的位置。
         */
        public int getPoiIndex(Marker marker) {
            // Searches the recorded markers by equality and returns the first match's index, or -1
            // if the marker is not from this overlay. Indexes line up with the POI list because
            // addToMap adds markers in list order.
            for (int i = 0; i < mPoiMarks.size(); i++) {
                if (mPoiMarks.get(i).equals(marker)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 返回第index的poi的信息。
         *
         * @param index 第几个poi。
         * @return poi的信息。poi对象详见搜索服务模块的基础对象。
         */
        public PoiItem getPoiItem(int index) {
            // An index outside the list returns null instead of throwing.
            if (index < 0 || index >= mPois.size()) {
                return null;
            }
            return mPois.get(index);
        }

        protected BitmapDescriptor getBitmapDescriptor(int index) {
            // Indexes 0 to 9 use the numbered icons; 10 and above share the highlight icon, since
            // markers holds exactly ten entries.
            if (index < 10) {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), markers[index]));
            } else {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.marker_other_highlight));
            }
        }
    }




    //显示微信分享栏
    public void saleDescShareBtnClick(View view)
    {
        // Shows the share bar.
        wxView.setVisibility(View.VISIBLE);
    }

    //关闭微信分享
    public void wxContentClick(View view)
    {
        // Hides the whole share bar again.
        wxView.setVisibility(View.GONE);
    }

    /**
     * Opens the single recommended listing in a new instance of this activity.
     */
    public void saleDescThirdSectionClick(View view)
    {
        //推荐房源尚未返回
        if(likeHotel == null)
        {
            // likeHotel stays null until the recommend callback fills it, so taps made before then
            // are ignored.
            return;
        }
        Intent intent = new Intent();
        intent.setClass(HotelSaleDescActivity.this,HotelSaleDescActivity.class);
        intent.putExtra("hotel",likeHotel);
        startActivity(intent);
    }

    /**
     * Opens the community page for this listing; CommunityDescActivity receives the community id
     * as an int under "id".
     */
    public void saledescXiaoquClick(View view)
    {
        Intent intent = new Intent();

        //传递参数
        int id = sale.getCommunityId();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);

        intent.setClass(HotelSaleDescActivity.this,CommunityDescActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Does the same as saledescXiaoquClick, opening the same community page from another spot in
     * the layout.
     */
    public void xiaoquAreaClick(View view)
    {
        Intent intent = new Intent();

        //传递参数
        int id = sale.getCommunityId();
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);

        intent.setClass(HotelSaleDescActivity.this,CommunityDescActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //朋友圈分享
    public void wxFriendBtnClick(View view)
    {
        // This call also creates wxapi on first use. shareTextToWx calls wxapi.sendReq, so this
        // call must come first.
        isWeiXinAppInstall();

        String text = "宜居找房-你身边的房屋助手";
        // Shares to Moments: the timeline scene.
        shareTextToWx(text,SendMessageToWX.Req.WXSceneTimeline);
    }


    //朋友分享
    public void wxLogoBtnClick(View view)
    {
        // Creates wxapi on first use, as in wxFriendBtnClick.
        isWeiXinAppInstall();

        String text = "宜居找房-你身边的房屋助手";
        // Shares to a chat: the session scene.
        shareTextToWx(text,SendMessageToWX.Req.WXSceneSession);
    }

    //判断是否安装微信
    public boolean isWeiXinAppInstall()
    {
        // The API object is created once and then reused by later shares.
        if(wxapi == null)
        {
            wxapi = WXAPIFactory.createWXAPI(HotelSaleDescActivity.this,"YOUR_WX_APP_ID");
        }
        // When WeChat is missing a toast is shown and false is returned.
        boolean result = wxapi.isWXAppInstalled();
        if(result == true)
        {
            return true;
        }
        else
        {
            Toast.makeText(HotelSaleDescActivity.this,"请先安装微信",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 分享网页到微信
     * @param text 分享的文本，为空时不分享
     * @param scene 分享场景，0为聊天，1为朋友圈
     */
    public void shareTextToWx(String text, int scene) {
        // A null or empty text returns before any message is built.
        if (text == null || text.length() == 0) {
            return;
        }
        // 初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared page address ends in this listing's id. The title comes from sale; the
        // description text is fixed.
        String shareUrl = "https://www.listing-site.example/sale/desc/" + sale.getId();

        webpage.webpageUrl = shareUrl;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象，并写入标题和描述
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title =sale.getTitle();
        msg.description =  "优质的二手房";

        // 设置缩略图
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        // The launcher icon becomes the thumbnail. true recycles the decoded bitmap after it has
        // been encoded.
        msg.thumbData = bmpToByteArray(bmp,true);

        // 构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, "Req" followed by the current millisecond count, such as "Req12345", tags
        // this request.
        req.transaction = buildTransaction("Req");
        // transaction字段用与唯一标识一个请求
        req.message = msg;

        // The scene chosen by the caller decides where the message goes: chat or Moments.
        req.scene = scene;
        // 调用api接口发送数据到微信
        wxapi.sendReq(req);
    }


    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress has finished reading the pixels. The caller
            // must not use the bitmap again when needRecycle is true.
            bmp.recycle();
        }
        // The bytes are copied out before the stream is closed.
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only prints.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    //重写地图Activity
    @Override
    protected void onDestroy() {
        // After this, the map is released and the carousel Timer is cancelled, so no further ticks
        // run. The recommend callback checks isDestroyed before scheduling for this reason.
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        //停止轮播推荐列表的定时器
        timer.cancel();
    }

    @Override
    protected void onResume() {
        // Resumes map rendering along with the activity.
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        // Pauses map rendering along with the activity.
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the MapView save its own state into the same Bundle that onCreate later passes to
        // mapView.onCreate.
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }
}
