/*
 * Implements a form screen for entering a community record: it fills in text fields, uses pickers
 * and a map screen for some values, uploads pictures, and posts everything in one request. At
 * startup httpRequest loads a region list into two lists whose indices match. The single bottom
 * wheel is shared by three pickers, and each picker swaps in its own data and listener. regionId,
 * lat, lng and pics are filled in by callbacks and only read by formBtnClick. Pictures are
 * uploaded one at a time as soon as they are chosen, so the form posts server URLs rather than
 * local files.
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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

public class ManagerCommunityAddActivity extends AppCompatActivity {

    LinearLayout headerLinearLayout;
    LinearLayout bottomLinearLayout;
    ScrollView scrollView;
    TextView titleTextView,yearTextView,buildYearTextView,nuanFeeTextView,waterTypeTextView,electTypeTextView;
    TextView parkTextView,parkFeeTextView,introTextView,nuanTextView,buildTypeTextView,propertyTextView,locTextView;
    TextView rongjiTextView,lvhuaTextView,wuyeFeeTextView,wuyeCompanyTextView,wuyePhoneTextView,regionTextView;
    TextView gasFeeTextView,priceTextView;
    AVLoadingIndicatorView loadingIndicatorView;
    FrameLayout loadingLayout;
    RecyclerView picRecyclerView;

    WheelView wheelView;
    /**
     * Holds the Region objects parsed by httpRequest; the entry at index i matches the entry at
     * index i in regionNames, which shopItemClick relies on.
     */
    List<Region> regions = new ArrayList<>();
    /**
     * Filled only by appending in httpRequest, so it lines up with regions as long as that request
     * runs once, which happens in onCreate.
     */
    List<String> regionNames = new ArrayList<>();
    List<String> nuans = new ArrayList<String>(){{add("集中供暖");add("自采暖");add("其他");}};
    List<String> types = new ArrayList<String>(){{add("板楼");add("塔楼");add("板塔混合");}};
    /**
     * Holds picture URLs returned by the upload endpoint, not local paths; formBtnClick requires
     * at least one and joins them with commas.
     */
    List<String> pics = new ArrayList<>();
    HttpUtil util;
    /**
     * Starts at 0 and changes only when a region is picked on the wheel; it is sent as region_id.
     */
    Integer regionId;
    /**
     * Start as empty strings so formBtnClick can test them with equals; they are filled only by
     * the map screen's result.
     */
    String lat,lng;
    ManagerUploadPicAdapter uploadPicAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_community_add);
        // The status bar height is used to move the header down so it sits below the coloured
        // status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        loadingIndicatorView = findViewById(R.id.manager_form_community_loadding);
        headerLinearLayout = findViewById(R.id.manager_form_community_header);
        bottomLinearLayout = findViewById(R.id.manager_form_community_bottom);
        scrollView = findViewById(R.id.manager_form_community_scrollview);
        bottomLinearLayout.setVisibility(View.GONE);
        headerLinearLayout.setY(statusBarHeight);
        // Places the scroll area directly under the header, using the header's position plus its
        // height, once the header is laid out.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(headerLinearLayout.getY()+ headerLinearLayout.getHeight());
            }
        });

        wheelView = findViewById(R.id.manager_form_community_wheel);
        wheelView.setCyclic(false);
        loadingLayout = findViewById(R.id.manager_form_community_loadding_view);
        buildTypeTextView = findViewById(R.id.manager_form_community_type);
        nuanTextView = findViewById(R.id.manager_form_community_nuan_type);
        regionTextView = findViewById(R.id.manager_form_community_shop);
        locTextView = findViewById(R.id.manager_form_community_location);
        titleTextView = findViewById(R.id.manager_form_community_title);
        buildYearTextView = findViewById(R.id.manager_form_community_buildYear);
        yearTextView = findViewById(R.id.manager_form_community_year);
        propertyTextView = findViewById(R.id.manager_form_community_property);
        nuanFeeTextView = findViewById(R.id.manager_form_community_nuan_fee);
        waterTypeTextView = findViewById(R.id.manager_form_community_water_type);
        electTypeTextView = findViewById(R.id.manager_form_community_elect_type);
        parkTextView = findViewById(R.id.manager_form_community_park_number);
        parkFeeTextView = findViewById(R.id.manager_form_community_park_fee);
        gasFeeTextView = findViewById(R.id.manager_form_community_gas_fee);
        rongjiTextView = findViewById(R.id.manager_form_community_rongji);
        lvhuaTextView = findViewById(R.id.manager_form_community_lvhua);
        wuyeCompanyTextView = findViewById(R.id.manager_form_community_wuye_company);
        wuyeFeeTextView = findViewById(R.id.manager_form_community_wuye_fee);
        wuyePhoneTextView = findViewById(R.id.manager_form_community_wuye_phone);
        introTextView = findViewById(R.id.manager_form_community_ground);
        priceTextView = findViewById(R.id.manager_form_community_price);

        picRecyclerView = findViewById(R.id.manager_community_pic_recycle);
        // Shows the uploaded pictures three per row; the adapter works on the same pics list
        // instance that the upload callbacks add to.
        GridLayoutManager manager = new GridLayoutManager(ManagerCommunityAddActivity.this,3);
        picRecyclerView.setLayoutManager(manager);
        uploadPicAdapter = new ManagerUploadPicAdapter(this,pics);
        picRecyclerView.setAdapter(uploadPicAdapter);

        // These defaults must be set before any click handler or formBtnClick reads them.
        regionId = 0;
        lat = "";
        lng = "";
        // Also sets util, which the upload and submit calls use later, so this call must come
        // before either of them.
        httpRequest();
    }

    /**
     * Opens the bottom wheel with region titles. If the region request has not returned yet,
     * regionNames is empty and the wheel has nothing to show.
     */
    public void shopItemClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        // All three pickers share one wheel, so each click replaces both the adapter and the
        // listener, and only the last picker opened writes its field.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(regionNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // One index reads both parallel lists; for example, picking index 2 shows
                // regionNames[2] and stores the id of regions[2].
                regionTextView.setText(regionNames.get(index));
                Region r = regions.get(index);
                regionId = r.getId();
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (regionNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    /**
     * Works like shopItemClick but stores only the chosen label text, which formBtnClick later
     * sends as type.
     */
    public void buildTypeClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(types));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                buildTypeTextView.setText(types.get(i));
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    /**
     * Stores the chosen entry of nuans as label text, which is sent as nuan_type.
     */
    public void gasTypeClick(View view) {
        bottomLinearLayout.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(nuans));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                nuanTextView.setText(nuans.get(i));
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    /**
     * Request code 1 starts the map screen; onActivityResult recognises its reply by result code
     * 1001, not by this request code.
     */
    public void communityLocationClick(View view) {
        Intent intent = new Intent();
        intent.setClass(ManagerCommunityAddActivity.this,ManagerMapActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * Only hides the wheel: the value was already written to its field when the picker opened on
     * the shown item and each time the wheel selection changed.
     */
    public void wheelTrueClick(View view) {
        bottomLinearLayout.setVisibility(View.GONE);
    }

    public void picAddBtnClick(View view) {
        // Request code CHOOSE_REQUEST ties this gallery to the upload branch in onActivityResult; compression
        // is switched on, and the upload reads the compressed path.
        PictureSelector.create(ManagerCommunityAddActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(10)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /* ---------------- 网络请求 ---------------*/
    public void httpRequest()
    {
        util = HttpUtil.getInstance();
        util.getData("https://www.house-app.example/api/region/shop", new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(final String msg) {
                Gson gson = new Gson();
                // The response is parsed as a JSON array of Region and replaces the list that was
                // created with the field.
                regions = gson.fromJson(msg,new TypeToken<List<Region>>(){}.getType());
                if (regions.size() > 0)
                {
                    // Appends one title per region in the same order; for example, two regions
                    // give two wheel entries at indexes 0 and 1.
                    for (int i  = 0; i < regions.size(); i++)
                    {
                        Region r = regions.get(i);
                        regionNames.add(r.getTitle());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // On failure only a log entry is written, and both region lists stay as they were.
                Log.e("网络请求错误","error msg"+msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked here; 1001 is what the map screen returns, and both
        // extras come from its Intent.
        if (resultCode == 1001)
        {
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            // Shows longitude first and latitude second, separated by a comma.
            locTextView.setText(lng + "," + lat);
        }
        // CHOOSE_REQUEST matches the forResult code of the gallery opened in picAddBtnClick.
        if (requestCode == PictureConfig.CHOOSE_REQUEST)
        {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0)
            {
                // Each selected image gets its own upload request, and pics grows by one URL for
                // every upload that returns a picUrl.
                for (int i = 0; i < selectList.size(); i++)
                {
                    LocalMedia m = selectList.get(i);
                    // Sends the compressed file under the form field name myFile.
                    util.uploadPic("https://www.house-app.example/api/sale/upload", m.getCompressPath(), "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onSuccess(final String msg) {
                            Gson gson = new Gson();
                            Map<String,String> map = new HashMap<>();
                            // The reply is parsed into an untyped Map; a reply without picUrl adds
                            // nothing and is ignored without notice.
                            map = gson.fromJson(msg,Map.class);
                            if (map.containsKey("picUrl"))
                            {
                                String picStr = map.get("picUrl");
                                pics.add(picStr);
                                Log.e("fdsfds","pocsss=="+picStr);
                                // The adapter is refreshed through runOnUiThread, so the grid view
                                // is changed on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadPicAdapter.update(pics);
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(String msg) {
                            Log.e("上传图片网络请求错误", "error msg" + msg);
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks run in order: title, region label, coordinates, pictures. The first one that fails
     * shows a toast and stops, so nothing is sent.
     */
    public void formBtnClick(View view) {
        /* ---------------- Check ---------------*/
        if (titleTextView.getText().toString().equals(""))
        {
            Toast.makeText(ManagerCommunityAddActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (regionTextView.getText().toString().equals(""))
        {
            Toast.makeText(ManagerCommunityAddActivity.this, "商圈不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values stay empty until the map screen returns a result.
        if (lat.equals("") || lng.equals(""))
        {
            Toast.makeText(ManagerCommunityAddActivity.this, "坐标不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts only finished uploads; images whose upload is still running or failed do not
        // count.
        if (pics.size() == 0)
        {
            Toast.makeText(ManagerCommunityAddActivity.this, "必须传几张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        /* ---------------- 参数表 ---------------*/
        HashMap<String,String> params = new HashMap<>();
        // Every other field is sent as typed, including empty strings, without further checks.
        params.put("title",titleTextView.getText().toString());
        params.put("biuld_year",buildYearTextView.getText().toString());
        // The key property_rights takes its value from yearTextView, and exchange_rights from
        // propertyTextView.
        params.put("property_rights",yearTextView.getText().toString());
        params.put("type",buildTypeTextView.getText().toString());
        params.put("exchange_rights",propertyTextView.getText().toString());
        params.put("nuan_type",nuanTextView.getText().toString());
        params.put("nuan_fee",nuanFeeTextView.getText().toString());
        params.put("water_type",waterTypeTextView.getText().toString());
        params.put("elect_type",electTypeTextView.getText().toString());
        params.put("parking_num",parkTextView.getText().toString());
        params.put("parking_fee",parkFeeTextView.getText().toString());
        params.put("gas_fee",gasFeeTextView.getText().toString());
        params.put("rong_ji",rongjiTextView.getText().toString());
        params.put("lv_hua",lvhuaTextView.getText().toString());
        params.put("wu_ye",wuyeCompanyTextView.getText().toString());
        params.put("wu_ye_fee",wuyeFeeTextView.getText().toString());
        params.put("wu_ye_phone",wuyePhoneTextView.getText().toString());
        params.put("intro",introTextView.getText().toString());
        // Sent as a decimal string, for example "0" when no region was picked from the wheel.
        params.put("region_id",String.valueOf(regionId));
        params.put("lat",lat);
        // Longitude is sent under the key lon.
        params.put("lon",lng);
        params.put("price",priceTextView.getText().toString());
        String picStr = "";
        // Joins the URLs with commas and no trailing separator; for example, ["a","b","c"] gives
        // "a,b,c", and a single URL gives "a".
        for (int i  = 0; i < pics.size(); i++)
        {
            if (i == 0)
            {
                picStr = pics.get(i);
            }
            else
            {
                picStr+=","+pics.get(i);
            }
        }
        params.put("pic",picStr);
        // Covers the form with the loading overlay while the request runs; it is hidden when the
        // reply comes, and any reply but status 200 shows a message and leaves the form open.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicatorView.smoothToShow();
        /* ---------------- 发送请求 ---------------*/
        Log.e("fsdjhfhjdshjf","par=="+params);
        util.postDataAsyn("https://www.house-app.example/api/community/form", params, new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String msg) {
                Log.e("json", "收集的特效" + msg);
                Gson gson = new Gson();
                Map<String,Object> map = new HashMap<>();
                map = gson.fromJson(msg,Map.class);
                // Gson reads untyped JSON numbers as Double, so status is compared with 200.0; any
                // other or missing status is handled as an error.
                if (Double.valueOf(200.0).equals(map.get("status")))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loadingIndicatorView.hide();
                        }
                    });
                    // Closes the form once the server has accepted it.
                    finish();
                }
                else
                {
                    onError(msg);
                }
            }
            @Override
            public void onError(String msg) {
                // The overlay is hidden and a message shown, so the form can be sent again.
                Log.e("网络请求错误", "error msg" + msg);
                loadingLayout.setVisibility(View.GONE);
                loadingIndicatorView.hide();
                Toast.makeText(ManagerCommunityAddActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaves the form without sending anything, and any uploaded pictures are not posted.
     */
    public void leftBtnClick(View view) {
        finish();
    }
}
