// Stand-in for a failed Google Play services connection; the stand-in client never fails.
package com.google.android.gms.common;

public final class ConnectionResult {
}
