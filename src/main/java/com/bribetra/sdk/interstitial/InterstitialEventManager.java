/*
 * Fans interstitial ad events out to two kinds of receivers: a set of internal listeners and one
 * main listener, both held on a process-wide instance obtained through getInstance. Each notify
 * method builds one Notifier per target kind and hands it first to dispatchToListeners, then to
 * dispatchToMainListener. Both post one Runnable per listener to a Handler on the main looper, so
 * callbacks run later on the main thread rather than on the caller's thread. Because all posts
 * share the one main looper queue, the internal listeners' callbacks for an event run before the
 * main listener's.
 */
package com.bribetra.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.error.ad.AdError;
import com.bribetra.sdk.manager.mediation.AdEventDispatcher;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.util.ErrorLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Classe responsable du dispatching de l'ensemble des interstitial events
 */
public class InterstitialEventManager implements AdEventDispatcher {

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully built
     * instance that another thread published.
     */
    private static volatile InterstitialEventManager instance = null;
    /**
     * Main listener; null means there is none, which hasListener reports and
     * dispatchToMainListener skips.
     */
    public BribeTraInterstitialEventListener listener = null;
    /**
     * Set de listeners interstitiel internes
     */
    public Set<BribeTraInterstitialEventListener> listeners = new HashSet<>();

    /**
     * Lance une tache dans le main looper
     */
    private static void runOnMainLooper(final Runnable task) {
        // A new Handler is made for each post; posting only queues the task, so this returns
        // before the task runs.
        Looper mainLooper = Looper.getMainLooper();
        (new Handler(mainLooper)).post(task);
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check inside it keeps two racing threads from each creating an instance.
     */
    public static InterstitialEventManager getInstance() {
        if (InterstitialEventManager.instance == null) {
            synchronized (InterstitialEventManager.class) {
                if (InterstitialEventManager.instance == null) {
                    InterstitialEventManager.instance = new InterstitialEventManager();
                }
            }
        }
        return InterstitialEventManager.instance;
    }

    public final void notifyError(final AdError error) {
        this.dispatchToListeners(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                // The message is read when the task runs on the main looper, not at the moment
                // notifyError is called.
                listener.onError(error.message);
            }
        });
        this.dispatchToMainListener(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                listener.onError(error.message);
            }
        });
    }

    final void dispatchToListeners(final Notifier task) {
        // HashSet order is unspecified, so the internal listeners may be called in any order; a
        // listener added after this loop has run does not get this event.
        Iterator<BribeTraInterstitialEventListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            final BribeTraInterstitialEventListener listener = iterator.next();
            InterstitialEventManager.runOnMainLooper(new Runnable() {
                @Override
                public final void run() {
                    // A throw from one internal listener is logged and does not stop the others,
                    // since each listener has its own posted task.
                    try {
                        task.invoke(listener);
                    } catch (Throwable t) {
                        ErrorLogger.log("InterstitialEventListenerManager.callInternalInterstitialListenerOnMainLooper", AdType.INTERSTITIAL, t);
                    }
                }
            });
        }
    }

    @Override
    public final void notifyAdCached(boolean internalCache) {
        this.dispatchToListeners(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                listener.onAdCached();
            }
        });
        this.dispatchToMainListener(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                listener.onAdCached();
            }
        });
    }

    @Override
    public final boolean hasListener() {
        return (this.listener != null);
    }

    /**
     * Dispatch l'event vers le listener principale
     */
    final void dispatchToMainListener(final Notifier task) {
        // The field is copied to a local first so the posted task calls the listener set at
        // dispatch time, even if the field is replaced or cleared before the task runs.
        final BribeTraInterstitialEventListener listener = this.listener;
        if (listener != null) {
            InterstitialEventManager.runOnMainLooper(new Runnable() {
                @Override
                public final void run() {
                    task.invoke(listener);
                }
            });
        }
    }

    public final void notifyAdHidden() {
        this.dispatchToListeners(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                listener.onAdHidden();
            }
        });
        this.dispatchToMainListener(new Notifier() {
            @Override
            public final void invoke(BribeTraInterstitialEventListener listener) {
                listener.onAdHidden();
            }
        });
    }

    /**
     * Represente l'objet permettant d'appeler les bons callback en fonction
     * du contexte (listener principal ou listeners internes)
     */
    public interface Notifier {
        /**
         * Dispatch l'event a executer vers le listener passé en parametre
         */
        void invoke(BribeTraInterstitialEventListener listener);
    }
}
