/*
 * Handles geofence events delivered by intent on the IntentService worker thread. onHandleIntent
 * logs and drops events that carry an error. Enter and exit transitions become a notification
 * naming the triggering geofences' request ids. Any other transition type is logged as invalid.
 */
package com.ralnetor.ebzs.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.utility.NotificationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the geofence transitions BusRouteActivity registered for (its PendingIntent) and posts
 * a notification naming the stations entered or left.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitionsIS";

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An errored event carries no usable transition, so the method stops after logging the
        // text from GeofenceErrorMessages.
        if (geofencingEvent.hasError()) {
            Log.e(TAG, GeofenceErrorMessages.getErrorString(this, geofencingEvent.getErrorCode()));
            return;
        }
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        // Dwell and any other transition fall to the else branch and post no notification.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
                || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            String details = getGeofenceTransitionDetails(geofenceTransition, geofencingEvent.getTriggeringGeofences());
            // Each event builds a fresh NotificationUtils on the application context. The title is
            // fixed, and the timestamp argument is the literal text "timeStamp".
            new NotificationUtils(getApplicationContext()).showNotificationMessage("Bus", details, "timeStamp", null, null);
            Log.i(TAG, details);
        } else {
            Log.e(TAG, getString(R.string.geofence_transition_invalid_type, geofenceTransition));
        }
    }

    /** "Entered: Station A, Station B" or "Exited: ...". */
    private String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {
        // Only enter and exit reach this method, so any value other than ENTER is labelled exited.
        String transition = getString(geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
                ? R.string.geofence_transition_entered : R.string.geofence_transition_exited);
        List<String> ids = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            ids.add(geofence.getRequestId());
        }
        // For geofences with request ids A and B entered, this yields the entered label, a colon,
        // then "A, B".
        return transition + ": " + TextUtils.join(", ", ids);
    }
}
