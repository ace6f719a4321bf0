// Stands in for the Facebook SDK's AppInviteDialog: showing it starts the invite activity
// (action "com.facebook.APP_INVITE") with the content's app link and preview image URL as the
// extras "applink_url" and "preview_image_url".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent("com.facebook.APP_INVITE")
                .putExtra("applink_url", content.getApplinkUrl())
                .putExtra("preview_image_url", content.getPreviewImageUrl()));
    }
}
