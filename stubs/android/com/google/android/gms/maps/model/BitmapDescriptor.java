// Stand-in for Google Maps' BitmapDescriptor (play-services-maps): a marker icon, here the drawable
// or mipmap resource it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
