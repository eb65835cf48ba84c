// Stand-in for Google Maps' GoogleMap (play-services-maps, which can't sit in this app's
// android.support screens and needs the Google Play services app: see ../shared/NOTES.md). It keeps
// the markers, lines and camera the app gives it and writes them as plain text, which
// SupportMapFragment shows in place of the drawn map, so the screen can be read.
package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap implements Marker.Owner {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final Resources resources;
    private Runnable onChange;

    GoogleMap(Resources resources) {
        this.resources = resources;
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        changed();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(this, options);
        lines.add(p);
        changed();
        return p;
    }

    public void clear() {
        markers.clear();
        lines.clear();
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera.target);
    }

    @Override
    public void changed() {
        if (onChange != null) onChange.run();
    }

    @Override
    public void removed(Object markerOrLine) {
        markers.remove(markerOrLine);
        lines.remove(markerOrLine);
        changed();
    }

    /** The map as text: the camera, one line a marker ([icon] title at lat,lng), one a polyline. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.US, "Map at %s, zoom %.1f", point(camera.target), camera.zoom));
        for (Marker m : markers) {
            sb.append("\nmarker [").append(iconName(m)).append("] ").append(m.getTitle())
                    .append(" at ").append(point(m.getPosition()));
        }
        for (Polyline p : lines) {
            List<LatLng> pts = p.getPoints();
            sb.append(String.format(Locale.US, "\nline #%06X of %d points", p.getColor() & 0xffffff, pts.size()));
            if (!pts.isEmpty()) {
                sb.append(" from ").append(point(pts.get(0))).append(" to ").append(point(pts.get(pts.size() - 1)));
            }
        }
        return sb.toString();
    }

    private String iconName(Marker m) {
        if (m.getIcon() == null) return "marker";
        try {
            return resources.getResourceEntryName(m.getIcon().getResourceId());
        } catch (Resources.NotFoundException e) {
            return "icon " + m.getIcon().getResourceId();
        }
    }

    private static String point(LatLng p) {
        return p == null ? "?" : String.format(Locale.US, "%.5f,%.5f", p.latitude, p.longitude);
    }
}
