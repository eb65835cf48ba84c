package com.ralnetor.ebzs.feesbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.ralnetor.ebzs.AppTest;
import com.ralnetor.ebzs.bgservices.BusCurrentLoc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The bus arrival alert: BusCurrentLoc checks the bus's position on its timer during a run. */
public class BusCurrentLocTest extends AppTest {

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("prefMaxconnectapp", 0);
    }

    private static ServiceController<BusCurrentLoc> start() {
        return Robolectric.buildService(BusCurrentLoc.class).create().startCommand(0, 1);
    }

    @Test
    public void theBusNearTheChosenStationDuringItsRunIsAnnounced() {
        BusRouteTest.runs("12:00 AM", "11:59 PM", "11:59 PM", "11:59 PM");
        loginStudent("101");
        // as the bus screen saves the runs and the parent's pick-up choice (Tinkune, 30 m from the bus)
        savePrefs("pickStart", "12:00 AM", "pickend", "11:59 PM", "dropStart", "11:59 PM", "dropend", "11:59 PM",
                "pickPos", "1", "pickLat", "27.68640", "pickLng", "85.34680");
        ServiceController<BusCurrentLoc> s = start();
        await(() -> BusRouteTest.notifications().contains("Bus has been arrived at Tinkune"));
        assertEquals("true", prefs().getString("false", ""));
        s.destroy();
        assertEquals(1, BusRouteTest.notifications().size());
    }

    @Test
    public void aFarBusIsNotAnnouncedAndOutsideTheRunsTheAlertIsReset() {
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

        savePrefs("pickStart", "01:00 AM", "pickend", "01:00 AM", "dropStart", "01:00 AM", "dropend", "01:00 AM", "false", "true");
        s = start();
        await(() -> prefs().getString("false", "").equals("false"));
        s.destroy();
    }
}
