/*
 * Activity that only runs the base onCreate and sets no layout of its own, so it shows no content.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 一点估价
 */
public class AppraiseHotelActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
