/*
 * Store screen for three in-app items: remove ads, bonus version and campaign. onCreate gets an
 * IabHelper through BillingHelper, whose query callback writes item titles onto the buy buttons,
 * then binds the views and calls RefreshScreen. Each buy handler launches a purchase flow. The
 * result returns through onActivityResult into mHelper, which reports the outcome to
 * mPurchaseFinishedListener. That listener records the purchase in BillingHelper and redraws the
 * screen, and RefreshScreen reads purchase state from BillingHelper and feature switches from
 * ConfigHelper.
 */
package az.ustad.english;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.ustad.english.Service.AnimationHelper;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.billingutil.IabHelper;
import az.ustad.english.billingutil.IabResult;
import az.ustad.english.billingutil.Purchase;

//This Activity represents online store for buying remove ad, bonus version or campaign.
public class StoreActivity extends BaseActivity {

    private static final String TAG = StoreActivity.class.getName();
    /**
     * Owned by this activity once obtained; disposed and cleared in onDestroy.
     */
    IabHelper mHelper;
    Button btnBuyRemoveAd,btnBuyBonusVersion,btnBuyCampaign;
    LinearLayout layoutRemoveAd,layoutBonusVersion,layoutCampaign;
    /**
     * Purchased labels, plus the feature notes whose visibility RefreshScreen sets from
     * ConfigHelper.
     */
    TextView tvPurchasedRemoveAd,tvPurchasedBonusVersion,tvPurchasedCampaign,tvChangeCity,tvChangeLocation;
    TextView tvGameLimit,tvGame_limit_warning;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilHelper.LoadStrings();
        setContentView(R.layout.activity_store);

        //Create class for interaction with Google Play Billing
        BillingHelper billingHelper = new BillingHelper(this);
        //Read mHelper created in billingHelper class
        mHelper = billingHelper.mHelper;
        // Runs when BillingHelper's query completes, replacing the buy buttons' text with the item
        // titles BillingHelper holds.
        billingHelper.setOnCompleteQuery(new BillingHelper.OnComplete() {
            @Override
            public void completeQuery() {
                //Set item prices to buttons
                btnBuyRemoveAd.setText(BillingHelper.ITEM_REMOVEAD_TITLE);
                btnBuyBonusVersion.setText(BillingHelper.ITEM_BONUSVERSION_TITLE);
                btnBuyCampaign.setText(BillingHelper.ITEM_CAMPAIGN_TITLE);
            }
        });
        btnBuyRemoveAd = (Button) findViewById(R.id.store_btnBuyRemoveAd);
        layoutRemoveAd = (LinearLayout) findViewById(R.id.store_layoutRemoveAd);
        tvPurchasedRemoveAd = (TextView)findViewById(R.id.store_tvPurchasedRemoveAd);

        btnBuyBonusVersion = (Button) findViewById(R.id.store_btnBuyBonusVersion);
        layoutBonusVersion = (LinearLayout) findViewById(R.id.store_layoutBonusVersion);
        tvPurchasedBonusVersion = (TextView)findViewById(R.id.store_tvPurchasedBonusVersion);

        btnBuyCampaign = (Button) findViewById(R.id.store_btnBuyCampaign);
        layoutCampaign = (LinearLayout) findViewById(R.id.store_layoutCampaign);
        tvPurchasedCampaign = (TextView)findViewById(R.id.store_tvPurchasedCampaign);

        tvChangeCity = (TextView)findViewById(R.id.store_txtCityChange);
        tvChangeLocation = (TextView)findViewById(R.id.store_txtLocationChange);
        tvGameLimit = (TextView)findViewById(R.id.store_txtGameLimit);
        tvGame_limit_warning = (TextView)findViewById(R.id.store_tvWeeklyLimit);

        RefreshScreen();
    }

    /**
     * Called at creation and after each successful purchase, so every visibility is set in both
     * directions rather than only turned on.
     */
    public void RefreshScreen(){
        //Set transparent color if remove ad is purchased.
        if(BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {
            // A purchased row fades to half opacity; an unpurchased one animates from 0.9 up to
            // full opacity.
            AnimationHelper.StartBasicAlphaAnimation(layoutRemoveAd,1.0f,0.5f,150,0);
        }
        else{
            AnimationHelper.StartBasicAlphaAnimation(layoutRemoveAd,0.9f,1.0f,150,0);
        }
        //Set transparent color if bonus version is purchased.
        if(BillingHelper.GetCurrentStatus().IsBuyBonusVersion) {
            AnimationHelper.StartBasicAlphaAnimation(layoutBonusVersion,1.0f,0.5f,150,0);
        }
        else{
            AnimationHelper.StartBasicAlphaAnimation(layoutBonusVersion,0.9f,1.0f,150,0);
        }
        //Set transparent color if campaign is purchased.
        if(BillingHelper.GetCurrentStatus().IsBuyCampaign) {
            AnimationHelper.StartBasicAlphaAnimation(layoutCampaign,1.0f,0.5f,150,0);
        }
        else{
            AnimationHelper.StartBasicAlphaAnimation(layoutCampaign,0.9f,1.0f,150,0);
        }

        //Show/Hide Buy Button and purchase status TextView depending is user buy or not.
        btnBuyRemoveAd.setVisibility(BillingHelper.GetCurrentStatus().IsBuyRemoveAd ? View.GONE : View.VISIBLE);
        tvPurchasedRemoveAd.setVisibility(BillingHelper.GetCurrentStatus().IsBuyRemoveAd ? View.VISIBLE : View.GONE);

        btnBuyBonusVersion.setVisibility(BillingHelper.GetCurrentStatus().IsBuyBonusVersion ? View.GONE : View.VISIBLE);
        tvPurchasedBonusVersion.setVisibility(BillingHelper.GetCurrentStatus().IsBuyBonusVersion ? View.VISIBLE : View.GONE);

        btnBuyCampaign.setVisibility(BillingHelper.GetCurrentStatus().IsBuyCampaign ? View.GONE : View.VISIBLE);
        tvPurchasedCampaign.setVisibility(BillingHelper.GetCurrentStatus().IsBuyCampaign ? View.VISIBLE : View.GONE);

        // The campaign row is hidden entirely when the campaign switch is off, whatever its
        // purchase state.
        layoutCampaign.setVisibility(ConfigHelper.IsInAppCampaign?View.VISIBLE:View.GONE);

        // Each note is shown only when its ConfigHelper switch is off.
        tvChangeCity.setVisibility(ConfigHelper.IsFreeCityChange ? View.GONE : View.VISIBLE);
        tvChangeLocation.setVisibility(ConfigHelper.IsFreeLocationChange ? View.GONE : View.VISIBLE);
        // The limit text needs a weekly limit of at least 3; for example, a limit of 2 hides it
        // and 3 shows it.
        tvGameLimit.setVisibility(ConfigHelper.WeeklyGameLimit<3 ? View.GONE : View.VISIBLE);
        tvGame_limit_warning.setVisibility(UtilHelper.isOverLimit(0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field marks the helper as released.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //Purchase listener for all store items
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failure is only logged and leaves purchase state unchanged. On success the SKU is
        // matched against the three item ids, the matching flag is set in BillingHelper, and
        // RefreshScreen then hides that item's buy button. An unmatched SKU changes nothing.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.e(TAG, "Error" +result.getMessage());
            }
            else if (purchase.getSku().equals(BillingHelper.ITEM_REMOVEAD)) {
                BillingHelper.SetIsBuyRemoveAd(true);
                RefreshScreen();
            }
            else if (purchase.getSku().equals(BillingHelper.ITEM_BONUSVERSION)) {
                BillingHelper.SetIsBuyBonusVersion(true);
                RefreshScreen();
            }
            else if (purchase.getSku().equals(BillingHelper.ITEM_CAMPAIGN)) {
                BillingHelper.SetIsBuyCampaign(true);
                RefreshScreen();
            }
        }
    };

    public void onBuyRemoveAd(View view)
    {
        try {
            // All three flows share request code 10002, and each payload is the fixed prefix
            // followed by the item id, e.g. "mypurchasetoken" plus ITEM_REMOVEAD.
            mHelper.launchPurchaseFlow(this, BillingHelper.ITEM_REMOVEAD, 10002,
                    mPurchaseFinishedListener, "mypurchasetoken"+BillingHelper.ITEM_REMOVEAD);
        }catch (Exception ex){
            Log.e("onBuyRemoveAd error",ex.toString());
        }
    }

    public void onBuyBonusVersion(View view)
    {
        // Same flow for the bonus version item, without the surrounding catch.
        mHelper.launchPurchaseFlow(this, BillingHelper.ITEM_BONUSVERSION, 10002,
                mPurchaseFinishedListener, "mypurchasetoken"+BillingHelper.ITEM_BONUSVERSION);
    }

    public void onBuyCampaign(View view)
    {
        mHelper.launchPurchaseFlow(this, BillingHelper.ITEM_CAMPAIGN, 10002,
                mPurchaseFinishedListener, "mypurchasetoken"+BillingHelper.ITEM_CAMPAIGN);
    }
}
