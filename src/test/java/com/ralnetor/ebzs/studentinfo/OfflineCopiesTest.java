package com.ralnetor.ebzs.studentinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.db.MySchoolTable;
import com.ralnetor.ebzs.db.NewsTable;
import com.ralnetor.ebzs.fragments.NewsFragment;
import com.ralnetor.ebzs.fragments.SpecialOfferFragment;
import com.ralnetor.ebzs.model.News;
import com.ralnetor.ebzs.s_activities.ClassTeacherActivity;
import com.ralnetor.ebzs.s_activities.HomeWorkActivity;
import com.ralnetor.ebzs.s_activities.MesssageActivity;
import com.ralnetor.ebzs.s_activities.MyProfileActivity;
import com.ralnetor.ebzs.s_activities.NoticeBoardActivity;
import com.ralnetor.ebzs.s_activities.NotificationActivity;
import com.ralnetor.ebzs.s_activities.SchoolActivity;
import com.ralnetor.ebzs.s_activities.SyllabusActivity;
import com.ralnetor.ebzs.s_activities.ViewChildren;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Collections;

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

    /** Each table's presence check, made for every item a screen saves, closes its cursor. */
    @Test
    public void savingListsOnlineLeavesNoCursorOpen() {
        loginStudent("101");
        for (Class<? extends Activity> screen : Arrays.asList(NoticeBoardActivity.class, MesssageActivity.class, NotificationActivity.class,
                HomeWorkActivity.class, SchoolActivity.class, SyllabusActivity.class, MyProfileActivity.class, ClassTeacherActivity.class, ViewChildren.class)) {
            Robolectric.buildActivity(screen).setup();
            awaitAnswers();
        }
        fragment(new NewsFragment(), R.id.listview_news);
        fragment(new SpecialOfferFragment(), R.id.listview_specialoffer);
        assertEquals(0, ShadowCloseGuard.getErrors().stream().filter(t -> String.valueOf(t.getMessage()).contains("AbstractCursor")).count());
    }

    /** News and the school changed on the server after a first save show changed offline, beside a news row saved without a user. */
    @Test
    public void itemsChangedOnTheServerAreSavedOverTheirOfflineCopies() {
        AppDB.getInstance(context()).distroyInstance();
        News.ResultBean blank = new News.ResultBean();
        blank.setId("9");
        ((NewsTable) AppDB.getInstance(context()).getTableObject("news_table")).insertAndUpdateData(Collections.singletonList(blank), context(), "");
        loginStudent("101");
        fragment(new NewsFragment(), R.id.listview_news);
        Robolectric.buildActivity(SchoolActivity.class).setup();
        awaitAnswers();
        server.store.update("news", "title", "Science fair results", "id", "1");
        server.store.update("schools", "phone", "01-5550000", "id", "1");
        fragment(new NewsFragment(), R.id.listview_news);
        Robolectric.buildActivity(SchoolActivity.class).setup();
        awaitAnswers();
        assertEquals(1, ((MySchoolTable) AppDB.getInstance(context()).getTableObject("my_school_table")).getAllData(context(), "1").size());

        offline();
        ListView news = fragment(new NewsFragment(), R.id.listview_news);
        assertEquals(3, rows(news));
        assertEquals("Science fair results", text(row(news, 0), R.id.txt_heading));
        assertEquals("01-5550000", text(Robolectric.buildActivity(SchoolActivity.class).setup().get().getWindow().getDecorView(), R.id.txt_phone_value));
    }
}
