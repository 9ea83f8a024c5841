/*
 * Lists every user fetched from the server and lets a manager change one user's role. onCreate
 * builds the list view and starts httpRequest. Tapping a row stores that user in the user field
 * and opens a dialog with three role buttons. Each button calls updateUserInfo, which posts the
 * stored user's id with the chosen role, then replaces the list with the users in the reply and
 * closes the dialog. The user and dialog fields are shared between the click handler and that
 * reply, so each update acts on the row tapped last.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerManagerAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerManagerActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayout headerLinearLayout;
    ManagerManagerAdapter adapter;
    /**
     * Starts empty so the adapter has a list to draw before the first reply arrives. httpRequest
     * and updateUserInfo later point this field at a newly parsed list, and row clicks read from
     * whichever list was parsed last.
     */
    List<User > list= new ArrayList<>();
    /**
     * Set by each row tap and read by updateUserInfo when a role button is pressed.
     */
    User user;
    Button brokerBtn, userBtn, managerBtn;
    ImageView alertIconView;
    TextView alertNameTextView, alertRoleTextView;
    AlertDialog.Builder builder;
    /**
     * Kept so the update reply can dismiss the dialog that was open when the request was sent.
     */
    AlertDialog dialog;

    HttpUtil util;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util = HttpUtil.getInstance();

        setContentView(R.layout.manager_manager);

        recyclerView = findViewById(R.id.manager_manager_recycle);
        headerLinearLayout = findViewById(R.id.manager_manager_header);

        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        // Pushes the header below the status bar, whose colour and light icons are set just above.
        headerLinearLayout.setY(statusBarHeight);

        adapter = new ManagerManagerAdapter(this, list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Posting waits until the header has been laid out, so getHeight returns its real height
        // and the list starts directly under it instead of at zero offset.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });

        adapter.setOnItemClickListener(new ManagerManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                user = list.get(position);
                // Fallback label: a role other than the three handled below keeps the user label.
                String roleTitle = "用户" ;
                switch (user.getRole()) {
                    case "user":
                        roleTitle = "用户";
                        break;
                    case "broker":
                        roleTitle = "经纪人";
                        break;
                    case "manager":
                        roleTitle = "管理员";
                        break;
                }

                final View view = LayoutInflater.from(ManagerManagerActivity.this).inflate(R.layout.alert_manager_manager_view, null);
                alertIconView = view.findViewById(R.id.alert_manager_icon);
                alertNameTextView = view.findViewById(R.id.alert_manager_title);
                alertRoleTextView = view.findViewById(R.id.alert_manager_role);
                userBtn = view.findViewById(R.id.alert_manager_userBtn);
                brokerBtn = view.findViewById(R.id.alert_manager_brokerBtn);
                managerBtn = view.findViewById(R.id.alert_manager_managerBtn);

                // The avatar is cropped to a circle and shows the user_pic drawable until the
                // image loads.
                RequestOptions options = RequestOptions.circleCropTransform().override(alertIconView.getWidth(), alertIconView.getHeight()).placeholder(R.drawable.user_pic);
                // The icon value is appended to the site address, so it is taken as a path on that
                // host. DiskCacheStrategy.ALL caches both the downloaded and the resized image.
                Glide.with(ManagerManagerActivity.this).load("https://www.rental-portal.example" + user.getIcon()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(options).into(alertIconView);
                alertNameTextView.setText("昵称：" + user.getNickName());
                alertRoleTextView.setText("状态：" + roleTitle);

                builder = new AlertDialog.Builder(ManagerManagerActivity.this, R.style.TransparentDialog);
                builder.setView(view);
                // Back or a tap outside closes the dialog without sending any change.
                builder.setCancelable(true);
                dialog = builder.show();

                userBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserInfo("user");
                    }
                });

                brokerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserInfo("broker");
                    }
                });

                managerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserInfo("manager");
                    }
                });
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });

        // Runs after the click listener is attached, so rows are clickable as soon as they appear.
        httpRequest();
    }

    public void httpRequest () {
        util.getData("https://www.rental-portal.example/api/user/all", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Gson gson = new Gson();
                // The reply is read as a JSON array of User objects. The field gets a new list;
                // the old list's contents are not edited.
                list = gson.fromJson(json, new TypeToken<List<User>>(){}.getType());

                // runOnUiThread runs the adapter update on the main thread, whatever thread
                // HttpUtil calls back on.
                ManagerManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(list);
                    }
                });
            }
        });
    }

    public void updateUserInfo (String role) {
        Map<String, String> params = new HashMap<>();
        // Uses the user from the most recent row tap. For id 42 and role "broker", the form body
        // carries id=42 and role=broker.
        params.put("id", String.valueOf(user.getId()));
        params.put("role", role);

        util.postDataAsyn("https://www.rental-portal.example/api/user/manage/info", params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String json) {
                Log.e("fdsfdsfdsfsd", "fdsfdsfsdffd====" + json);
                Gson gson = new Gson();
                // The reply is read as the full user list, so the screen shows the server's list
                // after the change rather than patching one row locally.
                list = gson.fromJson(json, new TypeToken<List<User>>(){}.getType());

                ManagerManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.update(list);
                        // Closed only on success. On error the dialog stays open and only a log
                        // line is written.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void leftManagerBtnClick (View view) {
        finish();
    }
}
