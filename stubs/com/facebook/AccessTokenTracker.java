// Stands in for the Facebook SDK's AccessTokenTracker: from its creation on, it hears every change
// of the current token (on the main looper).
package com.facebook;

public abstract class AccessTokenTracker {
    public AccessTokenTracker() {
        AccessToken.trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
