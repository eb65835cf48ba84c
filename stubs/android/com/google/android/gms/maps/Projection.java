// Stand-in for Google Maps' Projection (play-services-maps): the visible region, here a box of a
// fixed size around the camera's target.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;

    Projection(LatLng target) {
        this.target = target;
    }

    public VisibleRegion getVisibleRegion() {
        double d = 0.05;
        return new VisibleRegion(new LatLngBounds(new LatLng(target.latitude - d, target.longitude - d),
                new LatLng(target.latitude + d, target.longitude + d)));
    }
}
