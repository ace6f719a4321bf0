// Stands in for the BribeTra ad SDK's AdShowException.
package com.bribetra.sdk.error.ad.exception;

public class AdShowException extends Exception {
}
