// Stands in for the BribeTra ad SDK's AdContext.
package com.bribetra.sdk.manager;

public class AdContext {
}
