// Stands in for the BribeTra ad SDK's MediationAd: an ad from a mediated network.
package com.bribetra.sdk.mediation;

public interface MediationAd {
    void show();
}
