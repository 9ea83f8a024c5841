/*
 * Shows one chat conversation between the two user ids passed in the launching Intent, and keeps
 * it current by polling. onCreate sets up the views and the adapter, starts the first load through
 * httpRequest, wires the send button to post a message, and schedules lastMessage on a Timer every
 * 5 seconds. Each network reply replaces the shared list field and then calls adapter.update
 * through runOnUiThread, so the adapter always draws the list that was fetched last. onDestroy
 * cancels the timer so polling stops with the screen.
 */
package com.alrilin.shine.zhaofang.Message.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Message.Adapter.CommunicationDescAdapter;
import com.alrilin.shine.zhaofang.Message.Bean.Communication;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommunicationDescActivity extends AppCompatActivity {


    /**
     * Messages currently shown. The adapter is built on this instance, but httpRequest and
     * lastMessage later swap in a new list by reference, and each swap is followed by
     * adapter.update.
     */
    List<Communication> list=new ArrayList<>();
    CommunicationDescAdapter adapter;
    HttpUtil util;
    RecyclerView recyclerView;
    EditText editText;
    Button subBtn;
    LinearLayout bottomLine;
    LinearLayout navLayout;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String myId;
    String otherId;
    String icon;

    /**
     * Result of the latest poll. lastMessage compares its length with list's to find new entries,
     * and it then becomes list.
     */
    List<Communication>lastList=new ArrayList<>();

    List<Communication>subLists;

    /**
     * Runs lastMessage on its own thread every 5 seconds until onDestroy cancels it.
     */
    Timer timer;
    TimerTask timerTask;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        // getStringExtra returns null when an extra is absent, and the null id would then go into
        // the request params.
        this.otherId=intent.getStringExtra("otherId");
        this.myId=intent.getStringExtra("myId");
        util=HttpUtil.getInstance();
        setContentView(R.layout.message_list);

        navLayout=findViewById(R.id.message_desc_navigation);
        recyclerView=findViewById(R.id.message_desc_recycle);

        // Places the navigation bar directly under the status bar and the message list directly
        // under the navigation bar.
        int statusHeight=BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);
        navLayout.setY(statusHeight);
        recyclerView.setY(navLayout.getY()+navLayout.getHeight());

        adapter=new CommunicationDescAdapter(this,list);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first load starts before the input views are looked up; its reply replaces list
        // asynchronously.
        httpRequest();

        bottomLine=findViewById(R.id.message_desc_bottom);
        editText=findViewById(R.id.message_desc_edit);
        subBtn=findViewById(R.id.message_desc_submit_btn);

        editText.setFocusableInTouchMode(true);

        sp=getSharedPreferences("user",MODE_PRIVATE);
        editor=sp.edit();
        // Icon path of the logged-in user from the "user" preferences, defaulting to empty.
        // Outgoing bubbles use it as their picture.
        icon=sp.getString("icon","");

        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.clickBlankArea2HideSoftInput();
            }
        });

        // Keeps the input bar resting on top of the keyboard. For example, screen 1920, keyboard
        // 800, bar 120 and status bar 60 give y = 1920-800-120+60 = 1060. A height of 0 moves the
        // bar back to the bottom.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                bottomLine.setY(ScreenUtils.getAppScreenHeight()-height-bottomLine.getHeight()+BarUtils.getStatusBarHeight());
                Log.e("keyboadr","height====="+height);
            }
        });

        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(CommunicationDescActivity.this);
                // The keyboard is hidden first, and empty input sends nothing.
                if(editText.getText().toString().equals("")){
                    return;
                }
                // A local bubble with side 1 (own-message layout) and an empty time. It is shown
                // only after the server accepts the post.
                Communication com=new Communication();
                com.setMessage(editText.getText().toString());
                com.setPic(icon);
                com.setSide(1);
                com.setTime("");

                HashMap<String,String> params=new HashMap<>();
                params.put("from",myId);
                params.put("to",otherId);
                params.put("message",editText.getText().toString());

                util.postDataAsyn("https://www.homes-app.example/api/communication/form", params, new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String error) {
                        // Toasts must be shown on the UI thread, so the error is reported through
                        // runOnUiThread.
                        CommunicationDescActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CommunicationDescActivity.this,"发送消息失败",Toast.LENGTH_SHORT).show();
                            }
                        });

                        Log.e("发送请求失败","error==="+error);
                    }

                    @Override
                    public void onSuccess(String success) {
                        CommunicationDescActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the input and appends the local bubble. The next poll
                                // replaces the whole list with the server's copy.
                                editText.setText("");
                                list.add(com);
                                adapter.update(list);
                            }
                        });
                    }
                });

            }
        });

        // The first poll runs 5 seconds after creation, then one runs every 5 seconds.
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                lastMessage();
            }
        };
        timer.schedule(timerTask,5000,5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further polls. A run already executing is not interrupted.
        timer.cancel();
    }

    /**
     * Posts both ids to the conversation endpoint, parses the JSON array into Communication
     * objects, replaces list and redraws on the UI thread. Errors are only logged.
     */
    public void httpRequest(){
        HashMap<String,String> params=new HashMap<>();
        params.put("my",this.myId);
        params.put("other",this.otherId);

        util.postDataAsyn("https://www.homes-app.example/api/communication/current", params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String error) {
                Log.e("fdsfdsf","error");
            }

            @Override
            public void onSuccess(String success) {
                Gson gson=new Gson();
                list=gson.fromJson(success,new TypeToken<List<Communication>>(){}.getType());

                CommunicationDescActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(list);
                    }
                });

            }
        });
    }

    /**
     * Sends the same request as httpRequest. Entries past the current list length are collected as
     * new ones: with list 10 and reply 13, count is 3 and indices 10, 11 and 12 are taken.
     * Whatever the lengths, list is then replaced by the reply.
     */
    public void lastMessage(){
        HashMap<String,String>params=new HashMap<>();
        params.put("my",this.myId);
        params.put("other",this.otherId);
       util.postDataAsyn("https://www.homes-app.example/api/communication/current", params, new HttpResponse<String>(String.class) {
           @Override
           public void onError(String error) {
               Log.e("fdsfdsf","最新消息网络请求错误");
           }

           @Override
           public void onSuccess(String success) {
               Gson gson=new Gson();
                lastList=gson.fromJson(success,new TypeToken<List<Communication>>(){}.getType());


                subLists=new ArrayList<Communication>();

               if(lastList.size()>list.size()){
                   int count=lastList.size()-list.size();
                   for(int i=0;i<count;i++){
                       Communication comm=lastList.get(list.size()+i);
                      subLists.add(comm);
                   }
               }
               // subLists is used here only for its size in the log.
               Log.e("comm","count==="+subLists.size());

               CommunicationDescActivity.this.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       list=lastList;
                       adapter.update(list);
                   }
               });
           }
       });
    }

    public void leftBtnClick(View view){
        this.finish();
    }

    /**
     * Turns the current milliseconds into whole seconds by cutting the last three decimal digits,
     * e.g. 12345678 ms gives "12345". A string of three digits or fewer gives 0.
     */
    public static int getSecondTimestamp(){
        String time=String.valueOf(new Date().getTime());
        int length=time.length();
        if(length>3){
            return Integer.valueOf(time.substring(0,length-3));
        }else {
            return 0;
        }
    }
}
