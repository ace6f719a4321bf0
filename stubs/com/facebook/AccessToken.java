// Stands in for the Facebook SDK's AccessToken. A token also keeps the profile its login gave
// (name, email, friends' ids), from which Graph requests made with it answer.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AccessToken {
    static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private static AccessToken current;

    private final String userId;
    final String name;
    final String email;
    final String[] friendIds;

    AccessToken(String userId, String name, String email, String[] friendIds) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.friendIds = friendIds == null ? new String[0] : friendIds;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(final AccessToken token) {
        final AccessToken old = current;
        current = token;
        // Checks identity, so an equal new token still notifies; the Facebook SDK compares with
        // equals.
        if (old == token) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
                    tracker.onCurrentAccessTokenChanged(old, token);
                }
            }
        });
    }

    public String getUserId() {
        return userId;
    }
}
