/*
 * Covers the city and nearby score lists: choosing a country and city in UpdateCityActivity,
 * picking a place in UpdateLocationActivity, and the store gate on editing either. It also covers
 * the distance and top-limit settings dialog and the users map with its grouped markers. Other
 * players are registered with login and placed with locate before the current device-1 logs in, at
 * positions given as degree offsets from LAT and LON. pick clicks list items by their text, and
 * rows read each row as rank, name and points, with a * on the current player's row.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Util.ConfigHelper;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends ScoresTestBase {

    /**
     * Base point for all players; the tests place the others at degree offsets from it.
     */
    private static final double LAT = 40.4093, LON = 49.8671;

    @Test
    public void citySelectionSavedThenThatCityList() throws Exception {
        // device-2's player never saves a city, so Baku's list holds only the current player.
        login("device-2", 5000);
        device("device-1");
        data.SetData(LocalDataHelper.KeyTotalOdul, "300");
        MainActivity main = mainLoggedIn();
        main.findViewById(R.id.main_btnCityScores).performClick();
        UpdateCityActivity u = launch(UpdateCityActivity.class, nextStarted(UpdateCityActivity.class));
        ListView list = u.findViewById(R.id.updatecity_lvList);
        assertEquals("Azerbaijan", list.getItemAtPosition(0));
        assertEquals("Germany", list.getItemAtPosition(3));
        // Choosing a country then a city saves "Country, City", finishes the screen and opens the
        // city list filtered by that value. That list shows an edit-city button and no
        // edit-location one.
        pick(list, "Azerbaijan");
        pick(list, "Baku");
        click(u, "Save");
        assertEquals("Azerbaijan, Baku", data.GetData(LocalDataHelper.KeyCacheMyCity));
        assertTrue(u.isFinishing());

        Intent intent = nextStarted(FacebookScoresActivity.class);
        assertEquals("Azerbaijan, Baku", intent.getStringExtra("FilterValue"));
        FacebookScoresActivity s = launch(FacebookScoresActivity.class, intent);
        assertEquals(Arrays.asList("1 Guest2 [| 300] *"), rows(s, R.id.facebook_scores_lvScores));
        assertEquals(View.VISIBLE, s.findViewById(R.id.facebook_scores_btnEditCity).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.facebook_scores_btnEditLocation).getVisibility());

        u = launch(UpdateCityActivity.class, new Intent(app, UpdateCityActivity.class));
        list = u.findViewById(R.id.updatecity_lvList);
        // After Ganja, switching to other countries and picking Germany saves the country alone,
        // so the later choice replaces the city pair.
        pick(list, "Azerbaijan");
        pick(list, "Ganja");
        u.findViewById(R.id.updatecity_btnOtherCountry).performClick();
        pick(list, "Germany");
        click(u, "Save");
        assertEquals("Germany", data.GetData(LocalDataHelper.KeyCacheMyCity));
    }

    @Test
    public void citySaveWarnsWithoutChoiceAndReturnsToMainWhenAsked() throws Exception {
        MainActivity main = mainLoggedIn();
        // ShowSelectCity passes ReturnMain 1. Save without a choice warns and stays; after a
        // choice it saves and finishes without starting another screen.
        main.ShowSelectCity();
        Intent intent = nextStarted(UpdateCityActivity.class);
        assertEquals("1", intent.getStringExtra("ReturnMain"));
        UpdateCityActivity u = launch(UpdateCityActivity.class, intent);
        click(u, "Save");
        assertEquals(u.getString(R.string.str_warningcity), ShadowToast.getTextOfLatestToast());
        assertFalse(u.isFinishing());

        ListView list = u.findViewById(R.id.updatecity_lvList);
        pick(list, "Kenya");
        pick(list, "Nairobi");
        click(u, "Save");
        assertEquals("Kenya, Nairobi", data.GetData(LocalDataHelper.KeyCacheMyCity));
        assertTrue(u.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void editCityOrLocationOpensStoreForUnpaidPlayer() throws Exception {
        MainActivity main = mainLoggedIn();
        // Without free changes, both edit buttons only open the store, and the city list stays
        // open.
        data.SetData(LocalDataHelper.KeyCacheMyCity, "Baku");
        main.findViewById(R.id.main_btnCityScores).performClick();
        FacebookScoresActivity city = launch(FacebookScoresActivity.class, nextStarted(FacebookScoresActivity.class));
        city.findViewById(R.id.facebook_scores_btnEditCity).performClick();
        nextStarted(StoreActivity.class);
        assertFalse(city.isFinishing());

        data.SetData(LocalDataHelper.KeyCacheMyLocationLat, String.valueOf(LAT));
        data.SetData(LocalDataHelper.KeyCacheMyLocationLon, String.valueOf(LON));
        main.findViewById(R.id.main_btnLocation).performClick();
        FacebookScoresActivity near = launch(FacebookScoresActivity.class, nextStarted(FacebookScoresActivity.class));
        near.findViewById(R.id.facebook_scores_btnEditLocation).performClick();
        nextStarted(StoreActivity.class);

        // With both free-change flags set, edit city opens UpdateCityActivity with FilterType City
        // and finishes the list. Edit location opens UpdateLocationActivity with FilterValue 999.
        ConfigHelper.IsFreeCityChange = ConfigHelper.IsFreeLocationChange = true;
        city.findViewById(R.id.facebook_scores_btnEditCity).performClick();
        assertEquals("City", nextStarted(UpdateCityActivity.class).getStringExtra("FilterType"));
        assertTrue(city.isFinishing());
        near.findViewById(R.id.facebook_scores_btnEditLocation).performClick();
        assertEquals("999", nextStarted(UpdateLocationActivity.class).getStringExtra("FilterValue"));
    }

    @Test
    public void pickedPlaceSavedThenNearbyList() throws Exception {
        // One player sits 0.01° north of the base point and another a degree off on both axes.
        // Only the near one, Guest1, makes the nearby list.
        login("device-2", 800);
        locate(LAT + 0.01, LON);
        login("device-3", 900);
        locate(LAT + 1, LON + 1);
        device("device-1");
        data.SetData(LocalDataHelper.KeyTotalOdul, "100");
        MainActivity main = mainLoggedIn();
        main.findViewById(R.id.main_btnLocation).performClick();
        UpdateLocationActivity u = launch(UpdateLocationActivity.class, nextStarted(UpdateLocationActivity.class));
        // With activity checking on, the picker intent cannot be resolved and a try-again toast
        // shows. With it off, the picker is started for a result.
        shadowOf(app).checkActivities(true);
        click(u, "Location");
        assertEquals(u.getString(R.string.str_error_tryagain), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        click(u, "Location");
        ShadowActivity.IntentForResult picker = shadowOf(u).getNextStartedActivityForResult();
        // A result without coordinates warns, stores nothing and keeps the screen open.
        shadowOf(u).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals(u.getString(R.string.str_warninglocation), ShadowToast.getTextOfLatestToast());
        assertEquals("", data.GetData(LocalDataHelper.KeyCacheMyLocationLat));
        assertFalse(u.isFinishing());

        // A result with latitude, longitude and name stores both coordinates as text, finishes the
        // screen and opens the nearby list with FilterValue 999.
        shadowOf(u).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_LATITUDE, LAT)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, LON).putExtra(PlacePicker.EXTRA_NAME, "Home"));
        assertEquals(String.valueOf(LAT), data.GetData(LocalDataHelper.KeyCacheMyLocationLat));
        assertEquals(String.valueOf(LON), data.GetData(LocalDataHelper.KeyCacheMyLocationLon));
        assertTrue(u.isFinishing());
        Intent intent = nextStarted(FacebookScoresActivity.class);
        assertEquals("999", intent.getStringExtra("FilterValue"));
        FacebookScoresActivity s = launch(FacebookScoresActivity.class, intent);
        assertEquals(Arrays.asList("1 Guest1 [| 800]", "2 Guest3 [| 100] *"), rows(s, R.id.facebook_scores_lvScores));
        // The nearby list offers the settings and heat map buttons.
        assertEquals(View.VISIBLE, s.findViewById(R.id.facebook_scores_btnEditLocationConfig).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.facebook_scores_btnShowHeatMap).getVisibility());
    }

    @Test
    public void locationConfigStepsSavedAndApplied() throws Exception {
        // One player sits 0.05° away, six at 0.001° steps with 600 down to 100 points, and one at
        // 0.0175° with 650; the current player has 50. Under the starting settings all nine are
        // listed, the current one ninth.
        login("device-far", 700);
        locate(LAT + 0.05, LON);
        for (int i = 1; i <= 6; i++) {
            login("device-" + (10 + i), 700 - 100 * i);
            locate(LAT + 0.001 * i, LON);
        }
        login("device-edge", 650);
        locate(LAT + 0.0175, LON);
        FacebookScoresActivity s = nearbyList(50);
        assertEquals(9, rows(s, R.id.facebook_scores_lvScores).size());
        assertEquals("9 Guest9 [|50] *", rows(s, R.id.facebook_scores_lvScores).get(8));

        s.findViewById(R.id.facebook_scores_btnEditLocationConfig).performClick();
        SeekBar distance = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_distanceRange);
        SeekBar top = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_topLimit);
        // The dialog opens at distance step 3 and top step 6. Step 0 on both reads 2 km and top 5.
        assertEquals(3, distance.getProgress());
        assertEquals(6, top.getProgress());
        distance.setProgress(0);
        top.setProgress(0);
        assertEquals("Distance: 2 km", dialogText(R.id.tv_locDistanceRange));
        assertEquals("Top 5 players", dialogText(R.id.tv_locTopLimit));
        // After OK, 2 and 5 are stored. 0.0175° of latitude is about 1.9 km, so that player stays,
        // while the one at 0.05°, about 5.6 km, drops out. The eight left rank 650 down to 50, so
        // the list shows the top five, a gap row and the current player at rank 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogloc_btnOk).performClick();
        assertEquals("2", data.GetData(LocalDataHelper.KeyCacheMyLocationConfigDistanceRange));
        assertEquals("5", data.GetData(LocalDataHelper.KeyCacheMyLocationConfigTopLimit));
        assertEquals(Arrays.asList("1 Guest8 [| 650]", "2 Guest2 [| 600]", "3 Guest3 [| 500]", "4 Guest4 [| 400]",
                "5 Guest5 [| 300]", "gap", "8 Guest9 [|50] *"), rows(s, R.id.facebook_scores_lvScores));

        // Reopening the dialog shows the saved values.
        s.findViewById(R.id.facebook_scores_btnEditLocationConfig).performClick();
        assertEquals(0, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_distanceRange)).getProgress());
        assertEquals("Top 5 players", dialogText(R.id.tv_locTopLimit));
    }

    @Test
    public void usersMapClustersAndClicks() throws Exception {
        // Two players share the base point with the current player, and one sits a degree off.
        // Marker 0 covers the three near players: 3000 + 2000 + 1000 = 6 000.
        login("device-a", 3000);
        locate(LAT, LON);
        login("device-b", 2000);
        locate(LAT, LON);
        login("device-c", 500);
        locate(LAT + 1, LON + 1);
        FacebookScoresActivity s = nearbyList(1000);
        s.findViewById(R.id.facebook_scores_btnShowHeatMap).performClick();
        UsersMapActivity m = launch(UsersMapActivity.class, nextStarted(UsersMapActivity.class));
        waitUntil(() -> m.getMap() != null);
        rows(m, R.id.map_list);
        idle(100);
        GoogleMap map = m.getMap();
        View panel = m.findViewById(R.id.map_rl2);
        View more = m.findViewById(R.id.map_button);

        // A first click on the group only toasts its total and leaves the panel hidden. A second
        // click opens the panel listing its players.
        map.clickMarker(0);
        assertEquals("Total: 6.000", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());
        idle(100);
        map.clickMarker(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Arrays.asList("1 Guest1 [3| 000]", "2 Guest2 [2| 000]", "3 Guest4 [1| 000] *"), rows(m, R.id.map_list));
        int shortHeight = panel.getLayoutParams().height;
        assertEquals(View.VISIBLE, more.getVisibility());
        // The more button toggles the panel between its short height and a taller one, and is
        // tagged max while the panel is tall.
        more.performClick();
        assertEquals("max", more.getTag());
        assertTrue(panel.getLayoutParams().height != shortHeight);
        more.performClick();
        assertEquals(shortHeight, panel.getLayoutParams().height);

        idle(100);
        // The far marker lists only its own player, at rank 4, and the more button is hidden.
        map.clickMarker(1);
        assertEquals(Arrays.asList("4 Guest3 [| 500]"), rows(m, R.id.map_list));
        assertEquals(View.GONE, more.getVisibility());
    }

    /** The player, placed here with these points, on the main screen's nearby list. */
    private FacebookScoresActivity nearbyList(int points) throws Exception {
        device("device-1");
        data.SetData(LocalDataHelper.KeyTotalOdul, String.valueOf(points));
        MainActivity main = mainLoggedIn();
        // The current player is placed at the base point both on the server and in the cached
        // coordinates before the nearby list opens.
        locate(LAT, LON);
        data.SetData(LocalDataHelper.KeyCacheMyLocationLat, String.valueOf(LAT));
        data.SetData(LocalDataHelper.KeyCacheMyLocationLon, String.valueOf(LON));
        main.findViewById(R.id.main_btnLocation).performClick();
        return launch(FacebookScoresActivity.class, nextStarted(FacebookScoresActivity.class));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first item equal to the text, passing the row view the adapter builds for it.
     * Fails the test when no item matches.
     */
    private static void pick(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++)
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        throw new AssertionError("no item " + item);
    }
}
