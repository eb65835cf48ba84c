package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AssignmentFragment;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.t_activities.NoticeboardTeacherActivity;
import com.ralnetor.ebzs.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rows with an attachment: viewing or reading one marks that row read (not the row built last),
 * and a download that fails (here an address nothing answers on) closes its loading dialog.
 */
public class AttachmentRowsTest extends StudentInfoTestBase {

    private static final String BAD_URL = "http://127.0.0.1:1/document.pdf";

    private static ListView open(Class<? extends Activity> screen, int listId) {
        ListView list = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get().findViewById(listId);
        await(() -> rows(list) > 0);
        return list;
    }

    private static ListView open(Fragment fragment, int listId) {
        Bundle args = new Bundle();
        args.putBoolean("unread", false);
        fragment.setArguments(args);
        ListView list = host(fragment, false).findViewById(listId);
        await(() -> rows(list) > 0);
        return list;
    }

    /** The position of the row with that heading. */
    private static int at(ListView list, String heading) {
        for (int i = 0; i < rows(list); i++) {
            if (text(row(list, i), R.id.txt_heading).equals(heading)) return i;
        }
        throw new AssertionError("no row " + heading);
    }

    /** Whether the row the list's adapter builds now for the position shows the read icon. */
    private static boolean shownRead(ListView list, int position) {
        ImageView icon = row(list, position).findViewById(R.id.checkBox1);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.read;
    }

    /** Taps the download of the row (built before) and waits for the failure's toast, with no loading dialog left. */
    private static void failedDownload(View target, int loadId) {
        ShadowToast.reset();
        target.findViewById(loadId).performClick();
        assertTrue(loadingShown());
        await(() -> Utils.not_process.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loadingShown());
    }

    /** Views the attachment of the row with the heading while another row was built last, then downloads it. */
    private static void viewAndDownload(ListView list, String heading, int viewId, int loadId) {
        int position = at(list, heading);
        assertFalse(shownRead(list, position));
        View target = row(list, position);
        row(list, position == 0 ? 1 : 0);
        target.findViewById(viewId).performClick();
        awaitAnswers();
        assertTrue(shownRead(list, position));
        failedDownload(target, loadId);
    }

    @Test
    public void newsNoticesMessagesAndAssignmentsMarkTheViewedRowRead() {
        server.store.update("news", "Filepath", BAD_URL, "id", "2");
        server.store.update("notices", "Filepath", BAD_URL, "id", "1");
        server.store.update("messages", "Filepath", BAD_URL, "id", "2");
        server.store.update("assignments", "file", BAD_URL, "id", "1");

        loginStudent("103");
        viewAndDownload(open(new NewsFragment(), R.id.listview_news), "New library wing", R.id.docViewNews, R.id.docLoadNews);
        viewAndDownload(open(NoticeBoardActivity.class, R.id.listview_noticeboard), "School reopens after Dashain",
                R.id.docViewNotice, R.id.docLoadNotice);
        loginStudent("101");
        viewAndDownload(open(MesssageActivity.class, R.id.listview_message), "Library book", R.id.docViewMsg, R.id.docLoadeMsg);
        viewAndDownload(open(new AssignmentFragment(), R.id.listview_assignment), "Science project",
                R.id.docViewAssign, R.id.docLoadAssign);
    }

    @Test
    public void aNotificationReadInItsDialogOrOpenedForAReplyShowsRead() {
        server.store.update("notifications", "Filepath", BAD_URL, "id", "5");
        loginStudent("102");
        ListView list = open(NotificationActivity.class, R.id.listview_notification);
        int quiz = at(list, "Quiz team");
        int holiday = at(list, "Holiday");
        assertFalse(shownRead(list, quiz) || shownRead(list, holiday));

        View quizRow = row(list, quiz);
        row(list, holiday);
        quizRow.findViewById(R.id.needReply).performClick();
        assertTrue(shownRead(list, quiz));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.replyCancel).performClick();

        View holidayRow = row(list, holiday);
        row(list, quiz);
        holidayRow.findViewById(R.id.txt_description).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(shownRead(list, holiday));

        failedDownload(holidayRow, R.id.docLoadNoty);
    }

    @Test
    public void aTeachersFailedNoticeDownloadClosesItsDialog() {
        server.store.update("teacher_notices", "Filepath", BAD_URL, "id", "2");
        loginTeacher("201");
        ListView list = open(NoticeboardTeacherActivity.class, R.id.listview_noticeboardteacher);
        failedDownload(row(list, at(list, "Exam duty chart")), R.id.docLoadNotice);
    }
}
