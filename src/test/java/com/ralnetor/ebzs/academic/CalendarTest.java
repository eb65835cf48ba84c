/*
 * Tests the school calendar screen against events kept in the stub store or answered by a replaced
 * handler. event inserts a row for college 1 on a day of the current month and returns that day so
 * a test can select it later. Tests wait for the event list's rows, then select dates through the
 * Caldroid listener and read the detail dialog's header and body.
 */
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StudentAcademicApi;

/** The school calendar: the month's events in the list, and a tapped date's event in a dialog. */
public class CalendarTest extends AcademicTest {

    private static Calendar event(int day, String type, String title) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("collegeid", "1");
        // Event dates are stored month-first with Locale.US digits, the form the screen parses.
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
        // Clearing college 1's events leaves exactly the two inserted below, matching rows(events,
        // 2).
        server.store.delete("events", "collegeid", "1");
        event(3, "Holiday", "Founders day");
        Calendar quiz = event(9, "Event", "Quiz contest");
        StudentLeaveCalendar screen = start(StudentLeaveCalendar.class);
        ListView events = screen.findViewById(R.id.eventList);
        rows(events, 2);
        // The date column shows the day alone with two digits, so day 3 reads "03".
        assertEquals("03", text(row(events, 0), R.id.dateView));
        assertEquals("Quiz contest", text(row(events, 1), R.id.eventTitle));

        CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.caldroidFragment);
        // the date cells read their day alone
        assertNull(findText(calendar.getView(), "Hi"));
        // Every month grid has a 28th, so this shows the search does reach the date cells.
        assertNotNull(findText(calendar.getView(), "28"));
        // Formatting and then parsing drops the time of day, so the selected Date falls at the
        // start of the quiz day.
        calendar.getCaldroidListener().onSelectDate(
                new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(quiz.getTime())), null);
        assertEquals("Event - Quiz contest", dialogText(R.id.common_alert_header));
        assertEquals("Quiz contest for all classes", dialogText(R.id.common_alert_body));
    }

    @Test
    public void twoQuickSwipesKeepEachTappedDateWithItsEvent() throws Exception {
        loginStudent("101");
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar next = Calendar.getInstance(), after = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        after.add(Calendar.MONTH, 2);
        // one event a month; the month after next answers last
        server.on("eventdetails", req -> {
            // Calendar.MONTH counts from 0, so 1 is added to compare with the request's month. Any
            // other month, including the current one, is answered as next.
            Calendar month = req.get("month").equals(String.valueOf(after.get(Calendar.MONTH) + 1)) ? after : next;
            // The delay holds the second swipe's answer back until long after the first swipe's,
            // so the screen must still pair the month it shows with that month's late events.
            if (month == after) Thread.sleep(1500);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("eventdate", day.format(month.getTime()));
            row.put("eventtype", "Event");
            row.put("eventtitle", month == after ? "Month after" : "Other month");
            row.put("eventdesc", "");
            // The map is built by hand with status "1" and a result list rather than through
            // StubServer.result.
            return Map.of("status", "1", "result", List.of(row));
        });
        try {
            StudentLeaveCalendar screen = start(StudentLeaveCalendar.class);
            awaitAnswers();
            CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.caldroidFragment);
            // The two swipes happen back to back, so both months' requests are in flight together.
            calendar.nextMonth();
            calendar.nextMonth();
            awaitAnswers();
            calendar.getCaldroidListener().onSelectDate(day.parse(day.format(after.getTime())), null);
            assertEquals("Event - Month after", dialogText(R.id.common_alert_header));
        } finally {
            // Registering StudentAcademicApi again restores the replaced eventdetails handler,
            // even when the test fails.
            new StudentAcademicApi().register(server);
        }
    }
}
