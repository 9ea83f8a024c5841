/*
 * Drives the community list (CommunityActivity) and one community's page (CommunityDescActivity)
 * under Robolectric, and checks what they show against the server's data. The list tests check
 * paging, refresh and how a row opens a page. The page tests check the details, map marker,
 * recommendation strip, sale and rent tabs and broker buttons. Some tests point the system
 * property zhaofang.server at an unreachable address to force failures, then restore it in a
 * finally block so later tests reach the real server. The row() and tab() helpers lay out lists
 * and find a tab's list so tests can read and tap rows by position.
 */
package com.alrilin.shine.zhaofang;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrilin.shine.zhaofang.Home.Activity.CommunityActivity;
import com.alrilin.shine.zhaofang.Home.Activity.CommunityDescActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelRentDescActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleDescActivity;
import com.alrilin.shine.zhaofang.Home.Bean.SaleHotel;
import com.alrilin.shine.zhaofang.Home.Fragment.CommunityRentFragment;
import com.alrilin.shine.zhaofang.Home.Fragment.CommunitySaleFragment;
import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTest {

    @Test
    public void listShowsNewestPullsLoadOlderAndNewerAndARowOpensItsCommunity() throws Exception {
        // Adds five communities through the form path before the app starts, so the first page the
        // list fetches already includes them.
        for (int i = 1; i <= 5; i++) {
            addCommunity("新小区" + i); // ids 7..11: with the 6 seeded ones more than a page
        }
        MainActivity main = launch(MainActivity.class);
        click(main, "小区");
        CommunityActivity list = next(main, CommunityActivity.class);
        RecyclerView rv = list.findViewById(R.id.community_recycle);
        // 6 seeded plus 5 added makes 11 communities, but the first answer stops at 10 rows, so
        // the wait targets 10 rather than 11.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertNotNull(find(row(rv, 0), "新小区5"));
        // Row 9 is a seeded community, so the first page runs from the newest added one down into
        // the seeded ones.
        assertNotNull(find(row(rv, 9), "培黎花园"));

        RefreshLayout refresh = list.findViewById(R.id.home_community_refresh);
        // Load-more fetches the page after the first: the one remaining community arrives as row
        // 10, giving 11 rows.
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertNotNull(find(row(rv, 10), "万达公馆"));

        addCommunity("新小区6");
        // The community added after the first page is only seen through a refresh, which must
        // reload from the top and put it at row 0 (12 rows in all).
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertNotNull(find(row(rv, 0), "新小区6"));
        assertNotNull(find(row(rv, 1), "新小区5"));

        // Row 11 is the oldest community, the one open(1) uses in the other tests; its page must
        // show that community's name.
        tap(row(rv, 11));
        CommunityDescActivity desc = next(list, CommunityDescActivity.class);
        waitUntil(() -> find(desc.getWindow().getDecorView(), "万达公馆") != null);
    }

    @Test
    public void communityPageShowsItsDetailsMapAndRecommendations() {
        // Id 1 is the community whose figures are asserted below; the sale and rent counts (2 and
        // 1) match the row counts the tab tests expect.
        CommunityDescActivity desc = open(1);
        waitUntil(() -> text(desc, R.id.community_desc_title).equals("万达公馆"));
        assertEquals("13500", text(desc, R.id.community_desc_ave_price));
        assertEquals("2", text(desc, R.id.community_desc_sale));
        assertEquals("1", text(desc, R.id.community_desc_rent));
        assertEquals("2015", text(desc, R.id.community_desc_detail_buildYear));
        assertEquals("70年", text(desc, R.id.community_desc_detail_year));
        assertEquals("板塔混合", text(desc, R.id.community_desc_detail_buildType));
        assertEquals("集中供暖", text(desc, R.id.community_desc_detail_nuan_type));
        assertEquals("1200", text(desc, R.id.community_desc_detail_park));
        assertEquals("300元/月", text(desc, R.id.community_desc_detail_park_fee));
        assertEquals("万达物业", text(desc, R.id.community_desc_detail_wuye_company));
        assertEquals("紧邻万达广场，商业配套齐全，小区内绿化好。", text(desc, R.id.community_desc_introdu));

        Banner banner = desc.findViewById(R.id.community_desc_banner);
        // The banner's first child is taken as its ViewPager, and its adapter holds the pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        MapView map = desc.findViewById(R.id.community_desc_map);
        Marker marker = null;
        // Scans the map's children for a tag holding a Marker and keeps the last one found.
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i).getTag() instanceof Marker) {
                marker = (Marker) map.getChildAt(i).getTag();
            }
        }
        assertEquals(36.102, marker.getPosition().latitude, 1e-9);
        assertEquals(103.7275, marker.getPosition().longitude, 1e-9);

        // The strip: the five communities with the most homes on sale, newest first.
        RecyclerView strip = desc.findViewById(R.id.community_desc_recommend_recycle);
        // The strip's adapter count reaches 5 only after its answer has arrived.
        waitUntil(() -> strip.getAdapter().getItemCount() == 5);
        assertNotNull(find(row(strip, 0), "西站名都"));
        assertNotNull(find(row(strip, 0), "11200元/平"));
        // Tapping a strip card opens another CommunityDescActivity on top of this one, which must
        // load that community's title.
        tap(row(strip, 0));
        CommunityDescActivity other = next(desc, CommunityDescActivity.class);
        waitUntil(() -> text(other, R.id.community_desc_title).equals("西站名都"));
    }

    @Test
    public void saleTabListsTheCommunitysHomesAndARowOpensThatListing() {
        CommunityDescActivity desc = open(1);
        RecyclerView sales = tab(desc, CommunitySaleFragment.class);
        // Two rows, as the sale count on the page header says.
        waitUntil(() -> sales.getAdapter().getItemCount() == 2);
        View first = row(sales, 0);
        assertNotNull(find(first, "万达公馆 小户型 一室"));
        assertNotNull(find(first, "张悦"));
        assertNotNull(find(row(sales, 1), "万达公馆 高层观景 三室两厅"));

        tap(first);
        // getNextStartedActivity consumes the intent, so each tap's intent is read once.
        Intent started = shadowOf(desc).getNextStartedActivity();
        assertEquals(HotelSaleDescActivity.class.getName(), started.getComponent().getClassName());
        // The sale page receives the whole listing as a Serializable extra under "hotel", not just
        // its id.
        SaleHotel hotel = (SaleHotel) started.getSerializableExtra("hotel");
        assertEquals(7, hotel.getId());
        assertEquals("万达公馆 小户型 一室", hotel.getTitle());
    }

    @Test
    public void saleRowsBrokerButtonsCallAndChatWithThatRowsBroker() {
        CommunityDescActivity desc = open(1);
        RecyclerView sales = tab(desc, CommunitySaleFragment.class);
        waitUntil(() -> sales.getAdapter().getItemCount() == 2);
        tap(row(sales, 1).findViewById(R.id.community_desc_sale_item_broker_communication));
        // With no "id" in the "user" preferences the chat button only shows a toast and starts
        // nothing.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desc).getNextStartedActivity());

        // commit() writes the id synchronously, so the taps below already see a logged-in user;
        // CALL_PHONE is granted so the phone button can start the call.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("id", "4").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(row(sales, 1).findViewById(R.id.community_desc_sale_item_broker_phone));
        // Peeking does not consume the intent, so the next line can still take it.
        waitUntil(() -> shadowOf(desc).peekNextStartedActivity() != null);
        Intent call = shadowOf(desc).getNextStartedActivity();
        // Joining action and data into one string checks both with a single assert, e.g.
        // ACTION_CALL and tel:13800000002.
        assertEquals(Intent.ACTION_CALL + " tel:13800000002", call.getAction() + " " + call.getDataString());

        tap(row(sales, 1).findViewById(R.id.community_desc_sale_item_broker_communication));
        Intent chat = shadowOf(desc).getNextStartedActivity();
        assertEquals(CommunicationDescActivity.class.getName(), chat.getComponent().getClassName());
        // otherId is the broker of row 1 (2) and myId is the id just saved in preferences (4).
        assertEquals("2 4", chat.getStringExtra("otherId") + " " + chat.getStringExtra("myId"));
    }

    @Test
    public void leavingBeforeTheHomesArriveIsQuiet() {
        // The activity is built, not launched, so its whole lifecycle can run inside
        // server.whileHeld.
        ActivityController<CommunityDescActivity> desc = build(CommunityDescActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityDescActivity.class).putExtra("id", 1));
        // There is no assertion: the test passes when nothing throws during the lifecycle or
        // during settle().
        server.whileHeld(() -> desc.setup().pause().stop().destroy());
        settle();
    }

    @Test
    public void rentTabListsTheCommunitysRentalsAndARowOpensThatRental() {
        CommunityDescActivity desc = open(1);
        // Selects the tab labelled 在租房源 before its fragment's list is looked up.
        click(desc, "在租房源");
        RecyclerView rents = tab(desc, CommunityRentFragment.class);
        waitUntil(() -> rents.getAdapter().getItemCount() == 1);
        View first = row(rents, 0);
        assertNotNull(find(first, "万达公馆 合租主卧"));
        assertNotNull(find(first, "900元/月"));
        tap(first);
        Intent started = shadowOf(desc).getNextStartedActivity();
        assertEquals(HotelRentDescActivity.class.getName(), started.getComponent().getClassName());
        // Unlike the sale row, a rental row passes only the listing id, as the int extra
        // "hotelId".
        assertEquals(2, started.getIntExtra("hotelId", 0));
    }

    @Test
    public void pullsOnAnEmptyListEndAtOnce() {
        String address = System.getProperty("zhaofang.server");
        System.setProperty("zhaofang.server", "http://127.0.0.1:1"); // the first load fails: nothing listed
        try {
            CommunityActivity list = launch(CommunityActivity.class);
            RefreshLayout refresh = list.findViewById(R.id.home_community_refresh);
            assertTrue(refresh.autoRefresh());
            assertTrue(refresh.autoLoadMore()); // refused while a refresh still runs
            assertTrue(refresh.autoRefresh()); // refused while a load-more still runs
            // Neither pull above can add rows while the server is unreachable.
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.community_recycle)).getAdapter().getItemCount());
            System.setProperty("zhaofang.server", address); // back up: a pull asks for the first load again
            assertTrue(refresh.autoRefresh());
            waitUntil(() -> ((RecyclerView) list.findViewById(R.id.community_recycle)).getAdapter().getItemCount() > 0);
        } finally {
            System.setProperty("zhaofang.server", address);
        }
    }

    @Test
    public void aFailedPullOrPageEndsItsIndicator() {
        CommunityActivity list = launch(CommunityActivity.class);
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.community_recycle)).getAdapter().getItemCount() > 0);
        RefreshLayout refresh = list.findViewById(R.id.home_community_refresh);
        String address = System.getProperty("zhaofang.server");
        System.setProperty("zhaofang.server", "http://127.0.0.1:1");
        try {
            assertTrue(refresh.autoRefresh());
            waitUntil(refresh::autoLoadMore); // taken once the failed refresh has ended
            waitUntil(refresh::autoRefresh); // taken once the failed load-more has ended
        } finally {
            System.setProperty("zhaofang.server", address);
        }
    }

    /** Opens the community page as the list's rows do. */
    private static CommunityDescActivity open(int id) {
        // Passes the community id as the int extra "id".
        return launch(CommunityDescActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityDescActivity.class).putExtra("id", id));
    }

    private static RecyclerView tab(CommunityDescActivity desc, Class<? extends Fragment> type) {
        // Returns the list of the first fragment of the given type; the fragment must already have
        // a view, or getView() is null.
        for (Fragment f : desc.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.community_desc_hotel_fragment_recycle);
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at position i, after laying the list out tall enough to hold every row. */
    private static View row(RecyclerView rv, int i) {
        // A horizontal strip is sized wide and a vertical list tall, e.g. 10000×1000 for a strip
        // and 1080×10000 for a list, so every row in these tests gets a view holder.
        boolean across = rv.getLayoutManager().canScrollHorizontally();
        int w = across ? 10000 : 1080, h = across ? 1000 : 10000;
        rv.measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY));
        rv.layout(0, 0, w, h);
        // findViewHolderForAdapterPosition returns null for a position with no bound view, and
        // itemView then throws.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Adds a community through the manager's form path of the server. */
    private static void addCommunity(String title) throws Exception {
        // The title is URL-encoded as UTF-8 because it holds non-ASCII text; every other field is
        // fixed, so each added community has the same region, position, price and picture.
        String form = "title=" + URLEncoder.encode(title, "UTF-8")
                + "&region_id=5&lat=36.1&lon=103.72&price=10000&biuld_year=2020&pic=/static/community/new.jpg";
        http("/api/community/form", form);
    }
}
