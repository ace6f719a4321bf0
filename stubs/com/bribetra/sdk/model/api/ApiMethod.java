// Stands in for the BribeTra ad SDK's ApiMethod.
package com.bribetra.sdk.model.api;

public enum ApiMethod {
    IS_READY, SHOW
}
