// Stands in for the BribeTra ad SDK's Scheduler.
package com.bribetra.sdk.util.scheduling;

public class Scheduler {
}
