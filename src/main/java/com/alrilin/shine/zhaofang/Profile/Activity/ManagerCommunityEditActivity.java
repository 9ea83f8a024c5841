/*
 * Loads one community's details by the id passed in the launching intent, fills an editable form
 * with them, lets the user change the picker fields, the location and the pictures, and posts the
 * whole form back. onCreate starts two GET requests that run side by side: one fills regions and
 * regionNames, and the other fills communityDesc and the form. Because either may finish first, a
 * timer waits for the region list before it shows the community's region name. One bottom
 * WheelView serves three pickers, and each picker click swaps in its own adapter and listener. The
 * pics list is shared by the grid adapter, the loaded record, new uploads and the submitted form.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.BarUtils;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrilin.shine.zhaofang.Home.Bean.CommunityDesc;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerUploadPicAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.Region;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ManagerCommunityEditActivity extends AppCompatActivity {

    LinearLayout headerLinearLayout;
    LinearLayout bottomLinearLayout;
    ScrollView scrollView;
    WheelView wheelView;
    RecyclerView picRecyclerView;
    TextView titleTextView;
    TextView buildTypeTextView;
    TextView buildYearTextView;
    TextView yearTextView;
    TextView propertyTextView;
    TextView nuanTextView;
    TextView nuanFeeTextView;
    TextView waterTypeTextView;
    TextView electTypeTextView;
    TextView parkTextView;
    TextView parkFeeTextView;
    TextView gasFeeTextView;
    TextView rongjiTextView;
    TextView lvhuaTextView;
    TextView wuyeCompanyTextView;
    TextView wuyeFeeTextView;
    TextView wuyePhoneTextView;
    TextView introTextView;
    TextView priceTextView;
    ManagerUploadPicAdapter uploadPicAdapter;
    FrameLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicatorView;

    TextView regionTextView;
    TextView locTextView;
    /**
     * Filled by the region request. Index i here and index i in regionNames refer to the same
     * region, and the shop wheel relies on that when it maps a selected index back to an id.
     */
    List<Region> regions = new ArrayList<>();
    List<String> regionNames = new ArrayList<>();

    /**
     * Choices for the heating-type wheel. The chosen string goes straight into nuanTextView and is
     * submitted as nuan_type.
     */
    List<String> nuans = new ArrayList<String>() {
        {
            add("集中供暖");
            add("自采暖");
            add("其他");
        }
    };
    /**
     * Choices for the building-type wheel. The chosen string is submitted as type.
     */
    List<String> types = new ArrayList<String>() {
        {
            add("板楼");
            add("塔楼");
            add("板塔混合");
        }
    };
    /**
     * Picture URLs in display and submission order: first the loaded record's pictures, then each
     * uploaded picture as its upload finishes. The grid adapter is handed this same list.
     */
    List<String> pics = new ArrayList<>();

    HttpUtil util;
    /**
     * Set from the loaded record and when a region is selected on the wheel, and submitted as
     * region_id.
     */
    Integer regionId;

    /**
     * Coordinates are kept as strings. They are first filled from the loaded record and are
     * replaced by the map screen's result.
     */
    String lat;
    String lng;
    /**
     * Community id from the launching intent's "id" extra. It is appended to the detail request
     * path and sent back as id.
     */
    String id;

    CommunityDesc communityDesc;
    /**
     * Waits for the region list to show the community's region; cancelled when the screen is
     * destroyed.
     */
    Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_community_edit);
        // The status bar height is read once and later used to push the header down so it sits
        // below the status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        loadingIndicatorView = findViewById(R.id.manager_edit_community_loadding);


        headerLinearLayout = findViewById(R.id.manager_edit_community_header);
        bottomLinearLayout = findViewById(R.id.manager_edit_community_bottom);
        scrollView = findViewById(R.id.manager_edit_community_scrollview);
        // The wheel panel stays hidden until one of the picker click handlers opens it.
        bottomLinearLayout.setVisibility(View.GONE);
        headerLinearLayout.setY(statusBarHeight);
        // Places the scroll view directly under the header, using the header's offset position
        // plus its height, once the header is laid out.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });

        wheelView = findViewById(R.id.manager_edit_community_wheel);
        // Non-cyclic, so scrolling stops at the first and last choice instead of wrapping around.
        wheelView.setCyclic(false);
        loadingLayout = findViewById(R.id.manager_edit_community_loadding_view);
        buildTypeTextView = findViewById(R.id.manager_edit_community_type);
        nuanTextView = findViewById(R.id.manager_edit_community_nuan_type);
        regionTextView = findViewById(R.id.manager_edit_community_shop);
        locTextView = findViewById(R.id.manager_edit_community_location);


        titleTextView = findViewById(R.id.manager_edit_community_title);
        buildYearTextView = findViewById(R.id.manager_edit_community_buildYear);
        yearTextView = findViewById(R.id.manager_edit_community_year);
        propertyTextView = findViewById(R.id.manager_edit_community_property);
        nuanFeeTextView = findViewById(R.id.manager_edit_community_nuan_fee);
        waterTypeTextView = findViewById(R.id.manager_edit_community_water_type);


        electTypeTextView = findViewById(R.id.manager_edit_community_elect_type);
        parkTextView = findViewById(R.id.manager_edit_community_park_number);
        parkFeeTextView = findViewById(R.id.manager_edit_community_park_fee);
        gasFeeTextView = findViewById(R.id.manager_edit_community_gas_fee);
        rongjiTextView = findViewById(R.id.manager_edit_community_rongji);
        lvhuaTextView = findViewById(R.id.manager_edit_community_lvhua);


        wuyeCompanyTextView = findViewById(R.id.manager_edit_community_wuye_company);
        wuyeFeeTextView = findViewById(R.id.manager_edit_community_wuye_fee);
        wuyePhoneTextView = findViewById(R.id.manager_edit_community_wuye_phone);
        introTextView = findViewById(R.id.manager_edit_community_ground);
        priceTextView = findViewById(R.id.manager_edit_community_price);
        picRecyclerView = findViewById(R.id.manager_community_pic_recycle);
        //配置recyclerview一行显示多少个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is built on pics itself, so appending to the list and calling update redraws
        // the grid.
        uploadPicAdapter = new ManagerUploadPicAdapter(this, pics);
        picRecyclerView.setAdapter(uploadPicAdapter);


        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        util = HttpUtil.getInstance();
        // The requests start only after every view is bound, because their callbacks write into
        // those views.
        httpRequest();
    }

    /**
     * Fires both GET requests without waiting for either. Their callbacks can complete in any
     * order, so the region label is set by a polling timer in the detail callback rather than by
     * the region callback.
     */
    public void httpRequest() {
        util.getData("https://www.listing-app.example/api/region/shop", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String errorMsg) {
                Log.e("网络请求错误", "error msg" + errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The TypeToken keeps the element type as Region; a plain List.class would give
                // Gson no element type to build.
                regions = gson.fromJson(result, new TypeToken<List<Region>>() {
                }.getType());
                // Titles are appended in the same order as regions, which keeps the two lists
                // index-aligned for the shop wheel.
                if (regions.size() > 0) {
                    for (int i = 0; i < regions.size(); i++) {
                        Region region = regions.get(i);
                        regionNames.add(region.getTitle());
                    }
                }
            }
        });


        util.getData("https://www.listing-app.example/api/community/desc/" + id, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String errorMsg) {
                Log.e("网络请求错误", "error msg" + errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                communityDesc = gson.fromJson(result, CommunityDesc.class);
                // View updates are posted through runOnUiThread, which runs them at once if the
                // callback is already on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The location text is shown as lat,lng. For example, 39.9 and 116.4 give
                        // "39.9,116.4".
                        lat = String.valueOf(communityDesc.getLatitude());
                        lng = String.valueOf(communityDesc.getLongitude());
                        regionId = communityDesc.getRegionId();
                        buildTypeTextView.setText(communityDesc.getBuildType());
                        nuanTextView.setText(communityDesc.getNuanType());
                        locTextView.setText(lat + "," + lng);

                        titleTextView.setText(communityDesc.getTitle());
                        buildYearTextView.setText(communityDesc.getBuildTime());
                        yearTextView.setText(communityDesc.getPropertyRights());
                        propertyTextView.setText(communityDesc.getExchangeRights());
                        nuanFeeTextView.setText(communityDesc.getNuanFee());
                        waterTypeTextView.setText(communityDesc.getWaterType());


                        electTypeTextView.setText(communityDesc.getElectType());
                        // Parking count and unit price pass through String.valueOf, so a number
                        // such as 12 is shown as the text "12".
                        parkTextView.setText(String.valueOf(communityDesc.getParkingNum()));
                        parkFeeTextView.setText(communityDesc.getParkingFee());
                        gasFeeTextView.setText(communityDesc.getGasFee());
                        rongjiTextView.setText(communityDesc.getRongJi());
                        lvhuaTextView.setText(communityDesc.getLvHua());
                        wuyeCompanyTextView.setText(communityDesc.getWuYe());
                        wuyeFeeTextView.setText(communityDesc.getWuYeFee());
                        wuyePhoneTextView.setText(communityDesc.getWuYePhone());
                        introTextView.setText(communityDesc.getIntro() );
                        priceTextView.setText(String.valueOf(communityDesc.getUnitPrice()));


                        // The record stores its pictures as one comma-separated string. For
                        // example, "a.jpg,b.jpg" becomes two entries appended to pics, and update
                        // then redraws the grid.
                        String picStr = communityDesc.getPics();
                        String[] picArr = picStr.split(",");
                        for (int i = 0; i < picArr.length; i++) {
                            pics.add(picArr[i]);
                        }
                        uploadPicAdapter.update(pics);
                        
                    }
                });
                // 每秒检查一次商圈列表是否已加载，加载后显示当前小区所属商圈
                timer = new Timer();
                // Starts 1000 ms after the detail response and repeats every 1000 ms. Once regions
                // has entries, the task cancels its own timer and posts one label update. The
                // timer thread touches views only through runOnUiThread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e("fdsfdsf", "+_+_+_+_+++_+_+_+_+_+_+_+_+__+++_+_");
                        if (regions.size() > 0) {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String shop = "";
                                    for (int i = 0; i < regions.size(); i++) {
                                        Region region = regions.get(i);
                                        // Matches on region id. If several regions match, the last
                                        // one wins; if none matches, the label is set to empty
                                        // text.
                                        if (region.getId() == communityDesc.getRegionId()) {
                                            shop = region.getTitle();
                                        }
                                    }
                                    Log.e("fdsfdsf", "shop=====" + shop);
                                    regionTextView.setText(shop);
                                }
                            });
                        }
                    }
                }, 1000, 1000);
            }
        });
    }


    /**
     * Opens the shared wheel with region titles. The selected index is read from both regionNames
     * and regions, so the two lists must stay aligned. A selection also sets regionId, which the
     * form submits.
     */
    public void shopItemClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(regionNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                regionTextView.setText(regionNames.get(index));
                Region region = regions.get(index);
                regionId = region.getId();
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (regionNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    /**
     * Reuses the same wheel. Replacing the adapter and listener means a later selection writes
     * only to the field of the picker opened last.
     */
    public void buildTypeClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(types));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                buildTypeTextView.setText(types.get(index));
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    /**
     * Fills the wheel with the heating choices in nuans and writes the selected choice into
     * nuanTextView.
     */
    public void gasTypeClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(nuans));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                nuanTextView.setText(nuans.get(index));
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    /**
     * Starts the map picker with request code 1. Its coordinates come back in onActivityResult,
     * where they are recognized by result code 1001 and read from the lat and lng extras.
     */
    public void communityLocationClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ManagerMapActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Only hides the panel. The selection listener has already written the value when the picker
     * opened on the shown item and each time the wheel settled on an item.
     */
    public void wheelTrueClick(View view) {
        bottomLinearLayout.setVisibility(View.GONE);
    }


    /**
     * Request code CHOOSE_REQUEST here is the one onActivityResult checks to route the chosen images to the
     * upload branch.
     */
    public void picAddBtnClick(View view) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(10)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                        .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map result is recognized by its result code, not its request code. The text is
        // written in lng,lat order here.
        if (resultCode == 1001) {
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            locTextView.setText(lng + "," + lat);
        }

        // Each picked image is uploaded on its own, from its compressed path, under the form field
        // myFile. Uploads append to pics as they complete, so pics can end up in a different order
        // from the one in which the images were picked.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> fileList = PictureSelector.obtainMultipleResult(data);
            if (fileList.size() > 0) {
                for (int i = 0; i < fileList.size(); i++) {
                    LocalMedia localMedia = fileList.get(i);
                    util.uploadPic("https://www.listing-app.example/api/sale/upload", localMedia.getCompressPath(), "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onError(String errorMsg) {
                            Log.e("上传图片网络请求错误", "error msg" + errorMsg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            Map<String, String> map = new HashMap<>();
                            map = gson.fromJson(result, Map.class);
                            // A response without picUrl is skipped, so that image never reaches
                            // pics or the grid.
                            if (map.containsKey("picUrl")) {
                                String pic = map.get("picUrl");
                                pics.add(pic);
                                Log.e("fdsfds", "pocsss==" + pic);
                                runOnUiThread(new Runnable() {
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

    /**
     * Checks the title, region label, coordinates and picture count in that order, and shows a
     * toast for the first check that fails. The form is sent only when all four pass.
     */
    public void formBtnClick(View view) {
        if (titleTextView.getText().toString().equals("")) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if (regionTextView.getText().toString().equals("")) {
            Toast.makeText(this, "商圈不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Toast.makeText(this, "坐标不能为空", Toast.LENGTH_SHORT).show();
        } else if (pics.size() == 0) {
            Toast.makeText(this, "必须传几张图片", Toast.LENGTH_SHORT).show();
        } else {
            // The keys are the server's field names, such as biuld_year and lon, spelled as the
            // request expects them.
            HashMap<String, String> map = new HashMap<>();


            map.put("id", id);
            map.put("title", titleTextView.getText().toString());
            map.put("biuld_year", buildYearTextView.getText().toString());
            map.put("property_rights", yearTextView.getText().toString());
            map.put("type", buildTypeTextView.getText().toString());
            map.put("exchange_rights", propertyTextView.getText().toString());
            map.put("nuan_type", nuanTextView.getText().toString());
            map.put("nuan_fee", nuanFeeTextView.getText().toString());
            map.put("water_type", waterTypeTextView.getText().toString());

            map.put("elect_type", electTypeTextView.getText().toString());
            map.put("parking_num", parkTextView.getText().toString());
            map.put("parking_fee", parkFeeTextView.getText().toString());
            map.put("gas_fee", gasFeeTextView.getText().toString());
            map.put("rong_ji", rongjiTextView.getText().toString());
            map.put("lv_hua", lvhuaTextView.getText().toString());

            map.put("wu_ye", wuyeCompanyTextView.getText().toString());
            map.put("wu_ye_fee", wuyeFeeTextView.getText().toString());
            map.put("wu_ye_phone", wuyePhoneTextView.getText().toString());
            map.put("intro", introTextView.getText().toString());

            // regionId holds the loaded record's region or the last wheel selection and is
            // converted to text for the request.
            map.put("region_id", String.valueOf(regionId));
            map.put("lat", lat);
            map.put("lon", lng);
            map.put("price", priceTextView.getText().toString());

            // Joins pics with commas, so [a, b, c] gives "a,b,c". This is the same format that is
            // split when the record is loaded.
            String picStr = "";
            for (int i = 0; i < pics.size(); i++) {
                if (i == 0) {
                    picStr = pics.get(i);
                } else {
                    picStr = picStr + "," + pics.get(i);
                }
            }
            map.put("pic", picStr);

            // The overlay and loading indicator cover the form while the request is in progress;
            // any reply but status 200 hides them and shows a message.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingIndicatorView.smoothToShow();
            util.postDataAsyn("https://www.listing-app.example/api/community/edit", map, new HttpResponse<String>(String.class) {
                @Override
                public void onError(String errorMsg) {
                    Log.e("网络请求错误", "error msg" + errorMsg);
                    loadingLayout.setVisibility(View.GONE);
                    loadingIndicatorView.hide();
                    Toast.makeText(ManagerCommunityEditActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String result) {
                    Log.e("json", "收集的特效" + result);
                    Gson gson = new Gson();
                    Map<String, Double> map = new HashMap<>();
                    map = gson.fromJson(result, Map.class);
                    // Gson reads JSON numbers into a raw Map as Double, so a status of 200 is
                    // compared as 200.0. Only that status closes the screen; any other or missing
                    // status is handled as an error.
                    if (Double.valueOf(200.0).equals(map.get("status"))) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                loadingIndicatorView.hide();
                            }
                        });
                        finish();
                    } else {
                        onError(result);
                    }
                }
            });
        }
    }

    /**
     * Closes the screen without submitting the form.
     */
    public void leftBtnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
