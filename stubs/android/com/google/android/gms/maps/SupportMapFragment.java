// Stand-in for Google Maps' SupportMapFragment (play-services-maps): a fragment holding a GoogleMap,
// handed to onMapReady on the main thread. In place of the drawn map it shows the map as text
// (GoogleMap.describe), so the screen can be read.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private TextView text;

    private GoogleMap map() {
        if (map == null) {
            map = new GoogleMap(getResources());
            map.setOnChange(new Runnable() {
                @Override
                public void run() {
                    if (text != null) text.setText(map.describe());
                }
            });
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setTextColor(0xff212121);
        text.setPadding(16, 16, 16, 16);
        text.setText(map().describe());
        return text;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map());
            }
        });
    }
}
