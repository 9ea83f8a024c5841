/*
 * Shows one rental listing. onCreate reads the hotelId extra, requests that listing through
 * HttpUtil, and passes the parsed RentHotel to show. show fills the text views and starts the
 * image banner. HttpUtil runs the callback's parsing and onError on the main thread, so show can
 * touch views. An error is only logged and leaves the screen unfilled.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.Main.DescImageLoader;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.Constant;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房详情：由HotelRentActivity带着hotelId打开
 */
public class HotelRentDescActivity extends AppCompatActivity {
    Banner banner;
    /**
     * Holds the banner's image URLs; show appends to this list rather than replacing it.
     */
    List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_rent_desc);
        banner = findViewById(R.id.rent_desc_banner);
        // Without the extra, the request goes out with id 0.
        int id = getIntent().getIntExtra("hotelId", 0);
        HttpUtil.getInstance().getData(Constant.RENT_DESC + id, new HttpResponse<RentHotel>(RentHotel.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(RentHotel rent) {
                show(rent);
            }
        });
    }

    void show(RentHotel rent) {
        setText(R.id.rent_desc_title, rent.getTitle());
        setText(R.id.rent_desc_price, rent.getUnitPrice() + "元/月");
        setText(R.id.rent_desc_huxing, rent.getRoom() + rent.getHall() + rent.getGuard());
        setText(R.id.rent_desc_area, rent.getArea() + "m²");
        setText(R.id.rent_desc_floor, rent.getFloor());
        setText(R.id.rent_desc_chaoxiang, rent.getOrientations());
        setText(R.id.rent_desc_decorating, rent.getDecorating());
        setText(R.id.rent_desc_intime, rent.getInTime());
        setText(R.id.rent_desc_pay, rent.getPayStyle());
        setText(R.id.rent_desc_yajin, rent.getYaJin() + "元");
        setText(R.id.rent_desc_peizhi, rent.getPeiZhi());
        setText(R.id.rent_desc_community, rent.getCommunityName());
        // middlePics is a comma-separated list of paths, and each path gets the image host
        // prepended to make a full URL; for example, "/a.jpg,/b.jpg" gives two banner images.
        for (String pic : rent.getMiddlePics().split(",")) {
            images.add("https://www.house-portal.example" + pic);
        }
        // The images and the loader are set first, then start shows the banner with them.
        banner.setImages(images).setImageLoader(new DescImageLoader()).start();
    }

    /**
     * Looks the view up on every call; the id must name a TextView in hotel_rent_desc, or the cast
     * fails.
     */
    void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Back button handler: closes this screen and returns to the one that opened it.
     */
    public void leftBtnClick(View view) {
        finish();
    }
}
