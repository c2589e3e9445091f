package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker, what GoogleMap.addMarker returns.
 */
public final class Marker {
}
