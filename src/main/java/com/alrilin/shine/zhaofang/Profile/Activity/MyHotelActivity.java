/*
 * Shows the my-hotel profile layout. Its upload button handler opens UploadHotelActivity as a new
 * screen without waiting for a result; nothing is passed to that screen or stored here.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alrilin.shine.zhaofang.R;

public class MyHotelActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_my_hotel);
    }

    public void uploadHotel(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UploadHotelActivity.class);
        startActivity(intent);
    }
}
