// Stands in for the BribeTra ad SDK's AdError.
package com.bribetra.sdk.error.ad;

import com.bribetra.sdk.util.ErrorReporter;

public class AdError {

    public final String message;

    protected AdError(String message) {
        this.message = message;
    }

    public void reportError() {
        ErrorReporter.report("AdError", new Exception(message));
    }
}
