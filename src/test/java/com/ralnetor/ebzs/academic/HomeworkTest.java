/*
 * Tests the student's homework and assignment lists, served by the stub server's seeded rows, and
 * the teacher result screens, which get their rows from intent extras. Read marks are checked in
 * the stub store's homework_reads and assignment_reads tables. Downloads are checked in the public
 * Downloads directory, and offline loading by clearing the active network before starting a second
 * screen.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.model.TeacherShowAssignmentResponse;
import com.ralnetor.ebzs.model.TeacherShowHomeWorkResponce;
import com.ralnetor.ebzs.s_activities.AssignmentResultActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Homework and assignments: the student's lists, read marking, attachments, and the teacher's result lists. */
public class HomeworkTest extends AcademicTest {

    @Test
    public void homeworkListsMarksReadDownloadsAndStaysOffline() {
        loginStudent("101");
        // unread false opens the list without the unread-first ordering tested below.
        HomeWorkActivity screen = start(HomeWorkActivity.class, new Intent().putExtra("unread", false));
        ListView list = screen.findViewById(R.id.listview_homework);
        rows(list, 3);
        assertEquals("Fractions worksheet", text(row(list, 0), R.id.txt_heading));
        // The attachment column shows the attachment's file name.
        assertEquals("document.pdf", text(row(list, 0), R.id.fileExtHomework));

        // Tapping the row at position 1 marks homework id 2 read, and the download below marks id
        // 1 from position 0.
        shadowOf(list).performItemClick(1);
        await(() -> stored("homework_reads", "studentid", "101", "homeworkid", "2") != null);
        assertEquals("Label the nucleus, wall and membrane.", dialogText(R.id.dialog_info));

        // The download button on row 0 both saves the file and records the read mark.
        row(list, 0).findViewById(R.id.docLoadHomework).performClick();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "document.pdf");
        // The download runs asynchronously, so the test waits for the file to have content.
        await(() -> file.length() > 0);
        await(() -> stored("homework_reads", "studentid", "101", "homeworkid", "1") != null);

        // offline the rows saved on the last load show, with the read marks they had
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. The second screen then shows its three rows at
        // once, taken from the last load rather than the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView offline = start(HomeWorkActivity.class).findViewById(R.id.listview_homework);
        assertEquals(3, offline.getAdapter().getCount());
    }

    @Test
    public void unreadHomeworkComesFirstFromANotification() {
        loginStudent("101");
        server.store.delete("homework_reads", "studentid", "101");
        // Only homework 1 is marked read, so with unread true the unread rows come first and
        // "Fractions worksheet" moves from position 0 to position 2.
        server.store.insert("homework_reads", new java.util.LinkedHashMap<>(java.util.Map.of("studentid", "101", "homeworkid", "1")));
        ListView list = start(HomeWorkActivity.class, new Intent().putExtra("unread", true)).findViewById(R.id.listview_homework);
        rows(list, 3);
        assertEquals("Draw a plant cell", text(row(list, 0), R.id.txt_heading));
        assertEquals("Fractions worksheet", text(row(list, 2), R.id.txt_heading));
    }

    @Test
    public void assignmentsListMarkReadOnTapAndOnDownload() {
        loginStudent("101");
        Bundle args = new Bundle();
        args.putBoolean("unread", false);
        AssignmentFragment fragment = new AssignmentFragment();
        fragment.setArguments(args);
        // show commits at once, so the fragment's view exists on the next line.
        Robolectric.buildActivity(Host.class).setup().get().show(fragment);
        ListView list = fragment.getView().findViewById(R.id.listview_assignment);
        rows(list, 2);
        assertEquals("Science project", text(row(list, 0), R.id.txt_heading));

        // the download reports the assignment read, not a notice of the same id
        row(list, 0).findViewById(R.id.docLoadAssign).performClick();
        // The assignment's id 1 lands in assignment_reads.
        await(() -> stored("assignment_reads", "studentid", "101", "assignmentid", "1") != null);

        shadowOf(list).performItemClick(1);
        // The tapped row's dialog opens after an answer, so the test waits until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Collect ten real-life examples of fractions.", dialogText(R.id.dialog_info));
    }

    @Test
    public void teacherSearchResultsShowTheirRows() {
        // The parsed ArrayList goes to the screen as a Serializable extra under "MyClass".
        ArrayList<TeacherShowHomeWorkResponce.ResultBean> homework = new Gson().fromJson(
                "[{\"title\":\"Fractions\",\"description\":\"Ex 4.2\",\"fordate\":\"12/10/2026\",\"filepath\":\"\"},"
                        + "{\"title\":\"Cells\",\"description\":\"Draw one\",\"fordate\":\"12/11/2026\",\"filepath\":\"\"}]",
                new TypeToken<ArrayList<TeacherShowHomeWorkResponce.ResultBean>>() { }.getType());
        ListView list = start(HomeWorkResultActivity.class, new Intent().putExtra("MyClass", homework)).findViewById(R.id.listview_homework);
        assertEquals(2, list.getAdapter().getCount());
        // The fordate is read month-first, so a month of 12 and a day of 10 display as "10 Dec
        // 2026".
        assertEquals("10 Dec 2026", text(row(list, 0), R.id.txt_date));

        ArrayList<TeacherShowAssignmentResponse.ResultBean> assignments = new Gson().fromJson(
                "[{\"title\":\"Project\",\"description\":\"Solar system\",\"fordate\":\"12/20/2026\",\"filepath\":\"\"},"
                        + "{\"title\":\"Poem\",\"description\":\"Page 40\",\"fordate\":\"12/21/2026\",\"filepath\":\"\"}]",
                new TypeToken<ArrayList<TeacherShowAssignmentResponse.ResultBean>>() { }.getType());
        ListView alist = start(AssignmentResultActivity.class, new Intent().putExtra("MyClass", assignments)).findViewById(R.id.listview_assignment);
        assertEquals(2, alist.getAdapter().getCount());
        // Rows follow the list's order, so row 1 shows the second assignment's title.
        assertEquals("Poem", text(row(alist, 1), R.id.txt_heading));
    }
}
