/*
 * Checks the information screens that a logged-in student, or an admin on a student's behalf,
 * opens, each filled from the test server. They are the behaviour record for a picked date, the
 * class timetable as HTML or as a linked image, the syllabus with an offline fallback, and the
 * teachers list that leads to the class teacher's details. The offline cases load the screen
 * online first, then clear the active network and start it again, expecting the same lists without
 * waiting. Only the syllabus test adds a row to the server store, and it does so before the screen
 * opens.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.StudentBehaviour;
import com.ralnetor.ebzs.s_activities.ClassTeacherActivity;
import com.ralnetor.ebzs.s_activities.SyllabusActivity;
import com.ralnetor.ebzs.s_activities.TeachersList;
import com.ralnetor.ebzs.s_activities.TimeTableActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Behaviour, timetable, syllabus, teachers list and class teacher of a logged-in student. */
public class StudentInfoScreensTest extends AcademicTest {

    @Test
    public void behaviourOfAPickedDateFillsItsCards() {
        loginStudent("101");
        StudentBehaviour screen = start(StudentBehaviour.class);
        View root = screen.getWindow().getDecorView();
        // Picking a date sends the request. The dd view becoming visible is taken as the sign that
        // the answer has been shown.
        pickDate(screen.findViewById(R.id.selDate), 2026, 12, 10);
        await(() -> screen.findViewById(R.id.dd).getVisibility() == View.VISIBLE);
        // The date text is read back from the same selDate view that was tapped to pick it.
        assertEquals("12-10-2026", text(root, R.id.selDate));
        assertEquals("Asha Sharma", text(root, R.id.studentName));
        assertEquals("Diary complete.", text(root, R.id.record_diary_remarks));
        assertEquals("A", text(root, R.id.record_eca_signed));
        // For this record only the ur view shows and the cr view stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ur).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cr).getVisibility());
    }

    @Test
    public void timetableShowsTheClassTableOrThePictureItLinks() {
        loginStudent("101");
        // Student 101's class has a table, which arrives as HTML through loadData, so the check
        // reads getLastLoadData and not a URL.
        WebView table = start(TimeTableActivity.class).findViewById(R.id.timeTable);
        await(() -> shadowOf(table).getLastLoadData() != null);
        assertTrue(shadowOf(table).getLastLoadData().data.contains("<td>Mathematics</td>"));

        // Student 102's class links a picture instead, so the same WebView loads an address.
        loginStudent("102");
        WebView picture = start(TimeTableActivity.class).findViewById(R.id.timeTable);
        await(() -> shadowOf(picture).getLastLoadedUrl() != null);
        // The picture's path is joined to server_url to form the full address.
        assertEquals(context().getString(R.string.server_url) + "files/image.png", shadowOf(picture).getLastLoadedUrl());
    }

    @Test
    public void syllabusListsSubjectsAndStaysOffline() {
        loginStudent("101");
        // A second Mathematics row is added before the screen opens, so the adapter is built with
        // it included.
        server.store.insert("syllabus", new LinkedHashMap<>(Map.of("id", "6", "classid", "1", "subname", "Mathematics", "description", "Money and time.")));
        ExpandableListView list = start(SyllabusActivity.class).findViewById(R.id.laptop_list);
        await(() -> list.getExpandableListAdapter() != null);
        // Both Mathematics rows sit under one group: the seeded description comes first and the
        // added one second.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Mathematics", list.getExpandableListAdapter().getGroup(1));
        assertEquals("Fractions, decimals, perimeter and area, simple data.", list.getExpandableListAdapter().getChild(1, 0));
        assertEquals("Money and time.", list.getExpandableListAdapter().getChild(1, 1));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next start shows what the online visit left behind. Its
        // adapter is there at once, with no await.
        shadowOf(cm).setActiveNetworkInfo(null);
        ExpandableListView offline = start(SyllabusActivity.class).findViewById(R.id.laptop_list);
        assertEquals(3, offline.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void adminsOfflineSyllabusIsTheChosenStudents() {
        // An admin has no student of its own, so the sid extra chooses whose syllabus is loaded.
        savePrefs("", "true", "type", "admin", "aid", "1");
        Intent chosen = new Intent().putExtra("sid", "102");
        ExpandableListView list = start(SyllabusActivity.class, chosen).findViewById(R.id.laptop_list);
        await(() -> list.getExpandableListAdapter() != null);
        // Student 102's class has two syllabus groups, against three for student 101.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ExpandableListView offline = start(SyllabusActivity.class, chosen).findViewById(R.id.laptop_list);
        // Offline, the syllabus shown is the chosen student's, the same one that was loaded online
        // under that sid.
        assertEquals("Integers, algebraic expressions, geometry.", offline.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void teachersListOpensTheClassTeacher() {
        loginStudent("101");
        TeachersList screen = start(TeachersList.class);
        ListView list = screen.findViewById(R.id.teachersLV);
        rows(list, 2);
        assertEquals("Class Teacher", text(row(list, 0), R.id.tDesignation));
        // The designation shows only on the class teacher's row and is hidden on the others.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tDesignation).getVisibility());
        assertEquals("Science", text(row(list, 1), R.id.tSubject));

        // Tapping a subject teacher starts nothing. Only the class teacher's row starts
        // ClassTeacherActivity.
        shadowOf(list).performItemClick(1);
        assertNull(nextStarted(screen));
        shadowOf(list).performItemClick(0);
        ClassTeacherActivity teacher = start(ClassTeacherActivity.class, nextStarted(screen));
        View root = teacher.getWindow().getDecorView();
        // The teacher's details load after the screen starts, so the name is awaited before the
        // phone and address fields are read.
        await(() -> text(root, R.id.txt_teachername).equals("Sita Karki"));
        assertEquals("9851000001", text(root, R.id.txt_phone_value));
        assertEquals("Kalanki, Kathmandu", text(root, R.id.txt_address_value));
    }
}
