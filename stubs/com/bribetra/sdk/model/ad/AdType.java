// Stands in for the BribeTra ad SDK's AdType.
package com.bribetra.sdk.model.ad;

public enum AdType {
    INTERSTITIAL
}
