package com.google.android.gms.maps;

// Stand-in for the callback that receives the map.
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
