/*
 * Follows a canteen order from the scanner through the order screen to the server's store and the
 * summary. It also checks the offline path, which keeps orders in the local database until the
 * saved-orders screen sends them. A canteen scan looks the code up and starts OrderStudent with
 * the student's id, name and code. Counts added with plus() are held in
 * OrderStudent.staticOrderItemList and sent on confirm. Offline, a student seen in an earlier
 * online scan is still found, and confirmed orders go to student_itemdetail_table, which
 * SavedOrderList lists and submits by day.
 */
package com.ralnetor.ebzs.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Scanning a student, ordering online and offline, saved orders and their sync, logged in as the seed's canteen (id 1). */
public class CanteenOrderTest extends CanteenTestBase {

    @Test
    public void scannedStudentIsOrderedForAndTheOrderShowsInTheSummary() {
        // The canteen scan resolves EBZS102 to student 102 and passes the id, name and code on to
        // the order screen.
        ZBarScannerActivity scanner = scan("canteen", "EBZS102");
        Intent toOrder = started(scanner);
        assertEquals(OrderStudent.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("102", toOrder.getStringExtra("id"));
        assertEquals("Bikash Sharma", toOrder.getStringExtra("name"));
        assertEquals("EBZS102", toOrder.getStringExtra("qrcode"));

        // The menu size comes from the store, so the test adapts to items other tests have added
        // to canteen 1's menu.
        OrderStudent order = openOrder("102", "Bikash Sharma", "EBZS102", server.store.find("canteen_menu", "canteenid", "1").size());
        assertEquals("Bikash Sharma", text(order, R.id.canteenSName));
        assertEquals("Class 6, A", text(order, R.id.canteenClass));
        order.findViewById(R.id.showMenu).performClick();
        // With nothing counted, no confirmation is showing after the click.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Rows 0 and 2 hold items 1 and 3, as the store checks below show: 2 of the first, 1 of
        // the third.
        plus(order, 0, 2);
        plus(order, 2, 1);
        order.findViewById(R.id.showMenu).performClick();
        confirm();
        await(order::isFinishing);
        // Each counted item becomes its own row in canteen_orders, dated today.
        assertEquals("2", server.store.first("canteen_orders", "studentid", "102", "itemid", "1", "date", today()).get("quantity"));
        assertEquals("1", server.store.first("canteen_orders", "studentid", "102", "itemid", "3", "date", today()).get("quantity"));

        CanteenSummary summary = Robolectric.buildActivity(CanteenSummary.class).setup().get();
        ListView rows = summary.findViewById(R.id.canteenSummaryList);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The new order's student is the summary's last row, with one item detail per ordered
        // item.
        CanteenSummaryBean.ResultBean row = (CanteenSummaryBean.ResultBean) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
        assertEquals("Bikash Sharma", row.getName());
        assertEquals(2, row.getItemDetails().size());
        // the row lays out a line for each of the order's items
        View shown = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        // The UNSPECIFIED height lets the row grow to fit its nested list, so every item line is
        // laid out; a ListView that has not been laid out has no children to count.
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shown.layout(0, 0, 1080, shown.getMeasuredHeight());
        ListView items = shown.findViewById(R.id.inflaterLayoutList);
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(row.getItemDetails().get(i).getItemname(), ((TextView) items.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
        }
    }

    @Test
    public void aMenuRowBoundForAnotherItemShowsAndCountsThatItemsQuantity() {
        // Two presses make row 0's count 2, a value a stale binding would carry over to another
        // item.
        OrderStudent order = openOrder("102", "Bikash Sharma", "EBZS102", server.store.find("canteen_menu", "canteenid", "1").size());
        plus(order, 0, 2);
        RecyclerView menu = order.findViewById(R.id.menuList);
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(0);
        TextView count = row.itemView.findViewById(R.id.countItems);
        // scrolled out of sight, the row is bound again for another item, as the list recycles it
        menu.getAdapter().bindViewHolder(row, 1);
        assertEquals("0", count.getText().toString());
        row.itemView.findViewById(R.id.itemCountPlus).performClick();
        assertEquals("1", OrderStudent.staticOrderItemList.get("2").getQuantity());
        // Back at position 0, the row shows the 2 counted earlier.
        menu.getAdapter().bindViewHolder(row, 0);
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void unknownCodeIsRefusedAndTheLoginFlowGetsTheCodeBack() {
        // An unknown code on the canteen scan gives the no_result toast, finishes the scanner and
        // starts nothing.
        ZBarScannerActivity scanner = scan("canteen", "NOPE999");
        await(scanner::isFinishing);
        assertEquals(Utils.no_result, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // With value student, the scanner is already finishing when scan returns, and it hands the
        // code back in the qrcode extra with RESULT_OK.
        ZBarScannerActivity loginScanner = scan("student", "EBZS101");
        assertTrue(loginScanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loginScanner).getResultCode());
        assertEquals("EBZS101", shadowOf(loginScanner).getResultIntent().getStringExtra("qrcode"));
    }

    @Test
    public void offlineOrderIsSavedThenSyncedFromSavedOrders() {
        int menuSize = server.store.find("canteen_menu", "canteenid", "1").size();
        // This online scan and the order screen opened after it let the offline scan below find
        // student 103; the item counted on this screen is not part of the order saved later.
        started(scan("canteen", "EBZS103"));
        OrderStudent left = openOrder("103", "Chandra Thapa", "EBZS103", menuSize);
        plus(left, 0, 1);
        left.finish();

        // With the app offline, the scan still starts the order screen for 103.
        setOnline(false);
        ZBarScannerActivity scanner = scan("canteen", "EBZS103");
        assertEquals("103", shadowOf(scanner).getNextStartedActivity().getStringExtra("id"));

        OrderStudent order = openOrder("103", "Chandra Thapa", "EBZS103", menuSize);
        assertEquals("Chandra Thapa", text(order, R.id.canteenSName));
        plus(order, 1, 3);
        order.findViewById(R.id.showMenu).performClick();
        confirm();
        // Offline, the screen finishes at once, with the Chowmein order written to
        // student_itemdetail_table and nothing sent to the server.
        assertTrue(order.isFinishing());
        ItemDetailsTable saved = (ItemDetailsTable) AppDB.getInstance(context()).getTableObject("student_itemdetail_table");
        List<OfflineOrderBean> kept = saved.getAllData(context(), today());
        assertEquals(1, kept.size());
        assertEquals("Chowmein", kept.get(0).getItemname());
        assertEquals("3", kept.get(0).getQuantity());
        assertNull(server.store.first("canteen_orders", "studentid", "103", "date", today()));

        SavedOrderList list = Robolectric.buildActivity(SavedOrderList.class).setup().get();
        ListView rows = list.findViewById(R.id.cantSavedList);
        assertEquals(1, rows.getAdapter().getCount());
        // A tap on the saved row opens its details.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(CanteenSavedDetails.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Submitting while offline sends nothing to the server.
        list.findViewById(R.id.ic_submit).performClick();
        assertNull(server.store.first("canteen_orders", "studentid", "103", "date", today()));

        setOnline(true);
        list.findViewById(R.id.ic_submit).performClick();
        // Once online, the submit sends today's saved order, removes it locally and finishes the
        // list; a new list then shows the no-order view.
        await(list::isFinishing);
        assertEquals("3", server.store.first("canteen_orders", "studentid", "103", "itemid", "2", "date", today()).get("quantity"));
        assertEquals(0, saved.getAllData(context(), today()).size());

        SavedOrderList again = Robolectric.buildActivity(SavedOrderList.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.noOrder).getVisibility());
    }

    /** A student scanned again under a changed code is saved with it, so the new code finds the student offline; no cursor is left open. */
    @Test
    public void studentScannedUnderAChangedCodeIsFoundByItOffline() {
        started(scan("canteen", "EBZS104"));
        // The store's code for student 104 changes after the app has seen the student under
        // EBZS104; finally puts the seed's code back so other tests find it.
        server.store.update("students", "qrcode", "EBZS904", "id", "104");
        try {
            started(scan("canteen", "EBZS904"));
            openOrder("104", "Deepa Rai", "EBZS904", server.store.find("canteen_menu", "canteenid", "1").size());
            setOnline(false);
            // Offline, the new code still resolves to 104, because the online scan under EBZS904
            // saved it.
            assertEquals("104", started(scan("canteen", "EBZS904")).getStringExtra("id"));
        } finally {
            server.store.update("students", "qrcode", "EBZS104", "id", "104");
        }
        // ShadowCloseGuard records resources released without being closed; no entry naming
        // AbstractCursor means each lookup closed its cursor.
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(t -> String.valueOf(t.getMessage()).contains("AbstractCursor")).count());
    }
}
