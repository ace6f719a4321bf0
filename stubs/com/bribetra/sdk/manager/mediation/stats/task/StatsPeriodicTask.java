// Stands in for the BribeTra ad SDK's StatsPeriodicTask.
package com.bribetra.sdk.manager.mediation.stats.task;

public class StatsPeriodicTask {
}
