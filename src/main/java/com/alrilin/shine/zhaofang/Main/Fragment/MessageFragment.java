/*
 * Shows the current user's conversation list. onCreateView builds the list and its click handling
 * and opens the "user" preferences. Each onResume then re-applies the status bar style, reads the
 * stored user id and, only when that id is non-empty, fetches the conversations. The success
 * callback parses the users with Gson, replaces the list field and updates the adapter on the UI
 * thread. Tapping an entry opens the chat screen with both user ids as strings.
 */
package com.alrilin.shine.zhaofang.Main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.alrilin.shine.zhaofang.Message.Adapter.CommunicationAdapter;
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
    SharedPreferences sp;
    /**
     * The logged-in user's id, re-read from preferences on every onResume. It is empty when nobody
     * is logged in.
     */
    String myId;

    RecyclerView recyclerView;
    CommunicationAdapter communicationAdapter;
    /**
     * Replaced by each successful response, so the click positions match the list last handed to
     * the adapter.
     */
    List<User> list = new ArrayList<>();
    NestedScrollView nestedScrollView;
    LinearLayout navLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("message","111111111");
        View view = inflater.inflate(R.layout.tabbar_message,container,false);
        recyclerView = view.findViewById(R.id.message_recycle);
        navLayout = view.findViewById(R.id.tabbar_message_navigation);
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(getActivity(),true);
        // The navigation bar is pushed down by the status bar height so it sits below the bar.
        navLayout.setY(statusBarHeight);

        nestedScrollView = view.findViewById(R.id.tabbar_message_scrollview);
        // The views have not been laid out yet here, so getHeight() returns 0 and the scroll view
        // lands at the same Y as navLayout, the status bar height.
        nestedScrollView.setY(navLayout.getY()+navLayout.getHeight());


        communicationAdapter = new CommunicationAdapter(getContext(),list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(communicationAdapter);
        // A tap and a long press do the same thing. The other user's numeric id is converted to a
        // string so it matches the type of myId.
        communicationAdapter.setOnItemClickListener(new CommunicationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                User user = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommunicationDescActivity.class);
                intent.putExtra("otherId",String.valueOf(user.getId()));
                intent.putExtra("myId",myId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                User user = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommunicationDescActivity.class);
                intent.putExtra("otherId",String.valueOf(user.getId()));
                intent.putExtra("myId",myId);
                startActivity(intent);
            }
        });


        // Opened here so that onResume, which runs after onCreateView, can read it.
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is set again on each resume, since other tabs set their own colors.
        BarUtils.setStatusBarColor(getActivity(),getActivity().getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(getActivity(),true);
        myId = sp.getString("id","");
        // With no stored id, no request is made and the list keeps whatever it last showed.
        if (myId!=null && !myId.equals("")){
            httpRequest();
        }
        Log.e("message","id=="+myId);
        Log.e("message","22222222");

    }

    public void httpRequest(){
        HttpUtil httpUtil = HttpUtil.getInstance();
        // The user's id is appended as the last path segment.
        String communicationUrl = "https://www.listing-app.example/api/communication/my/"+myId;
        httpUtil.getData(communicationUrl, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String data) {
                // Skips the update when the fragment no longer has an activity.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                list = gson.fromJson(data,new TypeToken<List<User>>(){}.getType());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        communicationAdapter.update(list);
                    }
                });

            }
        });

    }
}
