/*
 * Shows the list of communities in a pull-to-refresh RecyclerView and opens the edit screen for a
 * tapped item or the add screen from a button. httpRequest loads the full list into the lists
 * field, while pull-to-refresh asks the server only for entries newer than the first item and puts
 * them in front. Both replace lists and then hand it to the adapter on the main thread. The item
 * click handlers index into the same field, so positions refer to the list last passed to the
 * adapter.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrilin.shine.zhaofang.Profile.Adapter.ManagerCommunityAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.EasyManagerCommunity;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerCommunityActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ManagerCommunityAdapter managerCommunityAdapter;
    HttpUtil util ;

    LinearLayout headerLinearLayout;
    LinearLayout contentLinearLayout;

    RefreshLayout refreshLayout;

    List<EasyManagerCommunity> lists = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manger_community);
        util = HttpUtil.getInstance();

        refreshLayout = findViewById(R.id.manager_community_refresh);


        // The status bar gets a light grey colour with dark icons, and the header is moved down by
        // the bar height so it sits below the bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        headerLinearLayout = findViewById(R.id.manager_community_list_header);
        headerLinearLayout.setY(statusBarHeight);

        recyclerView = findViewById(R.id.manager_community_list_recycle);
        managerCommunityAdapter = new ManagerCommunityAdapter(this, lists);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(managerCommunityAdapter);

        contentLinearLayout = findViewById(R.id.manager_community_content_view);
        // Places the content directly under the header, using the header's Y plus its
        // height, once the header has been laid out.
        headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLinearLayout.setY(headerLinearLayout.getY()+headerLinearLayout.getHeight());
            }
        });


        httpRequest();

        // A tap and a long press do the same thing: open the edit screen with the item's id passed
        // as a string extra named "id".
        managerCommunityAdapter.setOnItemClickListener(new ManagerCommunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EasyManagerCommunity easyManagerCommunity = lists.get(position);
                Intent intent = new Intent();
                intent.setClass(ManagerCommunityActivity.this,ManagerCommunityEditActivity.class);
                intent.putExtra("id",String.valueOf(easyManagerCommunity.getId()));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                EasyManagerCommunity easyManagerCommunity = lists.get(position);
                Intent intent = new Intent();
                intent.setClass(ManagerCommunityActivity.this,ManagerCommunityEditActivity.class);
                intent.putExtra("id",String.valueOf(easyManagerCommunity.getId()));
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // With nothing loaded there is no first id to refresh from, so the handler stops
                // the refresh and returns.
                if (lists.size() == 0){
                    refreshlayout.finishRefresh(false);
                    return;
                }
                //刷新时有新的数据进来
                EasyManagerCommunity easyManagerCommunity = lists.get(0);
                // The id of the first, newest item is appended to the refresh URL, and the reply
                // is treated as the items that come before it.
                util.getData("https://www.housing.example/api/community/refresh/"+easyManagerCommunity.getId(), new HttpResponse<String>(String.class) {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        List<EasyManagerCommunity> newCommunities = new ArrayList<>();
                        newCommunities = gson.fromJson(s, new TypeToken<List<EasyManagerCommunity>>(){}.getType());
                        // New items go first, then the old ones; e.g. old [5, 4] with reply [7, 6]
                        // gives [7, 6, 5, 4].
                        newCommunities.addAll(lists);
                        lists = newCommunities;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                managerCommunityAdapter.update(lists);
                                refreshlayout.finishRefresh(true);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                        refreshlayout.finishRefresh(false);
                    }
                });

            }
        });

    }

    public void httpRequest(){
        util.getData("https://www.housing.example/api/community/list", new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                // The whole list is replaced by the reply rather than merged, so lists becomes
                // whatever the server returned.
                lists = gson.fromJson(s, new TypeToken<List<EasyManagerCommunity>>(){}.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        managerCommunityAdapter.update(lists);
                    }
                });

            }

            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }
        });
    }



    /**
     * Opens the add screen with no extras.
     */
    public void managerCommunityAddClick(View view){

        Intent intent = new Intent();
        intent.setClass(this,ManagerCommunityAddActivity.class);
        startActivity(intent);


    }

    public void managerCommunityLeftBtnClick(View view){
        finish();
    }



}
