// Stands in for the Facebook SDK's FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
    FacebookException(String message) {
        super(message);
    }
}
