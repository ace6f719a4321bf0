/*
 * Lets the user pick a place on a map picker, sends the chosen coordinates and name to the web
 * service, and caches them locally. onLocation opens the picker around the cached location, or a
 * default taken from string resources. onActivityResult stores the chosen place in the place
 * field, and saveLocation then reads that field. saveLocation finishes this activity and, unless
 * the ReturnMain extra is "1", opens the scores screen with the list and filter extras it was
 * started with.
 */
package az.ustad.english;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.webmodel.PwmReqUpdateLocation;
import az.ustad.english.webmodel.PwmStatus;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class UpdateLocationActivity extends BaseActivity {

    /**
     * Written by onActivityResult and read by saveLocation, so saveLocation may only run after a
     * non-null place has been stored here.
     */
    Place place = null;
    /**
     * Request code that links the picker started in onLocation to its result in onActivityResult.
     */
    private static final int PLACE_PICKER_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UtilHelper.LoadSettings();
        setContentView(R.layout.activity_update_location);
    }

    /**
     * Passes through the ListType, FilterType and FilterValue extras this activity received, then
     * finishes so Back does not return here.
     */
    private void ShowScores()
    {
        Intent intent = new Intent(this, FacebookScoresActivity.class);
        intent.putExtra("ListType", getIntent().getStringExtra("ListType"));

        intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
        intent.putExtra("FilterValue", getIntent().getStringExtra("FilterValue"));
        startActivity(intent);
        finish();
    }

    /**
     * The picker viewport is a box that reaches 0.05 degrees from the centre in each direction.
     * For example, at lat 40.4 and lon 49.8 the corners are 40.45/49.85, 40.35/49.75, 40.45/49.75
     * and 40.35/49.85, so the box spans 0.1 degrees each way.
     */
    public void onLocation(View view){

        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();

        String lat = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);
        String lon = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLon);
        /**
         * Hər yer üçün uyğun miqyas ölçüsü hesablamaq lazımdır
         */
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        LatLng northeast=null;
        LatLng southwest=null;

        // Only the latitude is checked: a missing or empty cached latitude switches both values to
        // the defaults from string resources.
        if (lat!=null && !lat.equals("")) {
            LatLng myLocation = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
            boundsBuilder.include(myLocation);    // ilkin olaraq burdadır user

        }
        else
        {
            lat=getString(R.string.str_location_lat);
            lon=getString(R.string.str_location_lon);
        }

            // The corners are added even when no cached location exists, so build() always has
            // points to work with.
            northeast = new LatLng(Double.valueOf(lat)+0.05, Double.valueOf(lon)+0.05); //shimal-shark
            boundsBuilder.include(northeast);   //shimal - shark
            southwest = new LatLng(Double.valueOf(lat)-0.05, Double.valueOf(lon)-0.05); // cenub - qerb
            boundsBuilder.include(southwest);

            northeast = new LatLng(Double.valueOf(lat)+0.05, Double.valueOf(lon)-0.05); //shimal-qerb
            boundsBuilder.include(northeast);   //shimal - qerb
            southwest = new LatLng(Double.valueOf(lat)-0.05, Double.valueOf(lon)+0.05); // cenub - shark
            boundsBuilder.include(southwest);


            LatLngBounds viewportBounds = boundsBuilder.build();
            builder.setLatLngBounds(viewportBounds);

        // If the picker intent cannot be built or started, the user is told to try again.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            UtilHelper.ErrorLog(e.toString(), getString(R.string.str_error_tryagain), true);
        }
    }

    /**
     * Builds the request from the picked place's coordinates and name and sends it asynchronously.
     * Both callbacks only read the message.
     */
    public void saveLocation() {



        WebServiceClientVolley wcs = new WebServiceClientVolley();
        PwmReqUpdateLocation req = new PwmReqUpdateLocation();
        req.setAppId(UtilHelper.GetWebServiceAppId());
        req.setUserId(UtilHelper.GetUserId());
        req.setLocationLat(String.valueOf(place.getLatLng().latitude));
        req.setLocationLon(String.valueOf(place.getLatLng().longitude));
        req.setLocationName(String.valueOf(place.getName()));


        wcs.updateLocation(req, new Response.Listener<PwmStatus>() {
            @Override
            public void onResponse(PwmStatus pwmStatus) {
                pwmStatus.getMessage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getMessage();

            }
        });

        // These are the same keys that onLocation and UsersMapActivity read, so the next picker
        // and the users map centre on this place. They are written right away, without waiting for
        // the server reply.
        localDataHelper.SetData(LocalDataHelper.KeyCacheMyLocationLon, String.valueOf(place.getLatLng().longitude));
        localDataHelper.SetData(LocalDataHelper.KeyCacheMyLocationLat, String.valueOf(place.getLatLng().latitude));

        finish();
        // A ReturnMain value of "1" means finishing is enough; null or any other value also opens
        // the scores screen.
        String ReturnMain = getIntent().getStringExtra("ReturnMain");
        if (ReturnMain==null || !ReturnMain.equals("1"))
        ShowScores();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK) {
            place = PlacePicker.getPlace(this, data);

            // A null place only shows a warning, and nothing is saved.
            if (place==null) {
                Toast.makeText(this, getString(R.string.str_warninglocation), Toast.LENGTH_LONG).show();
            }
            else { saveLocation(); }
        }
    }
}
