// Stands in for the Facebook SDK's CallbackManager: it reads the login activity's result (see
// LoginManager for the request code and extras) and tells the registered login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /**
     * Returns nothing here, unlike the Facebook SDK, where it returns whether the request code was
     * handled; results for any other code are dropped without notice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            loginCallback.onCancel();
            return;
        }
        String id = data == null ? null : data.getStringExtra(LoginManager.EXTRA_ID);
        if (id == null) {
            loginCallback.onError(new FacebookException("login result without a user id"));
            return;
        }
        AccessToken token = new AccessToken(id, data.getStringExtra(LoginManager.EXTRA_NAME),
                data.getStringExtra(LoginManager.EXTRA_EMAIL), data.getStringArrayExtra(LoginManager.EXTRA_FRIENDS));
        AccessToken.setCurrentAccessToken(token);
        loginCallback.onSuccess(new LoginResult(token));
    }
}
