/*
 * Lets a user add a broker: pick and crop a square picture, upload it, then submit the name, phone
 * and icon path to the server. Two text watchers copy the name and phone inputs into fields as
 * they change. A successful icon upload stores the returned path in icon, so uploadHttpRequest
 * reads only these three fields and never the views. The picture flow runs brokerIconBtnClick,
 * then onActivityResult with request code CHOOSE_REQUEST, then the upload callback, which shows the image in
 * a circle. Submitting posts the fields and closes the screen on success; failures are only
 * logged.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerBrokerAddActivity extends AppCompatActivity {

    ImageView iconView;
    EditText nameText;
    EditText phoneText;
    Button btn;


    HttpUtil util;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_broker_add);

        iconView = findViewById(R.id.manager_broker_upload_icon);
        nameText = findViewById(R.id.manager_broker_upload_name);
        phoneText = findViewById(R.id.manager_broker_upload_phone);
        btn = findViewById(R.id.manager_broker_upload_btn);

        // afterTextChanged copies the whole text on every edit, so name always mirrors the field,
        // including going back to an empty string when it is cleared.
        nameWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
            }
        };
        nameText.addTextChangedListener(nameWatch);


        // Same pattern as nameWatch, keeping phone equal to the current phone text.
        phoneWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
            }
        };
        phoneText.addTextChangedListener(phoneWatch);



        util = HttpUtil.getInstance();
    }


    public void leftBrokerAddBtnClick(View view){
        this.finish();
    }

    public void managerBrokerBtnClick(View view){
        uploadHttpRequest();
    }



    //经纪人图标click
    public void brokerIconBtnClick(View view){
        // Opens the gallery for exactly one image, with a camera option, cropped to 1:1 and
        // compressed; CHOOSE_REQUEST is the request code that onActivityResult checks for.
        PictureSelector.create(ManagerBrokerAddActivity.this)//相册或者单独拍照
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)//最大图片选择数量
                .minSelectNum(1)//最小选择数量 int
                .imageSpanCount(3)//每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)//单选 PictureConfig.SINGLE
                .previewImage(true)//是否可预览图片true or false
                .isCamera(true)//是否显示拍照按钮true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)//图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1,1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义 int  int
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音 true or false
                .previewEggs(false)//预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code returns here and leaves icon unchanged.
        if (resultCode != RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST){
            return;
        }
        // With single selection and minSelectNum 1 the result list holds one item, and the
        // compressed file path, not the original, is what gets uploaded.
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        LocalMedia localMedia = medias.get(0);

        util.uploadSingleFile(localMedia.getCompressPath(), "https://www.housing.example/api/user/upload/icon", new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Map<String, String> map = new HashMap<>();
                // Gson parses the reply into a generic map. Only the "path" key is used; a reply
                // without it leaves icon and the picture as they were.
                map = gson.fromJson(s, Map.class);
                if (map.containsKey("path")) {
                    icon = map.get("path");
                    // The callback may arrive off the main thread, so the Glide load is posted to
                    // it before iconView is touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //设置圆形图标
                            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.user_pic);
                            // The stored path is relative and is joined to the host, e.g. "/a.png"
                            // loads from the host plus "/a.png"; the circle crop matches the round
                            // crop chosen in the picker.
                            Glide.with(ManagerBrokerAddActivity.this)
                                    .load("https://www.housing.example" + icon)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                    .apply(options)
                                    .into(iconView);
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


    /**
     * These start as empty strings rather than null, so the equals checks in uploadHttpRequest
     * never throw; icon is sent as empty if no upload has succeeded before submit.
     */
    String icon = "";
    String name = "";
    String phone = "";

    TextWatcher nameWatch;
    TextWatcher phoneWatch;
    /**
     * Only an empty name or phone blocks sending, so whitespace-only input passes and an empty
     * icon is allowed; all three go as form values keyed "phone", "icon" and "name".
     */
    public void uploadHttpRequest(){
        Log.e("fdsfdsf","icon==="+icon);
        Log.e("fdsfdsf","name==="+name);
        Log.e("fdsfdsf","phone==="+phone);

        if (name.equals("") || phone.equals("")){
            Toast.makeText(this,"请传完整的经纪人信息",Toast.LENGTH_SHORT).show();
        }else{
            Map<String,String> map = new HashMap<>();
            map.put("phone",phone);
            map.put("icon",icon);
            map.put("name",name);

            util.postDataAsyn("https://www.housing.example/api/user/upload/broker/info", map, new HttpResponse<String>(String.class) {
                @Override
                public void onSuccess(String s) {
                    Log.e("json","json==="+s);
                    // The screen closes only on success, so after an error, which is only logged,
                    // the entered data stays and the user can tap again.
                    ManagerBrokerAddActivity.this.finish();
                }

                @Override
                public void onError(String msg) {
                    Log.e("网络请求错误","error msg"+msg);
                }
            });



        }
    }

}
