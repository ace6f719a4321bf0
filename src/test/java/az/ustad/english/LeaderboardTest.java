/*
 * Checks the score lists in FacebookScoresActivity: the world rich and best lists per date
 * interval, swipes between intervals, sharing, the friends list after a LoginManager result, and
 * lists while offline. Other players are registered first with login, and the current device is
 * set with device. Each row is read as one string of rank, name and bracketed points, with a
 * trailing * on the current player's row.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import az.ustad.english.Service.LocalDataHelper;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeaderboardTest extends ScoresTestBase {

    @Test
    public void richAndBestListsByInterval() throws Exception {
        // device-b logs in twice with 999. The rich list sums these to 1 998, while the best list
        // shows its best 999 with a count of 2. The current device-1 has 999 999 and ranks second
        // in both lists.
        login("device-a", 1000000);
        login("device-b", 999);
        login("device-b", 999);
        device("device-1");
        data.SetData(LocalDataHelper.KeyTotalOdul, "999999");
        MainActivity main = mainLoggedIn();
        click(main, "World");
        FacebookScoresActivity s = launch(FacebookScoresActivity.class, nextStarted(FacebookScoresActivity.class));
        List<String> rich = Arrays.asList("1 Guest1 [1| 000 000]", "2 Guest3 [ 999| 999] *", "3 Guest2 [1| 998]");
        assertEquals(rich, rows(s, R.id.facebook_scores_lvScores));
        assertEquals(View.VISIBLE, s.findViewById(R.id.facebook_scores_btnY2016).getVisibility());

        click(s, "Best");
        List<String> best = Arrays.asList("1 Guest1 [1| 000 000]", "2 Guest3 [ 999| 999] *", "3 Guest2 (2) [| 999]");
        assertEquals(best, rows(s, R.id.facebook_scores_lvScores));
        s.findViewById(R.id.btnMonth).performClick();
        assertEquals(best, rows(s, R.id.facebook_scores_lvScores));
        s.findViewById(R.id.btnTotal).performClick();
        assertEquals(best, rows(s, R.id.facebook_scores_lvScores));
        // The 2016 button's interval has no rows. Rich keeps that interval, so it is empty too.
        s.findViewById(R.id.facebook_scores_btnY2016).performClick();
        assertTrue(rows(s, R.id.facebook_scores_lvScores).isEmpty());

        click(s, "Rich");
        assertTrue(rows(s, R.id.facebook_scores_lvScores).isEmpty());
        // A 300 px leftward swipe from there selects month and brings the rows back. Rightward
        // swipes go from month to week and from total to month.
        swipe(s, 300, 0);
        int selected = s.getResources().getColor(R.color.scores_selected_dateintervalbutton);
        assertEquals(selected, ((Button) s.findViewById(R.id.btnMonth)).getCurrentTextColor());
        assertEquals(rich, rows(s, R.id.facebook_scores_lvScores));
        swipe(s, 0, 300);
        assertEquals(selected, ((Button) s.findViewById(R.id.btnWeek)).getCurrentTextColor());
        s.findViewById(R.id.btnTotal).performClick();
        swipe(s, 0, 300);
        assertEquals(selected, ((Button) s.findViewById(R.id.btnMonth)).getCurrentTextColor());

        // Share starts a chooser whose stream is the file-provider URI of the saved image.
        click(s, "Share");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri png = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://az.ustad.english.fileprovider/images/image.png", png.toString());
    }

    @Test
    public void friendsAfterFacebookLoginAndInvite() throws Exception {
        MainActivity main = mainLoggedIn();
        // Before a facebook login, Friends only shows a warning toast and starts nothing.
        click(main, "Friends");
        assertEquals(main.getString(R.string.str_facebook_login_warning), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Ann logs in on device-2 with 700, then Bob logs in on device-1 with 300 and Ann's id as
        // his friend.
        facebookLogin(main, "device-2", "200", "Ann", 700);
        facebookLogin(main, "device-1", "100", "Bob", 300, "200");
        // With the city set to -1 and the login flag cleared, Friends starts nothing at once. The
        // friends list opens when the following UserLogin completes.
        data.SetData("city", "-1");
        data.SetData(LocalDataHelper.KeyIsUserLogin, "0");
        click(main, "Friends");
        assertNull(shadowOf(app).getNextStartedActivity());
        main.webServiceBusiness.UserLogin(false, false);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        FacebookScoresActivity s = launch(FacebookScoresActivity.class, started[0]);
        assertEquals(Arrays.asList("1 Ann [| 700]", "2 Bob [| 300] *"), rows(s, R.id.facebook_scores_lvScores));
        // A second login with no Friends click pending opens nothing.
        data.SetData(LocalDataHelper.KeyIsUserLogin, "0");
        main.webServiceBusiness.UserLogin(false, false);
        waitUntil(() -> data.GetData(LocalDataHelper.KeyIsUserLogin).equals("1"));
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Invite starts an activity carrying the configured app link and preview image URLs as
        // extras.
        s.findViewById(R.id.facebook_scores_btnInviteFriends).performClick();
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/app", invite.getStringExtra("applink_url"));
        assertEquals("https://example.com/image.png", invite.getStringExtra("preview_image_url"));
    }

    @Test
    public void offlineListsWarnAndKeepTheirRows() throws Exception {
        data.SetData(LocalDataHelper.KeyTotalOdul, "500");
        MainActivity main = mainLoggedIn();
        click(main, "World");
        FacebookScoresActivity s = launch(FacebookScoresActivity.class, nextStarted(FacebookScoresActivity.class));
        List<String> rows = rows(s, R.id.facebook_scores_lvScores);
        assertEquals(1, rows.size());
        // With no active network, Month only shows the internet warning and keeps the rows, and
        // World on the main screen starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s.findViewById(R.id.btnMonth).performClick();
        assertEquals(s.getString(R.string.str_internetwarning), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, rows(s, R.id.facebook_scores_lvScores));
        click(main, "World");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Sets the device, the points and a cleared login for one player, then hands MainActivity a
     * LoginManager result with id, name and friend ids. Waits until the login flag is 1, then
     * pauses briefly.
     */
    private void facebookLogin(MainActivity main, String device, String id, String name, int points, String... friends) throws Exception {
        device(device);
        data.SetData(LocalDataHelper.KeyCacheUserId, "");
        data.SetData(LocalDataHelper.KeyIsUserLogin, "0");
        data.SetData(LocalDataHelper.KeyTotalOdul, String.valueOf(points));
        main.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ID, id)
                .putExtra(LoginManager.EXTRA_NAME, name).putExtra(LoginManager.EXTRA_FRIENDS, friends));
        waitUntil(() -> data.GetData(LocalDataHelper.KeyIsUserLogin).equals("1"));
        idle(100);
        Thread.sleep(200);
    }

    /**
     * Sends a down, a halfway move and an up at y 100, 10 ms apart, straight to the list view.
     */
    private static void swipe(Activity s, float fromX, float toX) {
        View lv = s.findViewById(R.id.facebook_scores_lvScores);
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
