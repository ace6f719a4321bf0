// Stands in for the Facebook SDK's FacebookSdk: nothing needs setting up here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
