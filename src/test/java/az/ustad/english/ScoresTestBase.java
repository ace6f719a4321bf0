/*
 * Helpers for score tests: they create server-side players through the app's own login and
 * location web calls, and read a score list back as one string per row. login and locate each wait
 * until their asynchronous call has answered, so a test can chain several players. login sets the
 * device's Android ID first, so each call runs under the ID it is given. rows waits for the score
 * screen's progress bar to go away before reading the list.
 */
package az.ustad.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Service.WebServiceBusiness;
import az.ustad.english.webmodel.PwmReqUpdateLocation;
import az.ustad.english.webmodel.WebServiceClientVolley;

import java.util.ArrayList;
import java.util.List;

/** Players made through the app's own server calls, and the score rows as a person reads them. */
public abstract class ScoresTestBase extends AppTestBase {

    /** A login from this device that brings these local points, as the main screen sends it. */
    protected void login(String device, int points) throws Exception {
        device(device);
        // The points go into local storage under KeyTotalOdul, from where the login call takes
        // them.
        data.SetData(LocalDataHelper.KeyTotalOdul, String.valueOf(points));
        // Resetting the flag to "0" gives the wait below its meaning: it ends only once the login
        // has set the flag to "1" again.
        data.SetData(LocalDataHelper.KeyIsUserLogin, "0");
        new WebServiceBusiness().UserLogin(false, false);
        waitUntil(() -> data.GetData(LocalDataHelper.KeyIsUserLogin).equals("1"));
    }

    protected void device(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** The logged-in player's place, as the location screen sends it. */
    protected void locate(double lat, double lon) throws Exception {
        PwmReqUpdateLocation req = new PwmReqUpdateLocation();
        req.setAppId(UtilHelper.GetWebServiceAppId());
        req.setUserId(UtilHelper.GetUserId());
        req.setLocationLat(String.valueOf(lat));
        req.setLocationLon(String.valueOf(lon));
        req.setLocationName("Place");
        // A one-element array lets the lambdas set the flag; either callback ends the wait, and
        // the outcome itself is not checked here.
        final boolean[] done = {false};
        new WebServiceClientVolley().updateLocation(req, r -> done[0] = true, e -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    protected static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that only contains the search string, so the loop
        // clicks the first view whose whole text equals it; no such view fails the test with an
        // AssertionError.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        throw new AssertionError("no view " + text);
    }

    /** Each row: place, name, record, the score's two parts, and * when highlighted; "gap" for the separator. */
    protected static List<String> rows(Activity a, int listId) throws Exception {
        waitUntil(() -> a.findViewById(R.id.facebook_scores_progressbar).getVisibility() == View.GONE);
        ListView lv = a.findViewById(listId);
        ListAdapter adapter = lv.getAdapter();
        List<String> rows = new ArrayList<>();
        // Footer views are left out of the count, and a list with no adapter gives no rows; each
        // row view is freshly inflated from a null convert view.
        for (int i = 0; adapter != null && i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
            View v = adapter.getView(i, null, lv);
            // The shadow reports which drawable resource the background was created from, which is
            // how a highlighted row gets its " *".
            int bg = shadowOf(v.findViewById(R.id.rowfacebookscores_layout).getBackground()).getCreatedFromResId();
            // A visible separator makes the row read "gap" whatever its other text; otherwise a
            // highlighted row reads like "3 name 50[a|b] *".
            rows.add(v.findViewById(R.id.rowfacebookscores_layoutSeperator).getVisibility() == View.VISIBLE ? "gap"
                    : text(v, R.id.rowfacebookscores_tvIndex) + " " + text(v, R.id.rowfacebookscores_tvName) + " "
                    + text(v, R.id.rowfacebookscores_tvScoreRow0) + "[" + text(v, R.id.rowfacebookscores_tvScoreRow1) + "|"
                    + text(v, R.id.rowfacebookscores_tvScoreRow2) + "]" + (bg == R.drawable.scores_row_highlight ? " *" : ""));
        }
        return rows;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
