// Stand-in for a Google OAuth scope; the stand-in sign-in grants every scope asked for.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String uri) {
    }
}
