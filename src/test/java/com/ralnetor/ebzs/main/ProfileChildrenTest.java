/*
 * Covers the student profile and its parent and address tabs, and the parent's children list,
 * where a tap switches the saved student and a long press deletes after confirmation. It also
 * covers adding a child by code: a blank code is refused with a toast, a known code succeeds and
 * then shows in the list, and an unknown code is refused with an alert. Each test saves a student
 * login first, and the stub server's store is read directly to confirm changes.
 */
package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.AddChildActivity;
import com.ralnetor.ebzs.s_activities.MyProfileActivity;
import com.ralnetor.ebzs.s_activities.ViewChildren;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The student's profile with its two tabs, a parent's children: switch, delete, add. */
public class ProfileChildrenTest extends MainTestBase {

    @Test
    public void profileShowsTheStudentAndTheParentsTab() {
        loginStudent("102");
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView name = a.findViewById(R.id.studentName);
        // The name stays empty until the profile answer arrives.
        await(() -> name.getText().length() > 0);
        assertEquals("Bikash Sharma", name.getText().toString());
        assertEquals("Class 6, A", ((TextView) a.findViewById(R.id.classNSec)).getText().toString());
        // The parent tab's view is created only after the pager builds its fragment, so the test
        // waits for it to exist.
        await(() -> a.findViewById(R.id.txt_name) != null);
        // The expected text keeps a trailing space, exactly as the screen builds it.
        assertEquals("Ram Sharma ", ((TextView) a.findViewById(R.id.txt_name)).getText().toString());

        // MyChildFragment's second tab turns the pager to the home address
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Kathmandu", ((TextView) a.findViewById(R.id.txt_cityname)).getText().toString());
    }

    @Test
    public void childrenListSwitchesToOneAndDeletesOne() {
        loginStudent("101");
        ViewChildren a = Robolectric.buildActivity(ViewChildren.class).setup().get();
        ListView list = a.findViewById(R.id.listviewChildren);
        // The adapter is set only once the answer arrives; the test then waits for both children.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list must lay out its rows before getChildAt can return a row to click.
        shadowOf(list).populateItems();

        // a tap on Bikash makes him the saved student and opens his profile
        list.getChildAt(1).findViewById(R.id.childRow).performClick();
        assertEquals(MyProfileActivity.class.getName(), started(a));
        // The tap writes the chosen child's id into the saved login, so later screens use student
        // 102.
        assertEquals("102", prefs().getString("id", ""));

        // a long press asks, and OK removes the child on the server and from the list
        assertTrue(list.getChildAt(0).findViewById(R.id.childRow).performLongClick());
        // The long press must not open the profile; it only shows the confirmation dialog.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // This dialog is the framework AlertDialog, found through ShadowAlertDialog, not
        // lastAlert().
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        // Deletion unlinks the child by emptying parentid on the server; the student row itself
        // stays.
        assertEquals("", server.store.first("students", "id", "101").get("parentid"));
    }

    @Test
    public void addChildRefusesAnEmptyCodeThenAddsOneThatShowsInTheList() {
        loginStudent("103");
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        Button submit = add.findViewById(R.id.btn_submit_qrcode);
        ((EditText) add.findViewById(R.id.edt_qrcode_addchild)).setText("  ");
        submit.performClick();
        assertEquals("Please write QR code ", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.iv_scanqrcode).performClick();
        // The scanner is started with the value "addchild", which selects its add-child flow.
        assertEquals("addchild", shadowOf(add).getNextStartedActivity().getStringExtra("value"));

        ((EditText) add.findViewById(R.id.edt_qrcode_addchild)).setText("EBZS104");
        submit.performClick();
        assertEquals("Your child added successfully", alert());

        ViewChildren a = Robolectric.buildActivity(ViewChildren.class).setup().get();
        ListView list = a.findViewById(R.id.listviewChildren);
        // The parent now has two children, and the new child is second in the list.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("Deepa Rai", ((TextView) list.getChildAt(1).findViewById(R.id.txt_children)).getText().toString());
    }

    @Test
    public void addChildRefusesAnUnknownCode() {
        loginStudent("101");
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edt_qrcode_addchild)).setText("EBZS999");
        add.findViewById(R.id.btn_submit_qrcode).performClick();
        assertEquals("child didn't add successfully", alert());
    }
}
