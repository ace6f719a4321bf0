// Stands in for the BribeTra ad SDK's AdInfo.
package com.bribetra.sdk.model.ad;

public class AdInfo {
}
