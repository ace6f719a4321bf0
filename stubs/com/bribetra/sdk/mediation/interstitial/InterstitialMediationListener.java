// Stands in for the BribeTra ad SDK's InterstitialMediationListener: an interstitial ad and its host.
package com.bribetra.sdk.mediation.interstitial;

public interface InterstitialMediationListener {
    void setHost(InterstitialMediationHost host);
}
