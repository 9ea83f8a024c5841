/*
 * Drives the rental screens in Robolectric against the test server, using the server's own
 * /api/rent/list answer as the expected data. Each test opens the list from the main screen's 租房
 * entry through openList, which returns only once the adapter holds the expected number of rows.
 * The rows and then the detail screen are compared field by field with that data. The third test
 * first changes one rental through /api/sale/status and then expects a list one row shorter, with
 * the remaining rentals moved up by one.
 */
package com.alrilin.shine.zhaofang;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrilin.shine.zhaofang.Home.Activity.HotelRentActivity;
import com.alrilin.shine.zhaofang.Home.Activity.HotelRentDescActivity;
import com.alrilin.shine.zhaofang.Home.Bean.RentHotel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import org.junit.Test;

import java.util.List;

import static com.alrilin.shine.zhaofang.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 租房 list and one rental. */
public class RentTest extends AppTest {

    @Test
    public void rentalsListShowsTheOfferedRentalsAndARowOpensIt() throws Exception {
        // Read from the server before the screen opens, so the expected rows and the rows shown
        // come from the same data.
        List<RentHotel> offered = rents();
        // openList waits for exactly this many rows, so the loop below never reads a row that has
        // not been bound yet.
        HotelRentActivity list = openList(offered.size());
        RecyclerView rv = list.findViewById(R.id.hotel_rent_table);
        for (int i = 0; i < offered.size(); i++) {
            View item = row(list, rv, i);
            RentHotel r = offered.get(i);
            assertEquals(r.getTitle(), text(item, R.id.rent_item_title));
            // The 户型 text is the room, hall and guard strings joined with nothing between them.
            assertEquals(r.getRoom() + r.getHall() + r.getGuard(), text(item, R.id.rent_item_huxing));
            assertEquals("入住时间：" + r.getInTime(), text(item, R.id.rent_item_intime));
            assertEquals(r.getUnitPrice() + "元/月", text(item, R.id.rent_item_price));
        }
        // Row 1 rather than row 0, so a handler that always opened the first rental would fail the
        // id check.
        tap(row(list, rv, 1));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelRentDescActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a missing id fails this
        // comparison.
        assertEquals(offered.get(1).getId(), started.getIntExtra("hotelId", 0));
    }

    @Test
    public void aRentalShowsItsDetailsAndItsBackButtonClosesIt() throws Exception {
        List<RentHotel> offered = rents();
        HotelRentActivity list = openList(offered.size());
        tap(row(list, list.findViewById(R.id.hotel_rent_table), 0));
        HotelRentDescActivity desc = next(list, HotelRentDescActivity.class);
        View root = desc.getWindow().getDecorView();
        // The detail screen fills in after its own request answers, and the title is empty until
        // then, so the test waits on it before comparing any field.
        waitUntil(() -> !text(root, R.id.rent_desc_title).isEmpty());

        RentHotel r = offered.get(0);
        assertEquals(r.getTitle(), text(root, R.id.rent_desc_title));
        assertEquals(r.getUnitPrice() + "元/月", text(root, R.id.rent_desc_price));
        assertEquals(r.getRoom() + r.getHall() + r.getGuard(), text(root, R.id.rent_desc_huxing));
        assertEquals(r.getArea() + "m²", text(root, R.id.rent_desc_area));
        assertEquals(r.getFloor(), text(root, R.id.rent_desc_floor));
        assertEquals(r.getOrientations(), text(root, R.id.rent_desc_chaoxiang));
        assertEquals(r.getDecorating(), text(root, R.id.rent_desc_decorating));
        assertEquals(r.getInTime(), text(root, R.id.rent_desc_intime));
        assertEquals(r.getPayStyle(), text(root, R.id.rent_desc_pay));
        assertEquals(r.getYaJin() + "元", text(root, R.id.rent_desc_yajin));
        assertEquals(r.getPeiZhi(), text(root, R.id.rent_desc_peizhi));
        assertEquals(r.getCommunityName(), text(root, R.id.rent_desc_community));
        Banner banner = desc.findViewById(R.id.rent_desc_banner);
        // The banner's first child is its ViewPager; its page count must equal the number of
        // comma-separated entries in middlePics, so "a.jpg,b.jpg,c.jpg" gives 3 pages.
        assertEquals(r.getMiddlePics().split(",").length,
                ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        click(desc, "返回");
        // The back button must finish the detail screen itself.
        assertTrue(desc.isFinishing());
    }

    @Test
    public void aRentalTakenDownLeavesTheListAndAnUnknownOneShowsNothing() throws Exception {
        List<RentHotel> offered = rents();
        // Changes the status of the first rental before the list opens, so the list loads without
        // it.
        http("/api/sale/status/" + offered.get(0).getId() + "/2", null);
        HotelRentActivity list = openList(offered.size() - 1);
        RecyclerView rv = list.findViewById(R.id.hotel_rent_table);
        // Only the first rental is gone, so row i must show rental i + 1.
        for (int i = 0; i < offered.size() - 1; i++) {
            assertEquals(offered.get(i + 1).getTitle(), text(row(list, rv, i), R.id.rent_item_title));
        }

        // Launched directly with id 999, which the test treats as a rental the server does not
        // know.
        HotelRentDescActivity desc = launch(HotelRentDescActivity.class,
                new Intent(list, HotelRentDescActivity.class).putExtra("hotelId", 999));
        // There is nothing to wait on, so the test sleeps to let the request answer, then idles
        // the main looper so the posted callbacks run. The title stays empty and the screen stays
        // open.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(desc.getWindow().getDecorView(), R.id.rent_desc_title));
        assertFalse(desc.isFinishing());
    }

    /**
     * The TypeToken subclass carries the generic List<RentHotel> type, which Gson needs to build
     * typed elements instead of maps.
     */
    static List<RentHotel> rents() throws Exception {
        return new Gson().fromJson(http("/api/rent/list", null), new TypeToken<List<RentHotel>>() {
        }.getType());
    }

    /** The 租房 list, opened from the 首页 entry, once it shows this many rows. */
    private static HotelRentActivity openList(int rows) {
        // Always starts from the main screen, so the route through the 租房 entry is tested every
        // time.
        MainActivity main = launch(MainActivity.class);
        click(main, "租房");
        HotelRentActivity list = next(main, HotelRentActivity.class);
        RecyclerView rv = list.findViewById(R.id.hotel_rent_table);
        waitUntil(() -> rv.getAdapter().getItemCount() == rows);
        return list;
    }
}
