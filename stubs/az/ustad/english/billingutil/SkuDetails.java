// Stands in for the in-app billing helper's SkuDetails.
package az.ustad.english.billingutil;

public class SkuDetails {

    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
