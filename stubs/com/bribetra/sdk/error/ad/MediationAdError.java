// Stands in for the BribeTra ad SDK's MediationAdError: an ad network failed to display its ad.
package com.bribetra.sdk.error.ad;

import com.bribetra.sdk.mediation.MediationError;

public class MediationAdError extends AdError {

    public MediationAdError(MediationError error) {
        super("Ad display failed");
    }
}
