// Stands in for the Facebook SDK's LoginManager. A login starts the sign-in activity
// (ACTION_LOGIN) for result with REQUEST_CODE; the sign-in service's answer comes back through
// the activity's onActivityResult into CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    // Extras of the result: RESULT_OK with EXTRA_ID (String) signs that user in, with EXTRA_NAME
    // and EXTRA_EMAIL (String) and EXTRA_FRIENDS (String[] of friends' ids); RESULT_OK without
    // EXTRA_ID is an error; any other result code is a cancel.
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FRIENDS = "friends";

    private static final LoginManager instance = new LoginManager();

    private DefaultAudience defaultAudience;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("permissions", permissions.toArray(new String[0]))
                .putExtra("audience", defaultAudience);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
