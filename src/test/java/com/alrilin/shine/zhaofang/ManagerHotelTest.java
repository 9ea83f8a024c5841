/*
 * Drives the manager's listing screens under Robolectric, from MainActivity through 管理 and 房源管理.
 * Tests add, edit and take down sale and rent listings through the forms and their pickers. Each
 * change is checked against the public lists /api/sale/list and /api/rent/list, fetched with Gson
 * as maps, so numbers come back as Double. Helpers fill the forms as a user would: wheel() and
 * roll() drag a WheelView by touch, and locate() round-trips through ManagerMapActivity with
 * receiveResult. photos() answers the ACTION_GET_CONTENT picker with freshly written PNG files.
 * position() and byId() map a listing id to its row, relying on the tabs showing the public list's
 * order.
 */
package com.alrilin.shine.zhaofang;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelAddSaleActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerHotelEditSaleActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerMapActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerRentAddActivity;
import com.alrilin.shine.zhaofang.Profile.Activity.ManagerRentEditActivity;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerHotelTest extends AppTest {

    @Test
    public void listingsShowTheSaleAndRentTabs() throws Exception {
        // listings() returns only once both tabs have rows, so the counts below are the loaded
        // ones.
        ManagerHotelActivity hotel = listings();
        RecyclerView sale = hotel.findViewById(R.id.manager_hotel_sale_recycle);
        RecyclerView rent = hotel.findViewById(R.id.manager_hotel_rent_recycle);
        List<Map<String, Object>> sales = list("/api/sale/list"), rents = list("/api/rent/list");
        assertTrue(find(hotel.findViewById(R.id.manager_hotel_tab), "出租房源") != null);
        assertEquals(sales.size(), sale.getAdapter().getItemCount());
        assertEquals(rents.size(), rent.getAdapter().getItemCount());
        View first = row(sale, 0);
        // Row texts are matched against the maps parsed from the public lists, first sale row and
        // first rent row.
        assertEquals(sales.get(0).get("title"), text(first.findViewById(R.id.item_title)));
        assertEquals(sales.get(0).get("communityName"), text(first.findViewById(R.id.item_youzhi)));
        assertEquals(rents.get(0).get("title"), text(row(rent, 0).findViewById(R.id.rent_item_title)));
    }

    @Test
    public void addSaleListing() throws Exception {
        ManagerHotelAddSaleActivity form = addForm("发布出售房源", ManagerHotelAddSaleActivity.class);
        set(form, R.id.upload_sale_title, "东方红佳苑 新上 三室");
        // Index 2 of the community wheel, once its names are loaded, must put 东方红佳苑 in the field.
        wheel(form, R.id.upload_sale_community, R.id.sale_form_wheelview, 2, "东方红佳苑");
        tap(form.findViewById(R.id.upload_sale_room));
        // The room dialog holds several wheels; only the first is rolled, by two items, and the
        // others stay where they opened.
        roll(wheels(dialog()).get(0), 2);
        tap(find(dialog(), "确定"));
        set(form, R.id.upload_sale_price, "150");
        set(form, R.id.upload_sale_area, "100");
        wheel(form, R.id.upload_sale_decorating, R.id.sale_form_wheelview, 3, "精装");
        wheel(form, R.id.upload_sale_orientations, R.id.sale_form_wheelview, 2, "南");
        wheel(form, R.id.upload_sale_type, R.id.sale_form_wheelview, 1, "塔楼");
        locate(form, R.id.upload_sale_selectorMap, 36.06, 103.84);
        photos(form, R.id.manager_sale_pic_recycle, 2);
        wheel(form, R.id.manager_form_sale_jinjiren, R.id.sale_form_wheelview, 1, "小李");
        failedSubmit(form, R.id.manager_form_sale_loadding_view);
        click(form, "提交");
        waitUntil(form::isFinishing);
        Map<String, Object> x = list("/api/sale/list").get(0);
        assertEquals("东方红佳苑 新上 三室", x.get("title"));
        // The seven fields are joined into one string so one assert checks them all.
        assertEquals("东方红佳苑三室二厅二卫精装南塔楼", "" + x.get("communityName") + x.get("room") + x.get("hall")
                + x.get("guard") + x.get("decorating") + x.get("orientations") + x.get("type"));
        // Gson parses numbers into Double, hence 150.0; the broker picked at wheel index 1 is
        // saved as userId 2.
        assertEquals(150.0, x.get("price"));
        assertEquals(2.0, x.get("userId"));
        assertEquals(36.06, (Double) x.get("latitude"), 1e-4);
        // middlePics holds the uploaded pictures joined by commas, one per file picked.
        assertEquals(2, ((String) x.get("middlePics")).split(",").length);
    }

    @Test
    public void editSaleListing() throws Exception {
        ManagerHotelActivity hotel = listings();
        // Taps the row whose position matches listing 2 in the public sale list.
        tap(row(hotel.findViewById(R.id.manager_hotel_sale_recycle), position("/api/sale/list", 2)));
        ManagerHotelEditSaleActivity form = next(hotel, ManagerHotelEditSaleActivity.class);
        assertEquals("西固福利区 低总价 三室", text(form, R.id.upload_sale_edit_title));
        // The elevator field shows 无 for this listing, which the list stores as 0 (checked below).
        assertEquals("无", text(form, R.id.upload_sale_edit_elevator));
        set(form, R.id.upload_sale_edit_title, "西固福利区 降价急售");
        set(form, R.id.upload_sale_edit_price, "99");
        failedSubmit(form, R.id.manager_form_sale_edit_loadding_view);
        click(form, "提交");
        waitUntil(form::isFinishing);
        Map<String, Object> x = byId(list("/api/sale/list"), 2);
        assertEquals("西固福利区 降价急售", x.get("title"));
        assertEquals(99.0, x.get("price"));
        // Room and elevator stay as loaded when only title and price are edited.
        assertEquals("三室0", x.get("room") + "" + x.get("elevator"));
        // No pictures were picked, so the listing keeps its first stored picture as middleShow.
        assertEquals("/static/sale/2-1.jpg", x.get("middleShow"));
    }

    @Test
    public void takeSaleListingDown() throws Exception {
        takeDown(R.id.manager_hotel_sale_recycle, "/api/sale/list", 1, "培黎花园 两室朝南 满五年");
    }

    @Test
    public void addRental() throws Exception {
        ManagerRentAddActivity form = addForm("发布出租房源", ManagerRentAddActivity.class);
        set(form, R.id.manager_form_rent_title, "西站名都 整租 拎包入住");
        // Wheel indices here select the values asserted below, e.g. index 0 of the type wheel
        // gives 整租, stored as rentStyle alone.
        wheel(form, R.id.manager_form_rent_type, R.id.rent_form_wheelview, 0, "整租");
        wheel(form, R.id.manager_form_rent_community, R.id.rent_form_wheelview, 1, "西站名都");
        tap(form.findViewById(R.id.manager_form_rent_room));
        // The room dialog is confirmed without turning a wheel, so room, hall and guard keep their
        // first values.
        tap(find(dialog(), "确定"));
        set(form, R.id.manager_form_rent_price, "2200");
        set(form, R.id.manager_form_rent_yajin, "2200");
        wheel(form, R.id.manager_form_rent_pay_type, R.id.rent_form_wheelview, 1, "季付");
        set(form, R.id.manager_form_rent_area, "80");
        tap(form.findViewById(R.id.manager_form_rent_peizhi));
        AlertDialog peizhi = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks items 0 and 3 of the multi-choice list; the field then shows them joined by a
        // comma.
        peizhi.getListView().performItemClick(null, 0, 0);
        peizhi.getListView().performItemClick(null, 3, 3);
        tap(peizhi.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("电视,空调", text(form, R.id.manager_form_rent_peizhi));
        locate(form, R.id.manager_form_rent_selectorMap, 36.08, 103.72);
        photos(form, R.id.manager_rent_pic_recycle, 1);
        wheel(form, R.id.manager_form_rent_jinjiren, R.id.rent_form_wheelview, 0, "小张");
        failedSubmit(form, R.id.manager_form_rent_loadding_view);
        click(form, "提交");
        waitUntil(form::isFinishing);
        Map<String, Object> x = list("/api/rent/list").get(0);
        assertEquals("西站名都 整租 拎包入住", x.get("title"));
        assertEquals("西站名都alone二室二厅二卫季付电视,空调", "" + x.get("communityName") + x.get("rentStyle")
                + x.get("room") + x.get("hall") + x.get("guard") + x.get("payStyle") + x.get("peiZhi"));
        assertEquals(2200.0, x.get("unitPrice"));
        // The broker at wheel index 0 is saved as userId 3.
        assertEquals(3.0, x.get("userId"));
    }

    @Test
    public void addRentalWithItsNumbersAndRentTypeLeftEmpty() throws Exception {
        ManagerRentAddActivity form = addForm("发布出租房源", ManagerRentAddActivity.class);
        set(form, R.id.manager_form_rent_title, "雁滩 空房待租");
        TextView community = form.findViewById(R.id.manager_form_rent_community);
        // Taps the field again on each poll until the community names have loaded and one shows in
        // it.
        waitUntil(() -> {
            tap(community);
            return community.length() > 0;
        });
        click(form, "确定");                                  // the wheel's first community, not turned
        tap(form.findViewById(R.id.manager_form_rent_peizhi));
        AlertDialog peizhi = (AlertDialog) ShadowDialog.getLatestDialog();
        peizhi.getListView().performItemClick(null, 0, 0);
        tap(peizhi.getButton(DialogInterface.BUTTON_POSITIVE));
        locate(form, R.id.manager_form_rent_selectorMap, 36.08, 103.72);
        photos(form, R.id.manager_rent_pic_recycle, 1);
        wheel(form, R.id.manager_form_rent_jinjiren, R.id.rent_form_wheelview, 0, "小张");
        click(form, "提交");
        waitUntil(form::isFinishing);
        Map<String, Object> x = list("/api/rent/list").get(0);
        assertEquals("雁滩 空房待租", x.get("title"));
        assertEquals(text(community), x.get("communityName"));
        // Price, area and deposit were never typed and come back as 0.0; type was never picked and
        // comes back empty, so the string ends in a bare space.
        assertEquals("0.0 0.0 0.0 ", x.get("unitPrice") + " " + x.get("area") + " " + x.get("yaJin") + " " + x.get("type"));
    }

    @Test
    public void editRental() throws Exception {
        ManagerHotelActivity hotel = listings();
        tap(row(hotel.findViewById(R.id.manager_hotel_rent_recycle), position("/api/rent/list", 1)));
        ManagerRentEditActivity form = next(hotel, ManagerRentEditActivity.class);
        // The broker name appears only once the listing's data has loaded, so the asserts below
        // wait on it.
        waitUntil(() -> text(form, R.id.manager_form_rent_edit_jinjiren).equals("小李"));
        assertEquals("培黎花园 整租两室 拎包入住", text(form, R.id.manager_form_rent_edit_title));
        assertEquals("整租", text(form, R.id.manager_form_rent_edit_type));
        assertEquals("无", text(form, R.id.manager_form_rent_edit_elevator));
        wheel(form, R.id.manager_form_rent_edit_type, R.id.rent_edit_form_wheelview, 1, "合租");
        set(form, R.id.manager_form_rent_edit_price, "1600");
        tap(form.findViewById(R.id.manager_form_rent_edit_peizhi));
        AlertDialog peizhi = (AlertDialog) ShadowDialog.getLatestDialog();
        // The form opens the dialog with the listing's stored items already ticked.
        assertTrue(peizhi.getListView().isItemChecked(1));
        peizhi.getListView().performItemClick(null, 1, 1);   // 冰箱, loaded with the listing, unticked
        tap(peizhi.getButton(DialogInterface.BUTTON_POSITIVE));
        failedSubmit(form, R.id.manager_form_rent_edit_loadding_view);
        click(form, "提交");
        waitUntil(form::isFinishing);
        Map<String, Object> x = byId(list("/api/rent/list"), 1);
        // Switching the type to 合租 stores rentStyle share along with the type text.
        assertEquals("share合租", "" + x.get("rentStyle") + x.get("type"));
        assertEquals(1600.0, x.get("unitPrice"));
        // The stored items lose 冰箱 and keep the rest in order; elevator keeps its loaded 0.
        assertEquals("电视,洗衣机,床,暖气 0", x.get("peiZhi") + " " + x.get("elevator"));
    }

    @Test
    public void takeRentalDown() throws Exception {
        takeDown(R.id.manager_hotel_rent_recycle, "/api/rent/list", 5, "西站名都 整租两室 新装修");
    }

    @Test
    public void leavingBeforeTheListingsArriveIsQuiet() {
        ActivityController<ManagerHotelActivity> hotel = build(ManagerHotelActivity.class, null);
        // The screen is set up and destroyed while the server is held; the test passes if nothing
        // throws, settle() included.
        server.whileHeld(() -> hotel.setup().pause().stop().destroy());
        settle();
    }

    @Test
    public void mapReturnsThePointUnderTheCamera() {
        ManagerHotelAddSaleActivity form = launch(ManagerHotelAddSaleActivity.class);
        // NaN leaves the map's camera where it opened, so the field receives that starting point.
        locate(form, R.id.upload_sale_selectorMap, Double.NaN, 0);
        assertEquals("103.705248,36.089001", text(form, R.id.upload_sale_selectorMap));
        locate(form, R.id.upload_sale_selectorMap, 36.0618, 103.8272);
        // The field shows longitude before latitude, e.g. 103.8272,36.0618 for latitude 36.0618.
        assertEquals("103.8272,36.0618", text(form, R.id.upload_sale_selectorMap));
    }

    @Test
    public void formsRefuseMissingFieldsAndCancelKeepsTheListing() throws Exception {
        ManagerHotelAddSaleActivity form = launch(ManagerHotelAddSaleActivity.class);
        // The checks run in field order: with no title the toast names the title, and with a title
        // it names the community next.
        click(form, "提交");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        set(form, R.id.upload_sale_title, "标题");
        click(form, "提交");
        assertEquals("小区不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        RecyclerView rv = listings().findViewById(R.id.manager_hotel_sale_recycle);
        int count = rv.getAdapter().getItemCount();
        row(rv, 0).performLongClick();
        // The negative button of the take-down dialog must leave both the row count and the
        // server's list unchanged.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(count, rv.getAdapter().getItemCount());
        assertEquals(count, list("/api/sale/list").size());
    }

    /** MainActivity → 管理 → 房源管理, once both tabs have loaded. */
    private static ManagerHotelActivity listings() {
        // Each call launches a fresh MainActivity and goes through the manager tab and the 房源管理
        // entry.
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.main_tab_manager));
        click(main, "房源管理");
        ManagerHotelActivity hotel = next(main, ManagerHotelActivity.class);
        RecyclerView sale = hotel.findViewById(R.id.manager_hotel_sale_recycle);
        RecyclerView rent = hotel.findViewById(R.id.manager_hotel_rent_recycle);
        // Both tabs must have rows before the screen is returned, since callers tap rows and
        // compare counts right away.
        waitUntil(() -> sale.getAdapter().getItemCount() > 0 && rent.getAdapter().getItemCount() > 0);
        return hotel;
    }

    /** Long press on the listing's row, 确认: the row goes, and so does the listing from the public list. */
    private static void takeDown(int tab, String path, int id, String title) throws Exception {
        RecyclerView rv = listings().findViewById(tab);
        int count = rv.getAdapter().getItemCount();
        // The row is found through the listing's position in the public list for that tab.
        row(rv, position(path, id)).performLongClick();
        assertTrue(find(dialog(), "确定将此房下架么") != null);
        assertTrue(find(dialog(), title) != null);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The row disappears only after the server has answered, and the listing must be gone from
        // the public list.
        waitUntil(() -> rv.getAdapter().getItemCount() == count - 1);
        assertNull(byId(list(path), id));
    }

    private static <T extends Activity> T addForm(String choice, Class<T> type) {
        ManagerHotelActivity hotel = listings();
        // 添加 opens a choice of the two forms, and choice picks which one starts.
        click(hotel, "添加");
        click(hotel, choice);
        return next(hotel, type);
    }

    /** Opens the picker of this field, rolls its wheel to the item (once the names have come) and confirms. */
    private static void wheel(Activity form, int field, int wheel, int index, String shown) {
        tap(form.findViewById(field));
        // The wheel is rolled and the field read on each poll, because the field follows the wheel
        // before 确定 and the names may still be loading; once at index the roll moves 0 items.
        waitUntil(() -> {
            roll(form.findViewById(wheel), index);
            return shown.equals(text(form.findViewById(field)));
        });
        click(form, "确定");
    }

    /** Drags the wheel by whole items (an item is 2.2 × its 18sp text high) until the index is in the middle. */
    private static void roll(WheelView w, int index) {
        // One item's height in pixels, e.g. 2.2 × 18 × scaledDensity 1 = 39.6.
        float step = 2.2f * 18 * w.getResources().getDisplayMetrics().scaledDensity;
        // Dragging up by (index - current) items brings later items to the middle, e.g. from item
        // 0 to 2 the finger ends 79.2 px above the centre at density 1.
        float y = w.getHeight() / 2f, to = y - (index - w.getCurrentItem()) * step;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            long now = SystemClock.uptimeMillis();
            // DOWN goes at the centre and MOVE and UP at the target height, all at x 10 with the
            // same down and event time.
            w.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? y : to, 0));
        }
    }

    private static List<WheelView> wheels(View v) {
        // Collects WheelViews depth-first in child order, so index 0 is the first wheel in the
        // layout.
        List<WheelView> found = new ArrayList<>();
        if (v instanceof WheelView) {
            found.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }

    private static View dialog() {
        // The decor view of the most recent dialog, for searching by text.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the point on the map (NaN: leaves the camera where it opened) and brings it back to the form. */
    private static void locate(Activity form, int field, double lat, double lng) {
        tap(form.findViewById(field));
        // Peeks rather than consumes the map intent, so next() can still take it and receiveResult
        // can be given it as the request.
        Intent ask = shadowOf(form).peekNextStartedActivity();
        ManagerMapActivity map = next(form, ManagerMapActivity.class);
        // Idling the main looper lets the map finish setting up before the camera is moved and
        // before 完成 is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (!Double.isNaN(lat)) {
            ((MapView) map.findViewById(R.id.manager_select_map)).getMap().moveCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(lat, lng), 16, 0, 0)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(map, "完成");
        assertTrue(map.isFinishing());
        // The map's result code and intent are delivered back to the form as the answer to its
        // request.
        shadowOf(form).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** Picks n new picture files in the system picker and waits until the grid shows their uploads. */
    private static void photos(Activity form, int grid, int n) throws Exception {
        click(form, "添加图片");
        // Adding pictures must start an ACTION_GET_CONTENT picker, which is answered below.
        Intent ask = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        Intent picked = new Intent();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file is a real 8×8 PNG, so the form has image data to upload.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (i == 0) {
                // ClipData is created with the first item, and each later file is added to it.
                picked.setClipData(new ClipData("photos", new String[]{"image/png"}, item));
            } else {
                picked.getClipData().addItem(item);
            }
        }
        shadowOf(form).receiveResult(ask, Activity.RESULT_OK, picked);
        // The grid shows one entry per uploaded file, so it reaches n only after every upload.
        waitUntil(() -> ((RecyclerView) form.findViewById(grid)).getAdapter().getItemCount() == n);
    }

    /** The row view at this adapter position, laid out. */
    private static View row(RecyclerView rv, int position) {
        // Scrolls first, then lays the list out at 480×800 so the row at that position is bound.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void set(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Position of the listing with this id in the public list, which the tabs show in the same order. */
    private static int position(String path, int id) throws Exception {
        List<Map<String, Object>> l = list(path);
        // indexOf gives -1 when no listing has the id, because byId then returns null.
        return l.indexOf(byId(l, id));
    }

    private static Map<String, Object> byId(List<Map<String, Object>> l, int id) {
        // Gson parses ids as Double, so each is cut to int before the compare; returns null when
        // none matches.
        return l.stream().filter(x -> ((Double) x.get("id")).intValue() == id).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> list(String path) throws Exception {
        // The TypeToken keeps the element type, so each listing comes back as a map from field
        // name to value.
        return new Gson().fromJson(http(path, null), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
