/*
 * Collects a rental listing form and posts it to the server. onCreate binds the views and starts
 * two list requests. These fill communities and brokers and their name lists, which later feed the
 * single bottom WheelView. Each picker handler swaps the wheel's adapter and listener, so the
 * picker opened last is the one that writes its text view or id. The map and gallery screens
 * report back through onActivityResult, which fills lat/lng and uploads each image so that pics
 * holds server URLs. addFormBtnClick checks the picks, flattens every field into a string map and
 * posts it, closing the screen on status 200.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerRentAddActivity extends AppCompatActivity {
    EditText titleEditText, buildingEditText, doorEditText, floorEditText, priceEditText, areaEditText, yajinEditText, inTimeEditText, buildYearEditText;
    TextView roomTextView, hallTextView, guardTextView, introTextView;
    TextView typeTextView, communityTextView, payStyleTextView, decoratingTextView, orientationsTextView, louxingTextView;
    TextView elevatorTextView, locTextView, brokerTextView, peizhiTextView;
    RecyclerView picRecyclerView;
    LinearLayout bottomLineLayout;
    /**
     * One wheel is reused by every list picker; bottomLineLayout holds it and wheelTrueClick hides
     * it again.
     */
    WheelView wheelView;
    HttpUtil util;
    OptionsPickerView huxingOptions;
    AlertDialog alertDialogPeizhi;
    ManagerUploadPicAdapter uploadPicAdapter;
    FrameLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Set only from the map screen's result and null until then, which addFormBtnClick rejects.
     */
    String lat, lng;
    /**
     * Fixed option lists shown in the wheel; the chosen string itself, not its index, is written
     * to the text view and later submitted.
     */
    List<String> zhuangxiu = new ArrayList<String>() {
        {
            add("毛坯");
            add("简单");
            add("中等");
            add("精装");
            add("豪装");
        }
    };
    List<String> rentTypes = new ArrayList<String>() {
        {
            add("整租");
            add("合租");
        }
    };
    List<String> chaoxiang = new ArrayList<String>() {
        {
            add("东");
            add("西");
            add("南");
            add("北");
            add("东南");
            add("东北");
            add("西南");
            add("西北");
        }
    };
    List<String> louxing = new ArrayList<String>() {
        {
            add("板楼");
            add("塔楼");
            add("板塔混合");
        }
    };
    List<String> payStyles = new ArrayList<String>() {
        {
            add("月付");
            add("季付");
            add("年付");
            add("其他");
        }
    };
    /**
     * Facility names ticked in the peizhi dialog, kept without duplicates and joined with commas
     * for both display and upload.
     */
    List<String> selectPeizhi = new ArrayList<>();
    /**
     * 0 means nothing chosen yet; addFormBtnClick refuses to submit while either id is still 0.
     */
    int communityId = 0;
    int brokerId = 0;
    /**
     * Filled by httpRequest: the bean lists and the name lists hold the same entries in the same
     * order, and the name lists are what the wheel shows.
     */
    List<EasyCommunity> communities = new ArrayList<>();
    List<String> communityNames = new ArrayList<>();
    List<Broker> brokers = new ArrayList<>();
    List<String> brokerNames = new ArrayList<>();
    /**
     * Server URLs of uploaded images, shared with uploadPicAdapter and joined with commas into the
     * pic field.
     */
    List<String> pics = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_profile_rent_form);
        BarUtils.setStatusBarLightMode(this, true);

        titleEditText = findViewById(R.id.manager_form_rent_title);
        typeTextView = findViewById(R.id.manager_form_rent_type);
        communityTextView = findViewById(R.id.manager_form_rent_community);
        buildingEditText = findViewById(R.id.manager_form_rent_building);
        doorEditText = findViewById(R.id.manager_form_rent_door);
        floorEditText = findViewById(R.id.manager_form_rent_floor);
        roomTextView = findViewById(R.id.manager_form_rent_room);
        hallTextView = findViewById(R.id.manager_form_rent_hall);
        guardTextView = findViewById(R.id.manager_form_rent_guard);
        priceEditText = findViewById(R.id.manager_form_rent_price);
        yajinEditText = findViewById(R.id.manager_form_rent_yajin);
        payStyleTextView = findViewById(R.id.manager_form_rent_pay_type);
        inTimeEditText = findViewById(R.id.manager_form_rent_intime);
        areaEditText = findViewById(R.id.manager_form_rent_area);
        decoratingTextView = findViewById(R.id.manager_form_rent_decorating);
        orientationsTextView = findViewById(R.id.manager_form_rent_orientations);
        louxingTextView = findViewById(R.id.manager_form_rent_louxing_type);
        elevatorTextView = findViewById(R.id.manager_form_rent_elevator);
        buildYearEditText = findViewById(R.id.manager_form_rent_year);
        locTextView = findViewById(R.id.manager_form_rent_selectorMap);
        introTextView = findViewById(R.id.manager_form_form_rent_point);
        peizhiTextView = findViewById(R.id.manager_form_rent_peizhi);
        brokerTextView = findViewById(R.id.manager_form_rent_jinjiren);
        bottomLineLayout = findViewById(R.id.manager_hotel_rent_form_bottom);
        wheelView = findViewById(R.id.rent_form_wheelview);
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping round.
        wheelView.setCyclic(false);

        //请求网络，加载数据
        util = HttpUtil.getInstance();
        // The community and broker wheels stay empty until these responses have arrived.
        httpRequest();

        picRecyclerView = findViewById(R.id.manager_rent_pic_recycle);
        // Three thumbnails per row, matching imageSpanCount(3) in the gallery.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        picRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same pics list that uploads append to, and update(pics) is called
        // after each successful upload.
        uploadPicAdapter = new ManagerUploadPicAdapter(this, pics);
        picRecyclerView.setAdapter(uploadPicAdapter);

        loadingLayout = findViewById(R.id.manager_form_rent_loadding_view);
        loadingIndicatorView = findViewById(R.id.manager_form_rent_loadding);
    }

    public void saleLocationClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ManagerMapActivity.class);
        // Request code 1, but onActivityResult recognises the map result by resultCode 1001.
        startActivityForResult(intent, 1);
    }

    public void huxingBtnClick(View view) {
        List roomItems = new ArrayList();
        roomItems.add("一室");
        roomItems.add("二室");
        roomItems.add("三室");
        roomItems.add("四室");
        roomItems.add("五室");
        List hallItems = new ArrayList();
        hallItems.add("一厅");
        hallItems.add("二厅");
        hallItems.add("三厅");
        hallItems.add("四厅");
        List guardItems = new ArrayList();
        guardItems.add("一卫");
        guardItems.add("二卫");
        guardItems.add("三卫");

        // Picker indexes map straight into the three lists. The trailing unit character is
        // stripped for display and added back in addFormBtnClick: picking "三室" shows "三" and sends
        // "三室" again.
        huxingOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String roomItem = (String) roomItems.get(options1);
                String hallItem = (String) hallItems.get(options2);
                String guardItem = (String) guardItems.get(options3);

                roomTextView.setText(roomItem.replace("室", ""));
                hallTextView.setText(hallItem.replace("厅", ""));
                guardTextView.setText(guardItem.replace("卫", ""));
            }
        })
                .setSubmitText("确定")  //确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("户型选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1, 1, 1)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();
        // Sets the three lists as separate columns, so any room, hall and guard combination can be
        // picked.
        huxingOptions.setNPicker(roomItems, hallItems, guardItems);
        huxingOptions.show();
    }

    //选择经纪人
    public void jinjirenItemClick(View view) {
        // Shows the wheel container; the user closes it with wheelTrueClick.
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        // Replaces whatever adapter and listener the previous picker installed; only this listener
        // stays active until another picker is opened.
        wheelView.setAdapter(new ArrayWheelAdapter(brokerNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                String brokerName = brokerNames.get(i);
                if (brokers.size() > 0) {
                    // The id is found by matching the nickname, not the index. Every match
                    // overwrites brokerId, so with duplicate nicknames the last one in brokers
                    // wins, and with no match the previous id is kept.
                    for (int j = 0; j < brokers.size(); j++) {
                        Broker broker = brokers.get(j);
                        if (brokerName.equals(broker.getNickName())) {
                            brokerId = broker.getId();
                        }
                    }
                }
                brokerTextView.setText(brokerName);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (brokerNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    //选择小区
    public void communityClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter(communityNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                String communityTitle = communityNames.get(i);
                if (communities.size() > 0) {
                    for (int j = 0; j < communities.size(); j++) {
                        EasyCommunity community = communities.get(j);
                        // Same name-based lookup as for brokers: the last community with an equal
                        // title sets communityId.
                        if (communityTitle.equals(community.getTitle())) {
                            communityId = community.getId();
                        }
                    }
                }
                communityTextView.setText(communityTitle);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (communityNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    //支付方式
    public void payStyleClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter(payStyles));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Only the label is kept; it is read back from payStyleTextView as pay_type at
                // submit.
                String pay = payStyles.get(i);
                payStyleTextView.setText(pay);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    //租型
    public void typeClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        wheelView.setVisibility(View.VISIBLE);
        wheelView.setAdapter(new ArrayWheelAdapter(rentTypes));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // The label is read back from typeTextView and sent as the type field.
                String rentType = rentTypes.get(i);
                typeTextView.setText(rentType);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked on resultCode alone. The text shows longitude first: lng 120.1 and lat 30.2 give
        // "120.1,30.2".
        if (resultCode == 1001) {
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            locTextView.setText(lng + "," + lat);
        }

        // CHOOSE_REQUEST matches forResult(CHOOSE_REQUEST) in picAddBtnClick. Each selected image is uploaded in its own
        // request under the form field myFile, using the compressed path that compress(true) asks
        // the selector to produce.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias.size() > 0) {
                for (int i = 0; i < medias.size(); i++) {
                    LocalMedia media = medias.get(i);
                    String filePath = media.getCompressPath();
                    util.uploadPic("https://www.rental-host.example/api/sale/upload", filePath, "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onError(String msg) {
                            Log.e("上传图片网络请求错误", "error msg" + msg);
                        }

                        @Override
                        public void onSuccess(String json) {
                            Gson gson = new Gson();
                            // Gson parses the reply into a plain map; a reply without picUrl adds
                            // nothing, so pics only ever holds URLs the server returned.
                            Map<String, Object> map = gson.fromJson(json, Map.class);
                            if (map.containsKey("picUrl")) {
                                String pic = (String) map.get("picUrl");
                                pics.add(pic);
                                Log.e("fdsfds", "pocsss==" + pic);
                                // The RecyclerView refresh is posted to the UI thread so it runs
                                // there whatever thread the callback uses.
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
     * Leaves the form without saving anything.
     */
    public void leftBtnClick(View view) {
        finish();
    }

    public void wheelTrueClick(View view) {
        // Only the container is hidden; the listener already wrote the item shown on opening and
        // each later pick. wheelView keeps its adapter and listener until the next picker
        // replaces them.
        bottomLineLayout.setVisibility(View.GONE);
    }

    public void zhuangxiuClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Same wheel pattern as the other pickers; the chosen label is sent as decorating.
        wheelView.setAdapter(new ArrayWheelAdapter(zhuangxiu));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                String s = zhuangxiu.get(i);
                decoratingTextView.setText(s);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void chaoxiangClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // The chosen direction is sent as orientations.
        wheelView.setAdapter(new ArrayWheelAdapter(chaoxiang));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                String s = chaoxiang.get(i);
                orientationsTextView.setText(s);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void louxingClick(View view) {
        bottomLineLayout.setVisibility(View.VISIBLE);
        // Writes the chosen building type into louxingTextView.
        wheelView.setAdapter(new ArrayWheelAdapter(louxing));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                String s = louxing.get(i);
                louxingTextView.setText(s);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(wheelView.getCurrentItem());
    }

    public void httpRequest() {
        //获取小区列表
        util.getData("https://www.rental-host.example/api/community/easy/list", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // communities is replaced by the parsed list, and each title is appended to
                // communityNames in the same order, which gives the wheel its entries.
                communities = gson.fromJson(json, new TypeToken<List<EasyCommunity>>() {
                }.getType());
                if (communities.size() > 0) {
                    for (int i = 0; i < communities.size(); i++) {
                        EasyCommunity community = communities.get(i);
                        communityNames.add(community.getTitle());
                    }
                }
            }
        });

        //获取经纪人
        util.getData("https://www.rental-host.example/api/user/broker/list", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // Same as for communities: brokers is replaced and each nickname is appended to
                // brokerNames.
                brokers = gson.fromJson(json, new TypeToken<List<Broker>>() {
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

    public void picAddBtnClick(View view) {
        // Opens a multi-select image gallery (1 to 10 images, no camera, no cropping, compression
        // for files above 100 KB). Its result comes back to onActivityResult with request code
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(10)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 多选or单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void peizhiClick(View view) {
        // The order of this array fixes which name each checkbox index maps to in the listener
        // below.
        String[] peizhis = {"电视", "冰箱", "洗衣机", "空调", "热水器", "床", "暖气", "wifi", "立柜", "天然气"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog opens with the boxes of selectPeizhi's earlier picks ticked. The contains
        // checks keep duplicates out of the list.
        boolean[] checked = new boolean[peizhis.length];
        for (int i = 0; i < peizhis.length; i++) {
            checked[i] = selectPeizhi.contains(peizhis[i]);
        }
        builder.setMultiChoiceItems(peizhis, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String name = peizhis[which];
                if (isChecked == true) {
                    if (!selectPeizhi.contains(name)) {
                        selectPeizhi.add(name);
                    }
                } else {
                    if (selectPeizhi.contains(name)) {
                        selectPeizhi.remove(name);
                    }
                }
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Names appear in the order they were ticked: ticking "电视" then "空调" gives
                // "电视,空调".
                String peizhi = TextUtils.join(",", selectPeizhi);
                peizhiTextView.setText(peizhi);
                alertDialogPeizhi.dismiss();
            }
        });
        alertDialogPeizhi = builder.create();
        builder.show();
    }

    public void addFormBtnClick(View view) {
        // Checks run in order and stop at the first failure with a toast: title, community,
        // coordinates, at least one uploaded picture, broker, at least one facility. All other
        // fields are sent as typed, even when empty.
        if (titleEditText.getText().toString().equals("")) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (communityId == 0) {
            Toast.makeText(this, "小区不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Toast.makeText(this, "坐标不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pics.size() == 0) {
            Toast.makeText(this, "必须传几张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (brokerId == 0) {
            Toast.makeText(this, "必须选择谨记人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectPeizhi.size() == 0) {
            Toast.makeText(this, "必须要有一个配置", Toast.LENGTH_SHORT).show();
            return;
        }

        //上传表单

        HashMap<String, String> params = new HashMap<>();
        params.put("title", titleEditText.getText().toString());
        params.put("buliding", buildingEditText.getText().toString());
        params.put("door", doorEditText.getText().toString());
        params.put("floor", floorEditText.getText().toString());
        // Room, hall and guard get their unit character back, because the picker stripped it for
        // display.
        params.put("room", roomTextView.getText().toString() + "室");
        params.put("hall", hallTextView.getText().toString() + "厅");
        params.put("guard", guardTextView.getText().toString() + "卫");
        params.put("year", buildYearEditText.getText().toString());
        params.put("price", priceEditText.getText().toString());
        params.put("area", areaEditText.getText().toString());
        params.put("ya_jin", yajinEditText.getText().toString());
        params.put("pay_type", payStyleTextView.getText().toString());
        params.put("in_time", inTimeEditText.getText().toString());
        params.put("decorating", decoratingTextView.getText().toString());
        params.put("orientations", orientationsTextView.getText().toString());
        params.put("type", typeTextView.getText().toString());
        params.put("elevator", elevatorTextView.getText().toString().equals("有") ? "1" : "0");
        params.put("community_id", String.valueOf(communityId));
        // The chosen broker's id is submitted under the key user_id.
        params.put("user_id", String.valueOf(brokerId));
        params.put("reason", introTextView.getText().toString());
        params.put("peizhi", TextUtils.join(",", selectPeizhi));
        params.put("lat", lat);
        // Longitude goes out under the key lon.
        params.put("lon", lng);
        // Joins the URLs with commas and no trailing separator, so [a, b, c] becomes "a,b,c". pics
        // is never empty here because of the earlier check.
        String picupload = "";
        for (int i = 0; i < pics.size(); i++) {
            if (i == 0) {
                picupload = pics.get(i);
            } else {
                picupload += "," + pics.get(i);
            }
        }
        params.put("pic", picupload);

        // The loading overlay is shown before posting and hidden when the reply comes; any reply
        // but status 200 also shows a message and leaves the form open.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicatorView.smoothToShow();

        Log.e("fdsfds", "parr===" + params);
        util.postDataAsyn("https://www.rental-host.example/api/rent/android/form", params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
                loadingLayout.setVisibility(View.GONE);
                loadingIndicatorView.hide();
                Toast.makeText(ManagerRentAddActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String json) {
                Log.e("fdsfdsfsd","json======"+json);
                Gson gson = new Gson();
                Map<String, Object> map = gson.fromJson(json, Map.class);
                // Gson reads JSON numbers inside a Map as Double, so status 200 arrives as 200.0
                // and equals 200.0; a missing status does not.
                Double status = (Double) map.get("status");
                if (Double.valueOf(200.0).equals(status)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loadingIndicatorView.hide();
                        }
                    });
                    // Only a 200 status closes the form; other statuses go to onError.
                    finish();
                } else {
                    onError(json);
                }
            }
        });
    }
}
