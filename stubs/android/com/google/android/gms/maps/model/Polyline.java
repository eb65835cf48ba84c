// Stand-in for Google Maps' Polyline (play-services-maps): a line on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Marker.Owner owner;
    /**
     * Unlike Google Maps' Polyline, this keeps only points and colour; the options' width,
     * geodesic and z-index are dropped.
     */
    private final List<LatLng> points;
    private final int color;

    public Polyline(Marker.Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.removed(this);
    }
}
