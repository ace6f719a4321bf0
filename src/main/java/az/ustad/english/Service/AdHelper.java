/*
 * Decides when, and from which network, to show a full-screen popup ad, and reports each step as a
 * tracking event. The constructor prepares an AdMob interstitial only when a popup unit id is
 * configured, and it initialises BribeTra on the UI thread. ShowAdPopup is the entry point: it
 * does nothing once remove-ads is bought, and otherwise either picks a network right away or
 * counts calls per screen key in LocalDataHelper. SelectPopupAd and QRefreshSelectPopupAd choose
 * between AdMob and BribeTra from ConfigHelper flags, and the BribeTra path falls back to AdMob.
 * Closed or failed ads notify the registered AdCallback.
 */
package az.ustad.english.Service;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import az.ustad.english.Util.ConfigHelper;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Shows interstitial ads from AdMob or BribeTra, unless remove-ads has been bought.
 */
public class AdHelper {

    Activity context;
    BribeTra bribeTra;
    InterstitialAd admobInterstitialAd;
    /**
     * Told when a popup closes or fails to load while the device is online; it may stay null, in
     * which case the close is not reported.
     */
    public AdCallback mAdCallback;

    public void setAdCallback(AdCallback eventListener) {
        mAdCallback = eventListener;
    }

    public AdHelper(Activity context) {
        this.context = context;

        // UtilHelper.settings must be loaded before construction. An empty AdmobPopupId leaves
        // admobInterstitialAd null, which makes Admob() do nothing.
        if (!UtilHelper.settings.AdmobPopupId.equals("")) {
            admobInterstitialAd = new InterstitialAd(context);
            admobInterstitialAd.setAdUnitId(UtilHelper.settings.AdmobPopupId);
        }

        this.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BribeTra initialization runs on the UI thread.
                BribeTra.Interstitial.init(context);
            }
        });
    }

    /**
     * An ADCOUNT of 0 shows an ad at once, and the "game" screen uses the question-refresh flags
     * for it. A positive ADCOUNT shows one ad every ADCOUNT calls for that screen, and only when a
     * local popup flag is on.
     */
    public void ShowAdPopup(String activity, int ADCOUNT) {

        if (!BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {

            if (ADCOUNT == 0) {
                // local config ayarlı deyilse remote'da configurasiyaya gore reklam cagir.
                if (activity.equals("game"))
                    QRefreshSelectPopupAd();
                else
                    SelectPopupAd();
            } else {

                if (ConfigHelper.AdmobPopup || ConfigHelper.StartappPopup) {
                    // local config ayarlı... type'in reklam sayacına gore mantiqe gore reklam cagir.
                    String key = activity + "_AdCount";
                    LocalDataHelper dataHelper = new LocalDataHelper(context);

                    // Tipe uygun sayac yeni qurulursa ya da local reklam sayisi artirilmisa sifirla.
                    if (dataHelper.GetData(key).equals("") || ADCOUNT == 1)
                        dataHelper.SetData(key, "0");

                    // sayaci artir.
                    int count = Integer.parseInt(new LocalDataHelper(context).GetData(key));
                    dataHelper.SetData(key, String.valueOf(count + 1));

                    count = Integer.parseInt(new LocalDataHelper(context).GetData(key));

                    // The counter is read back after each write. With ADCOUNT 3, a fresh key is
                    // set to 0 and then goes 1, 2, 3; the third call resets it to 0 and shows an
                    // ad. With ADCOUNT 1 it is reset on every call, so every call shows an ad.
                    if (count >= ADCOUNT) {
                        dataHelper.SetData(key, "0");
                        SelectPopupAd();
                    }
                }
            }
        }
    }

    private void SelectPopupAd() {

        // With both flags off no ad is shown. With both on, a roll of 0–99 below 50 picks AdMob,
        // which gives an even split.
        if (ConfigHelper.AdmobPopup && !ConfigHelper.StartappPopup)
            Admob();
        else if (!ConfigHelper.AdmobPopup && ConfigHelper.StartappPopup)
            Startapp();
        else if (ConfigHelper.AdmobPopup && ConfigHelper.StartappPopup) {
            int result = new Random().nextInt(100);
            if (result < 50)
                Admob();
            else
                Startapp();
        }
    }

    private void QRefreshSelectPopupAd() {

        // Same selection as SelectPopupAd, but driven by the QRefresh flags that ShowAdPopup uses
        // for the game screen.
        if (ConfigHelper.QRefreshAdmobPopup && !ConfigHelper.QRefreshStartappPopup)
            Admob();
        else if (!ConfigHelper.QRefreshAdmobPopup && ConfigHelper.QRefreshStartappPopup)
            Startapp();
        else if (ConfigHelper.QRefreshAdmobPopup && ConfigHelper.QRefreshStartappPopup) {
            int result = new Random().nextInt(100);
            if (result < 50)
                Admob();
            else
                Startapp();
        }
    }

    /**
     * Falls back to AdMob if BribeTra is not ready or reports an error.
     */
    private void Startapp() {
        trackAd("Adin", "enter");

        // The listener is registered before the readiness check and show, so events from the popup
        // shown below are caught.
        BribeTra.Interstitial.setEventListener(new BribeTraInterstitialEventListener() {
            @Override
            public void onAdCached() {
                trackAd("Adin", "AdCached");
            }

            @Override
            public void onAdShown() {
                trackAd("Adin", "AdShown");
            }

            @Override
            public void onError(String s) {
                trackAd("Adin", "Error");
                Admob();
            }

            @Override
            public void onAdClicked() {
                trackAd("Adin", "AdClicked");
            }

            @Override
            public void onAdHidden() {
                // The AdHidden event is tracked only when a callback is registered, together with
                // the close notice.
                if (mAdCallback != null) {
                    mAdCallback.onPopupClosed();
                    trackAd("Adin", "AdHidden");
                }
            }
        });

        if (BribeTra.Interstitial.isReady(context)) {
            BribeTra.Interstitial.show(context);
            trackAd("Adin", "show");
        } else {
            trackAd("Adin", "not ready");
            Admob();
        }
    }

    private void Admob() {
        trackAd("Admob", "enter");

        // Each call requests a new ad and shows it as soon as it loads, rather than keeping one
        // loaded in advance.
        if (admobInterstitialAd != null) {

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            admobInterstitialAd.loadAd(adRequest);

            admobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    admobInterstitialAd.show();
                    trackAd("Admob", "show");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    // A failure counts as a close only while the device is online, so when offline
                    // a caller waiting on onPopupClosed is not released.
                    if (mAdCallback != null && UtilHelper.isConnected()) {
                        mAdCallback.onPopupClosed();
                        trackAd("Admob", "AdFailedToLoad");
                    }
                }

                @Override
                public void onAdClosed() {
                    if (mAdCallback != null) {
                        mAdCallback.onPopupClosed();
                        trackAd("Admob", "AdClosed");
                    }
                }
            });
        }
    }

    /**
     * Keeps the banner when AdmobBanner is on; otherwise it removes adView from adLayout and
     * redraws the layout.
     */
    public void setBanner(ViewGroup adLayout, AdView adView) {
        if (ConfigHelper.AdmobBanner)
            trackAd("Admob Banner", "AdmobBanner");
        else {
            adLayout.removeView(adView);
            adLayout.invalidate();
            trackAd("Admob Banner", "no AdmobBanner");
        }
    }

    /**
     * Sends the event under "Advert" as "category - event". Any exception from tracking is logged
     * and swallowed, so the ad flow goes on.
     */
    public void trackAd(String category, String eventName) {
        try {
            AppController.getInstance().trackEvent("Advert", category + " - " + eventName, "");
        } catch (Exception ex) {
            Log.e("Exception", ex.toString());
        }
    }

    /**
     * Implemented by callers so they can resume once a popup closes, or fails to load while
     * online.
     */
    public interface AdCallback {
        void onPopupClosed();
    }
}
