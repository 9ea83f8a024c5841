/*
 * Shows the rental listings returned by the profile hotel endpoint: a tap opens the edit screen
 * and a long press offers to take the listing down. onCreateView wires the adapter to the
 * still-empty list and then calls httpRequest, which keeps the rent part of the reply and passes
 * it to the adapter on the UI thread. A long press stores the chosen listing in hotel and shows a
 * confirmation dialog. Confirming calls deleteHotel, whose success handler removes that stored
 * listing and closes the dialog, so list, hotel and dialog are shared between these callbacks.
 */
package com.alrilin.shine.zhaofang.Profile.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Home.Adapter.RentHotelAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerRentEditActivity;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentHotelFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Public, and replaced wholesale by each successful fetch, so the click handlers read
     * whichever list was last assigned here.
     */
    public List<RentHotel> list = new ArrayList<RentHotel>();
    RentHotelAdapter rentHotelAdapter;
    HttpUtil util;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * The listing chosen by the last long press; deleteHotel's success handler removes this object
     * from list.
     */
    RentHotel hotel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_manager_rent_hotel, container, false);

        recyclerView = rootView.findViewById(R.id.manager_hotel_rent_recycle);
        util = HttpUtil.getInstance();

        // The adapter starts on the empty list and gets the fetched one later through update.
        rentHotelAdapter = new RentHotelAdapter(getContext(), list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(rentHotelAdapter);

        rentHotelAdapter.setOnItemClickListener(new RentHotelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The edit screen receives only the listing's id, under the hotelId key.
                RentHotel curHotel = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getContext(), ManagerRentEditActivity.class);
                intent.putExtra("hotelId",curHotel.getId());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                // Kept in a field rather than a local because the later network callback in
                // deleteHotel needs it to know which entry to drop.
                hotel = list.get(position);
                builder = new AlertDialog.Builder(getContext());
                builder.setTitle("确定将此房下架么").setMessage(hotel.getTitle()).
                        setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteHotel(hotel.getId());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here dialog is the callback's parameter, not the field; dismissing
                        // closes the dialog without sending any request.
                        dialog.dismiss();
                    }
                }).setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

                // show both creates and displays the dialog; the reference is kept so deleteHotel
                // can dismiss it once the request succeeds.
                dialog = builder.show();
            }
        });

        httpRequest();
        return rootView;
    }

    public void httpRequest() {
        // The sale fragment calls this same endpoint and reads its sale entry; this one reads only
        // the rent entry.
        util.getData("https://www.house-listing.example/api/profile/hotel", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String data) {
                Map<String, Object> map = new HashMap<String, Object>();
                Gson gson = new Gson();
                // Parsing into a raw HashMap leaves nested values as generic maps and lists, so
                // the rent value is turned back into JSON and parsed again with a TypeToken to get
                // RentHotel objects.
                map = gson.fromJson(data, map.getClass());
                String rentJson = gson.toJson(map.get("rent"));
                Type listType = new TypeToken<List<RentHotel>>() {
                }.getType();
                // Assigns a new list object; the adapter keeps the old one until update runs
                // below.
                list = gson.fromJson(rentJson, listType);
                Log.e("coooooo","count====" + list.size());
                Log.e("xxxxx", "count====" + list.size());
                // Once the fragment has left its activity, there is no list to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                // Adapter changes must happen on the main thread, so the update is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rentHotelAdapter.update(list);
                    }
                });
            }
        });
    }

    public void deleteHotel(int id) {
        // Asks the server to change the listing's status; the path ends with the id and then 2,
        // where the sale fragment sends 1.
        util.getData("https://www.house-listing.example/api/sale/status/" + String.valueOf(id)+"/2", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String data) {
                // remove(Object) drops the first element equal to the long-pressed listing by
                // RentHotel's equals; if none matches, the list is unchanged.
                list.remove(hotel);
                // Once the fragment has left its activity, there is no list to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are refreshed and the dialog closed only after a successful reply;
                        // on error only a log line is written and list keeps the entry.
                        rentHotelAdapter.update(list);
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
