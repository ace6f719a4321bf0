// Stands in for the BribeTra ad SDK's AdEventDispatcher.
package com.bribetra.sdk.manager.mediation;

public interface AdEventDispatcher {
    void notifyAdCached(boolean internalCache);

    boolean hasListener();
}
