/*
 * Lets the signed-in user change their nickname and avatar. onCreate fills the screen from the
 * "user" SharedPreferences, and a TextWatcher copies every name edit into username. Picking an
 * image uploads it at once and keeps the returned server path in usericon. The submit button posts
 * id, icon and name together. On success the returned User is written back into the same
 * preferences before the screen closes, so other screens reading "user" see the new profile.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEditActivity extends AppCompatActivity{

    /**
     * The "user" preferences file holds the cached profile as strings; editor is created once in
     * onCreate and reused by httpRequest.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    TextView nameTextView;
    ImageView iconView;
    Button submitBtn;

    TextWatcher nameWatch;

    /**
     * These three values are the working copy that httpRequest sends; they start from preferences
     * and change as the user edits. usericon is a server-relative path that is appended to the
     * host whenever the avatar is loaded.
     */
    public String username = "";
    public String usericon = "";
    public String userid = "0";


    HttpUtil util;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit);

        iconView = findViewById(R.id.user_edit_icon);
        nameTextView = findViewById(R.id.user_edit_name);
        submitBtn = findViewById(R.id.user_edit_btn);

        BarUtils.setStatusBarColor(UserEditActivity.this,getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(UserEditActivity.this,true);

        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sp.edit();

        // Every key defaults to empty text when it is absent.
        usericon = sp.getString("icon","");
        username = sp.getString("nickName","");
        userid = sp.getString("id","");

        nameTextView.setText(username);

        // Circle crop with the user_pic placeholder shown until the image arrives;
        // DiskCacheStrategy.ALL keeps both the original and the transformed bitmap on disk.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.user_pic);

        Glide.with(this)
                .load("https://www.listing-host.example" + usericon)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(options)
                .into(iconView);


        util = HttpUtil.getInstance();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });

        // Only afterTextChanged does any work: it keeps username equal to the field's full current
        // text, so httpRequest sends what is on screen.
        nameWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                username = s.toString();
            }
        };

        nameTextView.addTextChangedListener(nameWatch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the picker that iconBtnClick starts, which uses
        // PictureConfig.CHOOSE_REQUEST.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.e("fdsfds","压缩---->" + media.getCompressPath());
                Log.e("fdsfdsf","原图---->" + media.getPath());
                Log.e("fdsfdsf","裁剪---->" + media.getCutPath());
            }
            // The picker is set to single selection with compression, so the first item's
            // compressed file is the one uploaded.
            LocalMedia localMedia = selectList.get(0);
            Log.e("fdsfsdf","fdsfdsfds===" + localMedia.getCompressPath());
            // The upload reply is expected as JSON with a "path" entry; without it usericon keeps
            // its old value and the avatar is not reloaded.
            util.uploadSingleFile(localMedia.getCompressPath(), "https://www.listing-host.example/api/user/upload/icon", new HttpResponse<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    Map<String,String> map = new HashMap<>();
                    map = gson.fromJson(result,Map.class);
                    if(map.containsKey("path")){
                        usericon = map.get("path");
                        // Glide's into() must be called on the main thread, so the reload with the
                        // new server path is posted there.
                        UserEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RequestOptions options = RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.user_pic);

                                Glide.with(UserEditActivity.this)
                                        .load("https://www.listing-host.example" + usericon)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                                        .apply(options)
                                        .into(iconView);
                            }
                        });
                    }
                }

                @Override
                public void onError(String msg) {
                    Log.e("上传图片网络请求错误","error msg" + msg);
                }
            });

        }
    }

    /**
     * Closes the screen without sending anything; the values held in username and usericon are
     * dropped with the activity.
     */
    public void leftBtnClick(View view){
        finish();
    }

    /**
     * Opens the gallery, with a camera entry, for one PNG image. The crop starts at a 1:1 ratio
     * and the image is compressed, and the result comes back through onActivityResult with
     * CHOOSE_REQUEST.
     */
    public void iconBtnClick(View v){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .previewEggs(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Sends the edited profile and refreshes the cached copy from the server's reply.
     */
    public void httpRequest(){
        Log.e("id","id===" + userid);
        Log.e("id","icon===" + usericon);
        Log.e("id","name===" + username);
        // Nothing is sent when the name is empty or the id is "0"; the method then returns
        // silently with no feedback.
        if(username.equals("") || userid.equals("0"))return;
        Map<String,String> params = new HashMap<>();
        params.put("id",userid);
        params.put("icon",usericon);
        params.put("name",username);
        // On success the response is parsed as a User; String.valueOf turns any null getter result
        // into the text "null" before it is stored.
        util.postDataAsyn("https://www.listing-host.example/api/user/update/info", params, new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                User user = gson.fromJson(result,User.class);

                editor.putString("role",String.valueOf(user.getRole()));
                editor.putString("phone",String.valueOf(user.getPhone()));
                editor.putString("icon",String.valueOf(user.getIcon()));
                editor.putString("nickName",String.valueOf(user.getNickName()));
                editor.putString("trueName",String.valueOf(user.getTrueName()));
                editor.putString("token",String.valueOf(user.getToken()));
                editor.putString("id",String.valueOf(user.getId()));
                // commit writes synchronously, so the preferences are saved before finish closes
                // the screen.
                editor.commit();

                finish();
            }

            @Override
            public void onError(String msg) {
                // On failure the screen stays open with the edits intact, and only a log line
                // records the error.
                Log.e("网络请求错误","error msg" + msg);
            }
        });
    }
}
