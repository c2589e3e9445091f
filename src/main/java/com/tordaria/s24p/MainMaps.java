/*
 * Shows a map and, once it has loaded, adds a marker titled "You are here" at the last GPS
 * position. The position comes from lastFix, which SectorMovement also uses. When the location
 * permission is missing, lastFix only asks for it and returns null, so that visit shows no marker.
 * A later visit, after the permission is granted, does show one.
 */
package com.tordaria.s24p;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map with a marker at the device's last GPS position; with no fix yet it shows no marker.
 */
public class MainMaps extends AppCompatActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_maps);
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The marker can only be added after the map has loaded, so it is placed in onMapReady,
        // which runs later.
        map.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Location loc = lastFix(this);
        if (loc != null) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())).title("You are here"));
        }
    }

    /**
     * The device's last GPS position, or null; asks for ACCESS_FINE_LOCATION when the app lacks it.
     */
    static Location lastFix(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 goes with the request. Nothing here waits for the answer, so this
            // call still returns null.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return null;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
        // getLastKnownLocation also gives null when the GPS provider has no stored fix. Callers
        // treat that the same as a missing permission.
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
