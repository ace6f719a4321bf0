// Stands in for the BribeTra ad SDK's InterstitialMediationHost: what an interstitial ad reports to.
package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.model.ad.AdInfo;

public interface InterstitialMediationHost {
    void handleAdShown();

    void handleAdHidden(MediationAd network);

    void handleAdClicked(InterstitialMediationListener listener);

    void handleDisplayError(InterstitialMediationListener informer, MediationError error);

    AdInfo getAdInfo();
}
