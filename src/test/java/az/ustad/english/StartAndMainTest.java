/*
 * Robolectric tests drive the start and main screens through their views and check stored keys,
 * shown dialogs and started intents. Each test first puts stored keys or static ConfigHelper and
 * UtilHelper.settings values in place, then launches a screen, clicks views, and waits with
 * waitUntil for asynchronous results such as login, score and config calls. These values are
 * static, so a value set early in a test still applies to every later launch in that test. Private
 * helpers turn Robolectric shadow state into plain values the assertions compare.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import az.ustad.english.Model.AppItem;
import az.ustad.english.Model.ImageTextItem;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.SoundHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Service.WebServiceBusiness;
import az.ustad.english.Util.ConfigHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class StartAndMainTest extends AppTestBase {

    /**
     * Store address that both the rate box and the Rate button are expected to open for this
     * package.
     */
    private static final String STORE = "market://details?id=az.ustad.english";

    /**
     * Traces a first launch: both spinners are shown, the chosen category is saved, and a second
     * launch goes straight on to the main screen without asking again.
     */
    @Test
    public void firstStartAsksLanguageAndCategoryOnce() throws Exception {
        StartActivity start = launch(StartActivity.class, new Intent(app, StartActivity.class));
        Spinner language = start.findViewById(R.id.start_spinnerLanguage);
        Spinner category = start.findViewById(R.id.start_spinnerCategory);
        assertEquals(View.VISIBLE, language.getVisibility());
        assertEquals(UtilHelper.settings.getAppLanguages().size(), language.getAdapter().getCount());
        // Two category entries are expected; selecting position 1 gives category id 2 below, so
        // positions map to ids that start at 1.
        assertEquals(2, category.getAdapter().getCount());
        category.setSelection(1);
        // Spinner selection callbacks are posted, so the looper gets time to run them before OK
        // reads the choice.
        idle(100);
        withText(start, "OK").performClick();
        nextStarted(MainActivity.class);
        assertTrue(start.isFinishing());
        assertEquals(2, UtilHelper.GetCurrentCategoryId());

        // The answers are now stored, so this launch is expected to forward at once and finish.
        StartActivity again = launch(StartActivity.class, new Intent(app, StartActivity.class));
        nextStarted(MainActivity.class);
        assertTrue(again.isFinishing());
    }

    /**
     * Covers the start modes: ask_always shows the spinners even with the ask flags already set,
     * ask_once asks while its stored flag is empty and not after an answer, and empty modes skip
     * straight to the main screen.
     */
    @Test
    public void startAsksAgainWhenAskAlwaysAndSkipsWhenNothingIsAsked() throws Exception {
        data.SetData(LocalDataHelper.KeyIsAskLanguage, "1");
        data.SetData(LocalDataHelper.KeyIsAskCategory, "1");
        UtilHelper.settings.SelectCategoryAtStart = "ask_always";
        StartActivity start = launch(StartActivity.class, new Intent(app, StartActivity.class));
        assertFalse(start.isFinishing());
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_spinnerCategory).getVisibility());

        // Category 5 is outside the two entries seen in the first test, and the assertions expect
        // EN and category 1 selected, so these stored values do not set the initial selection.
        data.SetData(LocalDataHelper.KeyLanguage, "TR");
        data.SetData(LocalDataHelper.KeyCategory, "5");
        UtilHelper.settings.SelectCategoryAtStart = "ask_always";
        StartActivity gone = launch(StartActivity.class, new Intent(app, StartActivity.class));
        assertEquals("EN", ((ImageTextItem) ((Spinner) gone.findViewById(R.id.start_spinnerLanguage)).getSelectedItem()).Text);
        assertEquals("1", ((ImageTextItem) ((Spinner) gone.findViewById(R.id.start_spinnerCategory)).getSelectedItem()).Value);

        // Language asking is off and the category flag is cleared, so only the category is asked;
        // the OK click is expected to store the answer that makes the next ask_once launch skip.
        UtilHelper.settings.SelectLanguageAtStart = "";
        UtilHelper.settings.SelectCategoryAtStart = "ask_once";
        data.SetData(LocalDataHelper.KeyIsAskCategory, "");
        StartActivity categoryOnly = launch(StartActivity.class, new Intent(app, StartActivity.class));
        withText(categoryOnly, "OK").performClick();
        nextStarted(MainActivity.class);
        // Same settings as the previous launch; only the answer stored by that OK click differs,
        // so this launch must forward without asking.
        UtilHelper.settings.SelectLanguageAtStart = "";
        UtilHelper.settings.SelectCategoryAtStart = "ask_once";
        StartActivity skipped = launch(StartActivity.class, new Intent(app, StartActivity.class));
        nextStarted(MainActivity.class);
        assertTrue(skipped.isFinishing());

        // The chained assignment empties both modes, leaving nothing to ask.
        UtilHelper.settings.SelectLanguageAtStart = UtilHelper.settings.SelectCategoryAtStart = "";
        StartActivity direct = launch(StartActivity.class, new Intent(app, StartActivity.class));
        nextStarted(MainActivity.class);
        assertTrue(direct.isFinishing());
    }

    /**
     * The fetched config turns on the location and gift buttons and a news dialog; a news id is
     * shown once, and again only after the stored last-shown id is set below it.
     */
    @Test
    public void remoteConfigShowsButtonsAndNewsOncePerId() throws Exception {
        MainActivity main = mainWithFetchedConfig();
        assertEquals(View.VISIBLE, main.btnLocation.getVisibility());
        assertEquals(View.VISIBLE, main.btnGift.getVisibility());
        // News appears asynchronously, so the count of news dialogs is awaited instead of checked
        // at once.
        waitUntil(() -> newsShown() == 1);
        WebView news = ShadowDialog.getLatestDialog().findViewById(R.id.dialognews_webContent);
        assertEquals(ConfigHelper.NewsText, shadowOf(news).getLastLoadData().data);
        Dialog newsDialog = ShadowDialog.getLatestDialog();
        newsDialog.findViewById(R.id.dialognews_btnOk).performClick();
        assertTrue(shadowOf(newsDialog).hasBeenDismissed());

        // The stored ratebox value reaching 1 serves as the sign that this second login's startup
        // has run; the extra second lets a late news dialog appear, and the count must still be 1.
        mainLoggedIn();
        waitUntil(() -> data.GetData("ratebox").equals("1"));
        idle(1000);
        assertEquals(1, newsShown());

        // One below NewsId makes the current news count as unseen, so the third login shows it a
        // second time and the total reaches 2.
        data.SetData(LocalDataHelper.KeyLastShowNewsId, String.valueOf(ConfigHelper.NewsId - 1));
        mainLoggedIn();
        waitUntil(() -> newsShown() == 2);
    }

    /**
     * With the config address unreachable (localhost port 1), GetRemoteConfig must still complete,
     * apply the JSON last stored under KeyAllRemoteConfig, and leave that stored copy as it was.
     */
    @Test
    public void unreachableConfigFallsBackToTheStoredOne() throws Exception {
        data.SetData(LocalDataHelper.KeyAllRemoteConfig, "{\"IsEnableInappBilling\":1}");
        ConfigHelper.IsEnableInappBilling = false;
        UtilHelper.settings.RemoteConfigUrl = "http://localhost:1/config";
        // A one-element array lets the lambda set a flag, since captured locals must be
        // effectively final.
        final boolean[] done = {false};
        // The listener is set before the call so an early completion is not missed.
        ConfigHelper.setOnCompleteEventListener(() -> done[0] = true);
        ConfigHelper.GetRemoteConfig();
        waitUntil(() -> done[0]);
        assertTrue(ConfigHelper.IsEnableInappBilling);
        assertEquals("{\"IsEnableInappBilling\":1}", data.GetData(LocalDataHelper.KeyAllRemoteConfig));
    }

    /**
     * Logging in stores user id 1 and moves the locally stored points to the server: the local
     * total reads 0 right after login and the server total then shows 5 000; a second login adds 1
     * 000 for 6 000 while best stays 5 000.
     */
    @Test
    public void mainScreenLogsInAndShowsServerTotals() throws Exception {
        data.SetData(LocalDataHelper.KeyTotalOdul, "5000");
        MainActivity main = mainLoggedIn();
        assertEquals("1", data.GetData(LocalDataHelper.KeyCacheUserId));
        assertEquals("0", data.GetData(LocalDataHelper.KeyTotalOdul));
        waitUntil(() -> main.tvTotal.getText().toString().equals("Total: 5 000"));
        assertEquals("Best: 5 000 (1)", main.tvBest.getText().toString());

        data.SetData(LocalDataHelper.KeyTotalOdul, "1000");
        MainActivity again = mainLoggedIn();
        waitUntil(() -> again.tvTotal.getText().toString().equals("Total: 6 000"));
        assertEquals("Best: 5 000 (1)", again.tvBest.getText().toString());
        assertEquals(View.VISIBLE, again.tvBest.getVisibility());

        // With the service unreachable, the stored 700 is already 0 when UserLogin returns and is
        // expected back once the call fails, so the points stay stored locally.
        ConfigHelper.ServiceUrl = "http://localhost:1/score2/service/scoreapi/";
        data.SetData(LocalDataHelper.KeyTotalOdul, "700");
        new WebServiceBusiness().UserLogin(false, false);
        assertEquals("0", data.GetData(LocalDataHelper.KeyTotalOdul));
        waitUntil(() -> data.GetData(LocalDataHelper.KeyTotalOdul).equals("700"));
    }

    /**
     * With two categories, next twice lands on Grammar (id 2) and prev twice returns to Vocabulary
     * (id 1); the second click at each end must not move further, the arrow at that end is dimmed
     * to 0.5 alpha, and each change refetches that category's total (0 for Grammar, 5 000 for
     * Vocabulary).
     */
    @Test
    public void categoryArrowsStopAtTheEndsAndRefetchTotals() throws Exception {
        data.SetData(LocalDataHelper.KeyTotalOdul, "5000");
        MainActivity main = mainLoggedIn();
        View next = main.findViewById(R.id.main_imgBtnNextCategory);
        View prev = main.findViewById(R.id.main_imgBtnPrevCategory);
        assertEquals("Vocabulary", main.tvCategory.getText().toString());
        assertEquals(0.5f, prev.getAlpha(), 0);
        waitUntil(() -> main.tvTotal.getText().toString().equals("Total: 5 000"));

        next.performClick();
        next.performClick();
        assertEquals(2, UtilHelper.GetCurrentCategoryId());
        assertEquals("Grammar", main.tvCategory.getText().toString());
        assertEquals(0.5f, next.getAlpha(), 0);
        assertEquals(1f, prev.getAlpha(), 0);
        waitUntil(() -> main.tvTotal.getText().toString().equals("Total: 0"));

        prev.performClick();
        prev.performClick();
        assertEquals(1, UtilHelper.GetCurrentCategoryId());
        assertEquals("Vocabulary", main.tvCategory.getText().toString());
        assertEquals(1f, next.getAlpha(), 0);
        waitUntil(() -> main.tvTotal.getText().toString().equals("Total: 5 000"));
    }

    /**
     * Starting a sound while one plays releases the old player (state END); the sound button
     * toggles an off state that stops playback, blocks new sounds and carries over to a new main
     * screen.
     */
    @Test
    public void soundButtonTurnsEffectsOffAndOn() throws Exception {
        // ShadowMediaPlayer needs media info for each data source; an empty MediaInfo for every
        // source lets the raw resources be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            MainActivity main = mainLoggedIn();
            SoundHelper.Play(main, R.raw.loop, true, 65);
            assertTrue(SoundHelper.isPlaying());
            // Keeps the first player so its state can be checked after the second Play replaces
            // SoundHelper.mp.
            MediaPlayer replaced = SoundHelper.mp;
            SoundHelper.Play(main, R.raw.loop, true, 65);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());

            main.btnSound.performClick();
            assertEquals(R.drawable.new_soundoff, background(main.btnSound));
            assertFalse(SoundHelper.isPlaying());
            SoundHelper.Play(main, R.raw.correct, false, 50);
            assertFalse(SoundHelper.isPlaying());

            main.btnSound.performClick();
            assertEquals(R.drawable.new_soundon, background(main.btnSound));
            SoundHelper.Play(main, R.raw.correct, false, 50);
            assertTrue(SoundHelper.isPlaying());

            main.btnSound.performClick();
            // A freshly launched main screen must already show the off icon, so the off state is
            // not tied to the old screen.
            assertEquals(R.drawable.new_soundoff, background(mainLoggedIn().btnSound));
        } finally {
            // SoundHelper.mp is static, so it is cleared to keep this player out of later tests.
            SoundHelper.mp = null;
        }
    }

    /**
     * The gift icon changes from the red variant to the plain one once clicked, and the dialog
     * lists the two configured apps; the second row is Grammar Drill and opens its URL.
     */
    @Test
    public void giftButtonListsConfigAppsAndOpensOne() throws Exception {
        MainActivity main = mainLoggedIn();
        assertEquals(R.drawable.new_appsred, background(main.btnGift));
        main.btnGift.performClick();
        assertEquals(R.drawable.new_apps, background(main.btnGift));
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.dialogapps_lvApps);
        assertEquals(2, apps.getAdapter().getCount());
        View row = apps.getAdapter().getView(1, null, apps);
        assertEquals("Grammar Drill", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Fires the list's item click listener for position 1, the second app.
        apps.performItemClick(row, 1, 1);
        assertEquals("https://apps.example.com/grammar-drill", lastStarted().getDataString());
    }

    /**
     * An app given only a package name opens as a market link; with no app list the gift button
     * opens GiftUrl directly, a bare package name in GiftUrl also becomes a market link, and an
     * intent no activity can handle starts nothing.
     */
    @Test
    public void giftLinksFallBackToTheMarket() throws Exception {
        MainActivity main = mainWithFetchedConfig();
        AppItem app = new AppItem();
        app.PackageName = "com.example.words";
        ConfigHelper.GiftApps = Collections.singletonList(app);
        main.btnGift.performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.dialogapps_lvApps);
        apps.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.words", lastStarted().getDataString());

        ConfigHelper.GiftApps = null;
        main.btnGift.performClick();
        assertEquals(ConfigHelper.GiftUrl, lastStarted().getDataString());
        ConfigHelper.GiftUrl = "com.example.gift";
        main.btnGift.performClick();
        assertEquals("market://details?id=com.example.gift", lastStarted().getDataString());
        // startActivity now throws ActivityNotFoundException for intents no activity resolves; the
        // click must survive that and leave no started intent.
        shadowOf(this.app).checkActivities(true);
        main.btnGift.performClick();
        assertNull(lastStarted());
    }

    /**
     * A stored news id equal to NewsId marks the news as seen, and a ratebox value one short of
     * RateBoxFrequency makes this login show the rate box; clicking its image dismisses it, opens
     * the store page and stores -1.
     */
    @Test
    public void rateBoxAndRateButtonOpenTheStorePage() throws Exception {
        data.SetData(LocalDataHelper.KeyLastShowNewsId, String.valueOf(ConfigHelper.NewsId));
        data.SetData("ratebox", String.valueOf(ConfigHelper.RateBoxFrequency - 1));
        MainActivity main = mainLoggedIn();
        // Checks for null first because no dialog may have been shown yet when polling starts.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imgRateBox) != null);
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.imgRateBox).performClick();
        assertTrue(shadowOf(box).hasBeenDismissed());
        assertEquals(STORE, lastStarted().getDataString());
        assertEquals("-1", data.GetData("ratebox"));

        withText(main, "Rate").performClick();
        assertEquals(STORE, lastStarted().getDataString());
    }

    /**
     * Only a browser resolves the web store link and checkActivities(true) rejects the unresolved
     * market intent, so Rate is expected to fall back to the web page.
     */
    @Test
    public void rateFallsBackToTheWebStoreWithoutAMarketApp() throws Exception {
        MainActivity main = mainLoggedIn();
        String web = "https://play.google.com/store/apps/details?id=az.ustad.english";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        withText(main, "Rate").performClick();
        assertEquals(web, lastStarted().getDataString());
    }

    /**
     * The dialog offers the settings' languages in sorted order, preselects the upper-cased
     * default language, and OK closes it.
     */
    @Test
    public void languageDialogOffersTheSettingsLanguages() throws Exception {
        MainActivity main = mainLoggedIn();
        main.ShowLanguageDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.dialoglanguage_spinnerLanguage);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            offered.add(((ImageTextItem) spinner.getItemAtPosition(i)).Text);
        List<String> languages = new ArrayList<>(UtilHelper.settings.getAppLanguages());
        Collections.sort(languages);
        assertEquals(languages, offered);
        assertEquals(UtilHelper.settings.DefaultLanguage.toUpperCase(), ((ImageTextItem) spinner.getSelectedItem()).Text);
        dialog.findViewById(R.id.dialoglanguage_btnOk).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The main screen once the server's config has turned on the store button that was off. */
    private MainActivity mainWithFetchedConfig() throws Exception {
        // With both flags off and no gift data, the store button can only turn visible once a
        // fetched config sets it, so waiting on it waits for the fetch.
        ConfigHelper.IsEnableInappBilling = ConfigHelper.IsEnableLocationButton = false;
        ConfigHelper.GiftUrl = "";
        ConfigHelper.GiftApps = null;
        MainActivity main = mainLoggedIn();
        waitUntil(() -> main.btnStore.getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Collects the views whose text contains the string, ignoring case, and returns the first; no
     * match throws IndexOutOfBoundsException.
     */
    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * The resource id the Robolectric shadow records for the background drawable, so icons can be
     * compared by R.drawable id.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Takes the oldest started intent not yet taken, or null when none is left, so each call
     * consumes one launch.
     */
    private Intent lastStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Counts every news dialog shown so far, dismissed ones included, recognised by the news
     * WebView inside it.
     */
    private static int newsShown() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.dialognews_webContent) != null)
                n++;
        return n;
    }
}
