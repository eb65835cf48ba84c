package com.ralnetor.ebzs.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;

/** Canteen login, home and logout, logged in as the seed's canteen (id 1); waits for MainActivity (CanteenHome's logout) to compile. */
public class CanteenTest extends AppTest {

    @Before
    public void canteenLogin() {
        AppDB.getInstance(context()).distroyInstance();
        OrderStudent.staticOrderItemList.clear();
        savePrefs("", "true", "type", "canteen", "cid", "1", "name", "School Canteen");
    }

    private static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static boolean alertSays(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static String today() {
        return Utils.getCurrentDate(context(), Calendar.getInstance());
    }

    /** The order screen for a student, once the student and the menu have loaded. */
    private static OrderStudent openOrder(String id, String name, String qrcode, int menuSize) {
        Intent i = new Intent(context(), OrderStudent.class).putExtra("id", id).putExtra("name", name).putExtra("qrcode", qrcode);
        OrderStudent order = Robolectric.buildActivity(OrderStudent.class, i).setup().get();
        RecyclerView menu = order.findViewById(R.id.menuList);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == menuSize);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        return order;
    }

    private static ZBarScannerActivity scan(String value, String qrcode) {
        Intent i = new Intent(context(), ZBarScannerActivity.class).putExtra("value", value);
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, i).setup().get();
        Result code = new Result();
        code.setContents(qrcode);
        scanner.handleResult(code);
        return scanner;
    }

    private static void plus(OrderStudent order, int position, int times) {
        RecyclerView menu = order.findViewById(R.id.menuList);
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        for (int i = 0; i < times; i++) row.findViewById(R.id.itemCountPlus).performClick();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginChecksTheFieldsAndTheServerThenOpensHome() {
        savePrefs("type", "", "cid", "");
        CanteenLogin login = Robolectric.buildActivity(CanteenLogin.class).setup().get();
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.canteenPass)).getError());
        type(login, R.id.canteenPass, "canteen123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.canteenEmail)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.canteenEmail, "canteen");
        type(login, R.id.canteenPass, "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        await(() -> alertSays(Utils.no_result));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.canteenPass, "canteen123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(CanteenHome.class.getName(), started(login).getComponent().getClassName());
        assertEquals("1", login.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("cid", ""));
        assertEquals("canteen", Utils.getLoginType(login));
    }

    @Test
    public void homeScanTileOpensTheCanteenScanner() {
        CanteenHome home = Robolectric.buildActivity(CanteenHome.class).setup().get();
        home.findViewById(R.id.scanLL).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("canteen", scan.getStringExtra("value"));
    }

    @Test
    public void logoutAsksThenReturnsToCanteenLogin() {
        CanteenHome home = Robolectric.buildActivity(CanteenHome.class).setup().get();
        home.findViewById(R.id.canteenLogout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("canteen", Utils.getLoginType(home));

        home.findViewById(R.id.canteenLogout).performClick();
        confirm();
        assertEquals(CanteenLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getLoginType(home));
        assertTrue(home.isFinishing());
    }
}
