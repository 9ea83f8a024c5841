/*
 * Shows a map with traffic drawn on it, four round markers at fixed positions from Constant, and a
 * bold text label at the AN_NING position. The camera starts at Constant.ORIGINAL. A marker click
 * zooms the camera in on that marker and then hides it. A location client is started, and its
 * listener only logs each result, the coordinates on success or the error code on failure. The
 * MapView receives onCreate with the saved state before getMap is called, which is the order the
 * AMap SDK requires.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.Constant;

public class MapActivity extends AppCompatActivity {
    MapView mapView;
    AMap aMap;
    /**
     * Each addMarker call overwrites this field, so it ends up holding only the last marker added,
     * the QI_LI_HE one.
     */
    Marker marker;
    AMapLocationClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_map);
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.touming));
        BarUtils.setStatusBarLightMode(this,false);

        mapView = findViewById(R.id.home_find_hotel);
        // The MapView must get the activity's onCreate before getMap is used, otherwise the map is
        // not initialised.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);

        MarkerOptions anningMarkerOptions = new MarkerOptions();
        anningMarkerOptions.position(Constant.AN_NING);
        // An anchor of 0.5, 0.5 centres the circle icon on its position rather than placing its
        // bottom edge there.
        anningMarkerOptions.anchor((float)0.5,(float)0.5);

        anningMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(),R.drawable.circle)));
        marker = aMap.addMarker(anningMarkerOptions);

        MarkerOptions xiguMarkerOptions = new MarkerOptions();
        xiguMarkerOptions.position(Constant.XI_GU);
        xiguMarkerOptions.anchor((float)0.5,(float)0.5);
        xiguMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(),R.drawable.circle)));
        // A flat marker lies on the map surface and turns and tilts with it; the AN_NING marker
        // above is not set flat and stays facing the screen.
        xiguMarkerOptions.setFlat(true);
        marker = aMap.addMarker(xiguMarkerOptions);

        MarkerOptions chengguanMarkerOptions = new MarkerOptions();
        chengguanMarkerOptions.position(Constant.CHENG_GUAN);
        chengguanMarkerOptions.anchor((float)0.5,(float)0.5);
        chengguanMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(),R.drawable.circle)));
        chengguanMarkerOptions.setFlat(true);
        marker = aMap.addMarker(chengguanMarkerOptions);

        MarkerOptions qiliheMarkerOptions = new MarkerOptions();
        qiliheMarkerOptions.position(Constant.QI_LI_HE);
        qiliheMarkerOptions.anchor((float)0.5,(float)0.5);
        qiliheMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(),R.drawable.circle)));
        qiliheMarkerOptions.setFlat(true);
        marker = aMap.addMarker(qiliheMarkerOptions);


        // The arguments are target, zoom 11, tilt 0 and bearing 0, so the map starts looking
        // straight down from the north.
        CameraPosition cameraPosition = new CameraPosition(Constant.ORIGINAL,11,0,0);

        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        TextOptions textOptions = new TextOptions();
        textOptions.position(Constant.AN_NING);
        textOptions.text("安宁区");
        textOptions.fontColor(Color.BLACK);
        textOptions.backgroundColor(getResources().getColor(R.color.colorWhite));
        textOptions.fontSize(30);
        textOptions.align(4,32);
        // The z-index of 1 keeps the label drawn above the markers at the same position.
        textOptions.zIndex(1.f).typeface(Typeface.DEFAULT_BOLD);
        aMap.addText(textOptions);

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker target) {

                // A click zooms from 11 to 13 centred on the marker, then the marker is hidden, so
                // each marker can be clicked only once.
                CameraPosition cameraPosition = new CameraPosition(target.getPosition(),13,0,0);
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                target.setVisible(false);
                // Returning false does not consume the click, so the map's default marker handling
                // still runs after this.
                return false;
            }
        });

        client = new AMapLocationClient(getApplicationContext());
        client.startLocation();
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Log.e("fdsfdsfdsfsd","OOOOOOPPPPPPPPPOOOOOOOOOOO");
                // An error code of 0 is the only case treated as success; any other value is
                // logged as a failure together with its code.
                if (aMapLocation.getErrorCode() == 0) {
                    // 可在其中解析aMapLocation获取相应内容。
                    Log.e("定位成功","getLatitude="+aMapLocation.getLatitude());
                    Log.e("定位成功","getLongitude="+aMapLocation.getLongitude());
                }else {
                    Log.e("定位失败","mes="+aMapLocation.getErrorCode());
                }
            }
        };
        // The listener is attached only after startLocation has already been called.
        client.setLocationListener(listener);

    }

    /**
     * This method and the three after it forward the matching lifecycle event to the map view, so
     * it starts, pauses, saves and releases its resources in step with the activity; on destroy the
     * location client stops too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        client.stopLocation();
        client.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
