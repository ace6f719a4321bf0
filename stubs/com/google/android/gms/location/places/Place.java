package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

// Stand-in for a place picked on the map.
public interface Place {

    LatLng getLatLng();

    CharSequence getName();
}
