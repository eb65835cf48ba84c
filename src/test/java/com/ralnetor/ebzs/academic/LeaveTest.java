/*
 * Tests leave requests sent from the student fragment and the shared form screen. They check the
 * rows in the stub store's leave_requests table and in the view-all lists reached from the form.
 * fill drives the form as a user would, through pickDate and button clicks. Each test first waits
 * for the leave-type spinner to hold the server's types, since selecting earlier would find no
 * rows.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.LeaveRequestFragment;
import com.ralnetor.ebzs.s_activities.LeaveRequestViewAllStudent;
import com.ralnetor.ebzs.s_activities.LeaveRequsetStudentActivity;
import com.ralnetor.ebzs.t_activities.LeaveRequestViewAllTeacher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Leave requests: a student's and a teacher's form, and the lists that then show them. */
public class LeaveTest extends AcademicTest {

    /** Fills the form as a user does: type, dates, count of days, reason, address, contact. */
    private static void fill(View form, int type, String reason) {
        // Position 0 is the "--SELECT--" prompt, so callers pass 1 or more to choose a real type.
        Spinner types = form.findViewById(R.id.spinner_leavetype);
        types.setSelection(type);
        // Months count from 1 here, so these are the 11th and the 13th of the first month.
        pickDate(form.findViewById(R.id.txt_fromdate), 2027, 1, 11);
        pickDate(form.findViewById(R.id.txt_todate), 2027, 1, 13);
        // The count is computed from the two picked dates; 11 to 13 gives "2", the difference
        // between them.
        form.findViewById(R.id.btn_countdays).performClick();
        ((EditText) form.findViewById(R.id.edt_reason)).setText(reason);
        ((EditText) form.findViewById(R.id.edt_address_forleave)).setText("Baneshwor");
        ((EditText) form.findViewById(R.id.edt_contact_number)).setText("9841000001");
    }

    @Test
    public void studentAppliesAndTheRequestShowsInTheList() {
        loginStudent("101");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(new LeaveRequestFragment());
        // The form's view comes from the only fragment the host holds.
        View form = host.getSupportFragmentManager().getFragments().get(0).getView();
        // Four entries for a student: the prompt plus three leave types.
        rows((Spinner) form.findViewById(R.id.spinner_leavetype), 4);
        fill(form, 1, "Cold and cough");
        assertEquals("2", text(form, R.id.txt_noofdays));
        form.findViewById(R.id.btn_submit).performClick();
        await(() -> stored("leave_requests", "reason", "Cold and cough") != null);
        Map<String, Object> sent = stored("leave_requests", "reason", "Cold and cough");
        // spinner position 1 is the first type after "--SELECT--": Sick leave, id 1
        assertEquals("1", sent.get("leavetype"));
        // The start date is stored month-day-year, with the month not zero-padded.
        assertEquals("1-11-2027", sent.get("startdate"));
        assertEquals("2", sent.get("noofdays"));
        // The success toast comes after the server's answer, so the test waits for it.
        await(() -> "Request sent successfully !".equals(ShadowToast.getTextOfLatestToast()));

        form.findViewById(R.id.txt_viewall).performClick();
        // The intent the view-all tap started is read back, then used to start the list screen.
        Intent next = nextStarted(host);
        assertEquals(LeaveRequestViewAllStudent.class.getName(), next.getComponent().getClassName());
        ExpandableListView list = start(LeaveRequestViewAllStudent.class, next).findViewById(R.id.listview_leaverequst);
        await(() -> list.getExpandableListAdapter() != null);
        // The two earlier requests come first and the new one is last, at group index 2.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("3. Leave for : Cold and cough", list.getExpandableListAdapter().getGroup(2));
        // Child 3 of each group is its approval line; the new request reads NO while the first
        // reads YES.
        assertEquals("Is approved : NO", list.getExpandableListAdapter().getChild(2, 3));
        assertEquals("Is approved : YES", list.getExpandableListAdapter().getChild(0, 3));
    }

    @Test
    public void noLeaveTypeSendsNothing() {
        loginStudent("101");
        // The row count taken beforehand shows nothing was stored when it stays the same.
        int before = server.store.table("leave_requests").size();
        LeaveRequsetStudentActivity screen = start(LeaveRequsetStudentActivity.class);
        rows((Spinner) screen.findViewById(R.id.spinner_leavetype), 4);
        screen.findViewById(R.id.btn_submit).performClick();
        // The missing type is refused before anything is sent, so the toast is there without
        // waiting.
        assertEquals("No Leave Type selected", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.table("leave_requests").size());
    }

    @Test
    public void noDatesPickedIsRefused() {
        loginStudent("101");
        int before = server.store.table("leave_requests").size();
        LeaveRequsetStudentActivity screen = start(LeaveRequsetStudentActivity.class);
        Spinner types = screen.findViewById(R.id.spinner_leavetype);
        rows(types, 4);
        types.setSelection(1);
        screen.findViewById(R.id.btn_submit).performClick();
        // With a type but no dates the refusal comes later, so the test waits for the toast.
        await(() -> "Request not sent, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.store.table("leave_requests").size());
    }

    @Test
    public void teacherAppliesFromTheMenuScreenAndSeesTheirLeaves() {
        loginTeacher("201");
        LeaveRequsetStudentActivity screen = start(LeaveRequsetStudentActivity.class);
        View form = screen.getWindow().getDecorView();
        // A teacher gets three entries: the prompt plus two types.
        rows((Spinner) form.findViewById(R.id.spinner_leavetype), 3);
        // Position 2 of the teacher's list is sent as leave type id "5", as the assertion below
        // shows.
        fill(form, 2, "Training");
        form.findViewById(R.id.btn_submit).performClick();
        await(() -> stored("leave_requests", "reason", "Training") != null);
        // usertype is "teacher" because a teacher is logged in, though the screen is the same one
        // students use.
        assertEquals("teacher", stored("leave_requests", "reason", "Training").get("usertype"));
        assertEquals("5", stored("leave_requests", "reason", "Training").get("leavetype"));
        assertEquals("1-13-2027", stored("leave_requests", "reason", "Training").get("enddate"));

        form.findViewById(R.id.txt_viewall).performClick();
        Intent next = nextStarted(screen);
        assertEquals(LeaveRequestViewAllTeacher.class.getName(), next.getComponent().getClassName());
        ListView list = start(LeaveRequestViewAllTeacher.class, next).findViewById(R.id.listview_leaverequst);
        rows(list, 3);
        assertEquals("Leave for : Training", text(row(list, 2), R.id.txt_heading));
        // The date view's text ends with the approval line, so both share one view.
        assertTrue(text(row(list, 0), R.id.txt_date).endsWith("Is approved : YES"));
    }
}
