/*
 * Drives the student result screens against the test server. Choosing an exam type and name opens
 * the marks view with both ids, and the marks view leads to a printable marksheet in a WebView.
 * The result list opens that same marksheet page and its screenshot actions. One test edits a
 * seeded marks row and puts it back in a finally block, so later tests still see the seeded value.
 * The last test fetches marksheet pages for other student ids directly, without opening any
 * screen.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.ResultActivity;
import com.ralnetor.ebzs.s_activities.ResultViewActivity;
import com.ralnetor.ebzs.s_activities.ResultWeb;
import com.ralnetor.ebzs.s_activities.StudentResultList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Exam results: picking an exam and seeing its marks, and the result list's printable marksheet. */
public class ResultTest extends AcademicTest {

    @Test
    public void examTypeAndNameOpenTheMarks() {
        loginStudent("101");
        ResultActivity screen = start(ResultActivity.class);
        Spinner types = screen.findViewById(R.id.spinner_examtype);
        Spinner names = screen.findViewById(R.id.spinner_examname);
        // The type spinner must hold two entries before index 1 can be selected.
        rows(types, 2);
        // the first type, selected from the start, has its exam names listed
        await(() -> names.getAdapter() != null && "First Terminal".equals(names.getAdapter().getItem(0)));
        // Selecting the second type reloads the names list. The await checks for a first entry
        // that differs from the first type's list, so a stale adapter cannot pass.
        types.setSelection(1);
        await(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2
                && names.getAdapter().getItem(0).equals("Unit Test 1"));
        screen.findViewById(R.id.btn_result_search).performClick();
        // The search button passes ids, not labels: the second type and the first name in its list
        // carry ids 2 and 3.
        Intent marks = nextStarted(screen);
        assertEquals("2", marks.getStringExtra("examtypeid"));
        assertEquals("3", marks.getStringExtra("examnameid"));

        // The controller is kept instead of using start, so the test can drive pause and resume on
        // the marks view itself.
        ActivityController<ResultViewActivity> controller = Robolectric.buildActivity(ResultViewActivity.class, marks).setup();
        ResultViewActivity view = controller.get();
        ListView subjects = view.findViewById(R.id.listview_result);
        rows(subjects, 2);
        assertEquals("Mathematics", text(row(subjects, 1), R.id.subjects));
        // Totals are shown as decimal strings, so a total of 24 reads 24.0.
        assertEquals("24.0", text(row(subjects, 1), R.id.totalMarks));
        assertEquals("Obtained Grade A+ with (90.00%) Marks", text(view.getWindow().getDecorView(), R.id.showMessage));
        assertEquals("45", text(view.getWindow().getDecorView(), R.id.theoryTotal));

        // a pause that comes back opens nothing; leaving the marks opens the printable marksheet of the same exam
        controller.pause().resume();
        assertNull(nextStarted(view));
        view.findViewById(R.id.iv_backlogin).performClick();
        // The marksheet intent is looked for only after this pause, which follows the back tap.
        controller.pause();
        Intent sheet = nextStarted(view);
        assertEquals(ResultWeb.class.getName(), sheet.getComponent().getClassName());
        String url = shadowOf((WebView) start(ResultWeb.class, sheet).findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL repeats ids 2 and 3 and gives the exam name with its spaces removed: Unit Test 1
        // becomes UnitTest1.
        assertTrue(url, url.contains("&Examtypeid=2&Examnameid=3&exmname=UnitTest1"));
    }

    @Test
    public void aSubjectMarkedAbsentShowsItsMarkAndTheRestOfItsTotal() {
        // This changes a seeded row that other tests read, which is why the finally block restores
        // the mark 62.
        server.store.update("marks", "obtained", "AB", "studentid", "101", "examnameid", "1", "subject", "English");
        try {
            loginStudent("101");
            Intent marks = new Intent().putExtra("examtypeid", "1").putExtra("examnameid", "1");
            ListView subjects = start(ResultViewActivity.class, marks).findViewById(R.id.listview_result);
            rows(subjects, 4);
            assertEquals("AB", text(row(subjects, 0), R.id.theoryMarks));
            // With the theory mark absent, the total drops to 20.0, what the subject's other parts
            // add up to, and the 62 is no longer counted.
            assertEquals("20.0", text(row(subjects, 0), R.id.totalMarks));
        } finally {
            server.store.update("marks", "obtained", "62", "studentid", "101", "examnameid", "1", "subject", "English");
        }
    }

    @Test
    public void resultListOpensTheMarksheetPageAndItsScreenshot() throws Exception {
        loginStudent("101");
        StudentResultList list = start(StudentResultList.class);
        ListView results = list.findViewById(R.id.resultListView);
        rows(results, 2);
        assertEquals("Exam name: First Terminal", text(row(results, 0), R.id.examName));
        // Tapping the first row starts ResultWeb, and the intent it queued is passed straight to
        // start.
        shadowOf(results).performItemClick(0);

        ResultWeb web = start(ResultWeb.class, nextStarted(list));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the prefix is fixed: server_url, then the marksheet path with the student and
        // school ids. Exam parameters follow it.
        assertTrue(url, url.startsWith(context().getString(R.string.server_url) + "Marksheet_Print/viewresult.aspx?studentid=101&schoolid=1"));
        // fetch reads the page from the test server, so its HTML is checked and not just its
        // address.
        String page = fetch(url);
        assertTrue(page, page.contains("Asha Sharma") && page.contains("<td>Mathematics</td><td>100</td><td>88</td>"));
        assertTrue(page, page.contains("Total: 318 / 400"));

        // The screenshot button reports with a toast. Opening the saved shot must then start a
        // view intent for an image type.
        web.findViewById(R.id.takeScreen).performClick();
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
        web.findViewById(R.id.openScreen).performClick();
        Intent shot = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, shot.getAction());
        assertEquals("image/*", shot.getType());
    }

    @Test
    public void anotherStudentsMarksheetHoldsOnlyTheirMarks() throws Exception {
        String base = context().getString(R.string.server_url) + "Marksheet_Print/viewresult.aspx?Examtypeid=1&Examnameid=1&studentid=";
        // One URL serves any student id. A student with marks, a student without marks and an
        // unknown id each get their own page text.
        assertTrue(fetch(base + "102").contains("Total: 125 / 200"));
        assertTrue(fetch(base + "103").contains("No marks for this exam."));
        assertTrue(fetch(base + "999").contains("No such student."));
    }
}
