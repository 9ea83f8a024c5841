/*
 * Edits an existing sale listing that arrives in the launching intent under "hotel". onCreate
 * fills every form field from that object and starts two background downloads, one for communities
 * and one for brokers, whose results feed the shared wheel picker. The wheel in the bottom panel
 * and a three-column room/hall/bath options picker write each choice back into a text view. For
 * community and broker they also set communityId and brokerId. Picked photos are uploaded one
 * request per image, and each returned URL is appended to pics, which the grid adapter shows.
 * addFormBtnClick checks the required fields, gathers every value plus the ids, coordinates and a
 * comma-joined picture list into one map, posts it, and closes the screen only when the reply's
 * status is 200.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.BarUtils;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerUploadPicAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.Profile.Bean.EasyCommunity;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerHotelEditSaleActivity extends AppCompatActivity {

    ScrollView scrollView;
    LinearLayout header;
    EditText titleEditText;
    TextView communityTextView;
    EditText buildingEditText;
    EditText doorEditText;
    EditText floorEditText;
    TextView roomTextView;
    TextView hallTextView;
    TextView guardTextView;
    EditText priceEditText;
    EditText areaEditText;
    TextView decoratingTextView;
    TextView orientationsTextView;
    TextView typeTextView;
    EditText usesEditText;
    EditText belongEditText;
    TextView elevatorTextView;
    EditText yearEditText;
    TextView mapTextView;
    TextView salePointTextView;
    TextView huxingPointTextView;
    TextView communityPointTextView;
    TextView groundPointTextView;
    TextView trafficPointTextView;
    TextView jingjirenTextView;


    /**
     * bottomLineLayout is the panel that hosts the wheel. Every single-column picker reuses the
     * same WheelView and replaces its adapter and listener, so whichever click handler ran last
     * decides which field a scroll writes to.
     */
    LinearLayout bottomLineLayout;
    WheelView wheelView;
    HttpUtil util;

    /**
     * communities and communityNames are filled in parallel from the same download. The name list
     * is the wheel's data, and the id is found again by matching a title back through communities,
     * so two communities with the same title resolve to the later one in the list.
     */
    List<EasyCommunity> communities = new ArrayList<EasyCommunity>();
    List<String> communityNames = new ArrayList<String>();
    /**
     * lat and lng start as the listing's coordinates in string form and are replaced by the map
     * screen's result; they are sent as "lat" and "lon".
     */
    String lat;
    String lng;

    /**
     * brokers and brokerNames follow the same pattern as the community lists, with the nickname as
     * the display key and the lookup key.
     */
    List<Broker> brokers = new ArrayList<Broker>();
    List<String> brokerNames = new ArrayList<String>();

    /**
     * These are fixed choice lists for decoration, orientation and building type. A wheel index
     * maps straight into a list, and the chosen string is both shown and sent unchanged.
     */
    List<String> zhuangxiu = new ArrayList<String>() {{
        add("毛坯");
        add("简单");
        add("中等");
        add("精装");
        add("豪装");
    }};
    List<String> chaoxiang = new ArrayList<String>() {{
        add("东");
        add("西");
        add("南");
        add("北");
        add("东南");
        add("东北");
        add("西南");
        add("西北");
    }};
    List<String> louxing = new ArrayList<String>() {{
        add("板楼");
        add("塔楼");
        add("板塔混合");
    }};

    /**
     * A value of 0 means nothing is chosen, and addFormBtnClick refuses to submit while either id
     * is 0. Both ids are seeded from the listing in onCreate, so an untouched form keeps the
     * original community and broker.
     */
    int communityId = 0;
    int brokerId = 0;

    FrameLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicatorView;
    RecyclerView picRecyclerView;
    ManagerUploadPicAdapter uploadPicAdapter;
    /**
     * pics holds image URLs in display and submit order. The listing's existing pictures come
     * first, then each upload's URL is added as its reply arrives, so arrival order, not selection
     * order, decides position.
     */
    List<String> pics = new ArrayList<String>();
    OptionsPickerView communityOptions;
    OptionsPickerView huxingOptions;

    /**
     * sale is the listing being edited. Its id is sent as "id" with the edit request, and onCreate
     * reads every initial field value from it.
     */
    SaleHotel sale;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_profile_sale_edit);

        // Every later step in onCreate dereferences sale, so the screen must be started with a
        // SaleHotel extra under "hotel".
        sale = (SaleHotel) getIntent().getSerializableExtra("hotel");


        // The header is moved down by the status bar height, so it sits below a light grey status
        // bar that uses dark icons. The scroll view is then placed at the header's bottom edge.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        header = findViewById(R.id.manager_form_sale_edit_header);
        header.setY(statusBarHeight);

        scrollView = findViewById(R.id.manager_form_sale_edit_scrollview);
        header.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(header.getY()+header.getHeight());
            }
        });

        // The editable state is seeded from the listing here. Coordinates, community and broker
        // are kept if the user never opens their pickers.
        lat = String.valueOf(sale.getLatitude());
        lng = String.valueOf(sale.getLongitude());
        communityId = sale.getCommunityId();
        brokerId = sale.getUserId();


        titleEditText = findViewById(R.id.upload_sale_edit_title);
        communityTextView =  findViewById(R.id.upload_sale_edit_community);
        buildingEditText = findViewById(R.id.upload_sale_edit_building);
        doorEditText = findViewById(R.id.upload_sale_edit_door);
        floorEditText = findViewById(R.id.upload_sale_edit_floor);
        roomTextView = findViewById(R.id.upload_sale_edit_room);
        hallTextView = findViewById(R.id.upload_sale_edit_hall);
        guardTextView = findViewById(R.id.upload_sale_edit_guard);
        priceEditText = findViewById(R.id.upload_sale_edit_price);
        areaEditText = findViewById(R.id.upload_sale_edit_area);
        decoratingTextView = findViewById(R.id.upload_sale_edit_decorating);
        orientationsTextView = findViewById(R.id.upload_sale_edit_orientations);
        typeTextView = findViewById(R.id.upload_sale_edit_type);
        usesEditText = findViewById(R.id.upload_sale_edit_uses);
        belongEditText = findViewById(R.id.upload_sale_edit_belong);
        elevatorTextView = findViewById(R.id.upload_sale_edit_elevator);
        yearEditText = findViewById(R.id.upload_sale_edit_year);
        mapTextView = findViewById(R.id.upload_sale_edit_selectorMap);
        salePointTextView = findViewById(R.id.upload_sale_edit_point);
        huxingPointTextView = findViewById(R.id.upload_huxing_point);
        communityPointTextView = findViewById(R.id.upload_community_point);
        groundPointTextView =findViewById(R.id.upload_ground_point);
        trafficPointTextView = findViewById(R.id.upload_traffic_point);;
        jingjirenTextView = findViewById(R.id.manager_form_sale_edit_jinjiren);;
        bottomLineLayout = findViewById(R.id.manager_hotel_sale_edit_form_bottom);
        wheelView = findViewById(R.id.sale_edit_form_wheelview);
        wheelView.setCyclic(false);

        util = HttpUtil.getInstance();
        // Both list downloads start here. Their callbacks fill communityNames and brokerNames
        // later, so a picker opened before a reply arrives shows an empty or partial list.
        httpRequest();

        picRecyclerView = findViewById(R.id.manager_sale_edit_pic_recycle);
        // The pictures show in a three-column grid. The adapter is built on the same pics list
        // that uploads append to, and update() is called after every change.
        GridLayoutManager manager = new GridLayoutManager(this,3);

        picRecyclerView.setLayoutManager(manager);
        uploadPicAdapter = new ManagerUploadPicAdapter(this,pics);
        picRecyclerView.setAdapter(uploadPicAdapter);

        loadingLayout = findViewById(R.id.manager_form_sale_edit_loadding_view);
        loadingIndicatorView = findViewById(R.id.manager_form_sale_edit_loadding);


        titleEditText.setText(sale.getTitle());
        communityTextView.setText(sale.getCommunityName());
        buildingEditText.setText(sale.getBuliding());
        doorEditText.setText(sale.getDoor());
        floorEditText.setText(sale.getFloor());
        // The stored room, hall and bath values carry a unit suffix. It is stripped for display
        // and appended again in addFormBtnClick, so a stored "三室" shows as "三" and is sent back as
        // "三室".
        roomTextView.setText( sale.getRoom().replace("室",""));
        hallTextView.setText( sale.getHall().replace("厅",""));
        guardTextView.setText( sale.getGuard().replace("卫",""));
        priceEditText.setText(String.valueOf(sale.getPrice()));
        areaEditText.setText(String.valueOf(sale.getArea()));
        decoratingTextView.setText(sale.getDecorating());
        orientationsTextView.setText(sale.getOrientations());
        typeTextView.setText( sale.getType());
        usesEditText.setText( sale.getUses());
        belongEditText.setText( sale.getBelong());
        // The elevator field shows "有" when the listing's elevator value is "1"; any other value
        // shows "无".
        if (sale.getElevator().equals("1")){
            elevatorTextView.setText("有");
        }else {
            elevatorTextView.setText("无");
        }


        yearEditText.setText(sale.getYear());
        // The coordinate label starts as latitude followed by longitude, both taken directly from
        // the listing.
        mapTextView.setText(String.valueOf(sale.getLatitude())+","+String.valueOf(sale.getLongitude()));
        salePointTextView.setText( sale.getSellPoint());
        huxingPointTextView.setText( sale.getHuxingPoint());
        communityPointTextView.setText( sale.getCommunityPoint());
        groundPointTextView.setText( sale.getGroundPoint());
        trafficPointTextView.setText( sale.getTrafficPoint());
        // The listing's pictures are stored as one comma-separated string. Each piece becomes its
        // own entry in pics, so "a.jpg,b.jpg" yields two grid items, and addFormBtnClick joins
        // them back the same way.
        String[] middlePics = sale.getMiddlePics().split(",");
        for (int a = 0; a<middlePics.length; a++){
            pics.add(middlePics[a]);
        }
        uploadPicAdapter.update(pics);


    }

    /**
     * This opens the map screen with request code 1. onActivityResult does not check that code; it
     * recognises the map's reply by result code 1001.
     */
    public void saleLocationClick(View v){
        Intent intent = new Intent();
        intent.setClass(this, ManagerMapActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * This shows the panel and binds the wheel to the community names currently downloaded.
     */
    public void communityClick(View v){
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);


        wheelView.setAdapter(new ArrayWheelAdapter<String>(communityNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The scan covers the whole list without breaking early, so a duplicate title sets
                // communityId to the last match. The text view always shows the chosen title, even
                // if no id matched.
                String communityTitle = communityNames.get(index);
                if (communities.size()>0){
                    for (int a = 0; a<communities.size(); a++){
                        EasyCommunity community = communities.get(a);
                        if (communityTitle.equals(community.getTitle())){
                            communityId = community.getId();
                        }
                    }
                }
                communityTextView.setText(communityTitle);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (communityNames.size()>0){
            listener.onItemSelected(wheelView.getCurrentItem());
        }
        // Logs communityId after the shown item has been applied (unchanged when no names are
        // loaded yet).
        Log.e("fdsfdsfsdf","===="+communityId);


    }
    /**
     * A fresh three-column picker is built on every click. The returned positions index straight
     * into these local lists, and the listener captures them, so the lists must stay in step with
     * what setNPicker receives.
     */
    public void huxingBtnClick(View v ){
        //选项1
        final List<String> roomItems = new ArrayList<>();
        roomItems.add("一室");
        roomItems.add("二室");
        roomItems.add("三室");
        roomItems.add("四室");
        roomItems.add("五室");
        //选项2
        final List<String> hallItems = new ArrayList<>();
        hallItems.add("一厅");
        hallItems.add("二厅");
        hallItems.add("三厅");
        hallItems.add("四厅");
        //选项3
        final List<String> guardItems = new ArrayList<String>();
        guardItems.add("一卫");
        guardItems.add("二卫");
        guardItems.add("三卫");

        huxingOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String roomString = roomItems.get(options1);
                String hallString = hallItems.get(options2);
                String guardString = guardItems.get(options3);
                // Only the unit suffix is removed, so the text views keep the spelled-out numeral;
                // for example, "三室" becomes "三".
                roomTextView.setText(roomString.replace("室",""));
                hallTextView.setText(hallString.replace("厅",""));
                guardTextView.setText(guardString.replace("卫",""));

            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("户型选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setCyclic(false,false,false)//循环与否
                .setSelectOptions(1,1,1)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The three lists are passed as independent columns, so any room count can pair with any
        // hall and bath count.
        huxingOptions.setNPicker(roomItems, hallItems, guardItems);
        huxingOptions.show();
    }

    /**
     * Two independent GET requests are made, and their replies can arrive in either order. View
     * changes in these callbacks are wrapped in runOnUiThread, while the lists are filled directly
     * inside the callback.
     */
    public void httpRequest(){

        String communityUrl = "https://www.fang-listing.example/api/community/easy/list";
        util.getData(communityUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // The parsed list replaces communities, but titles are appended to the existing
                // communityNames. The two stay index-aligned because this callback runs once per
                // screen, starting from empty lists.
                communities  = gson.fromJson(response, new TypeToken<List<EasyCommunity>>(){}.getType());
                // An error only logs a message, so the community wheel stays empty and communityId
                // stays at the listing's value.
                if (communities.size()>0){
                    for (int a = 0; a<communities.size(); a++){
                        EasyCommunity community = communities.get(a);
                        communityNames.add(community.getTitle());
                    }
                }
            }
        });

        String brokerUrl = "https://www.fang-listing.example/api/user/broker/list";
        util.getData(brokerUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(final String response) {
                Gson gson = new Gson();
                // Each nickname is added to brokerNames, and the broker whose id equals the
                // listing's user id has its nickname shown. brokerId was already set from the
                // listing in onCreate.
                brokers  = gson.fromJson(response, new TypeToken<List<Broker>>(){}.getType());
                if (brokers.size()>0){
                    for (int a = 0; a<brokers.size(); a++){
                        final Broker broker = brokers.get(a);
                        brokerNames.add(broker.getNickName());
                        // The == comparison on getId() and getUserId() works as a value check
                        // here, matching how brokerId is compared with 0 later.
                        if (broker.getId() == sale.getUserId()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jingjirenTextView.setText(broker.getNickName());
                                }
                            });

                        }
                    }
                }
            }
        });

    }

    public void leftBtnClick(View v){
        finish();
    }

    /**
     * The wheel listener has already written the value when the picker opened on the shown item
     * and on every scroll. This button only hides the panel and does not change anything.
     */
    public void wheelTrueClick(View v ){
        bottomLineLayout.setVisibility(View.GONE);
    }
    //装修
    public void zhuangxiuClick(View v ){
        // The decoration wheel writes the chosen string straight to decoratingTextView, and that
        // string is sent unchanged as "decorating".
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(zhuangxiu));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String zhuangxiuString = zhuangxiu.get(index);
                decoratingTextView.setText(zhuangxiuString);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());

    }
    //朝向
    public void chaoxiangClick(View v){
        // Orientation uses the same reuse pattern, with indices mapping into chaoxiang.
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(chaoxiang));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String chaoxiangString = chaoxiang.get(index);
                orientationsTextView.setText(chaoxiangString);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }
    //楼型
    public void louxingClick(View v){
        // Building type uses the same reuse pattern; its value is sent as "type".
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(louxing));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String louxingString = louxing.get(index);
                typeTextView.setText(louxingString);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }
    //获取坐标回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Two results are handled independently. Result code 1001 carries the map's "lat" and
        // "lng" string extras, and request code CHOOSE_REQUEST is the gallery result started in
        // picAddBtnClick.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001){
            lat =  data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            // The label is rewritten as longitude then latitude, while the lat and lng fields keep
            // their own values for the submit.
            mapTextView.setText(lng+","+lat);
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST){
            // Each selected image starts its own upload using its compressed path, which is
            // present because picAddBtnClick turns compression on.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size()>0){
                for (int a = 0; a<selectList.size() ; a++){
                    LocalMedia localMedia = selectList.get(a);
                    String imgUrl = localMedia.getCompressPath();
                    util.uploadPic("https://www.fang-listing.example/api/sale/upload", imgUrl, "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onError(String msg) {
                            Log.e("上传图片网络请求错误","error msg"+msg);
                        }

                        @Override
                        public void onSuccess(String response) {
                            Gson gson = new Gson();
                            Map<String,String> map = new HashMap<String,String>();
                            // Gson parses the reply into a raw Map. Only a reply that contains
                            // "picUrl" adds a picture, and any other reply is dropped without a
                            // message.
                            map = gson.fromJson(response,Map.class);
                            if (map.containsKey("picUrl")){
                                final String url = map.get("picUrl");
                                pics.add(url);
                                Log.e("fdsfds","pocsss=="+url);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The grid refresh is posted to the UI thread because this
                                        // upload callback also updates views through
                                        // runOnUiThread.
                                        uploadPicAdapter.update(pics);
                                    }
                                });

                            }
                        }
                    });

                }
            }
        }
    }




    /**
     * Request code CHOOSE_REQUEST links this gallery call to onActivityResult. Between one and ten images can
     * be picked, and crop settings have no effect because cropping is turned off.
     */
    public void picAddBtnClick(View v) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(10)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * This binds the wheel to the downloaded broker nicknames, following the same pattern as
     * communityClick.
     */
    public void jinjirenItemClick(View v){
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(brokerNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String brokerName = brokerNames.get(index);
                if (brokers.size()>0){
                    for (int a = 0; a<brokers.size(); a++){
                        Broker broker = brokers.get(a);
                        // The nickname is the only lookup key. The loop does not stop early, so a
                        // duplicate nickname resolves to the last matching broker's id.
                        if (broker.getNickName().equals(brokerName)){
                            brokerId = broker.getId();
                        }
                    }
                }


                jingjirenTextView.setText(brokerName);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (brokerNames.size()>0){
            listener.onItemSelected(wheelView.getCurrentItem());
        }

    }
    /**
     * Required fields are checked in order: title, community, coordinates, pictures, then broker.
     * The first failure shows a toast and returns before anything is sent.
     */
    public void addFormBtnClick(View v){
        if (titleEditText.getText().toString().equals("")){
            Toast.makeText(this,"标题不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (communityId == 0){
            Toast.makeText(this,"小区不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (lat.equals("") || lng.equals("")){
            Toast.makeText(this,"坐标不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        if (pics.size() == 0){
            Toast.makeText(this,"必须传几张图片",Toast.LENGTH_SHORT).show();
            return;
        }
        if (brokerId == 0){
            Toast.makeText(this,"必须选择谨记人",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> params = new HashMap<String,String>();
        params.put("title",titleEditText.getText().toString());
        params.put("buliding",buildingEditText.getText().toString());
        params.put("door",doorEditText.getText().toString());
        params.put("floor",floorEditText.getText().toString());
        // The unit suffixes stripped for display are added back here, so "二" is sent as "二室".
        params.put("room",roomTextView.getText().toString()+"室");
        params.put("hall",hallTextView.getText().toString()+"厅");
        params.put("guard",guardTextView.getText().toString()+"卫");
        params.put("price",priceEditText.getText().toString());
        params.put("area",areaEditText.getText().toString());
        params.put("decorating",decoratingTextView.getText().toString());
        params.put("orientations",orientationsTextView.getText().toString());
        params.put("type",typeTextView.getText().toString());
        params.put("uses",usesEditText.getText().toString());
        params.put("belong",belongEditText.getText().toString());
        // The elevator goes back as the form shows it: "有" is "1", "无" is "0".
        params.put("elevator",elevatorTextView.getText().toString().equals("有") ? "1" : "0");
        params.put("year",yearEditText.getText().toString());
        params.put("sell_point",salePointTextView.getText().toString());
        params.put("huxing_point",huxingPointTextView.getText().toString());
        params.put("community_point",communityPointTextView.getText().toString());
        params.put("ground_point",groundPointTextView.getText().toString());
        params.put("traffic_point",trafficPointTextView.getText().toString());
        params.put("community_id",String.valueOf(communityId));
        params.put("user_id",String.valueOf(brokerId));
        // The listing's own id goes with the request, next to the editable fields.
        params.put("id",String.valueOf(String.valueOf(sale.getId())));

        params.put("lat",lat);
        params.put("lon",lng);

        // The loop joins the pictures with commas and adds no leading or trailing separator, so
        // ["a","b","c"] becomes "a,b,c", the same form that onCreate split apart.
        String picStr = "";
        for (int k = 0; k<pics.size() ; k++){
            if (k == 0){
                picStr = pics.get(k);
            }else {
                picStr = picStr+","+pics.get(k);
            }

        }
        params.put("pic",picStr);

        // The loading overlay is shown before the post. It is hidden when the reply comes, and any
        // reply but status 200 also shows a message and leaves the form open.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicatorView.smoothToShow();
        util.postDataAsyn("https://www.fang-listing.example/api/sale/edit", params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
                loadingLayout.setVisibility(View.GONE);
                loadingIndicatorView.hide();
                Toast.makeText(ManagerHotelEditSaleActivity.this,"提交失败，请重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                Map<String,Object> responseMap = gson.fromJson(response, Map.class);
                // Gson turns JSON numbers in a raw Map into Double, which is why status is compared
                // with 200.0. A reply of {"status":200} hides the overlay and closes the screen, and
                // any other or missing status is handled as an error.
                if (Double.valueOf(200.0).equals(responseMap.get("status"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loadingIndicatorView.hide();
                        }
                    });
                    Log.e("json", "opopopopopopopo" + response);
                    finish();
                } else {
                    onError(response);
                }
            }
        });

    }

}
