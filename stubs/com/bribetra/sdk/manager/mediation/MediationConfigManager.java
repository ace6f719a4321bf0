// Stands in for the BribeTra ad SDK's MediationConfigManager.
package com.bribetra.sdk.manager.mediation;

public class MediationConfigManager {
}
