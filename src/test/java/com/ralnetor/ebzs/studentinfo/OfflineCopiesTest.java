package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferFragment;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each list a student loaded online shows from its local table when the device is offline. */
public class OfflineCopiesTest extends StudentInfoTestBase {

    private static ListView screen(Class<? extends android.app.Activity> screen, int listId) {
        ListView list = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get().findViewById(listId);
        await(() -> rows(list) > 0);
        return list;
    }

    private static ListView fragment(Fragment fragment, int listId) {
        Bundle arg = new Bundle();
        arg.putBoolean("unread", false);
        fragment.setArguments(arg);
        ListView list = host(fragment, false).findViewById(listId);
        await(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void listsLoadedOnlineShowFromTheirTablesOffline() {
        loginStudent("101");
        int[] online = {
                rows(screen(NoticeBoardActivity.class, R.id.listview_noticeboard)),
                rows(screen(MesssageActivity.class, R.id.listview_message)),
                rows(screen(NotificationActivity.class, R.id.listview_notification)),
                rows(fragment(new NewsFragment(), R.id.listview_news)),
                rows(fragment(new SpecialOfferFragment(), R.id.listview_specialoffer))};

        offline();
        ListView notices = screen(NoticeBoardActivity.class, R.id.listview_noticeboard);
        assertEquals(online[0], rows(notices));
        assertEquals("Sports week", text(row(notices, 1), R.id.txt_heading));
        assertEquals(online[1], rows(screen(MesssageActivity.class, R.id.listview_message)));
        assertEquals(online[2], rows(screen(NotificationActivity.class, R.id.listview_notification)));
        assertEquals(online[3], rows(fragment(new NewsFragment(), R.id.listview_news)));
        ListView offers = fragment(new SpecialOfferFragment(), R.id.listview_specialoffer);
        assertEquals(online[4], rows(offers));
        assertEquals("Admission open", text(row(offers, 0), R.id.txt_heading));
    }
}
