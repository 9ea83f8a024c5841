/*
 * Loads an existing rental listing by its id, fills an edit form with it, and lets a manager
 * change the fields and post them back. onCreate reads the hotelId extra and calls httpRequest,
 * which fires three independent requests: communities, brokers and the listing detail. The detail
 * response seeds the ids, coordinates, picture URLs and selected amenities that the later submit
 * depends on. Most single-choice fields share one WheelView, and each click handler swaps in its
 * own adapter and listener. Pictures are uploaded one by one after the gallery returns.
 * addFormBtnClick validates the shared state, joins lists into comma-separated strings and posts
 * the edit.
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
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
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
import java.util.Timer;
import java.util.TimerTask;

public class ManagerRentEditActivity extends AppCompatActivity {
    TextView locTextView;
    EditText titleEditText;
    EditText buildingEditText;
    EditText doorEditText;
    EditText floorEditText;
    TextView roomTextView;
    TextView hallTextView;
    TextView guardTextView;
    TextView typeTextView;
    TextView communityTextView;
    EditText areaEditText;
    TextView decoratingTextView;
    TextView orientationsTextView;
    TextView louxingTextView;
    TextView elevatorTextView;
    EditText buildYearEditText;
    EditText inTimeEditText;
    TextView introTextView;
    EditText priceEditText;
    EditText yajinEditText;
    TextView brokerTextView;
    TextView payStyleTextView;
    TextView peizhiTextView;
    FrameLayout loadingLayout;
    AVLoadingIndicatorView loadingIndicatorView;
    ManagerUploadPicAdapter uploadPicAdapter;
    OptionsPickerView huxingOptions;
    LinearLayout bottomLineLayout;
    WheelView wheelView;
    RecyclerView picRecyclerView;
    /**
     * Shared HTTP helper obtained once in onCreate; every request in this screen goes through it
     * and reports back through HttpResponse callbacks.
     */
    HttpUtil util;

    /**
     * Filled by the broker list request. brokerNames holds the nickname of each entry in the same
     * order, and the wheel shows brokerNames.
     */
    List<Broker> brokers;
    List<String> brokerNames;
    /**
     * Server URLs of the listing's pictures in display order. The same list instance is handed to
     * uploadPicAdapter, and addFormBtnClick joins it into the "pic" parameter.
     */
    List<String> pics;
    /**
     * Kept free of duplicates by the amenity dialog's contains checks. Seeded from the listing's
     * comma-separated peiZhi value and joined back with commas on submit.
     */
    List<String> selectPeizhi = new ArrayList<>();    //选中的配置列表
    AlertDialog alertDialogPeizhi;     //配置的dialog
    /**
     * Zero means no community chosen, and addFormBtnClick refuses to submit while it is 0. The
     * detail load sets it from the listing, and the community wheel overwrites it.
     */
    int communityId = 0;
    int brokerId = 0;
    /**
     * Coordinates are kept as strings. They come either from the listing detail or from the map
     * activity's result extras, and are sent as "lat" and "lon".
     */
    String lat;
    String lng;
    List<EasyCommunity> communities;
    List<String> communityNames;
    RentHotel rentHotel;
    /**
     * Waits for the broker list to show the listing's broker; cancelled when the screen is
     * destroyed.
     */
    Timer brokerTimer;
    /**
     * Id of the listing being edited. It is read from the intent extras, appended to the detail
     * URL and sent back as the "id" parameter.
     */
    int hotelId;
    /**
     * Decoration choices for the shared wheel. The selected entry's text is written straight into
     * decoratingTextView, so the list index itself is never stored.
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

    /**
     * Rent type choices. The detail load maps the listing's "alone" style to the first entry and
     * any other style to the second.
     */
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
    /**
     * Payment style choices. The chosen text is sent unchanged as "pay_type".
     */
    List<String> payStyles = new ArrayList<String>() {
        {
            add("月付");
            add("季付");
            add("年付");
            add("其他");
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_profile_rent_edit);
        BarUtils.setStatusBarLightMode(this, true);
        // The caller must start this activity with extras that contain "hotelId". getExtras()
        // returns null when the intent carries none, so a missing bundle fails here.
        hotelId = getIntent().getExtras().getInt("hotelId");
        this.titleEditText = findViewById(R.id.manager_form_rent_edit_title);
        this.typeTextView = findViewById(R.id.manager_form_rent_edit_type);
        this.communityTextView = findViewById(R.id.manager_form_rent_edit_community);
        this.buildingEditText = findViewById(R.id.manager_form_rent_edit_building);
        this.doorEditText = findViewById(R.id.manager_form_rent_edit_door);
        this.floorEditText = findViewById(R.id.manager_form_rent_edit_floor);
        this.roomTextView = findViewById(R.id.manager_form_rent_edit_room);
        this.hallTextView = findViewById(R.id.manager_form_rent_edit_hall);
        this.guardTextView = findViewById(R.id.manager_form_rent_edit_guard);
        this.priceEditText = findViewById(R.id.manager_form_rent_edit_price);
        this.yajinEditText = findViewById(R.id.manager_form_rent_edit_yajin);
        this.payStyleTextView = findViewById(R.id.manager_form_rent_edit_pay_type);
        this.inTimeEditText = findViewById(R.id.manager_form_rent_edit_intime);
        this.areaEditText = findViewById(R.id.manager_form_rent_edit_area);
        this.decoratingTextView = findViewById(R.id.manager_form_rent_edit_decorating);
        this.orientationsTextView = findViewById(R.id.manager_form_rent_edit_orientations);
        this.louxingTextView = findViewById(R.id.manager_form_rent_edit_louxing_type);
        this.elevatorTextView = findViewById(R.id.manager_form_rent_edit_elevator);
        this.buildYearEditText = findViewById(R.id.manager_form_rent_edit_year);
        this.locTextView = findViewById(R.id.manager_form_rent_edit_selectorMap);
        this.introTextView = findViewById(R.id.manager_form_form_rent_edit_point);
        this.peizhiTextView = findViewById(R.id.manager_form_rent_edit_peizhi);
        this.brokerTextView = findViewById(R.id.manager_form_rent_edit_jinjiren);
        this.bottomLineLayout = findViewById(R.id.manager_hotel_rent_edit_form_bottom);
        this.wheelView = findViewById(R.id.rent_edit_form_wheelview);
        // Non-cyclic, so the wheel stops at its first and last entries instead of wrapping around.
        this.wheelView.setCyclic(false);
        // These lists are created before httpRequest runs because its callbacks append into them
        // rather than replacing them (except brokers and communities, which are reassigned).
        this.brokers = new ArrayList<>();
        this.brokerNames = new ArrayList<>();
        this.communities = new ArrayList<>();
        this.communityNames = new ArrayList<>();
        this.pics = new ArrayList<>();
        this.util = HttpUtil.getInstance();
        // The detail callback later uses uploadPicAdapter, which is only assigned a few lines
        // below. This order therefore assumes the response is handled after onCreate has finished.
        this.httpRequest();
        this.picRecyclerView = findViewById(R.id.manager_rent_edit_pic_recycle);
        // Three picture thumbnails per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.picRecyclerView.setLayoutManager(layoutManager);
        this.uploadPicAdapter = new ManagerUploadPicAdapter(this, this.pics);
        this.picRecyclerView.setAdapter(uploadPicAdapter);
        this.loadingLayout = findViewById(R.id.manager_form_rent_edit_loadding_view);
        this.loadingIndicatorView = findViewById(R.id.manager_form_rent_edit_loadding);
    }

    //地图选点
    public void saleLocationClick(View v) {
        // Request code 1 is passed, but onActivityResult recognises the map result only by
        // resultCode 1001.
        Intent intent = new Intent();
        intent.setClass(this, ManagerMapActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * The three option lists are rebuilt on every click. The picker reads them by index, and only
     * the digit before each suffix is kept in the text views.
     */
    public void huxingBtnClick(View v) {
        final List roomItems = new ArrayList();
        roomItems.add("一室");
        roomItems.add("二室");
        roomItems.add("三室");
        roomItems.add("四室");
        roomItems.add("五室");

        final List hallItems = new ArrayList();
        hallItems.add("一厅");
        hallItems.add("二厅");
        hallItems.add("三厅");
        hallItems.add("四厅");

        final List guardItems = new ArrayList();
        guardItems.add("一卫");
        guardItems.add("二卫");
        guardItems.add("三卫");

        huxingOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indices are independent column positions. For example, picking (2, 0,
                // 1) gives the third room entry, the first hall entry and the second bathroom
                // entry.
                String room = (String) roomItems.get(options1);
                String hall = (String) hallItems.get(options2);
                String guard = (String) guardItems.get(options3);
                // The suffix is stripped for display and added back in addFormBtnClick. For
                // example, a room entry becomes its numeral alone, and on submit the room suffix
                // is appended again.
                roomTextView.setText(room.replace("室", ""));
                hallTextView.setText(hall.replace("厅", ""));
                guardTextView.setText(guard.replace("卫", ""));
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("户型选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1, 1, 1)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // setNPicker makes the three columns unlinked, so a change in one column never changes the
        // choices in another.
        huxingOptions.setNPicker(roomItems, hallItems, guardItems);
        huxingOptions.show();
    }

    //经纪人选择
    public void jinjirenItemClick(View v) {
        // Every single-choice field reuses this bottom bar and wheel. Each click replaces the
        // adapter and the listener, so selections only reach the field whose button was pressed
        // last.
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setVisibility(View.VISIBLE);
        // If the broker request has not finished yet, brokerNames is still empty and the wheel
        // shows nothing.
        wheelView.setAdapter(new ArrayWheelAdapter<String>(this.brokerNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Maps the chosen nickname back to an id by scanning every broker. If two brokers
                // share a nickname, the last one wins; if none matches, brokerId keeps its
                // previous value.
                String brokerName = brokerNames.get(index);
                if (brokers.size() > 0) {
                    for (int i = 0; i < brokers.size(); i++) {
                        Broker broker = brokers.get(i);
                        if (broker.getNickName().equals(brokerName)) {
                            brokerId = broker.getId();
                        }
                    }
                }
                // The field changes only through this listener, which also runs for the item
                // shown on opening; wheelTrueClick merely hides the bar.
                brokerTextView.setText(brokerName);
            }
        };
        wheelView.setOnItemSelectedListener(listener);
        if (this.brokerNames.size() > 0) {
            listener.onItemSelected(wheelView.getCurrentItem());
        }
    }

    //小区选择
    public void communityClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter(this.communityNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The community id is resolved from the title in the same way as brokers: the last
                // matching title wins, and with no match communityId stays as it was.
                String name = communityNames.get(index);
                if (communities.size() > 0) {
                    for (int i = 0; i < communities.size(); i++) {
                        EasyCommunity community = communities.get(i);
                        if (name.equals(community.getTitle())) {
                            communityId = community.getId();
                        }
                    }
                }
                communityTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        if (this.communityNames.size() > 0) {
            listener.onItemSelected(this.wheelView.getCurrentItem());
        }
    }

    //付款方式
    public void payStyleClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter(this.payStyles));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the displayed text itself; no index or code is kept for the payment
                // style.
                String name = payStyles.get(index);
                payStyleTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(this.wheelView.getCurrentItem());
    }

    //租房类型
    public void typeClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter(this.rentTypes));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The stored text is sent later as the "type" parameter.
                String name = rentTypes.get(index);
                typeTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(this.wheelView.getCurrentItem());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map activity's coordinates are accepted on result code 1001 alone, regardless of the
        // request code. Both extras are read as strings.
        if (resultCode == 1001) {
            this.lat = data.getStringExtra("lat");
            this.lng = data.getStringExtra("lng");
            // Shown as longitude then latitude here, while the detail load shows latitude first.
            locTextView.setText(this.lng + "," + this.lat);
        }
        //图片选择返回
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Each selected image is uploaded in its own request using the compressed file path,
            // because the selector is configured with compress(true). The file is sent under the
            // form field "myFile".
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    String url = "https://www.rent-portal.example/api/sale/upload";
                    String filePath = localMedia.getCompressPath();
                    this.util.uploadPic(url, filePath, "myFile", new HttpResponse<String>(String.class) {
                        @Override
                        public void onError(String error) {
                            Log.e("上传图片网络请求错误", "error msg" + error);
                        }

                        @Override
                        public void onSuccess(String t) {
                            Gson gson = new Gson();
                            Map<String, String> map = new HashMap<>();
                            // Gson parses an untyped Map. Only the "picUrl" entry is used; a
                            // response without it is ignored without any message.
                            map = gson.fromJson(t, Map.class);
                            if (map.containsKey("picUrl")) {
                                String picUrl = map.get("picUrl");
                                // URLs are appended as each response arrives, so they follow the
                                // order in which uploads complete and come after any pictures
                                // loaded with the listing.
                                pics.add(picUrl);
                                Log.e("fdsfds", "pocsss==" + picUrl);
                                // The adapter refresh is posted to the UI thread because the
                                // callback may run elsewhere.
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

    //返回页面
    public void leftBtnClick(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.brokerTimer != null) {
            this.brokerTimer.cancel();
        }
    }

    //点击确定，隐藏选择框
    public void wheelTrueClick(View v) {
        // Only the bottom bar is hidden; the listener already wrote the item shown on opening and
        // each later pick. The wheel keeps its adapter and listener until another field's click
        // replaces them.
        this.bottomLineLayout.setVisibility(View.GONE);
    }

    //点击显示装修选择值
    public void zhuangxiuClick(View v) {
        // Unlike the broker, community, payment and type handlers, this one does not set the wheel
        // itself to VISIBLE.
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter(this.zhuangxiu));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String name = zhuangxiu.get(index);
                decoratingTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(this.wheelView.getCurrentItem());
    }

    //点击选择朝向
    public void chaoxiangClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter<>(this.chaoxiang));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String name = chaoxiang.get(index);
                orientationsTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(this.wheelView.getCurrentItem());
    }

    //楼型点击
    public void louxingClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        this.wheelView.setAdapter(new ArrayWheelAdapter<>(this.louxing));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String name = louxing.get(index);
                louxingTextView.setText(name);
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        listener.onItemSelected(this.wheelView.getCurrentItem());
    }

    //获取小区、经纪人和房源详情

    public void httpRequest() {
        // The three requests are started together with no ordering between them. The detail
        // callback therefore polls for the broker list instead of assuming it has already arrived.
        String communityUrl = "https://www.rent-portal.example/api/community/easy/list";
        this.util.getData(communityUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String error) {
                Log.e("网络请求错误", "error msg" + error);
            }

            @Override
            public void onSuccess(String t) {
                Gson gson = new Gson();
                // The list is replaced by the parsed one, while the titles are appended to the
                // existing communityNames list. communityNames and communities then share the same
                // order.
                communities = gson.fromJson(t, new TypeToken<List<EasyCommunity>>() {
                }.getType());
                if (communities.size() > 0) {
                    for (int i = 0; i < communities.size(); i++) {
                        EasyCommunity community = communities.get(i);
                        communityNames.add(community.getTitle());
                    }
                }
            }
        });

        String brokerUrl = "https://www.rent-portal.example/api/user/broker/list";
        this.util.getData(brokerUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String error) {
                Log.e("网络请求错误", "error msg" + error);
            }

            @Override
            public void onSuccess(String t) {
                Gson gson = new Gson();
                // The same pattern is used for brokers: the list is replaced and the nicknames are
                // appended in matching order for the wheel.
                brokers = gson.fromJson(t, new TypeToken<List<Broker>>() {
                }.getType());
                if (brokers.size() > 0) {
                    for (int i = 0; i < brokers.size(); i++) {
                        Broker broker = brokers.get(i);
                        brokerNames.add(broker.getNickName());
                    }
                }
            }
        });

        String rentDescUrl = "https://www.rent-portal.example/api/rent/desc/" + this.hotelId;
        this.util.getData(rentDescUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String error) {
                Log.e("网络请求错误", "error msg" + error);
            }

            @Override
            public void onSuccess(String t) {
                Log.e("rentDesc", "rent===" + t);
                Gson gson = new Gson();
                // The whole listing is parsed into RentHotel. Every view update happens in the
                // runnable below on the UI thread.
                rentHotel = gson.fromJson(t, RentHotel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleEditText.setText(rentHotel.getTitle());
                        // Seeding the ids and coordinates from the listing lets an untouched form
                        // pass the checks in addFormBtnClick.
                        communityId = rentHotel.getCommunityId();
                        brokerId = rentHotel.getUserId();
                        lat = String.valueOf(rentHotel.getLatitude());
                        lng = String.valueOf(rentHotel.getLongitude());
                        String rentStyle = "";
                        // Only the exact style "alone" maps to the first rent type; any other
                        // value shows the second.
                        if (rentHotel.getRentStyle().equals("alone")) {
                            rentStyle = "整租";
                        } else {
                            rentStyle = "合租";
                        }
                        typeTextView.setText(rentStyle);
                        communityTextView.setText(rentHotel.getCommunityName());
                        buildingEditText.setText(rentHotel.getBuliding());
                        doorEditText.setText(rentHotel.getDoor());
                        floorEditText.setText(rentHotel.getFloor());
                        // Suffixes are stripped so the text views hold the same form the picker
                        // writes.
                        roomTextView.setText(rentHotel.getRoom().replace("室", ""));
                        hallTextView.setText(rentHotel.getHall().replace("厅", ""));
                        guardTextView.setText(rentHotel.getGuard().replace("卫", ""));
                        priceEditText.setText(String.valueOf(rentHotel.getUnitPrice()));
                        yajinEditText.setText(String.valueOf(rentHotel.getYaJin()));
                        payStyleTextView.setText(String.valueOf(rentHotel.getPayStyle()));
                        inTimeEditText.setText(String.valueOf(rentHotel.getInTime()));
                        areaEditText.setText(String.valueOf(rentHotel.getArea()));
                        decoratingTextView.setText(rentHotel.getDecorating());
                        orientationsTextView.setText(rentHotel.getOrientations());
                        louxingTextView.setText("板塔结合");
                        if (rentHotel.getElevator().equals("1")) {
                            elevatorTextView.setText("有");
                        } else {
                            elevatorTextView.setText("无");
                        }
                        buildYearEditText.setText(rentHotel.getYear());
                        locTextView.setText(String.valueOf(rentHotel.getLatitude()) + "," + String.valueOf(rentHotel.getLongitude()));
                        peizhiTextView.setText(rentHotel.getPeiZhi());
                        introTextView.setText(rentHotel.getReason());
                        // originalPics is a comma-separated string. For example, "a.jpg,b.jpg"
                        // adds two entries, and new uploads are appended after them.
                        String[] originPics = rentHotel.getOriginalPics().split(",");
                        for (int i = 0; i < originPics.length; i++) {
                            pics.add(originPics[i]);
                        }
                        // Seeding selectPeizhi means the amenity check passes on submit without
                        // reopening the dialog. Dialog toggles then add to or remove from these
                        // entries.
                        if (!TextUtils.isEmpty(rentHotel.getPeiZhi())) {
                            String[] peizhi = rentHotel.getPeiZhi().split(",");
                            for (int i = 0; i < peizhi.length; i++) {
                                selectPeizhi.add(peizhi[i]);

                            }
                        }
                        uploadPicAdapter.update(pics);
                    }
                });
                //经纪人列表加载完成后再显示经纪人名称
                brokerTimer = new Timer();
                brokerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (brokers.size() > 0) {
                            brokerTimer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < brokers.size(); i++) {
                                        Broker broker = brokers.get(i);
                                        // Matches on the broker id rather than the nickname. Every
                                        // match sets the text, so the last matching broker is the
                                        // one shown.
                                        if (broker.getId() == rentHotel.getUserId()) {
                                            Log.e("dsadasd", "brokerName====" + broker.getNickName());
                                            brokerTextView.setText(broker.getNickName());
                                        }
                                    }
                                }
                            });

                        }
                    }
                }, 1000, 1000);
            }
        });
    }

    //添加图片
    public void picAddBtnClick(View v) {
        // The result comes back to onActivityResult under request code CHOOSE_REQUEST. Up to 10 images can be
        // chosen in multi-select mode.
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
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void peizhiClick(View view) {
        // The dialog reports a position in this array, and that position is mapped back to text
        // with peizhis[which].
        final String[] peizhis = new String[]{
                "电视", "冰箱", "洗衣机", "空调", "热水器", "床", "暖气", "wifi", "立柜", "天然气",
        };
        AlertDialog.Builder peizhiBuilder = new AlertDialog.Builder(this);
        // The dialog opens with the boxes of the items selectPeizhi already holds ticked, so
        // unticking one removes it. The contains checks keep duplicates out.
        boolean[] checked = new boolean[peizhis.length];
        for (int i = 0; i < peizhis.length; i++) {
            checked[i] = selectPeizhi.contains(peizhis[i]);
        }
        peizhiBuilder.setMultiChoiceItems(peizhis, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                String select = peizhis[which];
                if (isChecked) {
                    if (!selectPeizhi.contains(select)) {
                        selectPeizhi.add(select);
                    }
                } else {
                    if (selectPeizhi.contains(select)) {
                        selectPeizhi.remove(select);
                    }
                }
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins in insertion order. For example, selections A then B give "A,B" in the
                // field.
                String peizhi = TextUtils.join(",", selectPeizhi);
                peizhiTextView.setText(peizhi);
                alertDialogPeizhi.dismiss();
            }
        });

        alertDialogPeizhi = peizhiBuilder.create();
        peizhiBuilder.show();
    }

    public void addFormBtnClick(View view) {
        // Checks run in this order, and the first failure shows a toast and returns without
        // sending anything.
        String title = this.titleEditText.getText().toString();
        if (title.equals("")) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.communityId == 0) {
            Toast.makeText(this, "小区不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both coordinates must be non-empty; they come from the detail load or from the map
        // result.
        if (TextUtils.isEmpty(this.lat) || TextUtils.isEmpty(this.lng)) {
            Toast.makeText(this, "坐标不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // At least one picture URL is required, either loaded with the listing or uploaded in this
        // session.
        if (this.pics.size() == 0) {
            Toast.makeText(this, "必须传几张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.brokerId == 0) {
            Toast.makeText(this, "必须选择谨记人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.selectPeizhi.size() == 0) {
            Toast.makeText(this, "必须要有一个配置", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = "https://www.rent-portal.example/api/rent/android/edit";
        Map<String, String> params = new HashMap<>();
        params.put("title", this.titleEditText.getText().toString());
        params.put("buliding", this.buildingEditText.getText().toString());
        params.put("door", this.doorEditText.getText().toString());
        params.put("floor", this.floorEditText.getText().toString());
        // The suffixes stripped for display are restored here. For example, a room field holding a
        // numeral is sent as that numeral followed by the room suffix.
        params.put("room", this.roomTextView.getText().toString() + "室");
        params.put("hall", this.hallTextView.getText().toString() + "厅");
        params.put("guard", this.guardTextView.getText().toString() + "卫");
        params.put("year", this.buildYearEditText.getText().toString());
        params.put("price", this.priceEditText.getText().toString());
        params.put("area", this.areaEditText.getText().toString());
        params.put("ya_jin", this.yajinEditText.getText().toString());
        params.put("pay_type", this.payStyleTextView.getText().toString());
        params.put("in_time", this.inTimeEditText.getText().toString());
        params.put("decorating", this.decoratingTextView.getText().toString());
        params.put("orientations", this.orientationsTextView.getText().toString());
        params.put("type", this.typeTextView.getText().toString());
        // The elevator goes back as the form shows it: "有" is "1", "无" is "0".
        params.put("elevator", this.elevatorTextView.getText().toString().equals("有") ? "1" : "0");
        params.put("community_id", String.valueOf(this.communityId));
        params.put("user_id", String.valueOf(this.brokerId));
        params.put("reason", this.introTextView.getText().toString());
        // Amenities are joined with commas in the same format that the detail load splits.
        params.put("peizhi", TextUtils.join(",", this.selectPeizhi));
        params.put("id", String.valueOf(this.hotelId));
        params.put("lat", this.lat);
        params.put("lon", this.lng);
        // Builds a comma-separated list without a trailing comma. For example, pics [a, b, c]
        // gives "a,b,c".
        String picStr = "";
        for (int i = 0; i < this.pics.size(); i++) {
            if (i == 0) {
                picStr = this.pics.get(i);
            } else {
                picStr = picStr + "," + this.pics.get(i);
            }
        }
        params.put("pic", picStr);
        //显示加载的请求框
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingIndicatorView.smoothToShow();
        Log.e("fdsfds", "parr===" + params);
        this.util.postDataAsyn(url, params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String error) {
                Log.e("网络请求错误", "error msg" + error);
                loadingLayout.setVisibility(View.GONE);
                loadingIndicatorView.hide();
                Toast.makeText(ManagerRentEditActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String t) {
                Log.e("fdsfdsfsd", "json======" + t);
                Gson gson = new Gson();
                // Gson reads JSON numbers in an untyped Map as Double, so status 200 arrives as
                // 200.0 and equals 200.0; a missing status does not.
                Map<String, Double> map = new HashMap<>();
                map = gson.fromJson(t, Map.class);
                Double status = map.get("status");
                if (Double.valueOf(200.0).equals(status)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loadingIndicatorView.hide();
                        }
                    });
                    // The screen closes only when the status is 200; any other status goes to
                    // onError.
                    finish();
                } else {
                    onError(t);
                }
            }
        });
    }
}
