// Stands in for the BribeTra ad SDK's MediationAdapterFactory: a plain network whose ads are
// blank; showing one reports it shown, then hidden, to its host.
package com.bribetra.sdk.mediation;

import android.app.Activity;

import com.bribetra.sdk.mediation.interstitial.InterstitialMediationHost;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationListener;

public class MediationAdapterFactory {

    public MediationAd createAd(Activity activity) {
        return new BlankAd();
    }

    static class BlankAd implements MediationAd, InterstitialMediationListener {

        private InterstitialMediationHost host;

        @Override
        public void setHost(InterstitialMediationHost host) {
            this.host = host;
        }

        @Override
        public void show() {
            host.handleAdShown();
            host.handleAdHidden(this);
        }
    }
}
