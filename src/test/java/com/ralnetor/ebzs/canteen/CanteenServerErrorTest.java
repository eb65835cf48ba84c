/*
 * Makes one server action fail at a time and checks that each canteen screen reports it and closes
 * its loading dialog instead of moving on. down() and server.on() replace an action's answer.
 * Within a test, handlers are registered again before any step that needs the action to answer.
 */
package com.ralnetor.ebzs.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CanteenApi;
import stubserver.MainApi;
import stubserver.StubServer;

/** The canteen's screens when the server answers an HTTP error, refuses or answers no JSON; the stand-in answers normally again after each case. */
public class CanteenServerErrorTest extends CanteenTestBase {

    /** A refusal (status 0) and an answer that is not JSON (a failed call). */
    private static final Object[] REFUSED_OR_FAILED = {StubServer.status(false, "no"), "not json"};

    @After
    public void serverAnswersAgain() {
        new CanteenApi().register(server);
        new MainApi().register(server);
    }

    /** Waits until the loading dialog shown last is closed. */
    private static void freed() {
        // The dialog is taken when freed() is called, so the call must come right after the action
        // that shows it; a dialog shown later is not waited on.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    @Test
    public void loginShowsTheAlertWhenTheServerAnswersAnError() {
        // With canteenlogin failing, the right credentials still end in the no_result alert and no
        // home screen.
        down("canteenlogin");
        CanteenLogin login = Robolectric.buildActivity(CanteenLogin.class).setup().get();
        type(login, R.id.canteenEmail, "canteen");
        type(login, R.id.canteenPass, "canteen123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        await(() -> alertSays(Utils.no_result));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void orderScreenIsFreedWhenTheStudentTheMenuOrTheOrderFails() {
        down("studentdetails");
        Intent i = new Intent(context(), OrderStudent.class).putExtra("id", "102").putExtra("name", "Bikash Sharma").putExtra("qrcode", "EBZS102");
        Robolectric.buildActivity(OrderStudent.class, i).setup();
        // A failed student lookup is reported by a toast.
        await(() -> Utils.no_result.equals(ShadowToast.getTextOfLatestToast()));

        // MainApi restores the student lookup, so only the menu call fails next.
        new MainApi().register(server);
        down("showmenuitems");
        Robolectric.buildActivity(OrderStudent.class, i).setup();
        // Once the calls are answered, the loading dialog has to be closed even though no menu
        // arrived.
        awaitAnswers();
        freed();

        new CanteenApi().register(server);
        OrderStudent order = openOrder("102", "Bikash Sharma", "EBZS102", server.store.find("canteen_menu", "canteenid", "1").size());
        plus(order, 0, 1);
        // Both failing answers are tried on the same screen, each handler capturing that pass's
        // answer; after both, the screen is still open.
        for (Object answer : REFUSED_OR_FAILED) {
            server.on("submitfooditems", req -> answer);
            order.findViewById(R.id.showMenu).performClick();
            confirm();
            freed();
        }
        assertFalse(order.isFinishing());
    }

    @Test
    public void refusedOrFailedMenuItemFreesTheScreen() {
        AddCanteenMenu add = Robolectric.buildActivity(AddCanteenMenu.class).setup().get();
        type(add, R.id.itemName, "Samosa");
        type(add, R.id.itemPrice, "25");
        for (Object answer : REFUSED_OR_FAILED) {
            // The same two answers on the menu form: each closes the dialog and leaves the form
            // open with its fields.
            server.on("insertmenuitems", req -> answer);
            add.findViewById(R.id.addItemLL).performClick();
            freed();
        }
        assertFalse(add.isFinishing());
    }

    @Test
    public void savedOrdersAreFreedWhenOneIsRefusedAndAnotherDaysAreSentFromItsFirst() {
        ItemDetailsTable saved = (ItemDetailsTable) AppDB.getInstance(context()).getTableObject("student_itemdetail_table");
        saved.insertData(new ArrayList<>(List.of(order("1", "2", today()), order("2", "1", today()), order("3", "4", "1-5-2026"))), context());
        // A lambda cannot change a local int, so the counter lives in a one-slot array: the first
        // submit is accepted and every later one refused.
        int[] calls = {0};
        server.on("submitfooditems", req -> StubServer.status(calls[0]++ == 0, "the first only"));
        SavedOrderList list = Robolectric.buildActivity(SavedOrderList.class).setup().get();
        list.findViewById(R.id.ic_submit).performClick();
        // Today's two saved orders are sent one by one; the second is refused, so the dialog
        // closes and not_process is shown.
        freed();
        assertEquals(Utils.not_process, ShadowToast.getTextOfLatestToast());

        new CanteenApi().register(server);
        // With normal handlers back, picking month 0, day 5 of 2026 (1-5-2026) lists only the
        // third order; submitting it sends quantity 4 and finishes the list.
        list.findViewById(R.id.fabSaved).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.ic_submit).performClick();
        await(list::isFinishing);
        assertEquals("4", server.store.first("canteen_orders", "studentid", "103", "itemid", "3", "date", "1-5-2026").get("quantity"));
    }

    /**
     * Builds a saved order for student 103 at price 50, with the item named after its id.
     */
    private static OfflineOrderBean order(String itemid, String quantity, String date) {
        OfflineOrderBean bean = new OfflineOrderBean();
        bean.setStudentId("103");
        bean.setStudentName("Chandra Thapa");
        bean.setItemid(itemid);
        bean.setItemname("Item " + itemid);
        bean.setItemprice("50");
        bean.setQuantity(quantity);
        bean.setDate(date);
        return bean;
    }

    @Test
    public void summaryShowsNoResultWhenTheServerAnswersAnError() {
        down("canteensummary");
        Robolectric.buildActivity(CanteenSummary.class).setup();
        // An error answer is shown like an empty day: the same alert naming today.
        await(() -> alertSays("There are no summary for " + today()));
    }
}
