/*
 * Opens the teacher's list screens and fragments against the stub server and checks their rows and
 * fields, and that tapping a row records a read mark. Read marks are checked straight in the
 * server's teacher_reads table, by kind, teacher id and item id. list and fragmentList return only
 * once the list has rows, so every assertion runs on loaded data. Fragments are first placed in a
 * host activity.
 */
package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.AchievementTeacherFragment;
import com.ralnetor.ebzs.fragments.NewsTeacherFragment;
import com.ralnetor.ebzs.fragments.NotificaionTeacherFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferTeacherFragment;
import com.ralnetor.ebzs.model.TeacherNoticeBoardResponse;
import com.ralnetor.ebzs.t_activities.MessageTeacherActivity;
import com.ralnetor.ebzs.t_activities.NoticeboardTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The notice board, messages, notifications, news, offers and achievements a teacher sees, with read marks. */
public class TeacherListsTest extends TeacherTestBase {

    /**
     * True when the store has a teacher_reads row for this kind, teacher and item, since first
     * gives null when nothing matches.
     */
    private static boolean read(String kind, String tid, String id) {
        return server.store.first("teacher_reads", "kind", kind, "tid", tid, "itemid", id) != null;
    }

    private static ListView list(android.app.Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Rows come from an asynchronous call, so returning earlier would hand back an empty list.
        await(() -> rows(list) > 0);
        return list;
    }

    private static ListView fragmentList(Fragment fragment, int id) {
        // The fragment is hosted first, and the list is then looked up on the host activity.
        return list(host(fragment, false), id);
    }

    @Test
    public void noticeBoardListsTheSchoolsNoticesAndATapMarksOneRead() {
        loginTeacher("201");
        ListView list = list(start(NoticeboardTeacherActivity.class), R.id.listview_noticeboardteacher);
        assertEquals(3, rows(list));
        View pdf = row(list, 1);
        assertEquals("Exam duty chart", text(pdf, R.id.txt_heading));
        assertEquals("05 Dec 2026", text(pdf, R.id.txt_date));
        // Row 1 is a document notice, so its document view shows; row 2 carries an image.
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.docViewNotice).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.noticeImage).getVisibility());

        // Checked before the tap, so the later wait proves the tap itself made the mark.
        assertFalse(read("notice", "201", "2"));
        tapRow(list, 1);
        assertEquals("The duty chart for the term exams is attached.",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info), R.id.dialog_info));
        await(() -> read("notice", "201", "2"));
        // Beyond the stored mark, the adapter's own item must also turn read, so the row can show
        // it without a new list.
        await(() -> ((TeacherNoticeBoardResponse.ResultBean) list.getAdapter().getItem(1)).getIsread().equals("1"));
    }

    @Test
    public void openedForItsUnreadRowsTheNoticeBoardPutsThemFirst() {
        loginTeacher("201");
        // The unread flag puts unread rows first: item 0 is "0" and item 2 is "1".
        Intent intent = new Intent(context(), NoticeboardTeacherActivity.class).putExtra("unread", true);
        ListView list = list(start(NoticeboardTeacherActivity.class, intent), R.id.listview_noticeboardteacher);
        assertEquals("0", ((TeacherNoticeBoardResponse.ResultBean) list.getAdapter().getItem(0)).getIsread());
        assertEquals("1", ((TeacherNoticeBoardResponse.ResultBean) list.getAdapter().getItem(2)).getIsread());
    }

    @Test
    public void messagesListTheTeachersOwnAndATapMarksOneRead() {
        // Teacher 202 here, so the two rows are that teacher's own messages, not 201's.
        loginTeacher("202");
        ListView list = list(start(MessageTeacherActivity.class), R.id.listview_messageteacher);
        assertEquals(2, rows(list));
        assertEquals("Lab stock", text(row(list, 0), R.id.txt_heading));
        tapRow(list, 1);
        await(() -> read("message", "202", "4"));
    }

    @Test
    public void notificationsNewsAndOffersListAndMarkRead() {
        loginTeacher("201");
        // Each fragment gets its own host, so the three lists below load independently.
        ListView notifications = fragmentList(new NotificaionTeacherFragment(), R.id.listview_notificationteacher);
        assertEquals(2, rows(notifications));
        tapRow(notifications, 0);
        await(() -> read("notification", "201", "1"));

        ListView news = fragmentList(new NewsTeacherFragment(), R.id.listview_newsteacher);
        assertEquals(2, rows(news));
        tapRow(news, 1);
        await(() -> read("news", "201", "2"));

        ListView offers = fragmentList(new SpecialOfferTeacherFragment(), R.id.listview_specialofferteacherteacher);
        assertEquals(2, rows(offers));
        assertEquals("Bookshop discount", text(row(offers, 0), R.id.txt_heading));
        tapRow(offers, 0);
        await(() -> read("offer", "201", "1"));
    }

    @Test
    public void achievementsListTheSchoolsAndATapShowsOne() {
        loginTeacher("202");
        ListView list = fragmentList(new AchievementTeacherFragment(), R.id.listview_achievementteacher);
        assertEquals(2, rows(list));
        tapRow(list, 1);
        // Tapping a row shows its full text in the info dialog, which begins with the achiever's
        // name.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info), R.id.dialog_info).startsWith("Sita Karki"));
    }
}
