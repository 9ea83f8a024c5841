/*
 * Lets the user pick a point on a map and hands its coordinates back to the calling screen. A
 * marker sits at the camera's centre. It is removed when the camera starts moving and re-added at
 * the new centre when movement ends. The finish button reads that marker's position and returns it
 * as string extras with result code 1001. The overrides forward each activity lifecycle call to
 * the MapView.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.blankj.utilcode.util.BarUtils;
import com.alrilin.shine.zhaofang.R;

public class ManagerMapActivity extends AppCompatActivity {

    MapView mapView;
    AMap aMap;
    Marker marker;
    LinearLayout headerLinearLayout;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_map_select);

        headerLinearLayout = findViewById(R.id.manager_map_header);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        BarUtils.setStatusBarLightMode(this, true);

        headerLinearLayout.setY(BarUtils.getStatusBarHeight());

        mapView = findViewById(R.id.manager_select_map);
        // The MapView needs the saved state passed to its own onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.setTrafficEnabled(true);

        LatLng latLng = new LatLng(36.089001,103.705248);
        // Opens at zoom level 14 with no tilt or rotation, centred on the fixed starting point.
        aMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(latLng, 14, 0, 0)));
        // The starting point is marked at once, so 完成 has a point before the first camera move ends.
        marker = aMap.addMarker(new MarkerOptions().position(latLng).title("位置"));

        aMap.getCameraPosition();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (marker != null) {
                    marker.destroy();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // cameraPosition.target is the map centre when the move ends, so the new marker
                // marks what lies under the middle of the view.
                marker = aMap.addMarker(new MarkerOptions()
                        .position(cameraPosition.target).title("位置"));
                Log.e("dsadsadsadsa", "fdsfdsfds=" + cameraPosition.target.latitude);
                Log.e("dsadsadsadsa", "fdsfdsfds=" + cameraPosition.target.longitude);
            }
        });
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public void leftBtnClick (View view) {
        finish();
    }

    public void finishBtnClick (View view) {
        Log.e("ffd", "----=" + marker.getPosition().latitude);
        Intent intent = new Intent();
        // Coordinates travel as strings: latitude 36.089001 becomes "36.089001", so the receiver
        // must parse them back to numbers.
        intent.putExtra("lat", String.valueOf(marker.getPosition().latitude));
        intent.putExtra("lng", String.valueOf(marker.getPosition().longitude));
        // Result code 1001 rather than RESULT_OK, so a caller must compare against that value.
        // leftBtnClick closes the screen without setting any result.
        setResult(1001, intent);
        finish();
    }
}
