/*
 * A form screen for adding a region under a chosen parent region. On creation it fetches the
 * region list and keeps both the records and their titles. Tapping the shop field opens a wheel
 * over those titles, and each pick sets regionId by matching the title. Submitting posts parentId,
 * title, lat and long, and closes the screen only when the reply's status is 200. The wheel's
 * contents come from regionNames at the moment of the tap, so they reflect whatever the fetch has
 * filled in by then.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.blankj.utilcode.util.BarUtils;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrilin.shine.zhaofang.Profile.Bean.ManagerRegion;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerRegionAddActivity extends AppCompatActivity {
    TextView shopTextView;
    LinearLayout bottomLineLayout,headerLinearLayout,contentLinearLayout;
    WheelView wheelView;
    EditText titleEditText,latEditText, longEditText;
    HttpUtil util;
    List<ManagerRegion> lists = new ArrayList<>();
    List<String> regionNames = new ArrayList<>();
    /**
     * Id of the picked parent region; it stays 0 until the wheel shows or picks a title, and that
     * value is what gets sent as parentId.
     */
    int regionId = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_region_add);
        util = HttpUtil.getInstance();
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this, true);
        this.wheelView = findViewById(R.id.manager_region_add_wheel);
        this.wheelView.setCyclic(false);
        this.titleEditText = findViewById(R.id.manager_region_add_title);
        this.latEditText = findViewById(R.id.manager_region_add_lat);
        this.longEditText = findViewById(R.id.manager_region_add_long);
        this.shopTextView = findViewById(R.id.manager_region_add_shop);
        this.bottomLineLayout = findViewById(R.id.manager_region_add_bottom);
        // The wheel panel starts hidden and is shown only by shopClick.
        this.bottomLineLayout.setVisibility(View.GONE);
        this.headerLinearLayout = findViewById(R.id.manager_form_region_header);
        this.contentLinearLayout = findViewById(R.id.manager_form_region_content);
        // The header is placed just below the status bar, and the content, once the header is laid
        // out, at the header's y plus its height.
        this.headerLinearLayout.setY(statusBarHeight);
        this.headerLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLinearLayout.setY(headerLinearLayout.getY() + headerLinearLayout.getHeight());
            }
        });
        this.httpRequest();
    }
    public void shopClick(View v) {
        this.bottomLineLayout.setVisibility(View.VISIBLE);
        // A new adapter is built from regionNames on every tap, so titles that arrive after an
        // earlier tap show up on the next one.
        this.wheelView.setAdapter(new ArrayWheelAdapter(this.regionNames));
        OnItemSelectedListener listener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                shopTextView.setText(regionNames.get(index));
                // Look up the id of the region whose title was picked
                for (int i = 0; i < lists.size(); i++) {
                    ManagerRegion item = lists.get(i);
                    if (item.getTitle().equals(regionNames.get(index))){
                        regionId = item.getId();
                    }
                }
            }
        };
        this.wheelView.setOnItemSelectedListener(listener);
        // The item the wheel shows on opening is picked too, so confirming it unturned keeps it.
        if (this.regionNames.size() > 0) {
            listener.onItemSelected(this.wheelView.getCurrentItem());
        }
    }
    public void wheelBtnClick(View v){
        Log.e("fdsfdsfdsf", "fdsfdshjsjhhjhjfdhjhjdfs");
        // Only hides the panel; the shown text and regionId keep the last pick.
        this.bottomLineLayout.setVisibility(View.GONE);
    }
    public void nextRegionBtnClick(View v) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is sent as a string, with the text fields passed exactly as typed.
        params.put("parentId",String.valueOf(this.regionId));
        params.put("title",String.valueOf(this.titleEditText.getText()));
        params.put("lat",String.valueOf(this.latEditText.getText()));
        params.put("long",String.valueOf(this.longEditText.getText()));
        util.postDataAsyn("https://www.house.example/api/region/form/add", params, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Toast.makeText(getApplicationContext(),"上传的数据有错误，请联系开发者。",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // When the target is a Map, Gson parses JSON numbers as Double, so a status of 200
                // arrives as 200.0, and the check must compare against 200.0 rather than an
                // Integer.
                Map<String, Object> results = gson.fromJson(response, Map.class);
                if (!results.get("status").equals(200.0))
                {
                    Toast.makeText(getApplicationContext(),"上传的数据有错误，请重新上传，或联系开发者。",Toast.LENGTH_SHORT).show();
                }else {
                    // finish is posted through runOnUiThread so that it runs on the main thread,
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();

                        }
                    });
                }
            }
        });
    }
    public void httpRequest(){
        util.getData("https://www.house.example/api/region/area", new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("网络请求错误","error msg"+msg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // The parsed list replaces lists outright, while titles are appended to
                // regionNames in the same order, so an index into regionNames lines up with lists
                // only after the first fetch.
                lists = gson.fromJson(response, new TypeToken<List<ManagerRegion>>() {}.getType());
                if (lists.size()>0) {
                    for (int i = 0; i < lists.size(); i++) {
                        ManagerRegion item = lists.get(i);
                        regionNames.add(item.getTitle());
                    }
                }
            }
        });
    }
    public void leftBtnClick(View v)
    {
        // The back button closes the screen without posting anything.
        finish();
    }

}
