// Stands in for the BribeTra ad SDK's entry point. Interstitials run through one
// InterstitialMediationManager whose event manager is InterstitialEventManager.getInstance().
package com.bribetra.sdk;

import android.content.Context;

import com.bribetra.sdk.interstitial.InterstitialEventManager;
import com.bribetra.sdk.interstitial.InterstitialMediationManager;
import com.bribetra.sdk.manager.AdContext;
import com.bribetra.sdk.manager.mediation.AdRequest;
import com.bribetra.sdk.manager.mediation.ErrorQueue;
import com.bribetra.sdk.manager.mediation.MediationConfigManager;
import com.bribetra.sdk.manager.mediation.display.DisplayManager;
import com.bribetra.sdk.manager.mediation.stats.task.StatsPeriodicTask;
import com.bribetra.sdk.util.scheduling.Scheduler;

public class BribeTra {

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static class Interstitial {

        private static final InterstitialMediationManager manager = new InterstitialMediationManager(
                new AdContext(), new Scheduler(), InterstitialEventManager.getInstance(), new AdRequest(),
                new StatsPeriodicTask(), new MediationConfigManager(), new DisplayManager(), new ErrorQueue());

        public static void init(Context context) {
            manager.load(context);
        }

        public static void setEventListener(BribeTraInterstitialEventListener listener) {
            InterstitialEventManager.getInstance().listener = listener;
        }

        public static boolean isReady(Context context) {
            return manager.isReady();
        }

        public static void show(Context context) {
            manager.show();
        }
    }
}
