// Stands in for the in-app billing helper's IabResult.
package az.ustad.english.billingutil;

public class IabResult {

    private final boolean success;
    private final String message;

    /**
     * A flag stands in for the real response code.
     */
    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
