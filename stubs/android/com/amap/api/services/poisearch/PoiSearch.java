// Stand-in for the AMap SDK class PoiSearch (no remote service here): looks the keyword up in poi.json beside it (places in Lanzhou, 0931), within the search bound if one is set, and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            keyword = query;
            category = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            radius = radiusInMeters;
        }
    }

    // AMap's code for a search that went through
    private static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Searches with the query and bound as they are now: places whose name or type holds the keyword
     * (and the category, if given), within the bound's radius nearest first, or anywhere in file order
     * when no bound is set; then the query's page of them goes to the listener.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        try (InputStream in = PoiSearch.class.getResourceAsStream("poi.json")) {
            JSONArray places = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String title = place.getString("title");
                String type = place.getString("type");
                LatLonPoint point = new LatLonPoint(place.getDouble("lat"), place.getDouble("lng"));
                if ((title.contains(query.keyword) || type.contains(query.keyword))
                        && (query.category.isEmpty() || type.contains(query.category))
                        && (bound == null || distance(bound.center, point) <= bound.radius)) {
                    found.add(new PoiItem(point, title, place.getString("snippet")));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("poi.json", e);
        }
        if (bound != null) {
            LatLonPoint center = bound.center;
            found.sort(Comparator.comparingDouble(item -> distance(center, item.getLatLonPoint())));
        }
        int from = Math.min(found.size(), (query.pageNum - 1) * query.pageSize);
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, page), SUCCESS);
            }
        });
    }

    // haversine distance in metres
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
