/*
 * Checks the search screen, the city picker and the district map against the test server and the
 * app's assets. Expected search results are rebuilt in the test from the full /api/sale/list and
 * /api/community/list answers with the same substring rules, then compared in order with the rows
 * shown. The city test parses cities.plist from the assets with the plist library and flattens it
 * into the list the picker should show. The map tests find markers as map children tagged with a
 * Marker and compare the camera with the Constant coordinates.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Activity.CitySelectActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CommunityDescActivity;
import com.alrilin.shine.zhaofang.Home.Activity.MapActivity;
import com.alrilin.shine.zhaofang.Home.Activity.SearchActivity;
import com.alrilin.shine.zhaofang.Home.Bean.Community;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Util.Constant;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alrilin.shine.zhaofang.HomeTest.opened;
import static com.alrilin.shine.zhaofang.HomeTest.row;
import static com.alrilin.shine.zhaofang.HomeTest.sales;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, city choice and the district map. */
public class SearchCityMapTest extends AppTest {

    @Test
    public void searchShowsTheMatchingHomesAndCommunitiesEachOpeningItsScreen() throws Exception {
        SearchActivity search = openSearch();
        List<String> sales = search(search, "万达");
        // Checked first so that an empty answer on both sides cannot pass the equality below.
        assertFalse(sales.isEmpty());
        assertEquals(expectedSales("万达"), sales);
        assertEquals(expectedCommunities("万达"), titles(search, R.id.search_community_recycle, R.id.community_item_title));

        RecyclerView saleRows = search.findViewById(R.id.search_sale_recycle);
        tap(row(search, saleRows, 0));
        // opened gives the listing the tapped row started, which must be the first title found.
        SaleHotel hotel = opened(search);
        assertEquals(sales.get(0), hotel.getTitle());
        tap(row(search, search.findViewById(R.id.search_community_recycle), 0));
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(CommunityDescActivity.class.getName(), started.getComponent().getClassName());
        // expectedCommunities keeps the server's order, so row 0 is the first community whose
        // title holds the keyword.
        assertEquals(communities().stream().filter(c -> c.getTitle().contains("万达")).findFirst().get().getId(),
                started.getIntExtra("id", 0));
    }

    @Test
    public void searchMatchesCommunityNamesAndAKeywordMatchingNothingGivesTwoEmptyLists() throws Exception {
        SearchActivity search = openSearch();
        List<String> sales = search(search, "中央广场小区");
        assertEquals(expectedSales("中央广场小区"), sales);
        assertFalse(sales.isEmpty());
        // The first home's title lacks the keyword, so it can only have matched through its
        // community name.
        assertFalse(sales.get(0).contains("中央广场小区"));

        // A keyword that matches nothing must empty both lists, not leave the previous results on
        // screen.
        search(search, "没有这个小区");
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_sale_recycle)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_community_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void cityChoiceListsThePlistByProvinceAndOnlyLanzhouCloses() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, "兰州");
        CitySelectActivity city = next(main, CitySelectActivity.class);
        List<String> expected = new ArrayList<>();
        // The plist is an array of provinces, each a dictionary with a State name and a Cities
        // array whose entries hold a city name.
        NSArray provinces = (NSArray) PropertyListParser.parse(city.getAssets().open("cities.plist"));
        for (int i = 0; i < provinces.count(); i++) {
            NSDictionary province = (NSDictionary) provinces.objectAtIndex(i);
            expected.add(province.objectForKey("State").toString());
            NSArray cities = (NSArray) province.objectForKey("Cities");
            // Each province's name comes first, followed by its cities in plist order; the
            // picker's rows must follow exactly this flattened order.
            for (int j = 0; j < cities.count(); j++) {
                expected.add(((NSDictionary) cities.objectAtIndex(j)).objectForKey("city").toString());
            }
        }
        assertTrue(expected.contains("兰州"));
        // An id of 0 makes titles read each row as a TextView itself.
        assertEquals(expected, titles(city, R.id.city_recycle, 0));

        click(city, "天水");
        assertEquals("天水市未开启", ShadowToast.getTextOfLatestToast());
        // Choosing any city other than 兰州 shows a toast and leaves the picker open.
        assertFalse(city.isFinishing());
        click(city, "兰州");
        assertTrue(city.isFinishing());
    }

    @Test
    public void districtMapShowsTheFourDistrictsAndZoomsOnATappedMarker() {
        MainActivity main = launch(MainActivity.class);
        click(main, "地图找房");
        MapActivity screen = next(main, MapActivity.class);
        MapView map = screen.findViewById(R.id.home_find_hotel);
        CameraPosition camera = map.getMap().getCameraPosition();
        // The map opens on Constant.ORIGINAL at zoom 11; comparing lists checks all three numbers
        // in one assert.
        assertEquals(Arrays.asList(Constant.ORIGINAL.latitude, Constant.ORIGINAL.longitude, 11.0),
                Arrays.asList(camera.target.latitude, camera.target.longitude, (double) camera.zoom));

        List<View> markers = new ArrayList<>();
        List<LatLng> places = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                markers.add(map.getChildAt(i));
                places.add(((Marker) map.getChildAt(i).getTag()).getPosition());
            }
        }
        // The four district markers must be placed in this order.
        assertEquals(Arrays.asList(Constant.AN_NING, Constant.XI_GU, Constant.CHENG_GUAN, Constant.QI_LI_HE), places);
        View label = find(map, "安宁区");
        assertNotNull(label);
        // The 安宁区 label must be centred horizontally on the first marker, to within one pixel.
        assertEquals(markers.get(0).getTranslationX() + markers.get(0).getWidth() / 2f,
                label.getTranslationX() + label.getWidth() / 2f, 1);

        // Index 2 is the 城关 marker, given the order checked above.
        tap(markers.get(2));
        camera = map.getMap().getCameraPosition();
        assertEquals(Arrays.asList(Constant.CHENG_GUAN.latitude, Constant.CHENG_GUAN.longitude, 13.0),
                Arrays.asList(camera.target.latitude, camera.target.longitude, (double) camera.zoom));
        // The tapped marker hides while the others stay visible.
        assertEquals(View.GONE, markers.get(2).getVisibility());
        assertEquals(View.VISIBLE, markers.get(1).getVisibility());
    }

    @Test
    public void leavingTheMapReleasesIt() {
        ActivityController<MapActivity> screen = build(MapActivity.class, null).setup();
        AMap map = ((MapView) screen.get().findViewById(R.id.home_find_hotel)).getMap();
        // Runs the camera events from setup before the listener is added, so only the move below
        // could set the flag.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, so the anonymous listener can change a value that the test then
        // reads.
        boolean[] reported = {false};
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                reported[0] = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }
        });
        // The move is made, and the screen is destroyed before the looper runs, so any camera
        // callback would arrive after the map was left.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(Constant.XI_GU, 13, 0, 0)));
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("camera change reported after the map was left", reported[0]);
    }

    private static SearchActivity openSearch() {
        MainActivity main = launch(MainActivity.class);
        click(main, "搜索小区、房源");
        return next(main, SearchActivity.class);
    }

    /** Submits the keyword and returns the titles of the homes found, once the answer is shown. */
    private static List<String> search(SearchActivity search, String keyword) throws Exception {
        RecyclerView rows = search.findViewById(R.id.search_sale_recycle);
        // The observer goes on the adapter in place before the query, so the wait below ends only
        // after the answer has been delivered to it.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        int[] answers = {0};
        before.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        ((SearchView) search.findViewById(R.id.search_search)).setQuery(keyword, true);
        // Only onChanged is counted, so the wait ends on a full data-set change rather than on
        // item range updates.
        waitUntil(() -> answers[0] > 0);
        return titles(search, R.id.search_sale_recycle, R.id.item_title);
    }

    /** The texts of a list's rows (of the view with this id in each row, or the row itself for 0). */
    private static List<String> titles(Activity activity, int list, int id) {
        RecyclerView rv = activity.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(activity, rv, i);
            // An id of 0 stands for the row itself, which must then be a TextView.
            titles.add(id == 0 ? ((TextView) item).getText().toString() : text(item, id));
        }
        return titles;
    }

    /** The homes on sale whose title or community name holds the keyword, newest first. */
    private static List<String> expectedSales(String keyword) throws Exception {
        List<String> titles = new ArrayList<>();
        for (SaleHotel s : sales("/api/sale/list")) {
            // A home matches when either its title or its community name contains the keyword,
            // kept in the server's order.
            if (s.getTitle().contains(keyword) || s.getCommunityName().contains(keyword)) {
                titles.add(s.getTitle());
            }
        }
        return titles;
    }

    private static List<String> expectedCommunities(String keyword) throws Exception {
        List<String> titles = new ArrayList<>();
        for (Community c : communities()) {
            // Communities match on their title only.
            if (c.getTitle().contains(keyword)) {
                titles.add(c.getTitle());
            }
        }
        return titles;
    }

    private static List<Community> communities() throws Exception {
        return new Gson().fromJson(http("/api/community/list", null), new TypeToken<List<Community>>() {
        }.getType());
    }
}
