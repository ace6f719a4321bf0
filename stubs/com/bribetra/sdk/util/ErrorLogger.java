// Stands in for the BribeTra ad SDK's ErrorLogger: it writes to the Android log.
package com.bribetra.sdk.util;

import android.util.Log;

import com.bribetra.sdk.model.ad.AdInfo;
import com.bribetra.sdk.model.ad.AdType;

public class ErrorLogger {

    public static void log(String where, AdType type, Throwable t) {
        Log.e("BribeTra", where + " (" + type + ")", t);
    }

    public static void logWithDetails(String where, AdType type, AdInfo info, Throwable t) {
        log(where, type, t);
    }
}
