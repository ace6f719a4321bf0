/*
 * Drives the settings and store screens through Robolectric activity controllers. The settings
 * test opens SettingsActivity from the main screen's button using the intent main started, changes
 * the spinners, presses OK and resumes main, then checks that main was rebuilt in the chosen
 * language. The store tests list products and grant purchases on IabHelper before launching
 * StoreActivity, then check which buy buttons and purchased labels show and what BillingHelper
 * reports.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import az.ustad.english.Model.ImageTextItem;
import az.ustad.english.Model.InappStatusItem;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.billingutil.IabHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsAndStoreTest extends AppTestBase {

    private ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> main) {
        // Main is paused before settings is built, as it would be when settings comes to the
        // front; settings is built from the intent main actually started.
        main.get().findViewById(R.id.btnSettings).performClick();
        main.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class)).setup();
        idle(100);
        return settings;
    }

    private void chooseLanguage(ActivityController<SettingsActivity> settings, String code) {
        Spinner language = settings.get().findViewById(R.id.settings_spinnerLanguage);
        // Items are matched by their Text code; when none matches the spinner keeps its current
        // selection, and when several match the last one wins.
        for (int i = 0; i < language.getCount(); i++)
            if (((ImageTextItem) language.getItemAtPosition(i)).Text.equals(code))
                language.setSelection(i);
        idle(100);
    }

    private void closeSettings(ActivityController<MainActivity> main, ActivityController<SettingsActivity> settings) {
        ArrayList<View> ok = new ArrayList<>();
        // The OK button is found by its text in the current language; the first view containing
        // that text is clicked.
        settings.get().getWindow().getDecorView().findViewsWithText(ok, settings.get().getString(R.string.str_ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Settings is torn down completely before main resumes, the order in which control returns
        // to the main screen.
        settings.pause().stop().destroy();
        main.resume();
        idle(100);
    }

    private static String newGameText(MainActivity main) {
        // The first child of the button row is the new game button; its label shows which language
        // the screen was built in.
        return ((Button) ((ViewGroup) main.findViewById(R.id.lnButtons)).getChildAt(0)).getText().toString();
    }

    @Test
    public void settingsChangeLanguageAndCategory() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity first = main.get();
        assertEquals("New game", newGameText(first));
        ActivityController<SettingsActivity> settings = openSettings(main);
        chooseLanguage(settings, "AZ");
        // Choosing AZ changes the app's resource locale straight away, before settings is closed.
        assertEquals("az", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        Spinner category = settings.get().findViewById(R.id.settings_spinnerCategory);
        // Position 1 of the category spinner stores category "2" and switches the question file to
        // data2.
        category.setSelection(1);
        idle(100);
        assertEquals("2", data.GetData(LocalDataHelper.KeyCategory));
        assertEquals(R.raw.data2, UtilHelper.DataFile);

        closeSettings(main, settings);
        // Main comes back as a new activity instance, the refresh-language flag is cleared and the
        // label is in Azerbaijani.
        assertNotSame(first, main.get());
        assertEquals("", data.GetData(LocalDataHelper.KeyRefreshLanguage));
        assertEquals("Yeni oyun", newGameText(main.get()));

        // Switching back to EN the same way brings the English label back.
        settings = openSettings(main);
        chooseLanguage(settings, "EN");
        closeSettings(main, settings);
        assertEquals("New game", newGameText(main.get()));
    }

    @Test
    public void storeIsUnpaidByDefault() {
        // With nothing listed or granted, a buy click leaves the button visible, the purchased
        // label hidden and the remove-ad flag false.
        StoreActivity store = launch(StoreActivity.class, new Intent(app, StoreActivity.class));
        Button buy = store.findViewById(R.id.store_btnBuyRemoveAd);
        buy.performClick();
        idle(100);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.store_tvPurchasedRemoveAd).getVisibility());
        assertFalse(BillingHelper.GetCurrentStatus().IsBuyRemoveAd);
    }

    @Test
    public void storeShowsGrantedItemsBoughtAndCampaignGrantsAll() {
        String pkg = app.getPackageName();
        // Each product ID is the package name plus a suffix; all three are listed with a price,
        // but only remove-ad is granted at first.
        for (String item : new String[]{".removead", ".bonusversion", ".campaign"})
            IabHelper.listItem(pkg + item, "1.99 USD");
        IabHelper.grantPurchase(pkg + ".removead");
        StoreActivity store = launch(StoreActivity.class, new Intent(app, StoreActivity.class));
        idle(100);
        Button bonus = store.findViewById(R.id.store_btnBuyBonusVersion);
        // The listed price appears in the bonus button's text.
        assertTrue(bonus.getText().toString().contains("1.99 USD"));

        // Buying the already granted remove-ad hides its button and shows its purchased label,
        // while the bonus button stays on offer.
        store.findViewById(R.id.store_btnBuyRemoveAd).performClick();
        idle(100);
        assertEquals(View.GONE, store.findViewById(R.id.store_btnBuyRemoveAd).getVisibility());
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_tvPurchasedRemoveAd).getVisibility());
        assertEquals(View.VISIBLE, bonus.getVisibility());

        // Once the campaign is granted and bought, all three purchased labels show and all three
        // status flags are true, so the campaign unlocks every item.
        IabHelper.grantPurchase(pkg + ".campaign");
        store.findViewById(R.id.store_btnBuyCampaign).performClick();
        idle(100);
        for (int id : new int[]{R.id.store_tvPurchasedRemoveAd, R.id.store_tvPurchasedBonusVersion, R.id.store_tvPurchasedCampaign})
            assertEquals(View.VISIBLE, store.findViewById(id).getVisibility());
        InappStatusItem status = BillingHelper.GetCurrentStatus();
        assertTrue(status.IsBuyRemoveAd && status.IsBuyBonusVersion && status.IsBuyCampaign);
    }
}
