// Stand-in for Google Maps' Marker (play-services-maps): a marker on a GoogleMap; changing it
// redraws the map's text.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map a marker or line is on: told when one changes or goes, so its text is drawn again. */
    public interface Owner {
        void changed();

        void removed(Object markerOrLine);
    }

    private final Owner owner;
    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private float zIndex;
    private float rotation;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.changed();
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void remove() {
        owner.removed(this);
    }
}
