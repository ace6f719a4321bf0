/*
 * Exercises the main screen's sign-in paths: naming the guest profile, Facebook login and logout,
 * the Facebook prompt shown at start-up, and Google sign-in and sign-out. Each path is driven by a
 * click and then answered with a faked result intent through Robolectric's ShadowActivity.
 * Assertions check cached values in the data store, which profile and sign-in buttons show, and
 * server state, waited for through KeyGuestName or read back with a direct WebServiceClientVolley
 * call. Two tests switch the Android ID and clear KeyCacheUserId to act as a second device, and
 * the user ID returned shows whether the server made a new user or reused one.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.webmodel.PwmFriendData;
import az.ustad.english.webmodel.PwmReqGetFriendsData;
import az.ustad.english.webmodel.PwmRespGetFriendsData;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    @Test
    public void guestProfileNeedsANameAndNamesTheServerUser() throws Exception {
        MainActivity main = mainLoggedIn();
        assertEquals(View.VISIBLE, main.imgBtnProfile.getVisibility());
        main.imgBtnProfile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.dialogprofile_txtUsername);
        View ok = dialog.findViewById(R.id.dialogprofile_btnOk);
        // An empty name brings the insert-name warning toast and leaves the dialog open.
        name.setText("");
        ok.performClick();
        assertEquals(app.getString(R.string.str_warning_insert_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("Aysel");
        ok.performClick();
        assertFalse(dialog.isShowing());
        // The cached name is cleared after the dialog closes, so the wait below passes only once
        // the name is written again.
        data.SetData(LocalDataHelper.KeyGuestName, "");
        waitUntil(() -> data.GetData(LocalDataHelper.KeyGuestName).equals("Aysel"));
    }

    @Test
    public void facebookLoginSignsInTheServerUserAndSendsFriends() throws Exception {
        MainActivity main = mainLoggedIn();
        // The first login has one friend ID; the email is cached from the result, and both the
        // profile and the Google buttons hide while Facebook is signed in.
        facebookLogin(main, "1001", "Ann", "1002");
        assertEquals("ann@example.com", data.GetData(LocalDataHelper.KeyCacheFacebookEmail));
        assertEquals(View.GONE, main.imgBtnProfile.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_googleLogin).getVisibility());

        // Pressing the login button while signed in logs out: the cached name and email are
        // cleared and both buttons show again.
        main.loginButton.performClick();
        idle(100);
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheFacebookName));
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheFacebookEmail));
        assertEquals(View.VISIBLE, main.imgBtnProfile.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_googleLogin).getVisibility());

        // A new Android ID with no cached user ID acts as a second device; its Facebook login gets
        // user ID "2", a second server user.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        data.SetData(LocalDataHelper.KeyCacheUserId, "");
        facebookLogin(main, "1002", "Bob");
        assertEquals("2", data.GetData(LocalDataHelper.KeyCacheUserId));

        // Asking for the friends of the first Facebook ID returns two names, that user's own and
        // the second user's; no error callback is given, and the wait ends only once both names
        // have arrived.
        PwmReqGetFriendsData req = new PwmReqGetFriendsData();
        req.setAppId(UtilHelper.GetWebServiceAppId());
        req.setFbId(new BigDecimal(1001));
        List<String> names = new ArrayList<>();
        new WebServiceClientVolley().getFriendsData(req, (PwmRespGetFriendsData res) -> {
            for (PwmFriendData f : res.getFriendDatas())
                names.add(f.getUserName());
        }, null);
        waitUntil(() -> names.size() == 2);
        assertEquals("[Ann, Bob]", names.toString());
    }

    @Test
    public void startCountsUpToTheFacebookLoginPrompt() throws Exception {
        // The current news is marked as already shown and the two counters are preset so that
        // starting the main screen leads to the Facebook login request.
        data.SetData(LocalDataHelper.KeyLastShowNewsId, String.valueOf(ConfigHelper.NewsId));
        data.SetData("ratebox", "-1");
        data.SetData("fblogin", String.valueOf(ConfigHelper.RateBoxFrequency + 1));
        MainActivity main = mainLoggedIn();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult takes each request off the queue, so polling skips any
        // others until the Facebook login request shows up.
        waitUntil(() -> (request[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && request[0].requestCode == LoginManager.REQUEST_CODE);
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, "1003").putExtra(LoginManager.EXTRA_NAME, "Cem"));
        waitUntil(() -> data.GetData(LocalDataHelper.KeyGuestName).equals("Cem"));
    }

    @Test
    public void googleSignInIsCachedAndSentAndSignOutClearsIt() throws Exception {
        MainActivity main = mainLoggedIn();
        main.findViewById(R.id.main_googleLogin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The Google request uses request code 0; a cancelled result caches nothing and leaves the
        // profile button visible.
        assertEquals(0, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheGoogleUserId));
        assertEquals(View.VISIBLE, main.imgBtnProfile.getVisibility());

        // The same request is answered again, this time successfully; the cached photo URL has its
        // size parameter changed from 50 to 120.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-7")
                .putExtra(GoogleSignInApi.EXTRA_NAME, "Gul")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "gul@example.com")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, "https://photos.example.com/g7.jpg?sz=50"));
        assertEquals("g-7", data.GetData(LocalDataHelper.KeyCacheGoogleUserId));
        assertEquals("gul@example.com", data.GetData(LocalDataHelper.KeyCacheGoogleEmail));
        assertEquals("https://photos.example.com/g7.jpg?sz=120", data.GetData(LocalDataHelper.KeyCacheGooglePictureUrl));
        assertEquals(View.GONE, main.findViewById(R.id.main_googleLogin).getVisibility());
        assertEquals(View.GONE, main.imgBtnProfile.getVisibility());
        waitUntil(() -> data.GetData(LocalDataHelper.KeyGuestName).equals("Gul"));

        // A second device with no cached user ID but the Google account still cached gets user ID
        // "1", the existing user rather than a new one, and the profile button stays hidden.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        data.SetData(LocalDataHelper.KeyCacheUserId, "");
        MainActivity again = mainLoggedIn();
        assertEquals("1", data.GetData(LocalDataHelper.KeyCacheUserId));
        assertEquals(View.GONE, again.imgBtnProfile.getVisibility());

        // Google sign-out clears the cached Google ID and name and shows the login and profile
        // buttons again.
        again.findViewById(R.id.main_googleLogout).performClick();
        idle(100);
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheGoogleUserId));
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheGoogleName));
        assertEquals(View.VISIBLE, again.findViewById(R.id.main_googleLogin).getVisibility());
        assertEquals(View.VISIBLE, again.imgBtnProfile.getVisibility());
    }

    /** Signs in with Facebook through the login button, as the user and the sign-in service would. */
    private void facebookLogin(MainActivity main, String id, String name, String... friends) throws Exception {
        idle(600);
        main.loginButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The login button must start the Facebook login request; the reply carries the ID, name,
        // an email built from the lower-cased name, and the friend IDs as a string array.
        assertEquals(LoginManager.REQUEST_CODE, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ID, id)
                .putExtra(LoginManager.EXTRA_NAME, name)
                .putExtra(LoginManager.EXTRA_EMAIL, name.toLowerCase() + "@example.com")
                .putExtra(LoginManager.EXTRA_FRIENDS, friends));
        // The guest name changes only after the sign-in has been processed, and the Facebook name
        // cache must hold the same name.
        waitUntil(() -> data.GetData(LocalDataHelper.KeyGuestName).equals(name));
        assertEquals(name, data.GetData(LocalDataHelper.KeyCacheFacebookName));
    }
}
