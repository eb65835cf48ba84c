/*
 * Shared setup and helpers for the canteen tests under Robolectric. Before each test the database
 * instance is dropped, the static order list is emptied and a canteen login is written to the
 * preferences, so no test sees another test's orders. The helpers drive screens the way a user
 * would. openOrder builds the order screen and waits until its menu has loaded and been laid out.
 * plus then taps a row's plus button, and confirm presses the latest alert's positive button and
 * drains the main looper. scan hands a code straight to the scanner's result handler.
 */
package com.ralnetor.ebzs.canteen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import me.dm7.barcodescanner.zbar.Result;

/** The canteen tests' login (the seed's canteen, id 1) and the steps they share. */
public abstract class CanteenTestBase extends AppTest {

    @Before
    public void canteenLogin() {
        AppDB.getInstance(context()).distroyInstance();
        // The order list is static, so items an earlier test ordered would otherwise carry into
        // this one.
        OrderStudent.staticOrderItemList.clear();
        // The arguments are key and value pairs: the canteen type, canteen id 1 and its name.
        savePrefs("", "true", "type", "canteen", "cid", "1", "name", "School Canteen");
    }

    static Intent started(Activity activity) {
        // A one-slot array lets the lambda store the intent it found, since a lambda may only read
        // effectively final locals. await polls until some activity has been started.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static boolean alertSays(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog is checked, and only while it is still showing, so a dismissed
        // alert with the same message gives false.
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the app see itself online, and null active network info
        // is what ConnectivityManager callers see when offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String today() {
        return Utils.getCurrentDate(context(), Calendar.getInstance());
    }

    /** The order screen for a student, once the student and the menu have loaded. */
    static OrderStudent openOrder(String id, String name, String qrcode, int menuSize) {
        Intent i = new Intent(context(), OrderStudent.class).putExtra("id", id).putExtra("name", name).putExtra("qrcode", qrcode);
        OrderStudent order = Robolectric.buildActivity(OrderStudent.class, i).setup().get();
        RecyclerView menu = order.findViewById(R.id.menuList);
        // Waiting for exactly menuSize rows means the student and the menu have both loaded before
        // the test taps anything.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == menuSize);
        // A RecyclerView creates view holders only once it is measured and laid out. Rows that fit
        // in these 1080 by 4000 pixels then have holders, and plus can find them without
        // scrolling.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        return order;
    }

    static ZBarScannerActivity scan(String value, String qrcode) {
        Intent i = new Intent(context(), ZBarScannerActivity.class).putExtra("value", value);
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, i).setup().get();
        Result code = new Result();
        code.setContents(qrcode);
        // The result callback is called directly with the given contents, as a camera scan would
        // call it.
        scanner.handleResult(code);
        return scanner;
    }

    static void plus(OrderStudent order, int position, int times) {
        RecyclerView menu = order.findViewById(R.id.menuList);
        // Only rows inside the area openOrder laid out have a holder; any other position gives
        // null here, and the call throws.
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        for (int i = 0; i < times; i++) row.findViewById(R.id.itemCountPlus).performClick();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, before the caller checks its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
