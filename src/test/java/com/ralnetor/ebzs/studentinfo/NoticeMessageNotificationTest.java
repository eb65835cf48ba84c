package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.ToughtOfTheDay;
import com.ralnetor.ebzs.model.NotificationResponse;
import com.ralnetor.ebzs.model.Noticeboard;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** The notice board, messages, notifications (with replies) and thought of the day, against the server stand-in. */
public class NoticeMessageNotificationTest extends StudentInfoTestBase {

    private static ListView open(Class<? extends android.app.Activity> screen, int listId) {
        android.app.Activity activity = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
        ListView list = activity.findViewById(listId);
        await(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void noticeBoardListsTheSchoolsNoticesAndATapMarksOneRead() {
        loginStudent("101");
        ListView list = open(NoticeBoardActivity.class, R.id.listview_noticeboard);
        assertEquals(3, rows(list));
        assertEquals("Sports week", text(row(list, 1), R.id.txt_heading));
        assertFalse(read("notice", "101", "2"));

        tapRow(list, 1);
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info), R.id.dialog_info).startsWith("Sports week starts"));
        await(() -> read("notice", "101", "2"));
        await(() -> ((Noticeboard.ResultBean) list.getAdapter().getItem(1)).getIsread().equals("1"));
    }

    @Test
    public void aNoticesAttachmentOpensAndDownloadsAndMarksItRead() {
        loginStudent("103");
        ListView list = open(NoticeBoardActivity.class, R.id.listview_noticeboard);
        View pdfRow = row(list, 0);
        assertEquals(View.VISIBLE, pdfRow.findViewById(R.id.docViewNotice).getVisibility());
        assertEquals("document.pdf", text(pdfRow, R.id.fileExtNotice));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.noticeImage).getVisibility());

        pdfRow.findViewById(R.id.docViewNotice).performClick();
        Intent viewer = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8089/files/document.pdf", viewer.getDataString());
        await(() -> read("notice", "103", "1"));

        // the adapters save into the device's public Download folder, which the host lacks
        File saved = new File("/sdcard/Download/document.pdf");
        saved.getParentFile().mkdirs();
        saved.delete();
        pdfRow.findViewById(R.id.docLoadNotice).performClick();
        NotificationManager notices = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getAllNotifications().size() > 0);
        assertTrue(saved.length() > 0);
        saved.delete();
    }

    @Test
    public void beforeLoginTheSchoolsPublicNoticesShowAndATapMarksNothing() {
        ListView list = open(NoticeBoardActivity.class, R.id.listview_noticeboard);
        assertEquals(2, rows(list));
        int reads = server.store.table("reads").size();
        tapRow(list, 1);
        assertNotNull(ShadowDialog.getLatestDialog());
        await(() -> true);
        assertEquals(reads, server.store.table("reads").size());
    }

    @Test
    public void messagesListTheStudentsOwnAndATapMarksOneRead() {
        loginStudent("102");
        ListView list = open(MesssageActivity.class, R.id.listview_message);
        assertEquals(2, rows(list));
        assertEquals("Well done", text(row(list, 0), R.id.txt_heading));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.msgImage).getVisibility());
        tapRow(list, 1);
        await(() -> read("message", "102", "4"));
    }

    @Test
    public void aTwoWayNotificationTakesAReplyThatShowsAsReplied() {
        loginStudent("102");
        ListView list = open(NotificationActivity.class, R.id.listview_notification);
        assertEquals(2, rows(list));
        View quizRow = row(list, 0);
        assertEquals(View.VISIBLE, quizRow.findViewById(R.id.needReply).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.needReply).getVisibility());

        quizRow.findViewById(R.id.needReply).performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) box.findViewById(R.id.notifyBody)).setText("   ");
        box.findViewById(R.id.replySubmit).performClick();
        assertEquals(Utils.field_empty, ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());

        ((EditText) box.findViewById(R.id.notifyBody)).setText("Yes, he may.");
        box.findViewById(R.id.replySubmit).performClick();
        await(() -> !box.isShowing());
        Map<String, Object> note = server.store.first("notifications", "id", "4");
        assertEquals("3", note.get("messtype"));
        assertEquals("Yes, he may.", note.get("rmessagedesc"));
        await(() -> read("notification", "102", "4"));

        ListView again = open(NotificationActivity.class, R.id.listview_notification);
        View replied = row(again, 0);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.repliedLL).getVisibility());
        assertEquals("Yes, he may.", text(replied, R.id.repliedText));
        assertEquals(View.GONE, replied.findViewById(R.id.needReply).getVisibility());
    }

    @Test
    public void aNotificationTapMarksItRead() {
        loginStudent("101");
        ListView list = open(NotificationActivity.class, R.id.listview_notification);
        assertEquals("0", ((NotificationResponse.ResultBean) list.getAdapter().getItem(0)).getIsread());
        tapRow(list, 0);
        await(() -> read("notification", "101", "1"));
        await(() -> ((NotificationResponse.ResultBean) list.getAdapter().getItem(0)).getIsread().equals("1"));
    }

    @Test
    public void anAdminSeesTheMessagesOfTheStudentNamedInTheSidExtra() {
        savePrefs("", "true", "type", "admin", "id", "1");
        Intent intent = new Intent(context(), MesssageActivity.class).putExtra("sid", "102");
        ListView list = Robolectric.buildActivity(MesssageActivity.class, intent).setup().get().findViewById(R.id.listview_message);
        await(() -> rows(list) > 0);
        assertEquals(2, rows(list));
        assertEquals("Uniform", text(row(list, 1), R.id.txt_heading));
    }

    @Test
    public void thoughtOfTheDayListsThoughtsMarksReadAndShowsOnlyPublicOnesBeforeLogin() {
        ListView visitor = open(ToughtOfTheDay.class, R.id.listview_tought);
        assertEquals(2, rows(visitor));

        loginStudent("101");
        ListView list = open(ToughtOfTheDay.class, R.id.listview_tought);
        assertEquals(3, rows(list));
        tapRow(list, 2);
        await(() -> read("thought", "101", "3"));
    }
}
