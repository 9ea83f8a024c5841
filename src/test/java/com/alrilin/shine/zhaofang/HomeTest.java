/*
 * Checks the 首页 tab of MainActivity against the server's own answers, and checks rules those
 * answers must keep. The lists, figures and ids are fetched directly with http() and Gson. They
 * are then compared with the cards, rows and figure texts the tab renders, and with each other.
 * Other rules covered: listings are ordered by descending id, the figures follow the listings on
 * sale, and taking a listing down removes it everywhere. Also covered: the carousel timer and
 * pending loads do nothing once the activity is destroyed. The static helpers sales(), ids(),
 * row() and opened() hold the parsing, layout and intent reading.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleDescActivity;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local server's 首页 answers and the 首页 tab. */
public class HomeTest extends AppTest {

    @Test
    public void homeTabShowsTheServersListingsAndACardOrRowOpensIt() throws Exception {
        // The expected strip, list and figures are read straight from the server before the
        // activity starts, so the screen is compared with what it was served.
        List<SaleHotel> strip = sales("/api/sale/recommend");
        List<SaleHotel> list = sales("/api/home/approve/list");
        Map<?, ?> figures = new Gson().fromJson(http("/api/home/hangqing", null), Map.class);
        assertFalse(strip.isEmpty());
        assertFalse(list.isEmpty());

        MainActivity main = launch(MainActivity.class);
        RecyclerView stripView = main.findViewById(R.id.home_apprive_sale_recycle);
        RecyclerView listView = main.findViewById(R.id.home_tuijian_sale_recycle);
        TextView rent = main.findViewById(R.id.home_hangqing_rent_taoshu);
        // The screen is ready only when both adapters match the server's sizes and the rent figure
        // has text.
        waitUntil(() -> stripView.getAdapter().getItemCount() == strip.size()
                && listView.getAdapter().getItemCount() == list.size() && rent.length() > 0);

        for (int i = 0; i < strip.size(); i++) {
            View card = row(main, stripView, i);
            assertEquals(strip.get(i).getTitle(), text(card, R.id.home_recommend_item_title));
            assertEquals(strip.get(i).getCommunityName(), text(card, R.id.home_recommend_item_huxing));
            // Prices are shown as the listing's price followed by 万.
            assertEquals(strip.get(i).getPrice() + "万", text(card, R.id.home_recommend_item_price));
        }
        // The figures map holds strings, which are compared directly with the rendered texts.
        assertEquals(figures.get("price"), text(main.getWindow().getDecorView(), R.id.home_hangqing_price));
        assertEquals(figures.get("rate"), text(main.getWindow().getDecorView(), R.id.home_hangqing_rate));
        assertEquals(figures.get("salecount"), text(main.getWindow().getDecorView(), R.id.home_hangqing_sale_taoshu));
        assertEquals(figures.get("rentcount"), rent.getText().toString());
        for (int i = 0; i < list.size(); i++) {
            View item = row(main, listView, i);
            assertEquals(list.get(i).getTitle(), text(item, R.id.item_title));
            assertEquals(list.get(i).getPrice() + "万", text(item, R.id.item_total_price));
        }

        // The last strip card and the second list row are tapped; each tap must start the sale
        // page with that listing's id.
        tap(row(main, stripView, strip.size() - 1));
        assertEquals(strip.get(strip.size() - 1).getId(), opened(main).getId());
        tap(row(main, listView, 1));
        assertEquals(list.get(1).getId(), opened(main).getId());
    }

    @Test
    public void listsAreNewestFirstAndTheFiguresFollowTheListings() throws Exception {
        List<SaleHotel> onSale = sales("/api/sale/list");
        // The home list carries the same listings as the full sale list, in the same order.
        assertEquals(ids(onSale), ids(sales("/api/home/approve/list")));
        List<Integer> strip = ids(sales("/api/sale/recommend"));
        List<Integer> sorted = new ArrayList<>(strip);
        // Sorting a copy by descending id and comparing it with the original proves the strip
        // already comes in descending id order.
        sorted.sort((a, b) -> b - a);
        assertEquals(sorted, strip);
        assertTrue(ids(onSale).containsAll(strip));

        double sum = 0;
        for (SaleHotel s : onSale) {
            // Unit price per listing is price in 万 times 10000 over area, e.g. price 150 and area
            // 100 give 15000.
            sum += s.getPrice() * 10000 / s.getArea();
        }
        Map<?, ?> figures = new Gson().fromJson(http("/api/home/hangqing", null), Map.class);
        // The price figure is the rounded mean of those unit prices, e.g. 15000 and 12000 give
        // 13500, sent as a string.
        assertEquals(String.valueOf(Math.round(sum / onSale.size())), figures.get("price"));
        assertEquals(String.valueOf(onSale.size()), figures.get("salecount"));
        int rents = new Gson().fromJson(http("/api/rent/list", null), List.class).size();
        assertEquals(String.valueOf(rents), figures.get("rentcount"));

        // a listing taken down leaves the lists and the figures
        int newest = onSale.get(0).getId();
        // Status 1 on the newest listing takes it down; the lists and salecount are then fetched
        // again.
        http("/api/sale/status/" + newest + "/1", null);
        assertFalse(ids(sales("/api/home/approve/list")).contains(newest));
        assertFalse(ids(sales("/api/sale/recommend")).contains(newest));
        figures = new Gson().fromJson(http("/api/home/hangqing", null), Map.class);
        assertEquals(String.valueOf(onSale.size() - 1), figures.get("salecount"));
    }

    @Test
    public void carouselTimerStopsWithTheHomeTab() throws Exception {
        ActivityController<MainActivity> controller = build(MainActivity.class, null).setup();
        RecyclerView strip = controller.get().findViewById(R.id.home_apprive_sale_recycle);
        waitUntil(() -> strip.getAdapter().getItemCount() > 0);
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        // Exceptions thrown on other threads after destroy are collected by a temporary default
        // handler, which the finally block puts back.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        try {
            controller.pause().stop().destroy();
            // Gives a timer that kept running 2.5 s to fire and throw into the handler.
            Thread.sleep(2500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        // Comparing with an empty list prints any collected exceptions when the test fails.
        assertEquals(new ArrayList<Throwable>(), failures);
    }

    @Test
    public void leavingBeforeTheHomeTabsDataArrivesIsQuiet() {
        ActivityController<MainActivity> main = build(MainActivity.class, null);
        // Runs the whole lifecycle while the server is held; the test passes if nothing throws,
        // settle() included.
        server.whileHeld(() -> main.setup().pause().stop().destroy());
        settle();
    }

    static List<SaleHotel> sales(String path) throws Exception {
        // The TypeToken keeps the generic element type, so Gson builds SaleHotel objects rather
        // than maps.
        return new Gson().fromJson(http(path, null), new TypeToken<List<SaleHotel>>() {
        }.getType());
    }

    static List<Integer> ids(List<SaleHotel> sales) {
        List<Integer> ids = new ArrayList<>();
        for (SaleHotel s : sales) {
            ids.add(s.getId());
        }
        return ids;
    }

    /** Row i of the list, scrolled into view and laid out if it is not yet. */
    static View row(Activity activity, RecyclerView rv, int i) {
        View root = activity.getWindow().getDecorView();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        // Lays out again when the row has no holder yet or the window still has a layout pending,
        // so text read from the row is current.
        if (holder == null || root.isLayoutRequested()) {
            rv.scrollToPosition(i);
            // Remeasures the decor view at its present size, which binds the row scrolled to.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            holder = rv.findViewHolderForAdapterPosition(i);
        }
        return holder.itemView;
    }

    /** The listing of the HotelSaleDescActivity that the screen started last. */
    static SaleHotel opened(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Consumes the next started intent, checks that it targets the sale page and returns the
        // listing passed under "hotel".
        assertEquals(HotelSaleDescActivity.class.getName(), started.getComponent().getClassName());
        return (SaleHotel) started.getSerializableExtra("hotel");
    }
}
