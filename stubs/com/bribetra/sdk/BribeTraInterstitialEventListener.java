// Stands in for the BribeTra ad SDK's interstitial event listener.
package com.bribetra.sdk;

public interface BribeTraInterstitialEventListener {
    void onAdCached();

    void onAdShown();

    void onError(String message);

    void onAdClicked();

    void onAdHidden();
}
