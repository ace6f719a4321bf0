// Stands in for the BribeTra ad SDK's AbstractMediationManager: it loads one ad from the network,
// keeps it cached until it is shown and hidden, shows it, and caches the next one once it is hidden.
package com.bribetra.sdk.manager.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.error.ad.exception.AdLoadException;
import com.bribetra.sdk.error.ad.exception.AdShowException;
import com.bribetra.sdk.manager.AdContext;
import com.bribetra.sdk.manager.mediation.display.DisplayManager;
import com.bribetra.sdk.manager.mediation.stats.task.StatsPeriodicTask;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationAdapterFactory;
import com.bribetra.sdk.model.ad.AdInfo;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.api.ApiMethod;
import com.bribetra.sdk.util.ErrorLogger;
import com.bribetra.sdk.util.scheduling.Scheduler;

public abstract class AbstractMediationManager {

    protected final AdEventDispatcher eventManager;
    protected final AdRequest request;
    protected final ErrorQueue adEventListener;
    private final MediationAdapterFactory adapterFactory = new MediationAdapterFactory();
    private MediationAd cachedAd;
    private Context context;

    public AbstractMediationManager(AdContext context, Scheduler scheduler, AdEventDispatcher adEventListener, AdRequest request, StatsPeriodicTask statsPeriodicTask, MediationConfigManager mediationConfigManager, DisplayManager displayManager, ErrorQueue errorQueue) {
        this.eventManager = adEventListener;
        this.request = request;
        this.adEventListener = errorQueue;
    }

    public abstract AdType getAdType();

    protected abstract MediationAd createNetworkAd(boolean fromCache, MediationAdapterFactory adapterFactory, Context activity);

    protected abstract void registerListener(MediationAd ad);

    protected abstract void registerListenerIfMatching(MediationAd network);

    protected abstract ApiMethod getReadyState();

    protected abstract ApiMethod getShowState();

    protected abstract void throwLoadError() throws AdLoadException;

    protected abstract void throwShowError() throws AdShowException;

    public final void load(Context context) {
        this.context = context;
        final MediationAd ad = createNetworkAd(false, adapterFactory, context);
        registerListener(ad);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cachedAd = ad;
                eventManager.notifyAdCached(false);
            }
        });
    }

    public final boolean isReady() {
        return cachedAd != null;
    }

    public final void show() {
        try {
            if (cachedAd == null) {
                throwShowError();
            }
            cachedAd.show();
        } catch (AdShowException e) {
            ErrorLogger.log(getShowState().name(), getAdType(), e);
        }
    }

    public void handleAdHidden(MediationAd network) {
        load(context);
    }

    protected final void releaseAd(MediationAd ad) {
        if (cachedAd == ad) {
            cachedAd = null;
        }
    }

    protected final void finishAd(AdInfo info, boolean shown) {
    }
}
