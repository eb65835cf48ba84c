/*
 * Covers teacher notifications to students on the stub server. This includes the sent list, the
 * delivered-to and replies screens it opens, and composing a one-way or two-way notification for
 * ticked students. Screens pass the message id between them as msgId, and each test takes the
 * started intent and starts the next screen with it. Tick state lives in the static
 * NotifyToStudentAdapter.mChecked, so tests bind rows through getView to update it the way
 * scrolling would. Sends are checked in the server's notifications and teacher_sent_notifications
 * tables, and for two-way ones also through the student API.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.adapter.NotifyToStudentAdapter;
import com.ralnetor.ebzs.s_activities.DeliveredStudentList;
import com.ralnetor.ebzs.t_activities.NotificationToStudent;
import com.ralnetor.ebzs.t_activities.TeacherReceivedReplies;
import com.ralnetor.ebzs.t_activities.TeacherSentNotificationList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Notifications to students: the sent list, who got one, their replies, and sending a new one. */
public class TeacherNotifyStudentsTest extends TeacherTestBase {

    private static ListView list(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Rows come from an asynchronous call, so the list is returned only once it is filled.
        await(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void theSentListOpensWhoReceivedATwoWayNotificationAndTheirReplies() {
        loginTeacher("201");
        TeacherSentNotificationList sent = start(TeacherSentNotificationList.class);
        ListView list = list(sent, R.id.sentNotificationList);
        assertTrue(rows(list) >= 3);
        View twoWay = row(list, 0);
        assertEquals("Maths olympiad", text(twoWay, R.id.sentTitle));
        // Row 0 is two-way with two replies, so it shows a reply count; row 1 has no replies link
        // at all.
        assertEquals("Reply- 2", text(twoWay, R.id.replyCount));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.viewReplies).getVisibility());

        // The studentInfo tap starts DeliveredStudentList, carrying this notification's msgId,
        // 501.
        twoWay.findViewById(R.id.studentInfo).performClick();
        Intent delivered = started(sent);
        assertEquals("501", delivered.getStringExtra("msgId"));
        ListView students = list(start(DeliveredStudentList.class, delivered), R.id.rcvNotificationList);
        assertEquals(2, rows(students));
        assertEquals("Chandra Thapa", text(row(students, 1), R.id.rcvName));

        twoWay.findViewById(R.id.viewReplies).performClick();
        // The viewReplies tap starts a newer intent, which started takes and hands to the replies
        // screen.
        ListView replies = list(start(TeacherReceivedReplies.class, started(sent)), R.id.rcvNotificationList);
        assertEquals(2, rows(replies));
        assertEquals("Yes, Asha will take part.", text(row(replies, 0), R.id.rpMessage));
        assertEquals("Asha Sharma", text(row(replies, 0), R.id.rpName));
    }

    @Test
    public void aTwoWayNotificationGoesToTheChosenStudentsOnlyOnceATypeIsChosen() throws Exception {
        loginTeacher("201");
        NotificationToStudent screen = start(NotificationToStudent.class);
        pick(screen.findViewById(R.id.tcClass), 3, 1);
        pick(screen.findViewById(R.id.tcSection), 3, 1);
        ListView students = list(screen, R.id.tcStudentList);
        assertEquals(2, rows(students));
        // Lets pending answers land before ticking, so nothing arriving later acts on the list
        // after the ticks.
        awaitAnswers();
        ((CheckBox) screen.findViewById(R.id.cbAll)).performClick();
        // bindAll always returns false, so the wait succeeds only when mChecked holds both
        // students. Each try binds every row first, which is how mChecked fills.
        await(() -> com.ralnetor.ebzs.adapter.NotifyToStudentAdapter.mChecked.size() == 2 || bindAll(students));
        screen.findViewById(R.id.submitStudent).performClick();

        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.contTitle)).setText("Sports kit");
        ((EditText) box.findViewById(R.id.contBody)).setText("Bring your sports kit on Friday. Reply if you cannot.");
        box.findViewById(R.id.contactSubmit).performClick();
        // Without a type the send is refused with a toast, and nothing is stored.
        assertEquals("Please select notification type either one way or two way", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.find("notifications", "messagetitle", "Sports kit").isEmpty());

        box.findViewById(R.id.twoWay).performClick();
        box.findViewById(R.id.contactSubmit).performClick();
        // One notifications row per ticked student, so two rows for 101 and 103.
        await(() -> server.store.find("notifications", "messagetitle", "Sports kit").size() == 2);
        List<Map<String, Object>> sent = server.store.find("notifications", "messagetitle", "Sports kit");
        assertEquals("101", sent.get(0).get("studentid"));
        assertEquals("103", sent.get(1).get("studentid"));
        assertEquals("2", sent.get(0).get("messtype"));
        // The teacher's sent row and the per-student rows share one id, which the replies screen's
        // msgId relies on.
        assertEquals(sent.get(0).get("id"), server.store.first("teacher_sent_notifications", "messagetitle", "Sports kit").get("id"));
        boolean studentSees = false;
        // Fetched as student 103, so the student side must see the title with messtype "2"
        // (two-way).
        for (com.ralnetor.ebzs.model.NotificationResponse.ResultBean n : api().getNotification("NOTIFICATION", "103").execute().body().getResult()) {
            studentSees |= n.getMessagetitle().equals("Sports kit") && n.getMesstype().equals("2");
        }
        assertTrue(studentSees);
    }

    @Test
    public void theChosenBatchsStudentsListAndOnlyThoseTickedInASearchAreSentTo() {
        loginTeacher("201");
        NotificationToStudent screen = start(NotificationToStudent.class);
        pick(screen.findViewById(R.id.tcBatch), 3, 1);
        pick(screen.findViewById(R.id.tcClass), 3, 1);
        pick(screen.findViewById(R.id.tcSection), 3, 1);
        ListView students = list(screen, R.id.tcStudentList);
        assertEquals(2, rows(students));
        awaitAnswers();
        // Row 0 is ticked before the search and again after it, when the filter has put Chandra
        // Thapa first. Only 103 ends up sent to, so the tick from before the search does not
        // survive it.
        row(students, 0).findViewById(R.id.tcCheck).performClick();
        ((EditText) screen.findViewById(R.id.searchStudent)).setText("thapa");
        assertEquals("Chandra Thapa", text(row(students, 0), R.id.tcNameStudent));
        row(students, 0).findViewById(R.id.tcCheck).performClick();
        awaitAnswers();
        screen.findViewById(R.id.submitStudent).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.contTitle)).setText("Football");
        ((EditText) box.findViewById(R.id.contBody)).setText("Practice is at seven.");
        box.findViewById(R.id.oneWay).performClick();
        box.findViewById(R.id.contactSubmit).performClick();
        // The sent row is awaited first because it marks the send as done; only then is the
        // per-student count final.
        await(() -> !server.store.find("teacher_sent_notifications", "messagetitle", "Football").isEmpty());
        List<Map<String, Object>> sent = server.store.find("notifications", "messagetitle", "Football");
        assertEquals(1, sent.size());
        assertEquals("103", sent.get(0).get("studentid"));
    }

    @Test
    public void aStudentsReplyToATwoWayNotificationComesBackToTheTeacher() throws Exception {
        // The reply is sent through the student API before the teacher logs in, so the replies
        // screen must load it from the server.
        api().NotificationReplySubmit("notificationreply", "103", "503", "Chandra can help.").execute();
        loginTeacher("201");
        Intent intent = new Intent(context(), TeacherReceivedReplies.class).putExtra("msgId", "503");
        ListView replies = list(start(TeacherReceivedReplies.class, intent), R.id.rcvNotificationList);
        assertEquals(1, rows(replies));
        assertEquals("Chandra can help.", text(row(replies, 0), R.id.rpMessage));
    }

    @Test
    public void oneStudentTickedAfterUntickingAllStaysTheOnlyOneTicked() {
        loginTeacher("201");
        NotificationToStudent screen = start(NotificationToStudent.class);
        pick(screen.findViewById(R.id.tcClass), 3, 1);
        pick(screen.findViewById(R.id.tcSection), 3, 1);
        ListView students = list(screen, R.id.tcStudentList);
        awaitAnswers();
        CheckBox all = screen.findViewById(R.id.cbAll);
        all.performClick();
        // Binding after each tap of the all box makes mChecked follow it, as visible rows would.
        bindAll(students);
        all.performClick();
        bindAll(students);
        ((CheckBox) row(students, 0).findViewById(R.id.tcCheck)).performClick();
        assertFalse(all.isChecked());
        // Ticking one row by hand must clear the all box and leave exactly one entry in mChecked.
        assertEquals(1, NotifyToStudentAdapter.mChecked.size());

        // while unticking all, a row ticked by hand and then scrolled away (its view used for the next row) stays ticked
        screen = start(NotificationToStudent.class);
        pick(screen.findViewById(R.id.tcClass), 3, 1);
        pick(screen.findViewById(R.id.tcSection), 3, 1);
        students = list(screen, R.id.tcStudentList);
        awaitAnswers();
        all = screen.findViewById(R.id.cbAll);
        all.performClick();
        all.performClick();
        // A null convertView makes the adapter build a fresh view for row 0.
        View first = students.getAdapter().getView(0, null, students);
        ((CheckBox) first.findViewById(R.id.tcCheck)).performClick();
        // Handing row 0's view to row 1, as a scrolled ListView would, must not undo row 0's tick
        // in mChecked.
        students.getAdapter().getView(1, first, students);
        assertTrue(NotifyToStudentAdapter.mChecked.get(0));
        assertFalse(all.isChecked());
    }

    /** Binds every row, as scrolling through the list would. */
    private static boolean bindAll(ListView list) {
        // Returns false so it can sit after || inside an await: each call binds the rows without
        // ever ending the wait itself.
        for (int i = 0; i < rows(list); i++) list.getAdapter().getView(i, null, list);
        return false;
    }
}
