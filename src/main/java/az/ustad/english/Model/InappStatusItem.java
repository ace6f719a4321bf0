/*
 * Flags for the three in-app purchases, all false until set; BillingHelper stores this object as
 * JSON in local data.
 */
package az.ustad.english.Model;

public class InappStatusItem {
    public boolean IsBuyRemoveAd = false;
    public boolean IsBuyBonusVersion = false;
    public boolean IsBuyCampaign = false;
}
