/*
 * Checks what the syllabus and timetable screens show from the test server's store. The syllabus
 * tests pick batch, class and section in that order with TeacherTestBase.pick, then tap OK, which
 * adds a fragment holding the list. The timetable test starts the screen once per logged-in
 * teacher and reads what its WebView was last given.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.SyllabusTeacherActivity;
import com.ralnetor.ebzs.t_activities.TimeTableTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The syllabus of a chosen class and section, and the teacher's timetable as markup or as a picture. */
public class TeacherSyllabusTimetableTest extends TeacherTestBase {

    @Test
    public void syllabusOfTheChosenClassShows() {
        loginTeacher("201");
        SyllabusTeacherActivity screen = start(SyllabusTeacherActivity.class);
        await(() -> ((Spinner) screen.findViewById(R.id.spinnerTbatchno)).getAdapter() != null);
        pick(screen.findViewById(R.id.spinnerTclass), 3, 2);
        pick(screen.findViewById(R.id.spinnerTsection), 2, 1);
        screen.findViewById(R.id.btnTok).performClick();
        // The OK tap adds the list's fragment in a pending transaction; running it now lets
        // findViewById reach syllabusList.
        screen.getSupportFragmentManager().executePendingTransactions();
        ExpandableListView list = screen.findViewById(R.id.syllabusList);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("Mathematics", list.getExpandableListAdapter().getGroup(0));
        // The expected text is the stored description, so the test follows whatever rows the store
        // is seeded with.
        assertEquals(server.store.first("syllabus", "classid", "2", "subname", "Mathematics").get("description"),
                list.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void syllabusIsAskedOnlyForTheFirstBatchWhoseClassesWereLoaded() {
        loginTeacher("201");
        SyllabusTeacherActivity screen = start(SyllabusTeacherActivity.class);
        // With the second batch picked, the section picker offers three choices, not two, and OK
        // is refused with a toast and no fragment.
        pick(screen.findViewById(R.id.spinnerTbatchno), 3, 2);
        pick(screen.findViewById(R.id.spinnerTclass), 3, 1);
        pick(screen.findViewById(R.id.spinnerTsection), 3, 1);
        screen.findViewById(R.id.btnTok).performClick();
        assertEquals("Select some value ! ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void timetableShowsAsMarkupOrAsThePictureItLinks() {
        loginTeacher("201");
        WebView markup = start(TimeTableTeacherActivity.class).findViewById(R.id.timeTable);
        // getLastLoadData stays null until loadData is first called.
        await(() -> shadowOf(markup).getLastLoadData() != null);
        assertTrue(shadowOf(markup).getLastLoadData().data.contains("Class 5 A Maths"));

        loginTeacher("202");
        WebView picture = start(TimeTableTeacherActivity.class).findViewById(R.id.timeTable);
        // Teacher 202's timetable loads as a picture URL rather than as markup.
        await(() -> shadowOf(picture).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:8089/files/image.png", shadowOf(picture).getLastLoadedUrl());
    }
}
