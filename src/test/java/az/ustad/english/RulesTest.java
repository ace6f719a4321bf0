/*
 * Unit checks on app rules kept in static helpers: UtilHelper's named counter and weekly game
 * limit, its string grouping, how ConfigHelper.LoadConfig turns a stored remote config string into
 * static fields, SettingsModel's language and start-up flags, recycled adapter rows, and where
 * BillingHelper takes purchase flags from. Each test writes values into the shared data store or
 * into static fields, calls the helper and asserts the outcome. Static ConfigHelper and
 * BillingHelper values carry from one step to the next inside a test, so the order of steps within
 * a test matters.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.ustad.english.Adapter.FacebookScoreAdapter;
import az.ustad.english.Adapter.ImageTextSpinnerAdapter;
import az.ustad.english.Adapter.MapScoreAdapter;
import az.ustad.english.Model.ImageTextItem;
import az.ustad.english.Model.InappStatusItem;
import az.ustad.english.Model.SettingsModel;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.webmodel.PwmLocRatingData;
import az.ustad.english.webmodel.PwmRatingData;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTestBase {

    @Test
    public void counterFiresEveryResetPointUntilMadePassive() {
        // With key "k" and a period of 3, calls one and two return false, the third returns true
        // and the count starts over, so the fourth is false again.
        assertFalse(UtilHelper.Counter("k", 3));
        assertFalse(UtilHelper.Counter("k", 3));
        assertTrue(UtilHelper.Counter("k", 3));
        assertFalse(UtilHelper.Counter("k", 3));
        // Once the key is made passive it stops firing altogether: even a period of 1, which would
        // otherwise fire on every call, gives false twice in a row.
        UtilHelper.SetPassiveCounterRateBox("k");
        assertFalse(UtilHelper.Counter("k", 1));
        assertFalse(UtilHelper.Counter("k", 1));
    }

    @Test
    public void weeklyLimitRestartsEachWeekExemptsBuyersAndIsOffBelowThree() {
        // A fixed limit of 3 keeps the threshold steps below independent of whatever config was
        // loaded earlier.
        ConfigHelper.WeeklyGameLimit = 3;
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // The stored week is one past the current one, so isOverLimit treats the week as new: the
        // stale count of 9 is dropped, the call is not over the limit, the counter restarts at "1"
        // and the stored week becomes the current week.
        data.SetData(LocalDataHelper.WeekNumber, String.valueOf(week + 1));
        data.SetData(LocalDataHelper.WeekGameCounter, "9");
        assertFalse(UtilHelper.isOverLimit(1));
        assertEquals("1", data.GetData(LocalDataHelper.WeekGameCounter));
        assertEquals(String.valueOf(week), data.GetData(LocalDataHelper.WeekNumber));

        // A count of 5 is above the limit of 3, yet each purchase flag set alone on the object
        // GetCurrentStatus returns must keep isOverLimit false; every flag is cleared again before
        // the next one is tried.
        data.SetData(LocalDataHelper.WeekGameCounter, "5");
        InappStatusItem status = BillingHelper.GetCurrentStatus();
        status.IsBuyRemoveAd = true;
        assertFalse(UtilHelper.isOverLimit(0));
        status.IsBuyRemoveAd = false;
        status.IsBuyBonusVersion = true;
        assertFalse(UtilHelper.isOverLimit(0));
        status.IsBuyBonusVersion = false;
        status.IsBuyCampaign = true;
        assertFalse(UtilHelper.isOverLimit(0));
        status.IsBuyCampaign = false;
        // A limit of 2 switches the check off, so the same count of 5 is not over; putting the
        // limit back to 3 makes it over.
        ConfigHelper.WeeklyGameLimit = 2;
        assertFalse(UtilHelper.isOverLimit(0));
        ConfigHelper.WeeklyGameLimit = 3;
        assertTrue(UtilHelper.isOverLimit(0));
    }

    @Test
    public void insetAndDivideStrings() {
        // Grouping runs from the right: "1234567" in threes gives "1 234 567", while a length that
        // is an exact multiple of the group size, as with six digits, also gets a leading
        // separator; null and "" both give "".
        assertEquals("1 234 567", UtilHelper.InsertStringRight("1234567", " ", 3));
        assertEquals(" 123 456", UtilHelper.InsertStringRight("123456", " ", 3));
        assertEquals("", UtilHelper.InsertStringRight(null, " ", 3));
        assertEquals("", UtilHelper.InsertStringRight("", " ", 3));
        // Cutting runs from the left and leaves the remainder last: seven characters by 4 give
        // "1234" and "567"; a size of 0 gives an empty first piece followed by the whole string.
        assertEquals(Arrays.asList("1234", "567"), UtilHelper.DivideString("1234567", 4));
        assertEquals(Arrays.asList("", "567"), UtilHelper.DivideString("567", 0));
    }

    /**
     * The config string must be stored under KeyAllRemoteConfig before LoadConfig runs, since the
     * load picks it up from the data store rather than taking it as an argument.
     */
    private void load(String config) {
        data.SetData(LocalDataHelper.KeyAllRemoteConfig, config);
        ConfigHelper.LoadConfig();
    }

    @Test
    public void loadConfigValueRules() {
        // PresentBonus 2 reads as false while IsFreeCityChange 1 reads as true; zero frequencies
        // are replaced, AdFrequency by 1 and RateBoxFrequency by 10; QRefreshAdType 2 turns on the
        // StartApp popup alone.
        load("{PresentBonus:2, IsFreeCityChange:1, IsEnableShowMapButton:0, AdFrequency:0, RateBoxFrequency:0, QRefreshAdType:2}");
        assertFalse(ConfigHelper.PresentBonus);
        assertTrue(ConfigHelper.IsFreeCityChange);
        assertFalse(ConfigHelper.IsEnableShowMapButton);
        assertEquals(1, ConfigHelper.AdFrequency);
        assertEquals(10, ConfigHelper.RateBoxFrequency);
        assertFalse(ConfigHelper.QRefreshAdmobPopup);
        assertTrue(ConfigHelper.QRefreshStartappPopup);

        // A map button value of -1 reads as true, so 0 is what turns it off; a RateBoxFrequency of
        // 1 is kept as given; ad type 3 turns on both popups.
        load("{IsEnableShowMapButton:-1, RateBoxFrequency:1, QRefreshAdType:3}");
        assertTrue(ConfigHelper.IsEnableShowMapButton);
        assertEquals(1, ConfigHelper.RateBoxFrequency);
        assertTrue(ConfigHelper.QRefreshAdmobPopup && ConfigHelper.QRefreshStartappPopup);
        // Ad type 5 also turns on both popups, 4 turns on neither, and 1 turns on only the AdMob
        // popup.
        load("{QRefreshAdType:5}");
        assertTrue(ConfigHelper.QRefreshAdmobPopup && ConfigHelper.QRefreshStartappPopup);
        load("{QRefreshAdType:4}");
        assertFalse(ConfigHelper.QRefreshAdmobPopup || ConfigHelper.QRefreshStartappPopup);
        load("{QRefreshAdType:1}");
        assertTrue(ConfigHelper.QRefreshAdmobPopup && !ConfigHelper.QRefreshStartappPopup);

        // A GiftApps value that is not a list leaves WeeklyGameLimit at its previous value, even
        // though the same config gives 9.
        int limit = ConfigHelper.WeeklyGameLimit;
        load("{GiftApps:'not a list', WeeklyGameLimit:9}");
        assertEquals(limit, ConfigHelper.WeeklyGameLimit);

        // AdmobBanner 0 turns the banner off, the non-numeric 'x' for StartappPopup still leaves
        // it on, and NewsId 7 ends up as 1.
        load("{AdmobBanner:0, StartappPopup:'x', NewsId:7}");
        assertFalse(ConfigHelper.AdmobBanner);
        assertTrue(ConfigHelper.StartappPopup);
        assertEquals(1, ConfigHelper.NewsId);
    }

    @Test
    public void settingsFlags() {
        // A fresh model has no language list, counts as using the local language and asks for
        // neither language nor category.
        SettingsModel settings = new SettingsModel();
        assertNull(settings.getAppLanguages());
        assertTrue(settings.IsLocalLanguage());
        assertFalse(settings.IsAskLanguage());
        assertFalse(settings.IsAskCategory());

        // An empty list string also gives null; entries are trimmed and upper-cased, so "en, az
        // ,Tr" becomes EN, AZ, TR.
        settings.AppLanguages = "";
        assertNull(settings.getAppLanguages());
        settings.AppLanguages = "en, az ,Tr";
        assertEquals(Arrays.asList("EN", "AZ", "TR"), settings.getAppLanguages());

        // An empty default and "Local" both count as the local language; a language code such as
        // "en" does not.
        settings.DefaultLanguage = "";
        assertTrue(settings.IsLocalLanguage());
        settings.DefaultLanguage = "Local";
        assertTrue(settings.IsLocalLanguage());
        settings.DefaultLanguage = "en";
        assertFalse(settings.IsLocalLanguage());

        // Start-up options ignore case: "ASK_ALWAYS" and "Ask_Once" both ask, while "never" and an
        // empty value ask nothing.
        settings.SelectLanguageAtStart = "ASK_ALWAYS";
        settings.SelectCategoryAtStart = "Ask_Once";
        assertTrue(settings.IsAskLanguage() && settings.IsAskCategory());
        settings.SelectLanguageAtStart = "never";
        settings.SelectCategoryAtStart = "";
        assertFalse(settings.IsAskLanguage() || settings.IsAskCategory());
    }

    @Test
    public void recycledRowsShowTheirOwnIconAndPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageTextItem> items = Arrays.asList(new ImageTextItem("XX", 0, "None"), new ImageTextItem("EN", R.drawable.flag_en, "English"));
        ImageTextSpinnerAdapter spinner = new ImageTextSpinnerAdapter(activity, items, ImageTextSpinnerAdapter.ConvertHashMapList(items),
                R.layout.item_imagetextspinner, new String[]{"Name", "Icon", "Language"},
                new int[]{R.id.item_imagetextspinner_tv, R.id.item_imagetextspinner_img, R.id.item_imagetextspinner_language});
        // Row 1 is drawn into the view made for row 0, whose item has icon 0; the flag image must
        // be shown again for the recycled view.
        View row = spinner.getView(1, spinner.getView(0, null, null), null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_imagetextspinner_img).getVisibility());

        // Only the first entry of each pair gets a place; when the placed row's view is reused for
        // the unplaced one, the index text must be empty in both the Facebook and the map score
        // adapters, not left over from the placed row.
        PwmRatingData placed = new PwmRatingData(), unplaced = new PwmRatingData();
        PwmLocRatingData locPlaced = new PwmLocRatingData(), locUnplaced = new PwmLocRatingData();
        placed.setUserPlace(7);
        locPlaced.setUserPlace(7);
        for (PwmRatingData d : Arrays.asList(placed, unplaced)) {
            d.setUserRating(BigInteger.TEN);
            d.setUserRecordCounter(1);
        }
        for (PwmLocRatingData d : Arrays.asList(locPlaced, locUnplaced)) {
            d.setUserRating(BigInteger.TEN);
            d.setUserRecordCounter(1);
        }
        BaseAdapter scores = new FacebookScoreAdapter(activity, Arrays.asList(placed, unplaced));
        row = scores.getView(1, scores.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.rowfacebookscores_tvIndex)).getText().toString());
        scores = new MapScoreAdapter(activity, Arrays.asList(locPlaced, locUnplaced));
        row = scores.getView(1, scores.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.rowfacebookscores_tvIndex)).getText().toString());
    }

    @Test
    public void billingStatusComesFromTheCache() {
        // The setters alone write nothing to the cache: the billing cache key stays empty and
        // GetCurrentStatus still reports no purchase.
        BillingHelper.SetIsBuyRemoveAd(true);
        BillingHelper.SetIsBuyBonusVersion(true);
        BillingHelper.SetIsBuyCampaign(true);
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheBillingStatus));
        InappStatusItem status = BillingHelper.GetCurrentStatus();
        assertFalse(status.IsBuyRemoveAd || status.IsBuyBonusVersion || status.IsBuyCampaign);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new BillingHelper reads the cached status; a cache holding only IsBuyCampaign true is
        // enough for all three flags to read true afterwards.
        data.SetData(LocalDataHelper.KeyCacheBillingStatus, "{\"IsBuyCampaign\":true}");
        new BillingHelper(activity);
        status = BillingHelper.GetCurrentStatus();
        assertTrue(status.IsBuyRemoveAd && status.IsBuyBonusVersion && status.IsBuyCampaign);
    }
}
