// Stands in for the BribeTra ad SDK's ErrorQueue: it records the ads that failed.
package com.bribetra.sdk.manager.mediation;

import com.bribetra.sdk.mediation.interstitial.InterstitialMediationListener;

import java.util.ArrayList;
import java.util.List;

public class ErrorQueue {

    private final List<InterstitialMediationListener> failed = new ArrayList<>();

    public void handleAdError(InterstitialMediationListener informer) {
        failed.add(informer);
    }
}
