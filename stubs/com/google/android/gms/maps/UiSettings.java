// Stand-in for the map's UI settings; the stand-in map shows no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    /**
     * Does nothing here, unlike the real toolbar switch.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }
}
