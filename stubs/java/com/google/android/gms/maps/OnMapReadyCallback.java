package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps API's callback: told when the map can take markers.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
