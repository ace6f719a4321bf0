package com.google.android.gms.common.api;

// Stand-in for a Google OAuth scope; the stand-in sign-in grants every scope asked for.
public final class Scope {

    public Scope(String uri) {
    }
}
