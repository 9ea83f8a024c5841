/*
 * Shows a share screen and sends a web-page message through the WeChat SDK when one of its two
 * buttons is tapped. Each button handler first runs isWeiXinAppInstall, which creates the IWXAPI
 * instance on first use, and then calls shareTextToWx with a scene id. shareTextToWx builds a link
 * from hotelType and hotelId, attaches title and a compressed launcher-icon thumbnail, and sends
 * the request. onCreate reads title, hotelId and hotelType from the starting intent's string extras
 * of the same names.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareActivity extends AppCompatActivity {

    /**
     * Created on first use by isWeiXinAppInstall; shareTextToWx calls it without a null check, so
     * that method has to run first.
     */
    private IWXAPI wxApi;
    public String title;
    public String hotelId;
    public String hotelType;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_share);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.touming));
        BarUtils.setStatusBarLightMode(this, false);
        title = getIntent().getStringExtra("title");
        hotelId = getIntent().getStringExtra("hotelId");
        hotelType = getIntent().getStringExtra("hotelType");
    }

    public void wxFriendBtnClick(View view) {
        isWeiXinAppInstall();
        shareTextToWx("宜居找房-你身边的房屋助手",SendMessageToWX.Req.WXSceneTimeline);
    }
    public void wxLogoBtnClick(View view) {
        isWeiXinAppInstall();
        shareTextToWx("宜居找房-你身边的房屋助手",SendMessageToWX.Req.WXSceneSession);
    }

    public boolean isWeiXinAppInstall() {
        if (wxApi==null)
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        if (wxApi.isWXAppInstalled()) {
            return true;
        } else {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void shareTextToWx(final String content, int scene) {
        if (content == null || content.length() == 0) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // The link takes the form base/hotelType/desc/hotelId; a null field is concatenated as the
        // text "null".
        webpage.webpageUrl = "https://www.house-share.example/"+hotelType+"/desc/"+hotelId;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title=title;
        msg.description="优质的二手房";
        Bitmap thumbBmp= BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Passing true recycles the decoded icon once it is compressed, so thumbBmp must not be
        // drawn or reused afterwards.
        msg.thumbData= bmpToByteArray(thumbBmp,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "Req" followed by the current milliseconds, so requests sent in
        // different milliseconds get distinct ids.
        req.transaction = buildTransaction("Req");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);

    }
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress, which has already written the encoded pixels into
        // output.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
