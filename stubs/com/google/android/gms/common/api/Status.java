// Stand-in for the status a Google Play services call reports; the stand-ins only report success.
package com.google.android.gms.common.api;

public final class Status {
}
