package com.alrilin.shine.zhaofang.Home.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleDescActivity;
import com.alrilin.shine.zhaofang.Home.Adapter.CommunitySaleAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.CommunitySale;
import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.alrilin.shine.zhaofang.Profile.Bean.Broker;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sale listings of one community and lets the user open a listing, call its broker, or
 * start a chat with the broker. onCreateView sets up the RecyclerView, the adapter and a listener
 * with four callbacks, then calls httpRequest. httpRequest loads JSON for comId, parses it into
 * sales, and updates the adapter on the UI thread. Every callback looks up a row in the sales
 * field by position, so it works on the latest parsed list. comId is public and must be set before
 * the view is created.
 */
public class CommunitySaleFragment extends Fragment {
    public int comId;
    RecyclerView recyclerView;
    CommunitySaleAdapter communitySaleAdapter;
    /**
     * Holds the row data shared by the adapter callbacks. It is replaced on each successful fetch.
     */
    List<CommunitySale> sales = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView;
        rootView = inflater.inflate(R.layout.community_desc_hotel_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.community_desc_hotel_fragment_recycle);

        communitySaleAdapter = new CommunitySaleAdapter(getContext(),sales);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(communitySaleAdapter);
        communitySaleAdapter.setOnItemClickListener(new CommunitySaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                Intent intent = new Intent(getActivity(), HotelSaleDescActivity.class);
                // The whole sale object from the row is passed as the "hotel" extra, so it must be
                // a type an Intent extra can carry.
                intent.putExtra("hotel", sales.get(po).getSale());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int po) {
                // A long press opens the same detail screen with the same extra as a tap.
                Intent intent = new Intent(getActivity(), HotelSaleDescActivity.class);
                intent.putExtra("hotel", sales.get(po).getSale());
                startActivity(intent);
            }

            //拨打电话
            @Override
            public void onBrokerPhoneClick(int po) {
                // The broker is captured in a final local so the permission callback can read it
                // later.
                final Broker broker = sales.get(po).getBroker();
                // Asks for CALL_PHONE at runtime through AndPermission. The dial intent is only
                // sent from the granted callback, and no denied handler is registered, so a
                // refusal does nothing here.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Manifest.permission.CALL_PHONE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // ACTION_CALL with a tel: URI places the call directly instead of
                                // opening the dialer.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + broker.getPhone()));
                                startActivity(intent);
                            }
                        }).start();
            }

            //进入聊天界面
            @Override
            public void onBrokerMessageClick(int po) {
                // The logged-in user's id is read from the "user" preferences. An empty string,
                // the default when the key is absent, is treated as not logged in.
                String myId = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
                if (myId.equals("")) {
                    // Shows a prompt asking the user to log in first and does not open the chat.
                    Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), CommunicationDescActivity.class);
                    // The broker id is sent as a String, matching the String used for myId.
                    intent.putExtra("otherId", String.valueOf(sales.get(po).getBroker().getId()));
                    intent.putExtra("myId", myId);
                    startActivity(intent);
                }
            }
        });
        Log.e("fdsfdsf","comId===="+comId);
        httpRequest();
        return rootView;
    }
    public void httpRequest(){
        // The sale endpoint is a fixed address with comId appended. Failures are only logged.
        HttpUtil.getInstance().getData("https://www.listing-host.example/api/community/sale/"+comId, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String errorMsg) {
                Log.e("网络请求错误","error msg"+errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                // A detached fragment has no activity to post the update to, so the response is
                // dropped.
                if (getActivity() == null) return;
                Gson gson = new Gson();
                // Gson needs a TypeToken to parse the JSON array into a typed List<CommunitySale>.
                sales = gson.fromJson(result,new TypeToken<List<CommunitySale>>(){}.getType());
                Log.e("jkjhhj","+_+_+_+_+_+==="+sales.size());
                // The adapter update runs on the UI thread, because this callback is not assumed
                // to be on it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        communitySaleAdapter.update(sales);
                    }
                });

            }
        });
    }
}
