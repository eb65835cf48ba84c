package com.ralnetor.ebzs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.t_activities.MessageTeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The main screen's unread badge and popup: the user's rows not yet read, per module, which drop as the user reads them. */
public class UnreadCountsTest extends MainTestBase {

    private static void awaitBadge(MainActivity a, String count) {
        TextView badge = a.findViewById(R.id.unreadCount);
        await(() -> badge.isShown() && badge.getText().toString().equals(count));
    }

    /** Taps the badge and gives the popup's list of modules with their counts. */
    private static ListView popup(MainActivity a) {
        a.findViewById(R.id.unreadNotify).performClick();
        return (ListView) shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
    }

    private static List<String> titles(ListView popup) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < popup.getAdapter().getCount(); i++) out.add(String.valueOf(popup.getAdapter().getItem(i)));
        return out;
    }

    /** Opens the module's screen from the popup and reads its first row (the unread rows come first). */
    private static void readFirstFromPopup(MainActivity a, String title, Class<? extends android.app.Activity> screen, int listId) {
        ListView popup = popup(a);
        int at = titles(popup).indexOf(title);
        popup.performItemClick(popup.getAdapter().getView(at, null, popup), at, at);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("unread", false));
        ListView list = Robolectric.buildActivity(screen, open).setup().get().findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void aStudentsCountsAreTheRowsNotYetReadAndDropAsOneIsRead() {
        loginStudent("101");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        awaitBadge(c.get(), "17");
        assertEquals(List.of("Notice (2)", "Message (1)", "notification (5)", "News (2)", "SpecialOffer (2)", "thought (2)",
                "HomeWork (2)", "Assignment (1)"), titles(popup(c.get())));

        readFirstFromPopup(c.get(), "Message (1)", MesssageActivity.class, R.id.listview_message);
        await(() -> server.store.first("reads", "kind", "message", "studentid", "101", "itemid", "2") != null);
        c.pause().resume();
        awaitBadge(c.get(), "16");
        assertTrue(titles(popup(c.get())).stream().noneMatch(t -> t.startsWith("Message")));
    }

    @Test
    public void aTeachersMessageCountDropsOnceTheMessageIsRead() {
        loginTeacher("201");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        awaitBadge(c.get(), "9");
        readFirstFromPopup(c.get(), "Message (1)", MessageTeacherActivity.class, R.id.listview_messageteacher);
        await(() -> server.store.first("teacher_reads", "kind", "message", "tid", "201", "itemid", "2") != null);
        c.pause().resume();
        awaitBadge(c.get(), "8");
        assertTrue(titles(popup(c.get())).stream().noneMatch(t -> t.startsWith("Message")));
    }
}
