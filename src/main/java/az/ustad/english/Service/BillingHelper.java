/*
 * Tracks which of three in-app products the user owns, keeping the result in a static status that
 * is cached as JSON in local data. The constructor derives the product ids from the package name,
 * loads the cached status and starts the billing setup; on success it queries the inventory
 * asynchronously. The query callback rewrites the cache from the purchases it finds, reloads the
 * status, builds titles that carry the prices and notifies the OnComplete listener. The static
 * setters edit the cached JSON and reload it, and GetCurrentStatus serves the status to other code
 * such as the ad display.
 */
package az.ustad.english.Service;

import android.app.Activity;
import android.util.Log;

import az.ustad.english.Model.InappStatusItem;
import az.ustad.english.R;
import az.ustad.english.billingutil.IabHelper;
import az.ustad.english.billingutil.IabResult;
import az.ustad.english.billingutil.Inventory;

import java.util.ArrayList;

public class BillingHelper {

    /**
     * Product ids are set in the constructor as the package name plus a suffix; they stay null
     * until a BillingHelper is built.
     */
    public static String ITEM_REMOVEAD;
    public static String ITEM_BONUSVERSION;
    public static String ITEM_CAMPAIGN;

    /**
     * Button titles that include the localized price, filled only after a successful inventory
     * query.
     */
    public static String ITEM_REMOVEAD_TITLE;
    public static String ITEM_BONUSVERSION_TITLE;
    public static String ITEM_CAMPAIGN_TITLE;
    private static String TAG;
    /**
     * Shared by all instances and replaced by a fresh object in each constructor call before it is
     * filled from the cache.
     */
    private static InappStatusItem CurrentStatus;

    OnComplete onComplete = null;
    public IabHelper mHelper;

    public BillingHelper(Activity activity) {

        // Any exception during setup is swallowed, and the status then keeps whatever the cache
        // held.
        try {
            ITEM_REMOVEAD = UtilHelper.GetPackageName() + ".removead";
            ITEM_BONUSVERSION = UtilHelper.GetPackageName() + ".bonusversion";
            ITEM_CAMPAIGN = UtilHelper.GetPackageName() + ".campaign";
            // CurrentStatus must exist before LoadFromCache, which writes into it.
            CurrentStatus = new InappStatusItem();
            LoadFromCache();
            TAG = activity.getClass().getName();
            mHelper = new IabHelper(activity, UtilHelper.settings.AppLicenceKey);
            // Setup finishes asynchronously, and the inventory is queried only after it reports
            // success.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d(TAG, "In-app Billing setup failed: " + result);
                    } else {
                        Log.d(TAG, "In-app Billing is set up OK");

                        QueryInventory();
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    public interface OnComplete {
        void completeQuery();
    }

    /**
     * Register before the query finishes; the listener is called only after a successful query.
     */
    public void setOnCompleteQuery(OnComplete eventListener) {
        onComplete = eventListener;
    }

    public void QueryInventory() {
        // The true flag together with the id list requests product details, which the
        // getSkuDetails price lookups below need.
        mHelper.queryInventoryAsync(true, new ArrayList<String>() {{
            add(ITEM_REMOVEAD);
            add(ITEM_CAMPAIGN);
            add(ITEM_BONUSVERSION);
        }}, mReceivedInventoryListener);
    }

    IabHelper.QueryInventoryFinishedListener
            mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try {

                // A failed query leaves both the cache and the status unchanged.
                if (!result.isFailure()) {
                    InappStatusItem status = new InappStatusItem();

                    // A product counts as bought when the inventory holds a purchase for its id.
                    if (inventory.getPurchase(ITEM_REMOVEAD) == null)
                        status.IsBuyRemoveAd = false;
                    else
                        status.IsBuyRemoveAd = true;

                    if (inventory.getPurchase(ITEM_BONUSVERSION) == null)
                        status.IsBuyBonusVersion = false;
                    else
                        status.IsBuyBonusVersion = true;

                    if (inventory.getPurchase(ITEM_CAMPAIGN) == null)
                        status.IsBuyCampaign = false;
                    else
                        status.IsBuyCampaign = true;

                    // The status is cached before the reload, so LoadFromCache and later app
                    // starts read the same data.
                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheBillingStatus, UtilHelper.gson.toJson(status));

                    LoadFromCache();

                    // An exception from these lookups is caught below, which skips the titles and
                    // the onComplete call; the status has already been saved by then.
                    String removeadPrice = inventory.getSkuDetails(ITEM_REMOVEAD).getPrice();
                    String bonusversionPrice = inventory.getSkuDetails(ITEM_BONUSVERSION).getPrice();
                    String campaignPrice = inventory.getSkuDetails(ITEM_CAMPAIGN).getPrice();

                    // Each title replaces the * in its string resource with the price; for
                    // example, "Buy *" with price 1.99 gives "Buy 1.99".
                    BillingHelper.ITEM_REMOVEAD_TITLE = UtilHelper.context.getString(R.string.str_inapp_removead_buy).replace("*", removeadPrice);
                    BillingHelper.ITEM_BONUSVERSION_TITLE = UtilHelper.context.getString(R.string.str_inapp_bonus_buy).replace("*", bonusversionPrice);
                    BillingHelper.ITEM_CAMPAIGN_TITLE = UtilHelper.context.getString(R.string.str_inapp_campaign_buy).replace("*", campaignPrice);

                    if (onComplete != null)
                        onComplete.completeQuery();
                }
            } catch (Exception ex) {
                ex.toString();
            }
        }
    };

    /**
     * Copies the cached flags into CurrentStatus, and a bought campaign turns on all three flags.
     * With no cache the status is left as it is, and CurrentStatus must be non-null before the
     * call.
     */
    private static void LoadFromCache() {
        String cacheData = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheBillingStatus);
        if (!cacheData.isEmpty()) {
            InappStatusItem inappStatus = UtilHelper.gson.fromJson(cacheData, InappStatusItem.class);
            if (inappStatus != null) {
                CurrentStatus.IsBuyBonusVersion = inappStatus.IsBuyBonusVersion;
                CurrentStatus.IsBuyRemoveAd = inappStatus.IsBuyRemoveAd;
                if (inappStatus.IsBuyCampaign) {
                    CurrentStatus.IsBuyBonusVersion = true;
                    CurrentStatus.IsBuyRemoveAd = true;
                    CurrentStatus.IsBuyCampaign = true;
                }
            }
        }
    }

    /**
     * Does nothing until a status has been cached. Otherwise it updates one flag in the stored
     * JSON, saves it and reloads CurrentStatus.
     */
    public static void SetIsBuyBonusVersion(Boolean value) {
        String cacheData = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheBillingStatus);
        if (!cacheData.isEmpty()) {
            InappStatusItem inappStatus = UtilHelper.gson.fromJson(cacheData, InappStatusItem.class);
            if (inappStatus != null) {
                inappStatus.IsBuyBonusVersion = value;
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheBillingStatus, UtilHelper.gson.toJson(inappStatus));
                LoadFromCache();
            }
        }
    }

    /**
     * Same flow as SetIsBuyBonusVersion, applied to the remove-ads flag.
     */
    public static void SetIsBuyRemoveAd(Boolean value) {
        String cacheData = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheBillingStatus);
        if (!cacheData.isEmpty()) {
            InappStatusItem inappStatus = UtilHelper.gson.fromJson(cacheData, InappStatusItem.class);
            if (inappStatus != null) {
                inappStatus.IsBuyRemoveAd = value;
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheBillingStatus, UtilHelper.gson.toJson(inappStatus));
                LoadFromCache();
            }
        }
    }

    /**
     * Same flow as SetIsBuyBonusVersion, applied to the campaign flag.
     */
    public static void SetIsBuyCampaign(Boolean value) {
        String cacheData = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheBillingStatus);
        if (!cacheData.isEmpty()) {
            InappStatusItem inappStatus = UtilHelper.gson.fromJson(cacheData, InappStatusItem.class);
            if (inappStatus != null) {
                inappStatus.IsBuyCampaign = value;
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheBillingStatus, UtilHelper.gson.toJson(inappStatus));
                LoadFromCache();
            }
        }
    }

    /**
     * Returns the cached JSON only when at least one product is owned; otherwise it returns an
     * empty string.
     */
    public static String GetUserBillingInfo() {
        String json = "";
        if (CurrentStatus.IsBuyBonusVersion || CurrentStatus.IsBuyRemoveAd || CurrentStatus.IsBuyCampaign)
            json = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheBillingStatus);
        return json;
    }

    /**
     * Creates and fills the status on first use if no BillingHelper has been built yet, so callers
     * never get null.
     */
    public static InappStatusItem GetCurrentStatus() {
        if (CurrentStatus == null) {
            CurrentStatus = new InappStatusItem();
            LoadFromCache();
        }
        return CurrentStatus;
    }
}
