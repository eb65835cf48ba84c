/*
 * Drives BusRouteActivity against the stub server. The pick-up and drop spinners are filled from
 * the route answer, and a choice is saved both on the server and in the preferences. The bus
 * marker and road line are redrawn from the server's bus row on a timer, and chosen stations get
 * geofences. The map view is checked through its text, which lists markers and lines, so asserts
 * search it for station names and coordinates. runs, notifications, route and row are shared with
 * BusCurrentLocTest, so a test can set the timetable, read posted texts and serve a changed route
 * answer.
 */
package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.geofence.GeofenceErrorMessages;
import com.ralnetor.ebzs.geofence.GeofenceTransitionsIntentService;
import com.ralnetor.ebzs.s_activities.BusRouteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.FeeBusApi;

/** The bus route screen: stations, the parent's choice, the bus followed on its timer, geofences. */
public class BusRouteTest extends AppTest {

    /** Sets the bus's pick-up and drop runs ("hh:mm aa") in the server's store. */
    static void runs(String pickStart, String pickEnd, String dropStart, String dropEnd) {
        // All four updates target row id 1 of the buses table, the bus these route tests read.
        server.store.update("buses", "pickstart", pickStart, "id", "1");
        server.store.update("buses", "pickend", pickEnd, "id", "1");
        server.store.update("buses", "dropstart", dropStart, "id", "1");
        server.store.update("buses", "dropend", dropEnd, "id", "1");
    }

    static List<String> notifications() {
        List<String> out = new ArrayList<>();
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Collects the main text of every posted notification; String.valueOf turns a missing text
        // into "null" instead of throwing.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return out;
    }

    /** The server's route answer for the student, to answer changed. */
    static Map<String, Object> route(String studentId) throws Exception {
        // Fetches the same URL the app uses from the stub server, so the copy starts from the
        // seeded answer.
        String url = context().getString(R.string.server_url) + "MaxApi.aspx?type=rootinfo&studentid=" + studentId;
        try (InputStream in = new URL(url).openStream()) {
            // Gson parses the JSON into nested maps and lists, so callers can change the tree in
            // place before serving it.
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        }
    }

    static Map<String, Object> row(Map<String, Object> route) {
        // The first row of the answer's result list holds the station lists that tests change.
        return ((List<Map<String, Object>>) route.get("result")).get(0);
    }

    private static long timers() {
        // Counts live threads whose names start with "Timer-", the default names of
        // java.util.Timer threads, so a test can check that no timer it started is left running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private static String map(BusRouteActivity a) {
        return ((TextView) a.findViewById(R.id.map)).getText().toString();
    }

    private static ActivityController<BusRouteActivity> open() {
        ActivityController<BusRouteActivity> c = Robolectric.buildActivity(BusRouteActivity.class).setup();
        Spinner pick = c.get().findViewById(R.id.spinner_pickup);
        // The pick-up spinner gets its adapter only once the route answer has arrived, so this
        // wait means the stations are loaded.
        await(() -> pick.getAdapter() != null);
        return c;
    }

    @Test
    public void stationsShowAndTheChosenPickUpIsSaved() {
        runs("01:00 AM", "01:00 AM", "01:00 AM", "01:00 AM");
        loginStudent("101");
        ActivityController<BusRouteActivity> c = open();
        BusRouteActivity a = c.get();
        Spinner pick = a.findViewById(R.id.spinner_pickup);
        // Four pick-up stations are seeded, each labelled with its number, such as "2.Tinkune" at
        // index 1.
        assertEquals(4, pick.getAdapter().getCount());
        assertEquals("2.Tinkune", pick.getAdapter().getItem(1));
        assertTrue(map(a), map(a).contains("marker [pickup] Koteshwor at 27.67880,85.34930"));
        assertTrue(map(a), map(a).contains("marker [ic_marker1] Tinkune"));

        // Index 2 is the third station, whose station id on the server is 3.
        pick.setSelection(2);
        await(() -> "3".equals(server.store.first("bus_choices", "studentid", "101").get("pickstationid")));
        await(() -> "Location saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(a), map(a).contains("marker [pickup] Shantinagar"));
        assertEquals("27.68870", context().getSharedPreferences("prefMaxconnectapp", 0).getString("pickLat", ""));
        c.pause().stop().destroy();
    }

    @Test
    public void inTheMorningRunTheBusAndItsRoadAreFollowedOnTheTimer() {
        // A pick-up run spanning the whole day puts the test inside a run, when the screen follows
        // the bus.
        runs("12:00 AM", "11:59 PM", "11:59 PM", "11:59 PM");
        loginStudent("101");
        // Taken before the screen opens, so the end of the test can check that no timer thread is
        // left behind.
        long timers = timers();
        ActivityController<BusRouteActivity> c = open();
        BusRouteActivity a = c.get();
        // the runs saved from the route are read on the next resume
        c.pause().resume();
        await(() -> map(a).contains("marker [ic_school_bus]") && map(a).contains("line #D32F2F"));
        assertTrue(map(a), map(a).contains("at 27.68660,85.34700"));
        // The road is drawn from the first station, Koteshwor, to the bus's seeded position.
        assertTrue(map(a), map(a).contains("from 27.67880,85.34930 to 27.68660,85.34700"));

        // The bus moves on the server with no resume in between, so only the timer's polling can
        // bring the new position onto the map.
        server.store.update("buses", "picklatitude", "27.68300", "id", "1");
        server.store.update("buses", "picklongitude", "85.34800", "id", "1");
        await(() -> map(a).contains("marker [ic_school_bus]") && map(a).contains("at 27.68300,85.34800"));
        // each resume in the run starts the timer again, in place of the one before; the last stops with the screen
        c.pause().resume().pause().stop().destroy();
        await(() -> timers() == timers);
    }

    @Test
    public void savedStationsPastTheRouteAndARouteWithoutDropStationsOpen() throws Exception {
        runs("01:00 AM", "01:00 AM", "01:00 AM", "01:00 AM");
        loginStudent("101");
        // as another child's longer route left them
        savePrefs("pickPos", "7", "dropPos", "9");
        BusRouteActivity a = open().get();
        // Saved positions past the four stations fall back to the first entry instead of failing.
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_pickup)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) a.findViewById(R.id.spinner_dropoff)).getSelectedItemPosition());

        Map<String, Object> route = route("101");
        // With an empty drop list the screen must still open and fill the pick-up spinner.
        row(route).put("dropStationdetails", List.of());
        server.on("rootinfo", req -> route);
        try {
            a = open().get();
            assertEquals(4, ((Spinner) a.findViewById(R.id.spinner_pickup)).getAdapter().getCount());
            assertTrue(map(a), map(a).contains("marker [pickup] Koteshwor"));
        } finally {
            // Registering the stub API again puts back the normal rootinfo answer for later tests.
            new FeeBusApi().register(server);
        }
    }

    @Test
    public void chosenStationsGetGeofencesWhoseTransitionsAreNotified() throws Exception {
        // Fences from earlier tests would otherwise remain, so the list is cleared to let the
        // counts below start from zero.
        LocationServices.GeofencingApi.clear();
        runs("01:00 AM", "01:00 AM", "01:00 AM", "01:00 AM");
        loginStudent("101");
        savePrefs("pickPos", "1", "dropPos", "2");
        ActivityController<BusRouteActivity> c = open();
        // Saved positions 1 and 2 give one fence for the pick-up station and one for the drop
        // station.
        await(() -> LocationServices.GeofencingApi.getGeofences().size() == 2);
        List<String> ids = new ArrayList<>();
        for (Geofence g : LocationServices.GeofencingApi.getGeofences()) ids.add(g.getRequestId());
        assertTrue(ids.toString(), ids.contains("Tinkune") && ids.contains("Shantinagar"));
        // a station chosen on the screen gets its fence at once
        ((Spinner) c.get().findViewById(R.id.spinner_dropoff)).setSelection(3);
        await(() -> LocationServices.GeofencingApi.getGeofences().size() == 3);
        // The fence for the new choice is third in the list, after the two from the saved choices.
        assertEquals("New Baneshwor", LocationServices.GeofencingApi.getGeofences().get(2).getRequestId());

        // the device's part: the phone enters the fence, its PendingIntent starts the service
        LocationServices.GeofencingApi.transition(c.get(), "Tinkune", Geofence.GEOFENCE_TRANSITION_ENTER);
        // Robolectric only records a started service, so the intent is taken from the
        // application's shadow and the service is built and started by hand.
        Intent sent = shadowOf(c.get().getApplication()).getNextStartedService();
        Robolectric.buildService(GeofenceTransitionsIntentService.class, sent).create().startCommand(0, 1);
        await(() -> notifications().contains("Entered: Tinkune"));

        assertEquals("Your app has registered too many geofences",
                GeofenceErrorMessages.getErrorString(context(), GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES));
        // A code with no message of its own falls back to the unknown-error text.
        assertEquals("Unknown error: the Geofence service is not available now", GeofenceErrorMessages.getErrorString(context(), 7));
        c.pause().stop().destroy();
    }
}
