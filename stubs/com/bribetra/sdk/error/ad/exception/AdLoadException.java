// Stands in for the BribeTra ad SDK's AdLoadException.
package com.bribetra.sdk.error.ad.exception;

public class AdLoadException extends Exception {
}
