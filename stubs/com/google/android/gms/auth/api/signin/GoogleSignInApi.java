// Stand-in for the Google sign-in API. The sign-in activity's result intent names the account
// with the extras below; without EXTRA_ID the sign-in is unsuccessful.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    String EXTRA_ID = "googleSignIn.id";
    String EXTRA_NAME = "googleSignIn.name";
    String EXTRA_EMAIL = "googleSignIn.email";
    String EXTRA_PHOTO_URL = "googleSignIn.photoUrl";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);
}
