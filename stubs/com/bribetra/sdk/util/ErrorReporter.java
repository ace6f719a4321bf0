// Stands in for the BribeTra ad SDK's ErrorReporter: nothing is sent; it writes to the Android log.
package com.bribetra.sdk.util;

import android.util.Log;

public class ErrorReporter {

    public static void report(String where, Throwable t) {
        Log.e("BribeTra", where, t);
    }
}
