/*
 * Lists brokers and lets the user demote one. onCreate places the header below the status bar and
 * the list below the header, wires a vertical RecyclerView to ManagerBrokerAdapter over lists, and
 * starts httpRequest to load the data. An item click stores the chosen broker and opens a confirm
 * dialog. Confirming calls deleteBroker, whose success callback removes that broker from lists and
 * refreshes the adapter. The broker and dialog fields are shared between the click handler and
 * that callback.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerBrokerAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerBrokerActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<Broker> lists=new ArrayList<>();
    ManagerBrokerAdapter brokerAdapter;
    HttpUtil util;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * Set on every item click and read again in deleteBroker's success callback, which removes
     * this exact object from lists.
     */
    Broker broker;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util=HttpUtil.getInstance();
        setContentView(R.layout.manager_broker);
        int statusBarHeight=BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this,ManagerBrokerActivity.this.getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);
        LinearLayout headerLinearLayout=findViewById(R.id.manager_broker_list_header);
        // Shifts the header down by the status bar height in pixels so it sits below the bar.
        headerLinearLayout.setY(statusBarHeight);
        recyclerView=findViewById(R.id.manager_broker_recycle);
        brokerAdapter=new ManagerBrokerAdapter(this,lists);
        // Runs after layout, when the header's height has been measured; before layout getHeight
        // returns 0. For example, a header at Y 72 with height 120 puts the list at Y 192.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });
        //设置 RecycleView  纵向布局
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(brokerAdapter);
        brokerAdapter.setOnItemClickListener(new ManagerBrokerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                broker=lists.get(position);
                builder=new AlertDialog.Builder(ManagerBrokerActivity.this);
                builder.setTitle("确定将"+broker.getNickName()+"降级为用户么?")
                        .setMessage("昵称："+broker.getNickName()+"(姓名:"+broker.getTrueName()+")")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //修改权限成功后，刷新
                        deleteBroker(broker.getId());


                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog=builder.show();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        httpRequest();
    }

    /**
     * Loads all brokers with a GET request and replaces lists with the parsed result. The adapter
     * refresh is posted to the UI thread. Errors are only logged, so the list stays as it was.
     */
    public void httpRequest(){
        util.getData("https://www.house-app.example/api/user/broker", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                // TypeToken keeps the generic type so Gson builds Broker objects rather than maps.
                // The field now points to a new list, which update passes to the adapter.
                lists=gson.fromJson(response,new TypeToken<List<Broker>>(){}.getType());
                ManagerBrokerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        brokerAdapter.update(lists);
                    }
                });
            }
        });
    }

    /**
     * Demotes by sending a GET request with the id in the path. The response body is not read; any
     * success removes the broker locally without reloading the list.
     */
    public void deleteBroker(int id){
        util.getData("https://www.house-app.example/api/user/delete/broker/"+id, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                // Removes the broker that was clicked, taken from the shared field rather than
                // passed to this method.
                lists.remove(broker);
                ManagerBrokerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        brokerAdapter.update(lists);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 添加经纪人按钮
     * @param view
     */
    public void addBrokerBtnClick(View view){
        // Opens the add-broker screen on top of this one. httpRequest runs only from onCreate, so
        // coming back from that screen does not reload the list.
        Intent intent=new Intent();
        intent.setClass(this,ManagerBrokerAddActivity.class);
        startActivity(intent);
    }

    /**
     * 修改  完成按钮，返回
     * @param view
     */
    public void leftBrokerBtnClick(View view){
        ManagerBrokerActivity.this.finish();
    }

}
