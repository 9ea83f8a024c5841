package com.alrilin.shine.zhaofang.Home.Fragment;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Activity.HotelRentDescActivity;
import com.alrilin.shine.zhaofang.Home.Adapter.RentHotelAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.Constant;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the rental listings of one community and opens a listing's detail screen when a row is
 * tapped. onCreateView sets up the RecyclerView, the adapter and the click handling, then calls
 * httpRequest. httpRequest fetches JSON for the community in comId, parses it into the rents
 * field, and pushes the result to the adapter on the UI thread. The public comId field must be set
 * before the view is created, because the request URL is built from it.
 */
public class CommunityRentFragment extends Fragment {
    public int comId;
    RecyclerView recyclerView;
    RentHotelAdapter rentHotelAdapter;
    /**
     * Replaced wholesale by each successful response, and the click handler indexes into it, so
     * positions refer to the most recently parsed list.
     */
    List<RentHotel> rents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        rootView = inflater.inflate(R.layout.community_desc_hotel_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.community_desc_hotel_fragment_recycle);

        rentHotelAdapter = new RentHotelAdapter(getContext(),rents);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rentHotelAdapter);
        rentHotelAdapter.setOnItemClickListener(new RentHotelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), HotelRentDescActivity.class);
                // Passes the listing's id so the detail screen can load that listing itself.
                intent.putExtra("hotelId", rents.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                // A long press does the same as a tap.
                onItemClick(position);
            }
        });
        httpRequest();
        return rootView;
    }
    public void httpRequest(){
        // The endpoint is the COMMUNITY_DESC_RENT constant with comId appended. Errors are only
        // logged, so the list stays as it was.
        HttpUtil.getInstance().getData(Constant.COMMUNITY_DESC_RENT+comId, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String errorMsg) {
                Log.e("网络请求错误","error msg"+errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                // If the fragment is no longer attached to an activity, the result is dropped,
                // since there is no activity to post the UI update to.
                if (getActivity() == null) return;
                rents = new Gson().fromJson(result,new TypeToken<List<RentHotel>>(){}.getType());
                // runOnUiThread moves the adapter update onto the UI thread, because the adapter
                // must be changed there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rentHotelAdapter.update(rents);
                    }
                });
            }
        });
    }
}
