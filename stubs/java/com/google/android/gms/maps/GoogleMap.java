package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the Google Maps map: each marker added becomes a line of the fragment's text.
 */
public final class GoogleMap {
    private final TextView map;

    GoogleMap(TextView map) {
        this.map = map;
    }

    /**
     * The returned Marker keeps nothing, while a Play services marker holds its position and
     * title.
     */
    public Marker addMarker(MarkerOptions options) {
        map.append("\n" + options.getTitle() + " at " + options.getPosition().latitude + "," + options.getPosition().longitude);
        return new Marker();
    }
}
