/*
 * Exercises teacher screens when a server call answers with non-JSON or an empty result, fails
 * outright, or answers after the screen is gone. Before each test the normal teacher and student
 * academic answers are registered. Single calls are then overridden with server.on and restored by
 * registering TeacherApi again. The checks are that no ProgressDialog stays showing, that a
 * spinner whose reload failed keeps one entry, and that a failed search starts no screen.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.FillAttendance;
import com.ralnetor.ebzs.t_activities.HomeworkTeacherActivity;
import com.ralnetor.ebzs.t_activities.LeaveRequestViewAllTeacher;
import com.ralnetor.ebzs.t_activities.NotificationToStudent;
import com.ralnetor.ebzs.t_activities.SyllabusTeacherActivity;
import com.ralnetor.ebzs.t_activities.TeacherReceivedReplies;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;
import com.ralnetor.ebzs.t_activities.TimeTableTeacherActivity;
import com.ralnetor.ebzs.t_activities.ViewAllAttendance;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;
import stubserver.StudentAcademicApi;
import stubserver.TeacherApi;

/** Teacher screens when the server refuses, fails or answers late: no loading dialog stays, no old choice stays pickable. */
public class TeacherFailedAnswersTest extends TeacherTestBase {

    /** Each case starts from the stand-in's own answers. */
    @Before
    public void serverAnswers() {
        new TeacherApi().register(server);
        new StudentAcademicApi().register(server);
    }

    /**
     * Whether the loading dialog the app showed last is still on screen (a spinner that reports its
     * choice twice can show a first one that its field no longer holds; that one is not the case here).
     */
    private static boolean loading() {
        Dialog last = null;
        // Keeps the last ProgressDialog in shown order, so an alert shown afterwards cannot hide a
        // progress dialog left open; with none ever shown the result is false.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) last = d;
        return last != null && last.isShowing();
    }

    private static int choices(android.app.Activity screen, int spinner) {
        // A count of 1 is what these tests expect once a reload failed or came back empty.
        return ((Spinner) screen.findViewById(spinner)).getCount();
    }

    @Test
    public void homeworkPickersAndSearchCloseTheirDialogAndKeepNoOldChoices() {
        loginTeacher("201");
        // A non-JSON answer to the first batch load must still close the screen's dialog.
        server.on("thomeworkBatchNo", req -> "not json");
        start(HomeworkTeacherActivity.class);
        awaitAnswers();
        assertFalse(loading());
        new TeacherApi().register(server);

        HomeworkTeacherActivity screen = start(HomeworkTeacherActivity.class);
        pick(screen.findViewById(R.id.spinner_batchno), 3, 1);
        pick(screen.findViewById(R.id.spinner_class), 3, 1);
        // An empty section answer for another class must clear the earlier class's sections.
        server.on("thomeworkclasssection", req -> StubServer.result(List.of()));
        pick(screen.findViewById(R.id.spinner_class), 3, 2);
        assertEquals(1, choices(screen, R.id.spinner_section));
        assertFalse(loading());
        // Changing batch with an empty class answer must likewise clear the class choices.
        server.on("thomeworkclass", req -> StubServer.result(List.of()));
        pick(screen.findViewById(R.id.spinner_batchno), 3, 2);
        assertEquals(1, choices(screen, R.id.spinner_class));
        assertFalse(loading());

        new TeacherApi().register(server);
        HomeworkTeacherActivity search = start(HomeworkTeacherActivity.class);
        pick(search.findViewById(R.id.spinner_batchno), 3, 1);
        pick(search.findViewById(R.id.spinner_class), 3, 1);
        pick(search.findViewById(R.id.spinner_section), 3, 1);
        // An empty homework search result must open no further screen.
        server.on("thomework", req -> StubServer.result(List.of()));
        search.findViewById(R.id.btn_search).performClick();
        awaitAnswers();
        assertNull(started(search));
        assertFalse(loading());
    }

    @Test
    public void notifyStudentsPickersAndSendCloseTheirDialogAndKeepNoOldSections() {
        loginTeacher("201");
        server.on("tclass", req -> "not json");
        start(NotificationToStudent.class);
        awaitAnswers();
        assertFalse(loading());
        new TeacherApi().register(server);

        NotificationToStudent screen = start(NotificationToStudent.class);
        Spinner classes = screen.findViewById(R.id.tcClass);
        pick(classes, 3, 1);
        // A non-JSON section answer must clear the sections down to one entry.
        server.on("tclasssection", req -> "not json");
        pick(classes, 3, 2);
        assertEquals(1, choices(screen, R.id.tcSection));
        // An empty section answer when going back to the first class must also close the dialog.
        server.on("tclasssection", req -> StubServer.result(List.of()));
        pick(classes, 3, 1);
        assertFalse(loading());
        new TeacherApi().register(server);
        pick(classes, 3, 2);
        // With normal answers back, a section is picked while the student load answers empty.
        server.on("tsectionstudent", req -> StubServer.result(List.of()));
        pick(screen.findViewById(R.id.tcSection), 2, 1);
        assertFalse(loading());

        new TeacherApi().register(server);
        NotificationToStudent send = start(NotificationToStudent.class);
        pick(send.findViewById(R.id.tcClass), 3, 1);
        pick(send.findViewById(R.id.tcSection), 3, 1);
        ListView students = send.findViewById(R.id.tcStudentList);
        await(() -> rows(students) == 2);
        // The first row's check box is clicked before Submit opens the message dialog.
        row(students, 0).findViewById(R.id.tcCheck).performClick();
        send.findViewById(R.id.submitStudent).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.contTitle)).setText("Sports day");
        ((EditText) box.findViewById(R.id.contBody)).setText("Sports day is on Friday.");
        // The message goes one way; the send call then answers with non-JSON, and its dialog must
        // close.
        box.findViewById(R.id.oneWay).performClick();
        server.on("tnotificationsend", req -> "not json");
        box.findViewById(R.id.contactSubmit).performClick();
        awaitAnswers();
        assertFalse(loading());
    }

    @Test
    public void repliesSentListAndTimetableTellOfAFailedAnswerAndCloseTheirDialog() {
        loginTeacher("201");
        // The same Intent object is reused, so the putExtra below also changes msgId for every
        // later start.
        Intent replies = new Intent(context(), TeacherReceivedReplies.class).putExtra("msgId", "503");
        start(TeacherReceivedReplies.class, replies);
        awaitAnswers();
        assertFalse(loading());
        server.on("notificationstudentlistreply", req -> "not json");
        start(TeacherReceivedReplies.class, replies.putExtra("msgId", "501"));
        awaitAnswers();
        assertFalse(loading());
        // The reply list then fails through down instead of answering with non-JSON.
        down("notificationstudentlistreply");
        start(TeacherReceivedReplies.class, replies);
        awaitAnswers();
        assertFalse(loading());

        down("snotificationlist");
        start(TeacherSentNotificationList.class);
        awaitAnswers();
        assertFalse(loading());
        down("ttimetable");
        start(TimeTableTeacherActivity.class);
        awaitAnswers();
        // The timetable screen must show an alert on failure instead of just closing its dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void syllabusKeepsNoOldSectionsAndAnAnswerWithNoBatchesLeavesNothingToPick() {
        loginTeacher("201");
        // Status 1 with an empty result list: both screens must end with a single batch entry.
        server.on("tBatchNo", req -> Map.of("status", 1, "result", List.of()));
        SyllabusTeacherActivity none = start(SyllabusTeacherActivity.class);
        NotificationToStudent notify = start(NotificationToStudent.class);
        awaitAnswers();
        assertEquals(1, choices(none, R.id.spinnerTbatchno));
        assertEquals(1, choices(notify, R.id.tcBatch));
        new TeacherApi().register(server);

        SyllabusTeacherActivity screen = start(SyllabusTeacherActivity.class);
        pick(screen.findViewById(R.id.spinnerTclass), 3, 1);
        // A non-JSON section answer for the second class must clear the first class's sections.
        server.on("tclasssection", req -> "not json");
        pick(screen.findViewById(R.id.spinnerTclass), 3, 2);
        assertEquals(1, choices(screen, R.id.spinnerTsection));
    }

    @Test
    public void attendanceWithAnEntryItCannotReadFreesTheScreen() throws Exception {
        loginTeacher("201");
        // FillAttendance's entry for a student answered without an id (JSONObject drops a null value)
        FillAttendance.studentJsonList = new JSONArray().put(new JSONObject().put("sid", null).put("sName", "Asha Sharma")
                .put("sImage", "").put("sAddmission", "1").put("status", "1").put("date", "12-20-2026"));
        // The intent supplies batch, class and section ids, so only the student entry lacks an id.
        ViewAllAttendance screen = start(ViewAllAttendance.class, new Intent(context(), ViewAllAttendance.class)
                .putExtra("batchid", "1").putExtra("classid", "1").putExtra("sectionid", "1"));
        // The same two confirmations as a normal send; the entry without an id must still end with
        // no progress dialog showing.
        screen.findViewById(R.id.btn_done).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAnswers();
        assertFalse(loading());
    }

    @Test
    public void leavingTheLeaveListWhileItLoadsClosesItsDialogAndDropsTheLateAnswer() {
        loginTeacher("201");
        // The handler blocks on this latch, so its answer cannot arrive before the test has
        // destroyed the screen.
        CountDownLatch left = new CountDownLatch(1);
        server.on("tviewleave", req -> {
            left.await();
            return StubServer.result(List.of(Map.of("reason", "Trip")));
        });
        ActivityController<LeaveRequestViewAllTeacher> screen = Robolectric.buildActivity(LeaveRequestViewAllTeacher.class).setup();
        ListView list = screen.get().findViewById(R.id.listview_leaverequst);
        // Pause, stop and destroy run while the request is still unanswered.
        screen.pause().stop().destroy();
        left.countDown();
        // The dialog must already be gone once the screen is destroyed; after the late answer is
        // handled, the list still has no adapter.
        assertFalse(loading());
        awaitAnswers();
        assertNull(list.getAdapter());
    }
}
