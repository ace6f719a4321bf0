package com.google.android.gms.maps.model;

// Stand-in for a marker icon; the stand-in map draws no markers.
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
