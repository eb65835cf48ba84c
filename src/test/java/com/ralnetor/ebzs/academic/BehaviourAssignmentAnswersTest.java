/*
 * Checks that the behaviour screen replaces its content for each picked date, and that an
 * assignment fragment removed before its answer shows no alert. Behaviour rows go into the stub
 * store for student 101, all on one fixed date, while dates are chosen through pickDate.
 * Assertions read which of the screen's cards are visible and what they show.
 */
package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.fragments.StudentBehaviour;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Behaviour records of dates picked one after another, and an assignment list left before its answer. */
public class BehaviourAssignmentAnswersTest extends AcademicTest {

    /**
     * All rows share one fixed date string, dash-separated, so they belong to the 11th picked
     * below.
     */
    private static void behaviour(String topic, String option1, String option2, String remarks) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("studentid", "101");
        row.put("date", "12-11-2026");
        row.put("topic", topic);
        row.put("option1", option1);
        row.put("option2", option2);
        row.put("remarks", remarks);
        server.store.insert("behaviour", row);
    }

    @Test
    public void eachPickedDateShowsOnlyItsOwnRecords() {
        loginStudent("101");
        // The diary row has both options "0" and a remark. The classwork row has both options "1"
        // and no remark.
        behaviour("Daily Diary", "0", "0", "Diary missing.");
        behaviour("Classwork Record", "1", "1", "");
        StudentBehaviour screen = start(StudentBehaviour.class);
        // The 10th is picked first and its records show the uniform card (ur), which the next pick
        // must hide.
        pickDate(screen.findViewById(R.id.selDate), 2026, 12, 10);
        await(() -> screen.findViewById(R.id.ur).getVisibility() == View.VISIBLE);

        // the last row has no remark, the earlier one has; the 10th's uniform card and ticks go
        pickDate(screen.findViewById(R.id.selDate), 2026, 12, 11);
        awaitAnswers();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.behaviourView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cr).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ur).getVisibility());
        assertEquals("Diary missing.", text(screen.getWindow().getDecorView(), R.id.record_diary_remarks));
        // A diary row with option "0" leaves no left drawable, so no tick is shown.
        assertNull(((TextView) screen.findViewById(R.id.record_diary_signed)).getCompoundDrawables()[0]);

        // no rows for the 12th
        pickDate(screen.findViewById(R.id.selDate), 2026, 12, 12);
        awaitAnswers();
        assertEquals(View.GONE, screen.findViewById(R.id.behaviourView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noBehaviour).getVisibility());

        // With studentbehavior down, picking a date again brings up the not-processed alert.
        down("studentbehavior");
        pickDate(screen.findViewById(R.id.selDate), 2026, 12, 10);
        awaitAnswers();
        assertEquals(Utils.not_process, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anAssignmentListLeftBeforeItsAnswerCameShowsNothing() {
        loginStudent("101");
        // The first pass uses the normal list handler; the second replaces ASSIGNMENT with a body
        // that is not JSON. Each lambda captures that pass's answer.
        for (String answer : new String[]{"list", "not json"}) {
            if (!answer.equals("list")) server.on("ASSIGNMENT", req -> answer);
            Bundle args = new Bundle();
            args.putBoolean("unread", false);
            AssignmentFragment fragment = new AssignmentFragment();
            fragment.setArguments(args);
            Host host = Robolectric.buildActivity(Host.class).setup().get().show(fragment);
            // commitNow removes the fragment synchronously, before its request has been answered.
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            // The answer then arrives for a fragment that is already gone.
            awaitAnswers();
        }
        // only the loading dialogs, no alert
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
