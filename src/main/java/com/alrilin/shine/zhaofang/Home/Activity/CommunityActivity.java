/*
 * Shows a list of community records fetched as JSON from a remote endpoint, with pull-to-refresh
 * and load-more. httpRequest fills the list first. Refresh sends the first item's id to a refresh
 * endpoint and puts the results in front; load-more sends the last item's id to a more endpoint
 * and appends the results. Each callback parses with Gson where HttpUtil calls it, then posts
 * adapter.update to the UI thread. The list field is shared state: first load and refresh replace
 * it, load-more appends to it, and item clicks read ids from it to open the detail screen.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrilin.shine.zhaofang.Home.Adapter.CommunityAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Community;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    CommunityAdapter communityAdapter;
    /**
     * Starts empty and is handed to the adapter. Callbacks later reassign this field, so the
     * adapter sees each new list only through update.
     */
    List<Community> list = new ArrayList<Community>();
    LinearLayout linearLayout;
    RefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_community);

        // Read before the bars are styled, then used to move the header below the status bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();

        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        linearLayout = findViewById(R.id.home_community_line);
        linearLayout.setY(statusBarHeight);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);

        recyclerView = findViewById(R.id.community_recycle);
        refreshLayout = findViewById(R.id.home_community_refresh);
        // Placed once the first layout has measured the header.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                ((View) refreshLayout).setY(linearLayout.getY()+linearLayout.getHeight());
            }
        });

        communityAdapter = new CommunityAdapter(this,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(communityAdapter);

        // The request goes out before the click listener is set. The listener reads the list only
        // when a click happens, so that order works.
        httpRequest();

        communityAdapter.setOnItemClickListener(new CommunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The position indexes the current list, which matches the rows shown as long as
                // update followed every change to it.
                int id = list.get(position).getId();
                Bundle bundle = new Bundle();
                // Both click paths pass the id as an int extra named "id". Using putExtras with a
                // Bundle or putExtra directly gives the detail screen the same key and value.
                bundle.putInt("id",id);
                intent.setClass(CommunityActivity.this,CommunityDescActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                Intent intent = new Intent();
                int id = list.get(position).getId();
                intent.setClass(CommunityActivity.this,CommunityDescActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        refreshAndLoadmore();

    }

    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, so line breaks are dropped.
     * On an IOException it returns whatever was read so far, which may be an empty string.
     */
    public static String getJson(Context context,String jsonFileName){
        StringBuilder stringBuilder = new StringBuilder();
        try{
            AssetManager assetManager = context.getAssets();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(jsonFileName),"utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
            }
        }catch (IOException exception){
            exception.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null instead of throwing when Gson fails to parse the text into objectClass.
     */
    public static <T>T jsonToObject(String s,Class<T> objectClass){
        T object = null;
        Gson gson = new Gson();
        try {
            object = gson.fromJson(s,objectClass);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return object;
    }

    //网络请求
    public void httpRequest(){
        HttpUtil httpUtil = HttpUtil.getInstance();
        // Success and failure both arrive through this callback object; an error is only logged
        // and leaves the list as it was.
        HttpResponse<String> httpResponse = new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String data) {
                Gson gson = new Gson();
                // Replaces the field wholesale, while the adapter learns of the new list only in
                // the posted update.
                list = gson.fromJson(data,new TypeToken<List<Community>>(){}.getType());
                CommunityActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        communityAdapter.update(list);
                    }
                });
            }
        };

        httpUtil.getData("https://www.housing.example/api/community",httpResponse);

    }

    public void communityListLeftBtnClick(View view){
        finish();
    }

    //下拉刷新；上啦加载
    public void refreshAndLoadmore(){
        HttpUtil.getInstance();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // With nothing loaded there is no id to send, so the first load is asked again
                // and the gesture ends here.
                if(list.size() == 0){
                    httpRequest();
                    refreshlayout.finishRefresh(true);
                    return;
                }
                // The first item's id becomes the last path segment of the refresh request.
                Community community = list.get(0);
                HttpResponse<String> httpResponse = new HttpResponse<String>(String.class){
                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                        refreshlayout.finishRefresh(false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Gson gson = new Gson();
                        List<Community> newer = new ArrayList<>();
                        newer = gson.fromJson(data,new TypeToken<List<Community>>(){}.getType());
                        // The new items go first, then the existing ones; for example, existing
                        // ids [5,4] and response [7,6] give [7,6,5,4].
                        newer.addAll(list);
                        list = newer;
                        CommunityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                communityAdapter.update(list);
                                // Ends the refresh indicator only after the adapter has the merged
                                // list.
                                refreshlayout.finishRefresh(true);
                            }
                        });
                    }
                };
                HttpUtil.getInstance().getData("https://www.housing.example/api/community/refresh/"+community.getId(),httpResponse);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                if(list.size() == 0){
                    refreshlayout.finishLoadMore(true);
                    return;
                }
                // The last item's id becomes the last path segment of the load-more request.
                Community community = list.get(list.size()-1);

                HttpResponse<String> httpResponse = new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                        refreshlayout.finishLoadMore(false);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Gson gson = new Gson();
                        List<Community> newer = new ArrayList<>();
                        newer = gson.fromJson(data,new TypeToken<List<Community>>(){}.getType());
                        // Appends in place to the shared list; for example, existing [7,6] plus
                        // response [5,4] gives [7,6,5,4].
                        list.addAll(newer);
                        CommunityActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                communityAdapter.update(list);
                                // Ends the load-more indicator after the adapter has been updated
                                // on the UI thread.
                                refreshlayout.finishLoadMore(true);
                            }
                        });
                    }
                };
                HttpUtil.getInstance().getData("https://www.housing.example/api/community/more/"+community.getId(),httpResponse);
            }
        });
    }

}
