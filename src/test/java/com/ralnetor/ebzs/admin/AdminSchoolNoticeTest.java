/*
 * Exercises the admin's school notice form, hosted in a bare FragmentActivity. An empty title, and
 * then an empty description, are refused with a toast and store nothing. The default send stores a
 * student notice only, while choosing both audiences also stores a teacher notice. After a
 * successful send the fragment is gone from the manager, which is why openNotice puts it on the
 * back stack.
 */
package com.ralnetor.ebzs.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.admin.fragment.AdminSchoolNotice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The admin's school notice, for the seed's school (id 1), goes to the notice boards of its audience. */
public class AdminSchoolNoticeTest extends AppTest {

    /** The notice form as the teachers tab opens it, on the activity's back stack. */
    private static FragmentActivity openNotice() {
        // The saved clientId 1 is what the stored notice carries as its collegeid.
        savePrefs("", "true", "type", "admin", "aid", "1", "clientId", "1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AdminSchoolNotice(), "adminSchoolNotice").addToBackStack(null).commit();
        // Running the main looper lets the committed transaction attach the fragment before its
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void type(FragmentActivity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void noticeIsRefusedWithoutTitleOrTextAndGoesToStudentsOnly() {
        // Counting teacher notices first lets the end of the test check that a student-only send
        // added none.
        int teachers = server.store.table("teacher_notices").size();
        FragmentActivity host = openNotice();
        host.findViewById(R.id.sendNoticeAdmin).performClick();
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        type(host, R.id.noticeForAllTitle, "Holiday");
        host.findViewById(R.id.sendNoticeAdmin).performClick();
        assertEquals("Please enter description", ShadowToast.getTextOfLatestToast());
        // A refused send stores no notice under that title.
        assertNull(server.store.first("notices", "noticetitle", "Holiday"));

        type(host, R.id.noticeForAll, "School stays closed on Friday.");
        host.findViewById(R.id.sendNoticeAdmin).performClick();
        await(() -> "Notification sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> notice = server.store.first("notices", "noticetitle", "Holiday");
        assertEquals("1", notice.get("collegeid"));
        assertEquals("School stays closed on Friday.", notice.get("noticedesc"));
        assertEquals(teachers, server.store.table("teacher_notices").size());
        // After a successful send, the fragment can no longer be found under its tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("adminSchoolNotice"));
    }

    @Test
    public void noticeForBothGoesToStudentsAndTeachers() {
        FragmentActivity host = openNotice();
        ((Spinner) host.findViewById(R.id.typeUser)).setSelection(2);
        type(host, R.id.noticeForAllTitle, "Staff and parents");
        type(host, R.id.noticeForAll, "Meeting on Sunday.");
        host.findViewById(R.id.sendNoticeAdmin).performClick();
        await(() -> server.store.first("teacher_notices", "messagetitle", "Staff and parents") != null);
        // A teacher notice keeps its text under messagedesc, while a student notice keeps it under
        // noticedesc.
        assertEquals("Meeting on Sunday.", server.store.first("teacher_notices", "messagetitle", "Staff and parents").get("messagedesc"));
        assertNotNull(server.store.first("notices", "noticetitle", "Staff and parents"));
    }
}
