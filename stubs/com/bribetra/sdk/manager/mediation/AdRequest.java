// Stands in for the BribeTra ad SDK's mediation AdRequest: it keeps the ad listener it is given.
package com.bribetra.sdk.manager.mediation;

import com.bribetra.sdk.mediation.interstitial.InterstitialMediationListener;

public class AdRequest {

    private InterstitialMediationListener listener;

    public void setListener(InterstitialMediationListener listener, boolean internal) {
        this.listener = listener;
    }
}
