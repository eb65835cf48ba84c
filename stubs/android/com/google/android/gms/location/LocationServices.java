// Stand-in for Google Play services' LocationServices (play-services-location): the API a
// GoogleApiClient is built with and the geofencing service (see GeofencingApi).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }
}
