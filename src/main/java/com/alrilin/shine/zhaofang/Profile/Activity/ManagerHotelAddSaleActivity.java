/*
 * Collects a property-for-sale listing in a form and posts it to a server. On creation it binds
 * the form views and fetches community and broker lists. Their names feed one shared bottom
 * WheelView, which each picker click re-targets with a fresh adapter and listener, while a
 * separate three-column options picker fills rooms, halls and bathrooms. The location comes back
 * from a map activity and photos from a gallery picker; each photo is uploaded at once and its
 * returned URL is appended to pics. The submit handler checks the required state, packs every
 * field into a string map, posts it, and closes the screen when the reply status is 200.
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerUploadPicAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.Profile.Bean.EasyCommunity;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.Constant;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerHotelAddSaleActivity extends AppCompatActivity {

    HttpUtil util;
    /**
     * Filled together by httpRequest: communityNames holds each community's title in list order.
     * The wheel shows communityNames, and the chosen title is matched back against communities to
     * get the id.
     */
    List<EasyCommunity> communities = new ArrayList<EasyCommunity>();
    List<String> communityNames = new ArrayList<String>();
    /**
     * Same pairing as communities: brokerNames holds each broker's nickname, and the id is found
     * by matching the nickname.
     */
    List<Broker> brokers = new ArrayList<Broker>();
    List<String> brokerNames = new ArrayList<String>();

    LinearLayout bottomLineLayout;
    /**
     * One wheel serves every single-column picker. Each click replaces its adapter and listener,
     * so a scroll only writes to the field of the picker opened last.
     */
    WheelView wheelView;
    /**
     * Fixed option lists for decoration, orientation and building type. The selected string is
     * written as-is into its TextView and submitted unchanged.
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

    RecyclerView picRecyclerView;
    ManagerUploadPicAdapter uploadPicAdapter;
    LinearLayout header;
    ScrollView scrollView;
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
    OptionsPickerView communityOptions;
    OptionsPickerView huxingOptions;
    /**
     * 0 means "not chosen yet". addFormBtnClick refuses to submit while either id is 0, so an item
     * whose real id is 0 could never be submitted.
     */
    int communityId = 0;
    int brokerId = 0;
    /**
     * Upload URLs appended in the order the success callbacks run. The adapter holds this same
     * list, and on submit it is joined with commas.
     */
    List<String> pics = new ArrayList<String>();
    FrameLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Reset to empty strings in onCreate and filled from the map result. While either one is
     * empty, submission is blocked.
     */
    String lat;
    String lng;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_profile_sale_form);
        // Used to move the header down by the status bar height so it is not drawn under the
        // status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        header = findViewById(R.id.manager_form_sale_header);
        header.setY(statusBarHeight);

        scrollView = findViewById(R.id.manager_form_sale_scrollview);
        // Places the scroll area directly below the header's position plus its height, once laid out.
        header.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(header.getY() + header.getHeight());
            }
        });

        lat = "";
        lng = "";

        titleEditText = findViewById(R.id.upload_sale_title);
        communityTextView = findViewById(R.id.upload_sale_community);
        buildingEditText = findViewById(R.id.upload_sale_building);
        doorEditText = findViewById(R.id.upload_sale_door);
        floorEditText = findViewById(R.id.upload_sale_floor);
        roomTextView = findViewById(R.id.upload_sale_room);
        hallTextView = findViewById(R.id.upload_sale_hall);
        guardTextView = findViewById(R.id.upload_sale_guard);
        priceEditText = findViewById(R.id.upload_sale_price);
        areaEditText = findViewById(R.id.upload_sale_area);
        decoratingTextView = findViewById(R.id.upload_sale_decorating);
        orientationsTextView = findViewById(R.id.upload_sale_orientations);
        typeTextView = findViewById(R.id.upload_sale_type);
        usesEditText = findViewById(R.id.upload_sale_uses);
        belongEditText = findViewById(R.id.upload_sale_belong);
        elevatorTextView = findViewById(R.id.upload_sale_elevator);
        yearEditText = findViewById(R.id.upload_sale_year);
        mapTextView = findViewById(R.id.upload_sale_selectorMap);
        salePointTextView = findViewById(R.id.upload_sale_point);
        huxingPointTextView = findViewById(R.id.upload_huxing_point);
        communityPointTextView = findViewById(R.id.upload_community_point);
        groundPointTextView = findViewById(R.id.upload_ground_point);
        trafficPointTextView = findViewById(R.id.upload_traffic_point);
        jingjirenTextView = findViewById(R.id.manager_form_sale_jinjiren);

        bottomLineLayout = findViewById(R.id.manager_hotel_sale_form_bottom);
        wheelView = findViewById(R.id.sale_form_wheelview);
        // Non-cyclic, so scrolling stops at the first and last items instead of wrapping.
        wheelView.setCyclic(false);

        util = HttpUtil.getInstance();
        // Starts both list downloads. Until their success callbacks run, the name lists stay
        // empty, so a picker opened earlier shows no items.
        httpRequest();
        picRecyclerView = findViewById(R.id.manager_sale_pic_recycle);
        // Photos are shown three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives the pics list itself; later uploads are pushed to it through
        // update(pics).
        uploadPicAdapter = new ManagerUploadPicAdapter(this, pics);
        picRecyclerView.setAdapter(uploadPicAdapter);


        loadingLayout = findViewById(R.id.manager_form_sale_loadding_view);
        loadingIndicatorView = findViewById(R.id.manager_form_sale_loadding);
    }

    public void saleLocationClick(View view) {
        //进入地图位置
        Intent intent = new Intent();
        intent.setClass(this, ManagerMapActivity.class);
        // Opened with request code 1, but onActivityResult recognises the location reply by result
        // code 1001, not by this request code.
        startActivityForResult(intent, 1);
    }

    public void communityClick(View view) {

        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        // Built over communityNames at click time, so it shows whatever names have loaded so far.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(communityNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tx = communityNames.get(index);
                if (communities.size() > 0) {
                    // Scans every community and keeps the last one whose title matches, so with
                    // duplicate titles the later id wins. With no match, communityId keeps its
                    // earlier value.
                    for (int i = 0; i < communities.size(); i++) {
                        EasyCommunity easyCommunity = communities.get(i);
                        if (tx.equals(easyCommunity.getTitle())) {
                            communityId = easyCommunity.getId();
                        }
                    }
                }
                communityTextView.setText(tx);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (communityNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
        Log.e("fdsfdsfsdf", "====" + communityId);
    }

    public void huxingBtnClick(View view) {

        // Rebuilt on each click. Index i stands for i+1 rooms (and the same for halls and
        // bathrooms), which the select callback relies on.
        final List<String> roomItems = new ArrayList<>();
        roomItems.add("一室");
        roomItems.add("二室");
        roomItems.add("三室");
        roomItems.add("四室");
        roomItems.add("五室");
        final List<String> hallItems = new ArrayList<>();
        hallItems.add("一厅");
        hallItems.add("二厅");
        hallItems.add("三厅");
        hallItems.add("四厅");
        final List<String> guardItems = new ArrayList<>();
        guardItems.add("一卫");
        guardItems.add("二卫");
        guardItems.add("三卫");
        huxingOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view1) {
                // Maps the three column indices back to labels and strips the unit character,
                // leaving only the numeral word. addFormBtnClick adds the unit back: indices
                // (1,1,1) give 二室/二厅/二卫, are shown as 二, and are submitted as 二室, 二厅, 二卫.
                String str1 = roomItems.get(options1);
                String str2 = hallItems.get(options2);
                String str3 = guardItems.get(options3);
                roomTextView.setText(str1.replace("室", ""));
                hallTextView.setText(str2.replace("厅", ""));
                guardTextView.setText(str3.replace("卫", ""));
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("户型选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // Three independent, unlinked columns; changing one does not change the choices in the
        // others.
        huxingOptions.setNPicker(roomItems, hallItems, guardItems);
        huxingOptions.show();
    }

    /**
     * Two independent GET requests. Each writes only its own pair of lists, so the order in which
     * they finish does not matter.
     */
    public void httpRequest() {
        util.getData(Constant.MANAGER_HOTEL_COMMUNITY, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String succ) {
                //使用Gson解析json
                Gson gson = new Gson();
                // The parsed list replaces the field, and each title is appended to communityNames
                // in the same order so that index positions match.
                communities = gson.fromJson(succ, new TypeToken<List<EasyCommunity>>() {
                }.getType());
                if (communities.size() > 0) {
                    for (int i = 0; i < communities.size(); i++) {
                        EasyCommunity community = communities.get(i);
                        communityNames.add(community.getTitle());
                    }
                }
            }
        });

        util.getData(Constant.MANAGER_SALE_BROKER, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String succ) {
                //使用Gson解析json
                Gson gson = new Gson();
                // Same as the community parse: the parsed brokers replace the field, and nicknames
                // are appended in the same order.
                brokers = gson.fromJson(succ, new TypeToken<List<Broker>>() {
                }.getType());
                if (brokers.size() > 0) {
                    for (int i = 0; i < brokers.size(); i++) {
                        Broker broker = brokers.get(i);
                        brokerNames.add(broker.getNickName());
                    }
                }
            }
        });
    }

    public void leftBtnClick(View view) {
        ManagerHotelAddSaleActivity.this.finish();
    }

    public void wheelTrueClick(View view) {
        // Only hides the panel. The wheel's listener has already written the current choice into
        // its field, on opening and on each change, so no value is read here.
        bottomLineLayout.setVisibility(View.GONE);
    }

    public void zhuangxiuClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Takes over the shared wheel for decoration. The previous listener is replaced, so
        // earlier pickers stop receiving scrolls.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(zhuangxiu));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tx = zhuangxiu.get(index);
                decoratingTextView.setText(tx);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void chaoxiangClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Takes over the shared wheel for orientation, writing the chosen direction into
        // orientationsTextView.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(chaoxiang));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tx = chaoxiang.get(index);
                orientationsTextView.setText(tx);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void louxingClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Takes over the shared wheel for building type, writing the choice into typeTextView.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(louxing));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tx = louxing.get(index);
                typeTextView.setText(tx);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void picAddBtnClick(View view) {
        // Opens a gallery multi-select limited to 1–10 images, with compression and no camera or
        // cropping. The result returns to onActivityResult under request code CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(10)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location reply is recognised by result code alone. Coordinates are shown as
        // "lng,lat", the reverse of the order in which they are read.
        if (resultCode == 1001) {
            //返回的位置
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            mapTextView.setText(lng + "," + lat);
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each selected image is uploaded separately, using its compressed path as the file
            // part named myFile. pics grows once per successful upload.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia media = selectList.get(i);
                    util.uploadPic(Constant.MANAGER_SALE_UPLOAD_PICS, media.getCompressPath(), "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onError(String msg) {
                            Log.e("上传图片网络请求错误", "error msg" + msg);
                        }

                        @Override
                        public void onSuccess(String succ) {
                            //取出图片
                            Gson gson = new Gson();
                            Map<String, String> map = new HashMap<String, String>();
                            // Parsed as an untyped map; only picUrl is used. A response without
                            // that key adds nothing to pics.
                            map = gson.fromJson(succ, Map.class);
                            if (map.containsKey("picUrl")) {
                                String pic = map.get("picUrl");
                                pics.add(pic);
                                Log.e("fdsfds", "pocsss==" + pic);
                                // The adapter refresh is posted to the UI thread so the view
                                // updates on the main thread no matter which thread delivers the
                                // upload callback.
                                ManagerHotelAddSaleActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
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

    public void jinjirenItemClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(brokerNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Same lookup as for communities, by nickname: the last matching broker's id wins,
                // and with no match the previous brokerId stays.
                String tx = brokerNames.get(index);
                if (brokers.size() > 0) {
                    for (int i = 0; i < brokers.size(); i++) {
                        Broker broker = brokers.get(i);
                        if (broker.getNickName().equals(tx)) {
                            brokerId = broker.getId();
                        }
                    }
                }
                jingjirenTextView.setText(tx);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (brokerNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    /**
     * Checks run in a fixed order: title, community, coordinates, photos, broker. The first one
     * that fails shows its toast and returns, so only one message appears per tap. The remaining
     * fields are sent without checks.
     */
    public void addFormBtnClick(View view) {
        //如果标题是空的
        if (titleEditText.getText().toString().equals("")) {
            Toast.makeText(ManagerHotelAddSaleActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //如果小区是空
        if (communityId == 0) {
            Toast.makeText(ManagerHotelAddSaleActivity.this, "小区不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //如果没有坐标
        if (lat.equals("") || lng.equals("")) {
            Toast.makeText(ManagerHotelAddSaleActivity.this, "坐标不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //如果没有图片
        if (pics.size() == 0) {
            Toast.makeText(ManagerHotelAddSaleActivity.this, "必须传几张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        //必须选择一个中介人的id
        if (brokerId == 0) {
            Toast.makeText(ManagerHotelAddSaleActivity.this, "必须选择谨记人", Toast.LENGTH_SHORT).show();
            return;
        }
        //开始封装
        HashMap<String, String> params = new HashMap<String, String>();
        //标题
        params.put("title", titleEditText.getText().toString());
        //楼栋
        params.put("buliding", buildingEditText.getText().toString());
        //门牌号
        params.put("door", doorEditText.getText().toString());
        //楼层
        params.put("floor", floorEditText.getText().toString());
        //室
        params.put("room", roomTextView.getText().toString() + "室");
        //厅
        params.put("hall", hallTextView.getText().toString() + "厅");
        //卫
        params.put("guard", guardTextView.getText().toString() + "卫");
        //价格
        params.put("price", priceEditText.getText().toString());
        //面积
        params.put("area", areaEditText.getText().toString());
        //装修
        params.put("decorating", decoratingTextView.getText().toString());
        //朝向
        params.put("orientations", orientationsTextView.getText().toString());
        //楼型
        params.put("type", typeTextView.getText().toString());
        //用途
        params.put("uses", usesEditText.getText().toString());
        //权属
        params.put("belong", belongEditText.getText().toString());
        //电梯
        params.put("elevator", elevatorTextView.getText().toString().equals("有") ? "1" : "0");
        //年限
        params.put("year", yearEditText.getText().toString());
        //卖点
        params.put("sell_point", salePointTextView.getText().toString());
        //户型
        params.put("huxing_point", huxingPointTextView.getText().toString());
        //小区
        params.put("community_point", communityPointTextView.getText().toString());
        //地段
        params.put("ground_point", groundPointTextView.getText().toString());
        //交通
        params.put("traffic_point", trafficPointTextView.getText().toString());
        //小区id
        params.put("community_id", String.valueOf(communityId));
        //中介人id
        params.put("user_id", String.valueOf(brokerId));
        //经纬度
        params.put("lat", lat);
        params.put("lon", lng);
        //图片链接
        String paths = "";
        for (int i = 0; i < pics.size(); i++) {
            if (i == 0) {
                paths = pics.get(i);
            } else {
                paths += "," + pics.get(i);
            }
        }
        params.put("pic", paths);
        // A blocking overlay and spinner are shown before the post. They are hidden when the reply
        // comes; any reply but status 200 also shows a message and leaves the form open.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicatorView.smoothToShow();
        util.postDataAsyn(Constant.MANAGER_SALE_FORM, params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
                loadingLayout.setVisibility(View.GONE);
                loadingIndicatorView.hide();
                Toast.makeText(ManagerHotelAddSaleActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String succ) {
                Gson gson = new Gson();
                // An untyped Gson map turns every JSON number into a Double, which is why status
                // is read as Double and compared with 200.0; a missing status is not 200.
                Map map = gson.fromJson(succ, Map.class);
                // Gson 将 JSON 数字解析为 Double
                Double status = (Double) map.get("status");
                if (Double.valueOf(200.0).equals(status)) {
                    ManagerHotelAddSaleActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loadingIndicatorView.hide();
                        }
                    });
                    Log.e("json", "opopopopopopopo" + succ);
                    // Runs after the hide has been posted and closes the form, returning to the
                    // previous screen.
                    ManagerHotelAddSaleActivity.this.finish();

                } else {
                    onError(succ);
                }

            }
        });
    }
}
