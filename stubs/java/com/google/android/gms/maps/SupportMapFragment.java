package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps fragment, which needs Google Play services on the device: it draws
 * no map, it shows as text the markers that the app puts on it.
 */
public class SupportMapFragment extends Fragment {
    private TextView map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new TextView(getActivity());
        map.setText("Map");
        return map;
    }

    /**
     * Works only after onCreateView has set map, while Play services queues the callback until its
     * map exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        map.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(new GoogleMap(map));
            }
        });
    }
}
