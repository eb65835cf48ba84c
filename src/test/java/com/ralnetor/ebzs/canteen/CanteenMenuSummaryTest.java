/*
 * Exercises the canteen's menu form and daily summary screen against the test server's store,
 * logged in as canteen 1 before each test. The menu test checks that the form refuses a missing
 * name, then a missing price, without writing to the store. After a good submit it reads the menu
 * back through the app's own Retrofit client. The summary test opens on today, then uses the date
 * picker three times: a seeded day with two students, a day with inserted items whose prices test
 * the totals, and a day with no orders.
 */
package com.ralnetor.ebzs.canteen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.canteen.model.MenuItemBean;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Adding to the canteen's menu and the day's summary, logged in as the seed's canteen (id 1). */
public class CanteenMenuSummaryTest extends AppTest {

    @Before
    public void canteenLogin() {
        savePrefs("", "true", "type", "canteen", "cid", "1", "name", "School Canteen");
    }

    private static void type(AddCanteenMenu a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * String.valueOf turns a missing error into the text null, so a field without an error fails
     * the comparison instead of throwing.
     */
    private static String error(AddCanteenMenu a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    @Test
    public void menuItemIsRefusedWithoutNameOrPriceAndOnceAddedShowsInTheMenu() throws Exception {
        // Counted before submitting so the test holds whatever items the seed or other tests
        // already put on canteen 1's menu.
        int before = server.store.find("canteen_menu", "canteenid", "1").size();
        AddCanteenMenu add = Robolectric.buildActivity(AddCanteenMenu.class).setup().get();
        add.findViewById(R.id.addItemLL).performClick();
        assertEquals("Enter item", error(add, R.id.itemName));
        type(add, R.id.itemName, "Tea & Toast");
        add.findViewById(R.id.addItemLL).performClick();
        assertEquals("Enter price...", error(add, R.id.itemPrice));
        // The count is unchanged, so neither refused click sent an item to the server.
        assertEquals(before, server.store.find("canteen_menu", "canteenid", "1").size());

        type(add, R.id.itemPrice, "35");
        add.findViewById(R.id.addItemLL).performClick();
        // The screen finishes once the server accepts the item, so waiting for it puts the read
        // below after the insert.
        await(add::isFinishing);
        // execute() calls the menu action synchronously, outside any screen; the ampersand in the
        // name checks that the item comes back unchanged.
        MenuItemBean menu = ApiClient.getClient().create(Request.class).showMenus("showmenuitems", "1").execute().body();
        assertEquals(before + 1, menu.getResult().size());
        // The new item is appended after the before items already listed, so it sits at index
        // before; for example, 3 old items put it at index 3 of 4.
        MenuItemBean.ResultBean added = menu.getResult().get(before);
        assertEquals("Tea & Toast", added.getItemname());
        assertEquals("35", added.getItemprice());
    }

    @Test
    public void summaryShowsTheChosenDaysTotalsPerStudent() {
        // Formatted by the same helper the screen uses for its date label, so the strings compare
        // exactly.
        String today = Utils.getCurrentDate(context(), Calendar.getInstance());
        CanteenSummary summary = Robolectric.buildActivity(CanteenSummary.class).setup().get();
        assertEquals(today, ((TextView) summary.findViewById(R.id.summaryDate)).getText().toString());
        // Canteen 1 has no orders today, so the screen opens on an alert naming today's date.
        await(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && ("There are no summary for " + today).equals(String.valueOf(shadowOf(d).getMessage()));
        });

        summary.findViewById(R.id.fabCntSummary).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is the twelfth month; the label is month-day-year
        // with a 1-based month, giving 12-1-2026.
        picker.updateDate(2026, 11, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12-1-2026", ((TextView) summary.findViewById(R.id.summaryDate)).getText().toString());
        ListView rows = summary.findViewById(R.id.canteenSummaryList);
        // Two students ordered that day; their rows arrive after the server answers, so the test
        // waits for the count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View asha = rows.getAdapter().getView(0, null, rows);
        assertEquals("Asha Sharma", ((TextView) asha.findViewById(R.id.cntStudentName)).getText().toString());
        assertEquals("Class 5 A", ((TextView) asha.findViewById(R.id.cntClassNSection)).getText().toString());
        ListView items = asha.findViewById(R.id.inflaterLayoutList);
        assertEquals(2, items.getAdapter().getCount());
        View momo = items.getAdapter().getView(0, null, items);
        assertEquals("Veg Momo", ((TextView) momo.findViewById(R.id.itemName)).getText().toString());
        assertEquals("2", ((TextView) momo.findViewById(R.id.itemQuantity)).getText().toString());
        // The first line is 2 momos, with 160 as the line's total.
        assertEquals("160", ((TextView) momo.findViewById(R.id.itemTotalPrice)).getText().toString());
        View chandra = rows.getAdapter().getView(1, null, rows);
        assertEquals("Chandra Thapa", ((TextView) chandra.findViewById(R.id.cntStudentName)).getText().toString());

        // a price with decimals gives an exact total, a blank price none
        server.store.insert("canteen_menu", new java.util.LinkedHashMap<>(java.util.Map.of("id", "8", "canteenid", "1",
                "itemname", "Juice", "itemprice", "42.5", "date", "12-3-2026")));
        server.store.insert("canteen_menu", new java.util.LinkedHashMap<>(java.util.Map.of("id", "9", "canteenid", "1",
                "itemname", "Fruit", "itemprice", "", "date", "12-3-2026")));
        // Student 104 orders 2 of each item, so that day has one student with two lines.
        for (String item : new String[]{"8", "9"}) {
            server.store.insert("canteen_orders", new java.util.LinkedHashMap<>(java.util.Map.of("canteenid", "1",
                    "studentid", "104", "itemid", item, "quantity", "2", "date", "12-3-2026")));
        }
        summary.findViewById(R.id.fabCntSummary).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        items = rows.getAdapter().getView(0, null, rows).findViewById(R.id.inflaterLayoutList);
        // 2 × 42.5 gives exactly 85, shown without decimals, while the Fruit line, with a blank
        // price, shows an empty total.
        assertEquals("85", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.itemTotalPrice)).getText().toString());
        assertEquals("", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.itemTotalPrice)).getText().toString());

        // a date with no orders shows the list empty
        summary.findViewById(R.id.fabCntSummary).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert names the picked day, and the previous day's rows are cleared, so the list
        // counts 0.
        await(() -> "There are no summary for 12-9-2026".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(0, rows.getCount());
    }
}
