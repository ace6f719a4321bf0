// Stands in for the BribeTra ad SDK's DisplayManager.
package com.bribetra.sdk.manager.mediation.display;

public class DisplayManager {
}
