/*
 * Runs at launch and picks the next screen from a saved flag. The "isFirstIn" value in the
 * "preference" store defaults to true. On a first run the flag is set to false and the
 * introduction opens at once. On later runs a background thread waits two seconds and then opens
 * MainActivity. onDestroy interrupts that thread, so leaving the splash early cancels the delayed
 * jump.
 */
package com.alrilin.shine.zhaofang.Other.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.MainActivity;
import com.alrilin.shine.zhaofang.R;

public class SplashActivity extends AppCompatActivity {
    Intent intent;
    Thread thread;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUIVisible(false);
        setContentView(R.layout.splash);
        BarUtils.setStatusBarColor(SplashActivity.this, SplashActivity.this.getResources().getColor(R.color.touming));
        Boolean isFirstIn=false;
        SharedPreferences preferences=getSharedPreferences("preference", Context.MODE_PRIVATE);
        // With no saved key the default of true applies, so a fresh install counts as a first run.
        isFirstIn=preferences.getBoolean("isFirstIn",true);
        //Adnroid SharePreferences 操作
        if (isFirstIn){
            //判断用户是不是首次登陆，跳转到新特性页面
            intent=new Intent(SplashActivity.this,NewFeatureActivity.class);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putBoolean("isFirstIn",false);
            // commit writes to storage before navigation starts, so the next launch reads false
            // even if the process ends right away.
            editor.commit();
            startActivity(intent);
            finish();
        }else {
            //不是首次登陆，启动子线程，进入启动页面，2s后跳转到主页面。
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.splash);
            thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // If onDestroy interrupts the thread during this 2000 ms sleep, an
                        // InterruptedException jumps to the catch block and the startActivity
                        // below is skipped.
                        sleep(2000);
                        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //启动页关闭后不再跳转到主页面
        if (thread != null) {
            thread.interrupt();
        }
    }
    /**
     * With true the layout stays stable and immersive mode is sticky. With false the status and
     * navigation bars are hidden and content is laid out beneath them. onCreate calls it only with
     * false.
     */
    private void setSystemUIVisible(boolean show){
        if(show){
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else{
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        }
    }
}
