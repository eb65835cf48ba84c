// Stand-in for Google Play services' GeofencingApi (play-services-location), the device's location
// service watching geofences, which needs the Google Play services app and a moving device: here
// addGeofences accepts and keeps the fences with the PendingIntent to send (status success).
// getGeofences() shows what is kept; transition() plays the device's part when the phone crosses a
// kept fence: it sends that fence's PendingIntent with the event GeofencingEvent.fromIntent reads.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<String, Geofence> fences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> intents = new LinkedHashMap<>();

    /**
     * The client is ignored here; Play services throws unless the client is connected and built
     * with LocationServices.API.
     */
    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                                           PendingIntent pendingIntent) {
        for (Geofence g : request.getGeofences()) {
            fences.put(g.getRequestId(), g);
            intents.put(g.getRequestId(), pendingIntent);
        }
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    /** The fences kept, as the device's location service holds them. */
    public synchronized List<Geofence> getGeofences() {
        return new ArrayList<>(fences.values());
    }

    /** The device's part: the phone crossed the kept fence requestId (ENTER or EXIT). */
    public synchronized void transition(Context context, String requestId, int transition) throws PendingIntent.CanceledException {
        Intent event = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new String[]{requestId});
        intents.get(requestId).send(context, 0, event);
    }

    /** Forgets every fence (a new device). */
    public synchronized void clear() {
        fences.clear();
        intents.clear();
    }
}
