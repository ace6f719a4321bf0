package com.google.android.gms.maps;

// Stand-in for the map's UI settings; the stand-in map shows no controls.
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
