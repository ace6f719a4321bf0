package com.google.android.gms.common.api;

// Stand-in for the status a Google Play services call reports; the stand-ins only report success.
public final class Status {
}
