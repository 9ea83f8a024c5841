/*
 * Shows the sale listings returned by the profile hotel endpoint: a tap opens the sale edit screen
 * with the whole listing, and a long press asks to take the listing down. onCreateView sets up the
 * adapter on an empty list, starts httpRequest and then registers the click listener. httpRequest
 * keeps only the sale part of the reply and passes it to the adapter on the UI thread. A long
 * press remembers the listing in hotel and opens a dialog whose confirm button calls deleteHotel;
 * on success the remembered listing is removed and the dialog closed.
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
import com.alrilin.shine.zhaofang.Home.Adapter.HotelSaleAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelEditSaleActivity;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleHotelFragment extends Fragment {

    public RecyclerView recyclerView;
    public int headerHeight = 0;
    HttpUtil util;
    /**
     * Public, and reassigned by each successful fetch; the click handlers look positions up in
     * whatever list is current.
     */
    public List<SaleHotel> list = new ArrayList<>();
    HotelSaleAdapter saleAdapter;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * Listing from the latest long press, set together with the final local curHotel whose id the
     * confirm button sends.
     */
    SaleHotel hotel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manager_sale_hotel, container, false);
        recyclerView = rootView.findViewById(R.id.manager_hotel_sale_recycle);

        saleAdapter = new HotelSaleAdapter(getContext(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(saleAdapter);

        util = HttpUtil.getInstance();
        // The request starts before the click listener is attached; the listener only reads list
        // when a row is touched.
        httpRequest();

        saleAdapter.setOnItemClickListener(new HotelSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                final SaleHotel curHotel = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getContext(), ManagerHotelEditSaleActivity.class);
                // Passes the whole SaleHotel as an extra, which requires it to be Parcelable or
                // Serializable.
                intent.putExtra("hotel", curHotel);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
                final SaleHotel curHotel = list.get(position);
                // Copied into the field because deleteHotel's callback runs later and must know
                // which entry to remove.
                hotel = curHotel;
                builder = new AlertDialog.Builder(getContext());
                builder.setTitle("确定将此房下架么").setMessage(curHotel.getTitle()).
                        setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteHotel(curHotel.getId());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dialog here is the callback parameter, which shadows the field; the
                        // cancel and ignore buttons both just close the dialog.
                        dialog.dismiss();
                    }
                }).setNeutralButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

                // The reference is kept so deleteHotel can close the dialog after the server
                // answers.
                dialog = builder.show();
            }
        });
        return rootView;
    }

    public void httpRequest() {
        // The rental fragment calls this same endpoint; only the sale entry is used here.
        util.getData("https://www.house-listing.example/api/profile/hotel", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String data) {
                Map<String, Object> map = new HashMap<String, Object>();
                Gson gson = new Gson();
                // A raw HashMap turns nested objects into generic maps, so the sale part is
                // serialized back to JSON and parsed with a TypeToken into SaleHotel objects.
                map = gson.fromJson(data, map.getClass());
                String saleJson = gson.toJson(map.get("sale"));
                Type listType = new TypeToken<List<SaleHotel>>() {
                }.getType();
                list = gson.fromJson(saleJson, listType);
                // Once the fragment has left its activity, there is no list to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                // The adapter is only touched on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saleAdapter.update(list);
                    }
                });
            }
        });
    }

    public void deleteHotel(int id) {
        // Changes the listing's status on the server; the path ends with the id and then 1, where
        // the rental fragment sends 2.
        util.getData("https://www.house-listing.example/api/sale/status/" + String.valueOf(id)+"/1", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误", "error msg" + msg);
            }

            @Override
            public void onSuccess(String data) {
                // Removes, by equals, the listing stored at the long press; nothing is removed if
                // no element matches.
                list.remove(hotel);
                // Once the fragment has left its activity, there is no list to show the answer in.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are refreshed and the dialog closed only after a successful reply.
                        saleAdapter.update(list);
                        dialog.dismiss();
                    }
                });

            }
        });
    }
}
