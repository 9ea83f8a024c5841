/*
 * Drives the app's management screens end to end against a running test server: communities,
 * regions and shops, brokers, user roles and orders. Each test reaches its screen through the main
 * screen's management tab. It acts through taps, typed text and wheel picks, then checks both the
 * views and the server's JSON. Activity results are handed back by hand with receiveResult, since
 * the sandbox does not pass them between activities. The private helpers lay out lists so that
 * rows exist, find rows by their text, and fake a gallery pick with a small real PNG.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrilin.shine.zhaofang.Profile.Activity.*;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerTest extends AppTest {

    @Test
    public void communityListAndPullToRefresh() throws Exception {
        ManagerCommunityActivity list = open("小区管理", ManagerCommunityActivity.class);
        // Counts the server's rows before anything is added, so the refresh below can be checked
        // for exactly one more.
        int n = get("/api/community/list").getAsJsonArray().size();
        RecyclerView rv = list(list, R.id.manager_community_list_recycle);
        assertEquals(n, rv.getAdapter().getItemCount());
        assertEquals("西固城", text(row(rv, indexOf(rv, "西固福利区")), R.id.manager_community_item_region));

        // Adds a community straight through the API and not through the UI, so the open list only
        // learns of it by refreshing.
        http("/api/community/form", "title=" + URLEncoder.encode("新港城", "UTF-8")
                + "&region_id=7&lat=36.06&lon=103.83&price=12000&pic=/p/1.jpg");
        RefreshLayout refresh = list.findViewById(R.id.manager_community_refresh);
        // autoRefresh returning true shows that a refresh was started; the wait below then needs
        // the new row to arrive.
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rv.getAdapter().getItemCount() == n + 1);
        // The community added last shows at position 0, and its region_id has been turned into a
        // region name in the row.
        assertEquals("新港城", text(row(rv, 0), R.id.manager_community_item_title));
        assertEquals("西关什字", text(row(rv, 0), R.id.manager_community_item_region));
    }

    @Test
    public void addCommunity() throws Exception {
        ManagerCommunityActivity list = open("小区管理", ManagerCommunityActivity.class);
        click(list, "添加");
        ManagerCommunityAddActivity add = next(list, ManagerCommunityAddActivity.class);
        type(add, R.id.manager_form_community_title, "雁滩花园");
        type(add, R.id.manager_form_community_price, "14000");
        // Wheel indexes here pick the shop, building type and heating type; the names they stand
        // for are checked on the server below.
        pick(add, R.id.manager_form_community_shop, R.id.manager_form_community_wheel, 3);
        pick(add, R.id.manager_form_community_type, R.id.manager_form_community_wheel, 1);
        pick(add, R.id.manager_form_community_nuan_type, R.id.manager_form_community_wheel, 1);
        tap(add.findViewById(R.id.manager_form_community_location));
        ManagerMapActivity map = next(add, ManagerMapActivity.class);
        click(map, "完成");
        // Hands the map's result intent back to the form by hand, which the form reads as the
        // location.
        shadowOf(add).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The field shows longitude first, then latitude.
        assertEquals("103.705248,36.089001", text(add, R.id.manager_form_community_location));
        click(add, "添加图片");
        // The next started activity is the image picker; picked() plays its reply with a real PNG
        // file.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked());
        // Waits until the picked image shows as an item in the photo list.
        list(add, R.id.manager_community_pic_recycle);
        failedSubmit(add, R.id.manager_form_community_loadding_view);
        click(add, "提交");
        waitUntil(add::isFinishing);

        // The community just submitted comes first in the server's list.
        JsonObject c = get("/api/community/list").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("雁滩花园", c.get("title").getAsString());
        assertEquals("东方红广场", c.get("regionName").getAsString());
        c = get("/api/community/desc/" + c.get("id").getAsInt()).getAsJsonObject();
        assertEquals("塔楼", c.get("buildType").getAsString());
        assertEquals("自采暖", c.get("nuanType").getAsString());
        assertTrue(c.get("pics").getAsString().startsWith("/upload/"));
    }

    @Test
    public void editCommunityKeepsItsOwnShopAndTypes() throws Exception {
        ManagerCommunityActivity list = open("小区管理", ManagerCommunityActivity.class);
        RecyclerView rv = list(list, R.id.manager_community_list_recycle);
        tap(row(rv, indexOf(rv, "培黎花园")));
        ManagerCommunityEditActivity edit = next(list, ManagerCommunityEditActivity.class);
        // The form fills in asynchronously, so the test waits for the shop field before reading
        // the other fields.
        waitUntil(() -> text(edit, R.id.manager_edit_community_shop).equals("培黎广场"));
        assertEquals("板楼", text(edit, R.id.manager_edit_community_type));
        assertEquals("70年", text(edit, R.id.manager_edit_community_year));
        assertEquals("商品房", text(edit, R.id.manager_edit_community_property));
        type(edit, R.id.manager_edit_community_price, "10500");
        failedSubmit(edit, R.id.manager_edit_community_loadding_view);
        click(edit, "提交");
        waitUntil(edit::isFinishing);

        // Reads the edited community back by id; only the price was typed, so regionId and
        // buildType must keep their loaded values.
        JsonObject c = get("/api/community/desc/2").getAsJsonObject();
        assertEquals(10500, c.get("unitPrice").getAsInt());
        assertEquals(6, c.get("regionId").getAsInt());
        assertEquals("板楼", c.get("buildType").getAsString());
    }

    @Test
    public void regionsInSectionsAndAddAShop() throws Exception {
        ManagerRegionActivity regions = open("区域管理", ManagerRegionActivity.class);
        RecyclerView rv = list(regions, R.id.manager_region_recycle);
        // The list is sectioned: an area header row uses city_item_province, and the shop rows
        // under it use city_item_city.
        assertEquals("安宁区", text(row(rv, 0), R.id.city_item_province));
        assertEquals("万达广场", text(row(rv, 1), R.id.city_item_city));

        click(regions, "添加");
        ManagerRegionAddActivity add = next(regions, ManagerRegionAddActivity.class);
        pick(add, R.id.manager_region_add_shop, R.id.manager_region_add_wheel, 1);
        type(add, R.id.manager_region_add_title, "雁滩");
        type(add, R.id.manager_region_add_lat, "36.07");
        type(add, R.id.manager_region_add_long, "103.87");
        click(add, "提交");
        waitUntil(add::isFinishing);

        RecyclerView again = list(open("区域管理", ManagerRegionActivity.class), R.id.manager_region_recycle);
        int area = indexOf(again, "城关区");
        // The new shop is the last of three rows after its area's header, so the next area's
        // header comes right after it.
        assertEquals("雁滩", text(row(again, area + 3), R.id.city_item_city));
        assertEquals("七里河区", text(row(again, area + 4), R.id.city_item_province));

        // With the wheel left untouched, confirming must still take the first entry and not leave
        // the field empty.
        ManagerRegionAddActivity unturned = launch(ManagerRegionAddActivity.class);
        // Tapping is retried because the field shows text only once the wheel's data has loaded.
        waitUntil(() -> {
            tap(unturned.findViewById(R.id.manager_region_add_shop));
            return text(unturned, R.id.manager_region_add_shop).length() > 0;
        });
        click(unturned, "确定");
        assertEquals("安宁区", text(unturned, R.id.manager_region_add_shop));
        type(unturned, R.id.manager_region_add_title, "刘家堡");
        click(unturned, "提交");
        waitUntil(unturned::isFinishing);
        // The server's first region entry now holds the shop added without turning the wheel.
        assertTrue(get("/api/region/list").getAsJsonArray().get(0).toString().contains("刘家堡"));
    }

    @Test
    public void demoteABroker() throws Exception {
        ManagerBrokerActivity brokers = open("经纪人管理", ManagerBrokerActivity.class);
        RecyclerView rv = list(brokers, R.id.manager_broker_recycle);
        int n = rv.getAdapter().getItemCount();
        // A long press must not open a dialog; only a plain tap asks for confirmation.
        longPress(row(rv, indexOf(rv, "昵称：小张")));
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(row(rv, indexOf(rv, "昵称：小张")));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, "确定将小张降级为用户么?") != null);
        tap(find(dialog, "确认"));
        // The broker row goes away after the confirm, with no manual refresh.
        waitUntil(() -> rv.getAdapter().getItemCount() == n - 1);
        assertEquals(-1, indexOf(rv, "昵称：小张"));
        assertFalse(get("/api/user/broker").toString().contains("小张"));
    }

    @Test
    public void addABrokerWithAvatar() throws Exception {
        ManagerBrokerActivity brokers = open("经纪人管理", ManagerBrokerActivity.class);
        click(brokers, "添加");
        ManagerBrokerAddActivity add = next(brokers, ManagerBrokerAddActivity.class);
        ImageView icon = add.findViewById(R.id.manager_broker_upload_icon);
        // Keeps the placeholder drawable so that the new avatar can be detected as a change of
        // reference.
        Object before = icon.getDrawable();
        tap(icon);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, picked());
        waitUntil(() -> icon.getDrawable() != before);
        type(add, R.id.manager_broker_upload_name, "赵敏");
        type(add, R.id.manager_broker_upload_phone, "13900000009");
        click(add, "提交");
        waitUntil(add::isFinishing);

        JsonObject u = get("/api/user/broker").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("13900000009", u.get("phone").getAsString());
        // The avatar was uploaded and saved under the server's icon upload path.
        assertTrue(u.get("icon").getAsString().startsWith("/upload/icon/"));
        RecyclerView rv = list(open("经纪人管理", ManagerBrokerActivity.class), R.id.manager_broker_recycle);
        assertEquals("真实姓名：赵敏", text(row(rv, indexOf(rv, "13900000009")), R.id.manager_broker_item_truename));
    }

    @Test
    public void changeAUsersRole() {
        ManagerManagerActivity users = open("用户管理", ManagerManagerActivity.class);
        RecyclerView rv = list(users, R.id.manager_manager_recycle);
        View row = row(rv, indexOf(rv, "找房的陈"));
        assertEquals("用户", text(row, R.id.manager_manager_item_status));
        longPress(row);
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("状态：用户", text(dialog.getWindow().getDecorView(), R.id.alert_manager_role));
        // Choosing the broker role closes the dialog and updates the status in the existing row.
        tap(dialog.findViewById(R.id.alert_manager_brokerBtn));
        waitUntil(() -> !dialog.isShowing());
        assertEquals("经纪人", text(row(rv, indexOf(rv, "找房的陈")), R.id.manager_manager_item_status));
    }

    @Test
    public void ordersWithAmountTimeAndStatus() {
        ManagerOrderActivity orders = open("订单管理", ManagerOrderActivity.class);
        RecyclerView rv = list(orders, R.id.manager_order_recycleview);
        assertEquals(3, rv.getAdapter().getItemCount());
        View row = row(rv, 1);
        assertEquals("ZF201903050002", text(row, R.id.manager_order_item_order));
        assertEquals("找房的陈", text(row, R.id.manager_order_item_nickname));
        assertEquals("¥900", text(row, R.id.manager_order_item_yajin));
        assertEquals("已完成", text(row, R.id.manager_order_item_status));
        // Expects the second order dated nine days before now; 86400000 ms is one day.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 9 * 86400000L));
        assertTrue(text(row, R.id.manager_order_item_time).matches(day + " \\d\\d:\\d\\d:\\d\\d"));

        RecyclerView.ViewHolder paid = rv.findViewHolderForAdapterPosition(1);
        // Rebinding this holder with position 0's data checks that binding clears the status text
        // and background and does not keep the recycled values.
        rv.getAdapter().onBindViewHolder(paid, 0);             // recycled for the newest, unpaid order
        assertEquals("", text(paid.itemView, R.id.manager_order_item_status));
        assertEquals(null, paid.itemView.findViewById(R.id.manager_order_item_status).getBackground());
    }

    @Test
    public void formsRefuseMissingFields() {
        ManagerCommunityAddActivity community = launch(ManagerCommunityAddActivity.class);
        // Submitting an empty form must stop at the first required field, the title.
        click(community, "提交");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // An id that the server does not have leaves the form unloaded, so it has no coordinates
        // even after a title and a shop are set.
        ManagerCommunityEditActivity unloaded = launch(ManagerCommunityEditActivity.class, new Intent().putExtra("id", "999"));
        type(unloaded, R.id.manager_edit_community_title, "无此小区");
        pick(unloaded, R.id.manager_edit_community_shop, R.id.manager_edit_community_wheel, 1);
        click(unloaded, "提交");
        assertEquals("坐标不能为空", ShadowToast.getTextOfLatestToast());

        ManagerBrokerAddActivity broker = launch(ManagerBrokerAddActivity.class);
        type(broker, R.id.manager_broker_upload_name, "赵敏");
        click(broker, "提交");
        // A name without the phone and avatar is refused, and the screen stays open.
        assertEquals("请传完整的经纪人信息", ShadowToast.getTextOfLatestToast());
        assertFalse(broker.isFinishing());

        ManagerRegionAddActivity region = launch(ManagerRegionAddActivity.class);
        type(region, R.id.manager_region_add_title, "无区商圈");
        click(region, "提交");
        // A region with no shop chosen gets past the form, but the server refuses it and the
        // screen reports the error.
        waitUntil(() -> "上传的数据有错误，请联系开发者。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(region.isFinishing());
    }

    @Test
    public void refreshOfAnEmptyListOrAFailedRefreshStops() {
        // This list loads its rows while the server is still reachable.
        ManagerCommunityActivity loaded = launch(ManagerCommunityActivity.class);
        list(loaded, R.id.manager_community_list_recycle);
        String up = System.getProperty("zhaofang.server");
        // Points new requests at a closed local port, so every load below fails.
        System.setProperty("zhaofang.server", "http://127.0.0.1:1");
        try {
            // Launched while the server is unreachable, this list stays empty.
            ManagerCommunityActivity list = launch(ManagerCommunityActivity.class);
            RefreshLayout refresh = list.findViewById(R.id.manager_community_refresh);
            assertTrue(refresh.autoRefresh());
            // A second autoRefresh returning true shows that the first one ended on the empty list
            // and did not leave the layout stuck refreshing.
            assertTrue(refresh.autoRefresh());

            // The list that loaded before now refreshes against the dead address, so its refresh
            // must fail and still end.
            RefreshLayout failing = loaded.findViewById(R.id.manager_community_refresh);
            assertTrue(failing.autoRefresh());
            settle();
            assertTrue(failing.autoRefresh());
            settle();
        } finally {
            // Restores the server address so that later tests reach the server again.
            System.setProperty("zhaofang.server", up);
        }
    }

    /** Opens the 管理 tab of the main screen and the screen of this entry. */
    private static <T extends Activity> T open(String entry, Class<T> type) {
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_manager));
        click(main, entry);
        // Returns the activity that the tapped entry started.
        return next(main, type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the field, then the wheel's item at index, until the item shows in the field; then 确定. */
    private static void pick(Activity a, int field, int wheel, int index) {
        WheelView w = a.findViewById(wheel);
        // Estimated height of one wheel item: 18 scaled pixels times 2.2. At scaledDensity 1 that
        // is 39.6 px.
        float h = 18 * a.getResources().getDisplayMetrics().scaledDensity * 2.2f;
        waitUntil(() -> {
            tap(a.findViewById(field));
            // Touch point offset from the wheel's centre by the number of items to move. With
            // index 3 and the current item 0, y is height/2 + 118.8 at density 1.
            float y = w.getHeight() / 2f + (index - w.getCurrentItem()) * h;
            // A down and an up at one point act as a tap on that wheel item. The loop reopens the
            // field and taps again until the wheel sits on the index and the field shows text.
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
            return w.getCurrentItem() == index && text(a, field).length() > 0;
        });
        click(a, "确定");
    }

    /** What the system picker hands back: a real image file. */
    private static Intent picked() throws Exception {
        // A real 8×8 PNG, so that code decoding or uploading the picked image gets valid image
        // data.
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The list once the server's rows have arrived. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // Lays the list out at a fixed 480×20000 size so that the asked position has a bound view
        // holder; without a layout findViewHolderForAdapterPosition finds nothing.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns the first adapter position whose row contains the text, or -1 if none does. Each
     * step lays the list out again through row().
     */
    private static int indexOf(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (find(row(rv, i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    private static JsonElement get(String path) throws Exception {
        // Parses the server's reply to a request sent with no body as JSON.
        return new JsonParser().parse(http(path, null));
    }
}
