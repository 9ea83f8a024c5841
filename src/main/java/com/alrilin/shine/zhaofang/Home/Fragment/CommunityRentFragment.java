package com.alrilin.shine.zhaofang.Home.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.shine.zhaofang.Home.Adapter.RentHotelAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.alrilin.shine.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityRentFragment extends Fragment {
    RecyclerView recyclerView;
    RentHotelAdapter rentHotelAdapter;
    List<RentHotel> rents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        rootView = inflater.inflate(R.layout.community_desc_hotel_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.community_desc_hotel_fragment_recycle);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.community_desc_hotel_fragment_recycle);

        rentHotelAdapter = new RentHotelAdapter(getContext(),rents);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(rentHotelAdapter);
        return rootView;
    }
}
