/*
 * Tests the bus arrival alert service BusCurrentLoc. Each test starts it with a logged-in student,
 * runs on the server and in the preferences, and a chosen station, then waits for what it does on
 * its timer. A nearby station during its run gives one notification and sets the preference keyed
 * "false" to "true". A far station gives no notification, and outside every run that preference
 * goes back to "false". Each test destroys the service, so its timer stops before the next check.
 */
package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.bgservices.BusCurrentLoc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.FeeBusApi;

/** The bus arrival alert: BusCurrentLoc checks the bus's position on its timer during a run. */
public class BusCurrentLocTest extends AppTest {

    private static SharedPreferences prefs() {
        // The app's own preferences file, opened in private mode (0), where the runs and chosen
        // stations are kept.
        return context().getSharedPreferences("prefMaxconnectapp", 0);
    }

    private static ServiceController<BusCurrentLoc> start() {
        // Creates the service and delivers one start command with start id 1, as the system would
        // when it is started.
        return Robolectric.buildService(BusCurrentLoc.class).create().startCommand(0, 1);
    }

    @Test
    public void theBusNearTheChosenStationDuringItsRunIsAnnounced() {
        // A pick-up run from 12:00 AM to 11:59 PM spans the whole day, so the test always falls
        // inside it.
        BusRouteTest.runs("12:00 AM", "11:59 PM", "11:59 PM", "11:59 PM");
        loginStudent("101");
        // as the bus screen saves the runs and the parent's pick-up choice (Tinkune, 30 m from the bus)
        savePrefs("pickStart", "12:00 AM", "pickend", "11:59 PM", "dropStart", "11:59 PM", "dropend", "11:59 PM",
                "pickPos", "1", "pickLat", "27.68640", "pickLng", "85.34680");
        ServiceController<BusCurrentLoc> s = start();
        await(() -> BusRouteTest.notifications().contains("Bus has been arrived at Tinkune"));
        // The service records that it has announced under the preference key "false".
        assertEquals("true", prefs().getString("false", ""));
        s.destroy();
        // After destroy exactly one notification exists, so the timer's later checks posted no
        // second one.
        assertEquals(1, BusRouteTest.notifications().size());
    }

    @Test
    public void aFarBusIsNotAnnouncedAndOutsideTheRunsTheAlertIsReset() {
        // The server's pick-up start of 12:01 AM differs from the saved 12:00 AM, so the wait
        // below can tell when the service has saved the server's answer.
        BusRouteTest.runs("12:01 AM", "11:59 PM", "11:59 PM", "11:59 PM");
        loginStudent("101");
        // Koteshwor, about 900 m from the bus
        savePrefs("pickStart", "12:00 AM", "pickend", "11:59 PM", "dropStart", "11:59 PM", "dropend", "11:59 PM",
                "pickPos", "0", "pickLat", "27.67880", "pickLng", "85.34930");
        ServiceController<BusCurrentLoc> s = start();
        // the server's answer saves its runs
        await(() -> prefs().getString("pickStart", "").equals("12:01 AM"));
        s.destroy();
        assertTrue(BusRouteTest.notifications().isEmpty());

        // The runs are moved to 01:00 AM and the flag is set to "true", so the service must reset
        // the flag.
        savePrefs("pickStart", "01:00 AM", "pickend", "01:00 AM", "dropStart", "01:00 AM", "dropend", "01:00 AM", "false", "true");
        s = start();
        await(() -> prefs().getString("false", "").equals("false"));
        s.destroy();
    }

    @Test
    public void inTheDropRunTheChosenDropStationIsAnnouncedInACommaDecimalLocale() throws Exception {
        BusRouteTest.runs("11:59 PM", "11:59 PM", "12:00 AM", "11:59 PM");
        loginStudent("101");
        // a route whose drop run takes its stations the other way round
        Map<String, Object> route = BusRouteTest.route("101");
        // Reversing the drop stations in the server's answer makes the drop order differ from the
        // pick-up order.
        Collections.reverse((List<?>) BusRouteTest.row(route).get("dropStationdetails"));
        // rootinfo answers with the changed map for the rest of this test; the finally block
        // registers the stub API again to restore the normal answer.
        server.on("rootinfo", req -> route);
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. Coordinates formatted or parsed with the
        // default locale must still work for the service.
        Locale.setDefault(Locale.GERMANY);
        try {
            // a drop position saved for another child's longer route names the first drop station (far from the bus)
            savePrefs("pickStart", "11:59 PM", "pickend", "11:59 PM", "dropStart", "12:01 AM", "dropend", "11:59 PM",
                    "dropPos", "9", "dropLat", "27.69080", "dropLng", "85.33520");
            ServiceController<BusCurrentLoc> s = start();
            // The saved 12:01 AM being replaced by the server's 12:00 AM shows the service has
            // fetched and saved the runs.
            await(() -> prefs().getString("dropStart", "").equals("12:00 AM"));
            s.destroy();
            // the second drop station, Shantinagar, about 40 m from the drop bus
            savePrefs("dropPos", "1", "dropLat", "27.68870", "dropLng", "85.33910");
            s = start();
            await(() -> BusRouteTest.notifications().contains("Bus has been arrived at Shantinagar"));
            s.destroy();
        } finally {
            // The default locale is JVM-wide, so it is restored even on failure to keep it from
            // leaking into later tests.
            Locale.setDefault(locale);
            new FeeBusApi().register(server);
        }
    }
}
