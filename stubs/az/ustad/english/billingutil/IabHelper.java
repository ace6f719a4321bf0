// Stands in for the in-app billing helper. There is no store here: it answers unpaid (setup
// succeeds, the inventory is empty, a purchase fails) unless a test lists or grants an item.
package az.ustad.english.billingutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    private static final Map<String, SkuDetails> details = new HashMap<>();
    private static final Map<String, Purchase> purchases = new HashMap<>();

    private boolean disposed;

    /**
     * Both arguments are ignored; the real helper keeps the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public static void listItem(String sku, String price) {
        details.put(sku, new SkuDetails(price));
    }

    public static void grantPurchase(String sku) {
        purchases.put(sku, new Purchase(sku));
    }

    public static void reset() {
        details.clear();
        purchases.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
            }
        });
    }

    /**
     * Unlike the real helper, querySkuDetails and moreSkus are ignored; every listed item comes
     * back.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory(purchases, details);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        final Purchase purchase = purchases.get(sku);
        final IabResult result = purchase != null ? new IabResult(true, "Purchase successful.")
                : new IabResult(false, "Purchase of " + sku + " failed: there is no store to pay in.");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Always false here; the real helper returns true for its own purchase request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    answer.run();
                }
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }
}
