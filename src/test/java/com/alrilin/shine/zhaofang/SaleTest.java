/*
 * Exercises the second-hand sale list and a listing's detail screen in Robolectric against the
 * test server. Most tests reach the detail screen through openList and then openFour, which return
 * only once the first row and then the broker's name are shown. Several tests point the
 * zhaofang.server system property at an address where requests fail and restore it in finally, so
 * later tests still reach the real server. logIn stores user 4's id and token in shared
 * preferences, and collected queries the server with that same token, so the two must stay in
 * step.
 */
package com.alrilin.shine.zhaofang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Home.Activity.CommunityDescActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelSaleDescActivity;
import com.alrilin.shine.zhaofang.Home.Activity.WXShareActivity;
import com.alrilin.shine.zhaofang.Message.Activity.CommunicationDescActivity;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaleTest extends AppTest {
    // listing 4 of the seed: broker 3, community 4, has a lift
    private static final String FOUR = "东方红佳苑 地铁口 两室";
    /**
     * The camera target and every marker the map tests check are measured against this point with
     * metres.
     */
    private static final LatLng HOUSE = new LatLng(36.059, 103.8428);

    @Test
    public void listLoadsRefreshesPagesAndOpensARow() throws IOException {
        // Three listings are added before the list opens, so the first page starts with the last
        // one added, 新挂牌 3.
        for (int i = 1; i <= 3; i++) {
            addListing("新挂牌 " + i);
        }
        HotelSaleActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.hotel_sale_table);
        // The first page holds 10 rows, even with the three new listings in it.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("新挂牌 3", rowTitle(rv, 0));
        assertEquals("西固福利区 低总价 三室", rowTitle(rv, 9));
        assertNotNull(find(rv, "15196元/平"));

        addListing("新挂牌 4");
        View refresh = list.findViewById(R.id.home_sale_refresh);
        // A positive dy drags downwards, which the refresh layout takes as a refresh.
        pull(refresh, 300);
        // The refresh brings in the fourth added listing, so the count grows from 10 to 11 with it
        // at the top.
        waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("新挂牌 4", rowTitle(rv, 0));

        NestedScrollView scroll = list.findViewById(R.id.sale_list_scroll);
        // Scrolling to the content's full height puts the list at its bottom, so the upward pull
        // below (dy -300) is taken as load-more rather than refresh.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(refresh, -300);
        // The next page adds one row, taking the count from 11 to 12.
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("培黎花园 两室朝南 满五年", rowTitle(rv, 11));

        click(list, FOUR);
        HotelSaleDescActivity desc = next(list, HotelSaleDescActivity.class);
        assertEquals(FOUR, text(desc, R.id.sale_desc_title));
    }

    @Test
    public void withAnEmptyListPullingStopsAtOnce() {
        String real = System.getProperty("zhaofang.server");
        System.setProperty("zhaofang.server", real + "/nothing");  // every request fails: the list stays empty
        try {
            HotelSaleActivity list = launch(HotelSaleActivity.class);
            SmartRefreshLayout refresh = list.findViewById(R.id.home_sale_refresh);
            pull(refresh, 300);
            // Right after the pull returns, the layout's second child must already be gone, which
            // is how the test checks that the pull stopped at once.
            assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
            pull(refresh, -300);
            // autoLoadMore returns true only when it can start a new load-more, so true here shows
            // the earlier one has already ended.
            assertTrue("load-more still running", refresh.autoLoadMore());
            System.setProperty("zhaofang.server", real);  // back up: a pull asks for the first download again
            pull(refresh, 300);
            // With the real server back, one more pull must fetch the first page again.
            waitUntil(() -> ((RecyclerView) list.findViewById(R.id.hotel_sale_table)).getAdapter().getItemCount() > 0);
        } finally {
            System.setProperty("zhaofang.server", real);
        }
    }

    @Test
    public void aFailedPullOrPageEndsItsIndicator() {
        SmartRefreshLayout refresh = openList().findViewById(R.id.home_sale_refresh);
        String real = System.getProperty("zhaofang.server");
        // Port 1 on the loopback address, so every request the screen makes from now on fails.
        System.setProperty("zhaofang.server", "http://127.0.0.1:1");
        try {
            // Must start, since the list opened with a working server and no refresh is running.
            assertTrue(refresh.autoRefresh());
            waitUntil(refresh::autoLoadMore);  // taken once the failed refresh has ended
            waitUntil(refresh::autoRefresh);  // taken once the failed load-more has ended
        } finally {
            System.setProperty("zhaofang.server", real);
        }
    }

    @Test
    public void aLongPressOpensOneListing() {
        HotelSaleActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.hotel_sale_table);
        // findViewHolderForAdapterPosition only returns rows that are laid out, and openList
        // waited for row 0.
        longPress(rv.findViewHolderForAdapterPosition(0).itemView);
        next(list, HotelSaleDescActivity.class);
        // next has already taken the detail screen, so any further started activity would mean one
        // long press opened the listing twice.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aListingShowsItsFactsFeaturesAndRelatedCards() throws IOException {
        HotelSaleDescActivity desc = openFour();
        // facts[i] is the text expected in the view ids[i]. For the unit price, 136.0万 is
        // 1,360,000 over 89.5 m², which is 15195.53 yuan per m² and is shown as 15196.
        String[] facts = {"136.0万", "二室二厅", "89.5m²", "15196元/平", "8/18层", "有", "东方红佳苑"};
        int[] ids = {R.id.sale_desc_price, R.id.sale_desc_fangxing, R.id.sale_desc_area, R.id.sale_desc_perPrice,
                R.id.sale_desc_floor, R.id.sale_desc_evolator, R.id.sale_desc_community};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(facts[i], text(desc, ids[i]));
        }
        ViewPager pictures = (ViewPager) ((ViewGroup) desc.findViewById(R.id.sale_desc_banner)).getChildAt(0);
        // Listing four has three pictures.
        assertEquals(3, pictures.getAdapter().getCount());
        MapView map = desc.findViewById(R.id.sale_desc_map);
        // A delta of 0, so the zoom must be exactly 14.
        assertEquals(14, map.getMap().getCameraPosition().zoom, 0);
        // The camera must be centred on the house to within one metre.
        assertTrue(metres(HOUSE, map.getMap().getCameraPosition().target) < 1);
        // The first child of the map view carries a Marker as its tag, which the test takes as the
        // house's marker.
        assertTrue(map.getChildAt(0).getTag() instanceof Marker);

        assertEquals("东方红佳苑，精装，业主诚心出售。", text(desc, R.id.sale_desc_desc));
        // Each tab swaps the text in the same description view.
        click(desc, "户型介绍");
        assertEquals("二室二厅一卫，南北通透，动静分区。", text(desc, R.id.sale_desc_desc));
        click(desc, "特色");
        // The 特色 tab scrolls the page so that the second section sits at the top; y > 0 makes sure
        // a scroll was really needed.
        int y = (int) desc.findViewById(R.id.sale_desc_second_section).getY();
        assertTrue(y > 0);
        assertEquals(y, desc.findViewById(R.id.sale_desc_scrollview).getScrollY());

        // The server's answers are read here so the cards can be compared with them rather than
        // with fixed text.
        String like = json(http("/api/sale/like", null)).getAsJsonObject("like").get("title").getAsString();
        JsonObject trends = json(http("/api/sale/trends/4", null));
        waitUntil(() -> like.equals(text(desc, R.id.sale_desc_like_title)));
        waitUntil(() -> "1套".equals(text(desc, R.id.sale_desc_community_sale)));
        assertEquals("15200元/平", text(desc, R.id.sale_desc_community_price));
        // The trend counts have no wait of their own, so settle runs first and then they are
        // compared at once.
        settle();
        // keys[i] is the field of the trends answer expected in the view counts[i].
        String[] keys = {"week", "month", "collect"};
        int[] counts = {R.id.sale_desc_dongtai_daikan_week, R.id.sale_desc_dongtai_daikan_month, R.id.sale_desc_dongtai_guangzhu};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(trends.get(keys[i]).getAsString(), text(desc, counts[i]));
        }

        // tapIn is used because the tap lands on the clickable card around the title, not on the
        // title's own view.
        tapIn(desc.findViewById(R.id.sale_desc_like_title));
        assertEquals(like, text(next(desc, HotelSaleDescActivity.class), R.id.sale_desc_title));
        tapIn(desc.findViewById(R.id.sale_desc_community_title));
        Intent community = shadowOf(desc).getNextStartedActivity();
        assertEquals(CommunityDescActivity.class.getName(), community.getComponent().getClassName());
        // The community card opens the listing's community, id 4.
        assertEquals(4, community.getExtras().getInt("id"));

        RecyclerView strip = desc.findViewById(R.id.sale_desc_recommend_recycle);
        // The first recommended listing as the server gives it; the strip's first row must open
        // this one.
        String first = new Gson().fromJson(http("/api/sale/desc/recommend/sale", null), JsonObject[].class)[0]
                .get("title").getAsString();
        // Rows of the strip exist only once it has been bound and laid out.
        waitUntil(() -> strip.findViewHolderForAdapterPosition(0) != null);
        tap(strip.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(first, text(next(desc, HotelSaleDescActivity.class), R.id.sale_desc_title));
    }

    @Test
    public void theLikedCardOpensNothingBeforeItsListingHasCome() {
        HotelSaleActivity list = openList();
        String real = System.getProperty("zhaofang.server");
        System.setProperty("zhaofang.server", "http://127.0.0.1:1");  // the liked listing never comes
        try {
            click(list, FOUR);
            HotelSaleDescActivity desc = next(list, HotelSaleDescActivity.class);
            tapIn(desc.findViewById(R.id.sale_desc_like_title));
            // With the liked listing never loaded, tapping its card must start no screen at all.
            assertNull(shadowOf(desc).getNextStartedActivity());
        } finally {
            System.setProperty("zhaofang.server", real);
        }
    }

    @Test
    public void leavingAListingStopsItsRecommendationTimer() {
        HotelSaleActivity list = openList();
        click(list, FOUR);
        // Threads alive before the detail screen is built, so the screen's own timer thread can be
        // told apart below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HotelSaleDescActivity> desc =
                build(HotelSaleDescActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // java.util.Timer names its threads Timer-n; get() throws if the screen started no new
        // one.
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        RecyclerView strip = desc.get().findViewById(R.id.sale_desc_recommend_recycle);
        // Waits for the recommendations so the timer has been set up and running before the screen
        // closes.
        waitUntil(() -> strip.getAdapter().getItemCount() > 0);
        desc.pause().stop().destroy();
        // Destroying the screen must end the timer thread, not just pause it.
        waitUntil(() -> !timer.isAlive());

        click(list, FOUR);
        // Built but not set up, so its whole lifecycle can run inside whileHeld below.
        ActivityController<HotelSaleDescActivity> early =
                build(HotelSaleDescActivity.class, shadowOf(list).getNextStartedActivity());
        // The screen goes through setup, pause, stop and destroy before its requests are answered.
        server.whileHeld(() -> early.setup().pause().stop().destroy());
        settle();  // the answers come to a closed listing
    }

    @Test
    public void collectTogglesForTheLoggedInUser() throws IOException {
        // Must come before the screen opens, so the screen finds a logged-in user.
        logIn();
        HotelSaleDescActivity desc = openFour();
        ImageView button = desc.findViewById(R.id.sale_desc_collect_btn);
        tap(button);
        // The icon's source resource shows the state: collect_select when collected, collect when
        // not.
        waitUntil(() -> icon(button) == R.drawable.collect_select);
        // The server must agree with the icon after each tap.
        assertEquals("yes", collected());
        tap(button);
        waitUntil(() -> icon(button) == R.drawable.collect);
        assertEquals("no", collected());
    }

    @Test
    public void loggedOutCollectAndChatSayLogInFirstEachTime() {
        HotelSaleDescActivity desc = openFour();
        // Two taps; the toast count equals i after each, so every tap shows a new toast rather
        // than reusing the first.
        for (int i = 1; i <= 2; i++) {
            tap(desc.findViewById(R.id.sale_desc_collect_btn));
            assertEquals(i, ShadowToast.shownToastCount());
            assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        }
        click(desc, "在线咨询");
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        // The chat button must show the same toast and open no chat screen.
        assertNull(shadowOf(desc).getNextStartedActivity());
    }

    @Test
    public void eachMapTabMarksWhatIsWithinOneKilometre() {
        HotelSaleDescActivity desc = openFour();
        MapView map = desc.findViewById(R.id.sale_desc_map);
        for (String tab : new String[] {"公交", "地铁", "教育", "医院", "购物", "休闲"}) {
            // The tab's view is looked up before the click so its text colour can be checked
            // afterwards.
            TextView item = (TextView) find(map.getRootView(), tab);
            click(desc, tab);
            assertEquals(desc.getColor(R.color.redColor), item.getCurrentTextColor());
            int marks = 0;
            for (int i = 0; i < map.getChildCount(); i++) {
                if (map.getChildAt(i).getTag() instanceof Marker) {
                    marks++;
                    // Every marker must lie within 1000 metres of the house.
                    assertTrue(tab, metres(HOUSE, ((Marker) map.getChildAt(i).getTag()).getPosition()) <= 1000);
                }
            }
            assertTrue(tab, marks >= 2);  // what was found and the house
        }
        // The loop ends on 休闲, so 公交 must have turned back to white: choosing a tab clears the
        // colour of the previous one.
        assertEquals(desc.getColor(R.color.white), ((TextView) find(map.getRootView(), "公交")).getCurrentTextColor());
    }

    @Test
    public void callAndChatWithTheBroker() {
        logIn();
        // Granted first, so the call screen can start without a permission request in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HotelSaleDescActivity desc = openFour();
        click(desc, "电话咨询");
        // The call intent may start later than the click, so the test waits for it before taking
        // it.
        waitUntil(() -> shadowOf(desc).peekNextStartedActivity() != null);
        Intent call = shadowOf(desc).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        click(desc, "在线咨询");
        CommunicationDescActivity chat = next(desc, CommunicationDescActivity.class);
        assertEquals("3", chat.getIntent().getStringExtra("otherId"));
        // myId is the user id that logIn stored.
        assertEquals("4", chat.getIntent().getStringExtra("myId"));
    }

    @Test
    public void shareSheetOpensAndSaysWeChatIsMissing() {
        HotelSaleDescActivity desc = openFour();
        View sheet = desc.findViewById(R.id.sale_desc_wx_view);
        click(desc, "分享");
        assertEquals(View.VISIBLE, sheet.getVisibility());
        click(desc, "微信好友");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(desc, "朋友圈");
        // Both share targets show the missing-app toast, one each.
        assertEquals(2, ShadowToast.shownToastCount());
        click(desc, "取消");
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void theShareScreenSharesTheListingItIsStartedFor() {
        WXShareActivity share = launch(WXShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WXShareActivity.class).putExtra("title", FOUR).putExtra("hotelId", "4").putExtra("hotelType", "sale"));
        // The three fields are joined with spaces so a single assert checks all three against the
        // extras.
        assertEquals(FOUR + " 4 sale", share.title + " " + share.hotelId + " " + share.hotelType);
    }

    private static HotelSaleActivity openList() {
        MainActivity main = launch(MainActivity.class);
        click(main, "二手房");
        HotelSaleActivity list = next(main, HotelSaleActivity.class);
        RecyclerView rv = list.findViewById(R.id.hotel_sale_table);
        // The view holder check waits until row 0 is laid out, not just present in the adapter, so
        // clicks and rowTitle can find it.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** Opens listing 4 from its row, once its broker has loaded. */
    private static HotelSaleDescActivity openFour() {
        HotelSaleActivity list = openList();
        click(list, FOUR);
        HotelSaleDescActivity desc = next(list, HotelSaleDescActivity.class);
        // The broker's name is the last thing the test waits for, so callers can read the rest of
        // the screen right away.
        waitUntil(() -> "张悦".equals(text(desc, R.id.sale_desc_broker_name)));
        return desc;
    }

    private static void logIn() {
        // commit writes synchronously, so the values are stored before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("id", "4").putString("token", "token-user-4").commit();
    }

    private static String rowTitle(RecyclerView rv, int position) {
        // Works only for rows that are laid out; for any other position
        // findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_title))
                .getText().toString();
    }

    /** Taps the view's nearest clickable container, as a finger on it does. */
    private static void tapIn(View view) {
        // If no ancestor is clickable, the walk reaches the window's root, whose parent is not a
        // View, and the cast throws ClassCastException.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static int icon(ImageView view) {
        // The Robolectric shadow gives the resource id the drawable was created from, which is
        // what the collect tests compare.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A drag on the refresh layout: down, past the touch slop, by dy, up. */
    private static void pull(View layout, float dy) {
        // All four events share the time t. With dy = 300, the finger goes down at the centre,
        // moves 75 px, then 300 px, and lifts there; the looper is idled so the refresh or
        // load-more the drag sets off starts before the call returns.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static double metres(LatLng a, LatLng b) {
        // An equirectangular approximation, with longitude differences scaled by the cosine of the
        // first point's latitude. At the house's latitude of 36.059°, a point 0.001° east is 0.001
        // × 0.8084 × 111195 ≈ 90 m away.
        return 111195 * Math.hypot(b.latitude - a.latitude,
                (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude)));
    }

    private static void addListing(String title) throws IOException {
        // The title is URL-encoded as UTF-8 because it goes into a form body; every other field is
        // fixed, so listings added this way differ only by title.
        http("/api/sale/form", "title=" + URLEncoder.encode(title, "UTF-8")
                + "&community_id=6&user_id=2&price=300&area=100&lat=36.09&lon=103.63&pic=/static/sale/9-1.jpg");
    }

    private static String collected() throws IOException {
        // Checks the same listing, 4, with the token logIn stores; the test expects the state to
        // be "yes" or "no".
        return json(http("/api/collect/check", "token=token-user-4&type=0&id=4")).get("state").getAsString();
    }

    private static JsonObject json(String body) {
        return new Gson().fromJson(body, JsonObject.class);
    }
}
