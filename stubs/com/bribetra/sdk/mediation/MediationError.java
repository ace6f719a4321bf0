// Stands in for the BribeTra ad SDK's MediationError.
package com.bribetra.sdk.mediation;

public class MediationError {
}
