// Stand-in for the place picker: an activity whose result intent carries the picked place in the
// extras below.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlacePicker {

    public static final String EXTRA_LATITUDE = "placePicker.latitude";
    public static final String EXTRA_LONGITUDE = "placePicker.longitude";
    public static final String EXTRA_NAME = "placePicker.name";

    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE))
            return null;
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        final String name = data.getStringExtra(EXTRA_NAME);
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getName() {
                return name;
            }
        };
    }

    public static class IntentBuilder {

        /**
         * The bounds are ignored here, unlike Google's builder, which opens the picker on that
         * area.
         */
        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            return this;
        }

        /**
         * Throws no checked exceptions here, unlike Google's builder, which can throw when Play
         * services is missing or needs repair.
         */
        public Intent build(Activity activity) {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
