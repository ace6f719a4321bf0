package com.google.android.gms.common;

// Stand-in for a failed Google Play services connection; the stand-in client never fails.
public final class ConnectionResult {
}
