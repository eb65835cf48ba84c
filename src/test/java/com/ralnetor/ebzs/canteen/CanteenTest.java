/*
 * Checks the canteen's entry points: the login form's field and server checks and the preferences
 * it writes, the home's scan tile, and logout's confirmation. The login test blanks the canteen
 * preferences first, so the saved cid and login type can only come from this login. Logout is
 * cancelled once to show that nothing changes, then confirmed.
 */
package com.ralnetor.ebzs.canteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.utility.Utils;
import com.ralnetor.ebzs.utility.ZBarScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Canteen login, home and logout, logged in as the seed's canteen (id 1). */
public class CanteenTest extends CanteenTestBase {

    @Test
    public void loginChecksTheFieldsAndTheServerThenOpensHome() {
        // Blanking type and cid here means the checks after the good login see the values that
        // login wrote.
        savePrefs("type", "", "cid", "");
        CanteenLogin login = Robolectric.buildActivity(CanteenLogin.class).setup().get();
        login.findViewById(R.id.email_sign_in_button).performClick();
        // An empty form gets a password error; with only the password filled, the email is flagged
        // and no screen is started.
        assertNotNull(((EditText) login.findViewById(R.id.canteenPass)).getError());
        type(login, R.id.canteenPass, "canteen123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.canteenEmail)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.canteenEmail, "canteen");
        type(login, R.id.canteenPass, "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // With a wrong password the server refuses and the no_result alert shows, still with no
        // screen started.
        await(() -> alertSays(Utils.no_result));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.canteenPass, "canteen123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(CanteenHome.class.getName(), started(login).getComponent().getClassName());
        // The good login opens CanteenHome and stores cid 1 and the login type canteen in the
        // prefMaxconnectapp preferences.
        assertEquals("1", login.getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE).getString("cid", ""));
        assertEquals("canteen", Utils.getLoginType(login));
    }

    @Test
    public void homeScanTileOpensTheCanteenScanner() {
        CanteenHome home = Robolectric.buildActivity(CanteenHome.class).setup().get();
        home.findViewById(R.id.scanLL).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ZBarScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The value extra is canteen, the mode in which the scan tests see codes resolved to a
        // student and an order screen opened.
        assertEquals("canteen", scan.getStringExtra("value"));
    }

    @Test
    public void logoutAsksThenReturnsToCanteenLogin() {
        CanteenHome home = Robolectric.buildActivity(CanteenHome.class).setup().get();
        home.findViewById(R.id.canteenLogout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel is handled on the main looper, so it is idled first; afterwards the login
        // type is still canteen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("canteen", Utils.getLoginType(home));

        home.findViewById(R.id.canteenLogout).performClick();
        confirm();
        // Confirming starts CanteenLogin, blanks the login type and finishes home.
        assertEquals(CanteenLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getLoginType(home));
        assertTrue(home.isFinishing());
    }
}
