package com.ralnetor.ebzs.academic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.s_activities.StudentLeaveCalendar;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The school calendar: the month's events in the list, and a tapped date's event in a dialog. */
public class CalendarTest extends AcademicTest {

    private static Calendar event(int day, String type, String title) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("collegeid", "1");
        row.put("eventdate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime()));
        row.put("eventtype", type);
        row.put("eventtitle", title);
        row.put("eventdesc", title + " for all classes");
        server.store.insert("events", row);
        return c;
    }

    @Test
    public void monthShowsEventsAndATappedDateOpensItsEvent() throws Exception {
        loginStudent("101");
        server.store.delete("events", "collegeid", "1");
        event(3, "Holiday", "Founders day");
        Calendar quiz = event(9, "Event", "Quiz contest");
        StudentLeaveCalendar screen = start(StudentLeaveCalendar.class);
        ListView events = screen.findViewById(R.id.eventList);
        rows(events, 2);
        assertEquals("03", text(row(events, 0), R.id.dateView));
        assertEquals("Quiz contest", text(row(events, 1), R.id.eventTitle));

        CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.caldroidFragment);
        // the date cells read their day alone
        assertNull(findText(calendar.getView(), "Hi"));
        assertNotNull(findText(calendar.getView(), "28"));
        calendar.getCaldroidListener().onSelectDate(
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(quiz.getTime())), null);
        assertEquals("Event - Quiz contest", dialogText(R.id.common_alert_header));
        assertEquals("Quiz contest for all classes", dialogText(R.id.common_alert_body));
    }
}
