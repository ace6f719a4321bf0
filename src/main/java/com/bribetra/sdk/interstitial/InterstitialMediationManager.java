/*
 * Handles the interstitial-specific steps of mediation on top of AbstractMediationManager. It
 * creates network ads from an Activity, attaches itself as host of each ad that is an
 * InterstitialMediationListener, and supplies the ad type, ApiMethod states and exception types
 * the base class asks for. When a network ad reports a click, display error, hide or show, the
 * matching handle method turns it into callbacks on the InterstitialEventManager held in
 * eventManager, which posts them to internal listeners first and then to the main listener. The
 * error and hide paths release the ad and call finishAd before notifying. Apart from the super
 * call in handleAdHidden, each handle method's steps sit in a catch of any Throwable that reports
 * and logs it, so such failures do not escape into the network's callback.
 */
package com.bribetra.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.error.ad.AdError;
import com.bribetra.sdk.error.ad.MediationAdError;
import com.bribetra.sdk.error.ad.exception.AdLoadException;
import com.bribetra.sdk.error.ad.exception.AdShowException;
import com.bribetra.sdk.manager.AdContext;
import com.bribetra.sdk.manager.mediation.AbstractMediationManager;
import com.bribetra.sdk.manager.mediation.AdEventDispatcher;
import com.bribetra.sdk.manager.mediation.AdRequest;
import com.bribetra.sdk.manager.mediation.ErrorQueue;
import com.bribetra.sdk.manager.mediation.MediationConfigManager;
import com.bribetra.sdk.manager.mediation.display.DisplayManager;
import com.bribetra.sdk.manager.mediation.stats.task.StatsPeriodicTask;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationAdapterFactory;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationHost;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationListener;
import com.bribetra.sdk.model.ad.AdInfo;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.api.ApiMethod;
import com.bribetra.sdk.util.ErrorLogger;
import com.bribetra.sdk.util.ErrorReporter;
import com.bribetra.sdk.util.scheduling.Scheduler;

/**
 * Classe reponsable de la gestion des requetes interstitiels.
 */
public final class InterstitialMediationManager extends AbstractMediationManager implements InterstitialMediationHost {

    public InterstitialMediationManager(AdContext context, Scheduler scheduler, AdEventDispatcher adEventListener, AdRequest request, StatsPeriodicTask statsPeriodicTask, MediationConfigManager mediationConfigManager, DisplayManager displayManager, ErrorQueue errorQueue) {
        super(context, scheduler, adEventListener, request, statsPeriodicTask, mediationConfigManager, displayManager, errorQueue);
    }

    @Override
    public final AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    protected final MediationAd createNetworkAd(boolean fromCache, MediationAdapterFactory adapterFactory, Context activity) {
        // The Context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException here.
        return adapterFactory.createAd((Activity) activity);
    }

    @Override
    public final void handleAdClicked(InterstitialMediationListener interstitialMediationListener) {
        try {
            // The cast assumes eventManager is an InterstitialEventManager; if it is not, the
            // ClassCastException lands in the catch below and no listener is told.
            InterstitialEventManager manager = (InterstitialEventManager) this.eventManager;
            manager.dispatchToListeners(new InterstitialEventManager.Notifier() {
                @Override
                public final void invoke(BribeTraInterstitialEventListener listener) {
                    listener.onAdClicked();
                }
            });
            manager.dispatchToMainListener(new InterstitialEventManager.Notifier() {
                @Override
                public final void invoke(BribeTraInterstitialEventListener listener) {
                    listener.onAdClicked();
                }
            });
            // Both dispatches only queue work on the main looper, so this runs before any listener
            // actually sees the click.
            this.request.setListener(interstitialMediationListener, false);
        } catch (Throwable t) {
            ErrorReporter.report("AbstractNetworkMediationManager#InterstitialMediationListener.onAdClicked", t);
            ErrorLogger.logWithDetails("AbstractNetworkMediationManager#InterstitialMediationListener.onAdClicked", AdType.INTERSTITIAL, null, t);
        }

    }

    @Override
    public final void handleDisplayError(InterstitialMediationListener informer, MediationError error) {
        try {

            // The order is: tell the dispatcher, release the failing ad, finish with no ad, and
            // only then build and report the error, so app listeners are notified after the ad is
            // torn down; a throw at any step skips the later ones, including notifyError.
            this.adEventListener.handleAdError(informer);
            this.releaseAd((MediationAd) informer);
            this.finishAd(null, false);

            // The network's MediationError is wrapped in a MediationAdError whose message is the
            // text listeners receive through onError.
            AdError adError = new MediationAdError(error);
            adError.reportError();

            ((InterstitialEventManager) this.eventManager).notifyError(adError);
        } catch (Throwable t) {
            ErrorReporter.report("AbstractNetworkMediationManager#InterstitialMediationListener.onAdDisplayError", t);
            ErrorLogger.logWithDetails("AbstractNetworkMediationManager#InterstitialMediationListener.onAdDisplayError", AdType.INTERSTITIAL, null, t);
        }
    }

    @Override
    public final AdInfo getAdInfo() {
        // Always null for interstitials.
        return null;
    }

    /**
     * Unlike registerListenerIfMatching, this casts without a check, so an ad that is not an
     * InterstitialMediationListener throws ClassCastException.
     */
    @Override
    protected final void registerListener(MediationAd ad) {
        ((InterstitialMediationListener) ad).setHost(this);
    }

    @Override
    protected final void registerListenerIfMatching(MediationAd network) {
        if (network instanceof InterstitialMediationListener) {
            ((InterstitialMediationListener) network).setHost(this);
        }
    }

    @Override
    public final void handleAdHidden(MediationAd network) {
        // The base class handling runs first and outside the try, so a throw from it propagates to
        // the caller and skips the release and the onAdHidden notification.
        super.handleAdHidden(network);
        try {

            // Release and finish come before notifyAdHidden, the same order as the display-error
            // path.
            this.releaseAd(network);
            this.finishAd(null, false);

            ((InterstitialEventManager) this.eventManager).notifyAdHidden();
        } catch (Throwable t) {
            ErrorReporter.report("AbstractNetworkMediationManager#InterstitialMediationListener.onAdHidden", t);
            ErrorLogger.logWithDetails("AbstractNetworkMediationManager#InterstitialMediationListener.onAdHidden", AdType.INTERSTITIAL, null, t);
        }
    }

    /**
     * The base class gets the ApiMethod for readiness here and for showing from getShowState.
     */
    @Override
    protected final ApiMethod getReadyState() {
        return ApiMethod.IS_READY;
    }

    @Override
    protected final void throwLoadError() throws AdLoadException {
        // Always throws a new AdLoadException rather than returning normally, so a caller never
        // continues past this call.
        throw new AdLoadException();
    }

    @Override
    protected final void throwShowError() throws AdShowException {
        // Same as throwLoadError, with a new AdShowException.
        throw new AdShowException();
    }

    @Override
    protected final ApiMethod getShowState() {
        return ApiMethod.SHOW;
    }

    /**
     * Only dispatches onAdShown to the internal listeners and then the main listener; unlike the
     * click path it does not touch the request, and unlike the hide path it releases nothing.
     */
    public final void handleAdShown() {
        try {
            InterstitialEventManager manager = (InterstitialEventManager) this.eventManager;
            manager.dispatchToListeners(new InterstitialEventManager.Notifier() {
                @Override
                public final void invoke(BribeTraInterstitialEventListener listener) {
                    listener.onAdShown();
                }
            });
            manager.dispatchToMainListener(new InterstitialEventManager.Notifier() {
                @Override
                public final void invoke(BribeTraInterstitialEventListener listener) {
                    listener.onAdShown();
                }
            });
        } catch (Throwable t) {
            ErrorReporter.report("AbstractNetworkMediationManager#InterstitialMediationListener.onAdDisplayed", t);
            ErrorLogger.logWithDetails("AbstractNetworkMediationManager#InterstitialMediationListener.onAdDisplayed", AdType.INTERSTITIAL, null, t);
        }
    }
}
