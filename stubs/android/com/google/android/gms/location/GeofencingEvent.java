// Stand-in for Google Play services' GeofencingEvent (play-services-location): the transition the
// location service sends in a geofence's PendingIntent. The stand-in GeofencingApi.transition puts
// it in the intent under the EXTRA_ names below; an intent with EXTRA_ERROR_CODE is an error event.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.stand_in.TRANSITION";
    public static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.stand_in.REQUEST_IDS";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.stand_in.ERROR_CODE";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggering = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            // These geofences carry only their request id here, whereas Play services returns the
            // fences as they were added.
            for (String id : ids) triggering.add(new Geofence.Builder().setRequestId(id).build());
        }
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
