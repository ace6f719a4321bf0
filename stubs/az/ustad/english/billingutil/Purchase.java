// Stands in for the in-app billing helper's Purchase.
package az.ustad.english.billingutil;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
