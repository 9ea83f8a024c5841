/*
 * Bare activity reached from UploadHotelActivity's next button; it sets no content view, so its
 * window is empty.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class UploadImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
