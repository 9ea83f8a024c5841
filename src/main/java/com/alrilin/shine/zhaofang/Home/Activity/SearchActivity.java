/*
 * Searches the sale listings and the communities by keyword, showing the results in two vertical
 * RecyclerViews under a search bar placed below the status bar. Only submitting the query starts a
 * search: httpRequest posts the keyword as a form field, parses the reply into a Search object,
 * replaces both result lists and updates the adapters on the UI thread. Taps on a sale row open
 * the sale detail screen with the whole item, and taps on a community row open the community
 * detail screen with only its int id. The click handlers read the list fields, so positions match
 * the results most recently received.
 */
package com.alrilin.shine.zhaofang.Home.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.alrilin.shine.zhaofang.Home.Adapter.CommunityAdapter;
import com.alrilin.shine.zhaofang.Home.Adapter.HotelSaleAdapter;
import com.alrilin.shine.zhaofang.Home.Bean.Community;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Home.Bean.Search;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends AppCompatActivity {

    LinearLayout searchBarLayout;
    SearchView querySearchView;
    NestedScrollView scrollView;
    RecyclerView saleRecycle;
    RecyclerView communityRecycle;

    /**
     * Both lists start empty and are replaced as whole lists by each search, never merged.
     */
    List<SaleHotel> sales = new ArrayList<>();
    List<Community> communities = new ArrayList<>();
    CommunityAdapter communityAdapter;
    HotelSaleAdapter saleAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar height is read before the content is set, then used as the y offset of
        // the search bar.
        int statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(this,
                getResources().getColor(R.color.lightGrey));
        BarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.search);
        searchBarLayout = findViewById(R.id.search_view);
        searchBarLayout.setY(statusBarHeight);
        saleRecycle = findViewById(R.id.search_sale_recycle);

        saleAdapter = new HotelSaleAdapter(this,sales);
        LinearLayoutManager saleLayoutManager = new LinearLayoutManager(this);
        saleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        saleRecycle.setLayoutManager(saleLayoutManager);
        saleRecycle.setAdapter(saleAdapter);

        communityRecycle = findViewById(R.id.search_community_recycle);
        communityAdapter = new CommunityAdapter(this,communities);
        LinearLayoutManager communityLayoutManager = new LinearLayoutManager(this);
        communityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        communityRecycle.setLayoutManager(communityLayoutManager);
        communityRecycle.setAdapter(communityAdapter);


        querySearchView = findViewById(R.id.search_search);
        scrollView = findViewById(R.id.search_scrollview);
        // Placed once the first layout has measured the search bar.
        searchBarLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollView.setY(searchBarLayout.getY()+searchBarLayout.getHeight());
            }
        });
        // Not iconified means the search field is shown open at once, instead of as a search icon
        // that must be tapped first.
        querySearchView.setIconified(false);

        querySearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("fdsfdsf","fdsfdsfdsfds");
            }
        });
        querySearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so SearchView does not start its own
                // search action.
                httpRequest(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; a search runs only on submit.
                return true;
            }
        });


        //销售列表点击事情触发
        saleAdapter.setOnItemClickListener(new HotelSaleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The full SaleHotel is sent under "hotel", the same key the sale list screen uses
                // for HotelSaleDescActivity.
                SaleHotel saleHotel = sales.get(position);
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, HotelSaleDescActivity.class);
                intent.putExtra("hotel",saleHotel);
                SearchActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position){
                SaleHotel saleHotel = sales.get(position);
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, HotelSaleDescActivity.class);
                intent.putExtra("hotel",saleHotel);
                SearchActivity.this.startActivity(intent);
            }

        });


        //小区列表点击事情触发
        communityAdapter.setOnItemClickListener(new CommunityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The id is read from the list field, so it belongs to the current search result
                // at this position.
                Community community = communities.get(position);
                int  id = community.getId();
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);

                intent.setClass(SearchActivity.this, CommunityDescActivity.class);
                // putExtras copies the bundle's entries into the intent, so this ends up the same
                // as the long-press path's putExtra: an int extra named "id".
                intent.putExtras(bundle);
                SearchActivity.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position){
                Intent intent = new Intent();
                Community community = communities.get(position);
                int id = community.getId();

                intent.setClass(SearchActivity.this, CommunityDescActivity.class);
                intent.putExtra("id",id);
                SearchActivity.this.startActivity(intent);

            }

        });
    }

    public void httpRequest(String keyStr){
        HttpUtil httpUtil = HttpUtil.getInstance();
        Map<String,String> params = new HashMap<String,String>();
        params.put("keyword",keyStr);
        // The keyword is sent as the form field "keyword" through postDataAsyn, not in the URL.
        httpUtil.postDataAsyn( "https://www.listing-host.example/api/search/index",params,
                new HttpResponse<String>(String.class) {
                    @Override
                    public void onError(String msg) {
                        Log.e("网络请求错误","error msg"+msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();

                        // The reply is one object holding both result groups; getSale and getCom
                        // each wrap their list in a child field.
                        Search search = gson.fromJson(result,Search.class);
                        sales = search.getSale().getChild();
                        communities = search.getCom().getChild();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both adapters are updated together on the UI thread, so the two
                                // result lists always come from the same search.
                                communityAdapter.update(communities);
                                saleAdapter.update(sales);
                            }
                        });
                    }
                });
    }

    /**
     * Finishing returns to the screen that opened the search.
     */
    public void leftSearchBtnClick(View view){
        finish();
    }
}
