/*
 * Robolectric tests of the app's ad flow, read through the analytics events that AppController
 * writes to the log. They check that full-screen popups follow per-screen counters and config
 * flags and stop once remove-ad is bought. They also check that an added banner stays, and that
 * the mediation SDK's shows, clicks and errors reach the helper's callback and fall back to Admob.
 * Each test sets ConfigHelper's static flags after the base class has loaded the config. Counts
 * are taken before and after an action, because starting a screen can already log events.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import az.ustad.english.Service.AdHelper;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.billingutil.IabHelper;

import com.bribetra.sdk.interstitial.InterstitialEventManager;
import com.bribetra.sdk.interstitial.InterstitialMediationManager;
import com.bribetra.sdk.manager.AdContext;
import com.bribetra.sdk.manager.mediation.AdRequest;
import com.bribetra.sdk.manager.mediation.ErrorQueue;
import com.bribetra.sdk.manager.mediation.MediationConfigManager;
import com.bribetra.sdk.manager.mediation.display.DisplayManager;
import com.bribetra.sdk.manager.mediation.stats.task.StatsPeriodicTask;
import com.bribetra.sdk.mediation.MediationAd;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationHost;
import com.bribetra.sdk.mediation.interstitial.InterstitialMediationListener;
import com.bribetra.sdk.util.scheduling.Scheduler;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

    /**
     * Counts how often the ad callback ran. JUnit makes a new instance per test, so it starts at 0
     * each time.
     */
    private int closed;

    /** The main screen once its ad helper exists and the remote config has been applied. */
    private ActivityController<MainActivity> startMain() throws Exception {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitUntil(() -> main.get().adHelper != null);
        CountDownLatch config = new CountDownLatch(1);
        // The serial executor runs its tasks in order, so once this task runs, every task queued
        // before it, such as the config load, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(config::countDown);
        assertTrue(config.await(10, TimeUnit.SECONDS));
        // Lets results those tasks posted to the main thread run.
        idle(100);
        return main;
    }

    /**
     * Counts tracked events whose text ends with the given name and an empty label. trackEvent
     * logs "category / action / label", so a null label would not match.
     */
    private static int events(String name) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppController"))
            if (item.msg.endsWith(name + " / "))
                n++;
        return n;
    }

    private AdHelper helperWithCallback(Activity activity) {
        AdHelper ads = new AdHelper(activity);
        ads.setAdCallback(() -> closed++);
        idle(100);
        return ads;
    }

    @Test
    public void mainPopupsByFrequencyNoneAfterRemoveAd() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ConfigHelper.StartappPopup = false;
        int shown = events("Admob - show");
        for (int i = 0; i < 4; i++) {
            main.pause().resume();
            idle(100);
        }
        // Four resumes give two more Admob shows. The popup follows the configured frequency
        // rather than showing on every resume.
        assertEquals(shown + 2, events("Admob - show"));

        main.pause();
        // The billing stub grants the remove-ad product, so clicking buy in the store completes
        // the purchase.
        IabHelper.grantPurchase(app.getPackageName() + ".removead");
        launch(StoreActivity.class, new Intent(app, StoreActivity.class)).findViewById(R.id.store_btnBuyRemoveAd).performClick();
        idle(100);
        int entered = events("Admob - enter");
        for (int i = 0; i < 3; i++) {
            main.resume().pause();
            idle(100);
        }
        // After the purchase, not even an Admob entry is logged, so the popup path stops before
        // Admob is tried.
        assertEquals(entered, events("Admob - enter"));
        ViewGroup banner = startMain().get().findViewById(R.id.main_layoutAd);
        // A fresh main screen after the purchase adds no banner.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void moreGamesShowsAnAdOnceTheHelperIsThere() throws Exception {
        MainActivity main = startMain().get();
        ConfigHelper.StartappPopup = false;
        int shown = events("Admob - show");
        ArrayList<View> more = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(more, main.getString(R.string.str_more), View.FIND_VIEWS_WITH_TEXT);
        AdHelper helper = main.adHelper;
        // With the helper removed, the first click must do nothing and must not throw. Only the
        // second click's ad is counted.
        main.adHelper = null;
        more.get(0).performClick();
        main.adHelper = helper;
        more.get(0).performClick();
        idle(100);
        assertEquals(shown + 1, events("Admob - show"));
    }

    @Test
    public void bannerKeptOrRemovedByAdmobBanner() throws Exception {
        MainActivity main = startMain().get();
        ViewGroup banner = main.findViewById(R.id.main_layoutAd);
        assertEquals(1, banner.getChildCount());
        View kept = banner.getChildAt(0);
        assertTrue(kept instanceof AdView);

        // Turning AdmobBanner off and calling AddBanner again leaves the existing AdView in place,
        // neither removed nor replaced.
        ConfigHelper.AdmobBanner = false;
        main.AddBanner();
        idle(100);
        assertEquals(1, banner.getChildCount());
        assertSame(kept, banner.getChildAt(0));
    }

    @Test
    public void bribeTraShowsEachCachedAdThenAdmobFallsBackWhenNoneIsReady() throws Exception {
        MainActivity main = startMain().get();
        ConfigHelper.AdmobPopup = false;
        main.adHelper.setAdCallback(() -> closed++);
        ArrayList<View> more = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(more, "More", View.FIND_VIEWS_WITH_TEXT);
        int admob = events("Admob - show"), shown = events("Adin - AdShown"), hidden = events("Adin - AdHidden");

        // Each of the first two clicks shows one cached mediation ad, hides it and runs the
        // callback once, with no Admob show.
        for (int i = 1; i <= 2; i++) {
            more.get(0).performClick();
            idle(100);
            assertEquals(shown + i, events("Adin - AdShown"));
            assertEquals(hidden + i, events("Adin - AdHidden"));
            assertEquals(i, closed);
        }
        assertEquals(admob, events("Admob - show"));

        int notReady = events("Adin - not ready");
        // Of these two clicks, one shows a third cached ad. The other finds none ready and falls
        // back to one Admob show. Both ads close through the callback, making four.
        more.get(0).performClick();
        more.get(0).performClick();
        idle(100);
        assertEquals(shown + 3, events("Adin - AdShown"));
        assertEquals(notReady + 1, events("Adin - not ready"));
        assertEquals(admob + 1, events("Admob - show"));
        assertEquals(4, closed);
    }

    /**
     * A mediation ad whose show reports a click and then a display error to its host.
     */
    static class FailingAd implements MediationAd, InterstitialMediationListener {
        InterstitialMediationHost host;

        public void setHost(InterstitialMediationHost host) {
            this.host = host;
        }

        public void show() {
            host.handleAdClicked(this);
            host.handleDisplayError(this, new MediationError());
        }
    }

    @Test
    public void bribeTraClickAndDisplayErrorReachListenerAndErrorFallsBackToAdmob() {
        AdHelper ads = helperWithCallback(Robolectric.buildActivity(Activity.class).setup().get());
        ConfigHelper.AdmobPopup = false;
        ads.ShowAdPopup("main", 0);
        idle(100);
        assertEquals(1, closed);
        int clicked = events("Adin - AdClicked"), errors = events("Adin - Error"), admob = events("Admob - show");

        FailingAd ad = new FailingAd();
        // A new manager built with the shared event manager instance. Its events still reach the
        // helper created above.
        ad.setHost(new InterstitialMediationManager(new AdContext(), new Scheduler(), InterstitialEventManager.getInstance(),
                new AdRequest(), new StatsPeriodicTask(), new MediationConfigManager(), new DisplayManager(), new ErrorQueue()));
        ad.show();
        idle(100);
        assertEquals(clicked + 1, events("Adin - AdClicked"));
        assertEquals(errors + 1, events("Adin - Error"));
        assertEquals(admob + 1, events("Admob - show"));
        assertEquals(2, closed);
    }

    @Test
    public void adHelperCountsPerScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper ads = helperWithCallback(activity);
        ConfigHelper.StartappPopup = false;
        int base = events("Admob - enter");
        // Counts are kept per screen: "a" reaches 3 on its third call, shows, and resets to 0,
        // while "b" stays at 1.
        ads.ShowAdPopup("a", 3);
        ads.ShowAdPopup("a", 3);
        ads.ShowAdPopup("b", 3);
        assertEquals(base, events("Admob - enter"));
        ads.ShowAdPopup("a", 3);
        assertEquals(base + 1, events("Admob - enter"));
        assertEquals("0", data.GetData("a_AdCount"));
        assertEquals("1", data.GetData("b_AdCount"));

        // A frequency of 1 or 0 shows on every call: two more entries.
        ads.ShowAdPopup("b", 1);
        ads.ShowAdPopup("b", 0);
        assertEquals(base + 3, events("Admob - enter"));
        // With QRefreshAdmobPopup off, the "game" screen gets no popup even at frequency 0.
        ConfigHelper.QRefreshAdmobPopup = false;
        ads.ShowAdPopup("game", 0);
        assertEquals(base + 3, events("Admob - enter"));

        ConfigHelper.AdmobPopup = false;
        ads.ShowAdPopup("c", 1);
        // With AdmobPopup off, the call returns before counting, so "c" is never stored and reads
        // as an empty string.
        assertEquals("", data.GetData("c_AdCount"));
        assertEquals(base + 3, events("Admob - enter"));
    }
}
