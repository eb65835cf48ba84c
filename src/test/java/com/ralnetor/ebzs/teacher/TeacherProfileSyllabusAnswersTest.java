/*
 * Drives the teacher's profile fragment and syllabus screen against the test server to check that
 * late or failed answers are handled. syllabusOfClass2 walks the syllabus pickers and taps OK. The
 * syllabus test calls it twice, each time on a new screen: once after adding a row and once after
 * down.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.MyProfileTeacherFragment;
import com.ralnetor.ebzs.t_activities.SyllabusTeacherActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The teacher's profile left or answered with an error, and a syllabus naming a subject twice or answered with an error. */
public class TeacherProfileSyllabusAnswersTest extends TeacherTestBase {

    @Test
    public void profileLeftBeforeItsAnswerOrAnsweredWithAnErrorDoesNotCrash() {
        loginTeacher("201");
        MyProfileTeacherFragment left = new MyProfileTeacherFragment();
        // commitNow detaches the fragment before awaitAnswers lets its request come back, so the
        // answer lands on a fragment that has no view or activity.
        host(left, false).getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        awaitAnswers();

        down("tprofile");
        host(new MyProfileTeacherFragment(), false);
        awaitAnswers();
        // getLatestDialog gives null if no dialog was ever shown, so the fragment must have shown
        // a dialog and then dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Positions count the "--SELECT--" row: class choice 2 of 3 and section choice 1 of 2. The
     * batch is left as it loaded.
     */
    private static SyllabusTeacherActivity syllabusOfClass2() {
        SyllabusTeacherActivity screen = start(SyllabusTeacherActivity.class);
        await(() -> ((Spinner) screen.findViewById(R.id.spinnerTbatchno)).getAdapter() != null);
        pick(screen.findViewById(R.id.spinnerTclass), 3, 2);
        pick(screen.findViewById(R.id.spinnerTsection), 2, 1);
        screen.findViewById(R.id.btnTok).performClick();
        awaitAnswers();
        return screen;
    }

    @Test
    public void aSubjectNamedTwiceKeepsBothDescriptionsAndAnErrorShowsTheAlert() {
        loginTeacher("201");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", "6");
        row.put("classid", "2");
        row.put("subname", "Mathematics");
        row.put("description", "Statistics and probability.");
        server.store.insert("syllabus", row);
        ExpandableListAdapter subjects = ((ExpandableListView) syllabusOfClass2().findViewById(R.id.syllabusList)).getExpandableListAdapter();
        // There are still two groups: the new row with the same subname joins the Mathematics
        // group, and its description comes as child 1, after the seeded one.
        assertEquals(2, subjects.getGroupCount());
        assertEquals(2, subjects.getChildrenCount(0));
        assertEquals("Statistics and probability.", subjects.getChild(0, 1));

        down("tSyllabus");
        syllabusOfClass2();
        assertEquals(Utils.no_recored, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
