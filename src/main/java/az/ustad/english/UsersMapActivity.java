/*
 * Shows other users' locations and rating data as clustered markers on a Google map. onCreate and
 * onResume request the map. The first onMapReady stores it and calls startMapLoad, which centres
 * the camera on the cached or default location, installs a ClusterManager with PersonRenderer, and
 * fetches ratings for the TOTAL interval. Near maximum zoom, tapping a cluster opens a bottom
 * panel listing its users sorted by place; farther out it shows a toast with their summed rating.
 * Either way the camera then fits the cluster. Tapping a single marker opens the panel for that
 * user, and any camera drag started by the user hides the panel.
 */
package az.ustad.english;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import az.ustad.english.Adapter.MapScoreAdapter;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.webmodel.PwmEnumDateInterval;
import az.ustad.english.webmodel.PwmLocRatingData;
import az.ustad.english.webmodel.PwmReqGetLocTopRating;
import az.ustad.english.webmodel.PwmRespGetLocTopRating;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsersMapActivity extends FragmentActivity implements ClusterManager.OnClusterClickListener<PwmLocRatingData>, ClusterManager.OnClusterInfoWindowClickListener<PwmLocRatingData>, ClusterManager.OnClusterItemClickListener<PwmLocRatingData>, ClusterManager.OnClusterItemInfoWindowClickListener<PwmLocRatingData>, OnMapReadyCallback {


    /**
     * Null until the first onMapReady. A non-null value stops later callbacks from setting things
     * up again.
     */
    private GoogleMap mMap;
    private ClusterManager<PwmLocRatingData> mClusterManager;

    /**
     * Interval sent with every rating request from readItems.
     */
    PwmEnumDateInterval dateInterval = PwmEnumDateInterval.TOTAL;

    /**
     * Own cached location or the default, used for the zoom-2 start and the zoom-10 move after
     * loading.
     */
    LatLng latlng;
    ProgressBar progressBar;
    /**
     * Zoom cap for the map, also used by onClusterClick. At 17 the panel opens, at 14 up to 17 it
     * also opens, and below 14 the summed-rating toast is shown instead.
     */
    float MAX_ZOOM_LEVEL = 17;
    /**
     * Panel holding the rating list. showRatingDialog makes it visible, and gesture-driven camera
     * moves hide it.
     */
    RelativeLayout rl;


    protected int getLayoutId() {
        return R.layout.fragment_map;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        // Setup failures here end in a short toast instead of a crash.
        try {

            this.setUpMap();
            rl = (RelativeLayout) this.findViewById(R.id.map_rl2);
            Toast.makeText(this, getString(R.string.str_locMapInfo), Toast.LENGTH_LONG).show();

        } catch (Exception ex) {
            Toast.makeText(this, "Your device doesn't support Google Map or Internet connection problem", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume requests the map again, but onMapReady sets things up only while mMap is still
        // null, so listeners and the data load run once. Where onCreate could not set up the map,
        // its toast has already told the user.
        try {
            setUpMap();
        } catch (Exception ex) {
        }

    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (mMap == null) {
            mMap = map;

            mMap.getUiSettings().setMapToolbarEnabled(false);
            // Also bounds the zoom comparisons in onClusterClick, since the camera can never
            // exceed this level.
            mMap.setMaxZoomPreference(MAX_ZOOM_LEVEL);

            startMapLoad();


        }
    }


    private void setUpMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    protected GoogleMap getMap() {
        return this.mMap;
    }



    /**
     * Runs once per activity, from the first onMapReady. The ClusterManager is created before
     * PersonRenderer because the renderer constructor reads both getMap() and mClusterManager.
     */
    protected void startMapLoad() {


        progressBar = (ProgressBar) this.findViewById(R.id.facebook_scores_progressbar);

        LocalDataHelper localDataHelper = new LocalDataHelper(this);
        String lat = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);
        String lon = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLon);
        if (lat != null && !lat.equals("")) {
            latlng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
        } else {
            lat=getString(R.string.str_location_lat);
            lon=getString(R.string.str_location_lon);
            latlng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
        }
        // Zoom 2 gives a world-scale view until readItems animates to zoom 10.
        this.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 2));


        this.mClusterManager = new ClusterManager(this, this.getMap());
        this.mClusterManager.setRenderer(new UsersMapActivity.PersonRenderer());
        // Camera-idle events let the ClusterManager re-cluster as the zoom changes.
        this.getMap().setOnCameraIdleListener(this.mClusterManager);

        // Marker and info-window clicks go through the ClusterManager, which sends them on to the
        // four callbacks this activity registers.
        this.getMap().setOnMarkerClickListener(this.mClusterManager);
        this.getMap().setOnInfoWindowClickListener(this.mClusterManager);
        this.mClusterManager.setOnClusterClickListener(this);
        this.mClusterManager.setOnClusterInfoWindowClickListener(this);
        this.mClusterManager.setOnClusterItemClickListener(this);
        this.mClusterManager.setOnClusterItemInfoWindowClickListener(this);


        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // Only user gestures hide the panel and the expand button. Moves made by the app,
                // such as zooming to a tapped cluster, leave the panel that was just opened in
                // place.
                if (i==GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    rl.setVisibility(View.GONE);
                    Button map_button = (Button) rl.getRootView().findViewById(R.id.map_button);
                    map_button.setVisibility(View.GONE);
                }
            }
        });
        this.getMap().setOnCameraIdleListener(this.mClusterManager);




        try {
            this.readItems();
        } catch (Exception ex) {

            Log.e("Read loc markers", ex.toString());
        }




    }




    /**
     * Shows the progress bar, requests ratings, and hides the bar in both callbacks. On success a
     * non-empty list is added to the ClusterManager.
     */
    private void readItems() {


        WebServiceClientVolley client = new WebServiceClientVolley();

        progressBar.setVisibility(View.VISIBLE);

        PwmReqGetLocTopRating req = new PwmReqGetLocTopRating();
        req.setAppId(UtilHelper.GetWebServiceAppId());
        req.setType(dateInterval);

        client.getLocTopRating(req, new Response.Listener<PwmRespGetLocTopRating>() {
            @Override
            public void onResponse(PwmRespGetLocTopRating res) {

                progressBar.setVisibility(View.GONE);
                List<PwmLocRatingData> list=res.getRatingDatas();

                if (list != null && list.size() > 0) {
                    mClusterManager.addItems(list);


                }
                // The camera moves even when the list is empty or missing.
                getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 10));
                // Items added with addItems appear only after cluster() runs.
                mClusterManager.cluster(); // bunsuz cluster olunmur


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getMessage();

                UtilHelper.ShowMessage(getString(R.string.str_internetwarning));
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Opens the panel at its short height with the button in its collapsed state. It copies the
     * entries, shows the expand button only for three or more entries, sorts them and binds
     * MapScoreAdapter.
     */
    public void showRatingDialog(Object[] ratingDatas, int mseconds)
    {
        // yeni istifadeci uzerinde click


        rl.setVisibility(View.VISIBLE);
        ListView lvScores = (ListView) rl.findViewById(R.id.map_list);
        Button map_button = (Button) rl.getRootView().findViewById(R.id.map_button);

        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.height = (int)getResources().getDimension(R.dimen.map_rating_list_height_short);
        // The tag holds the panel state ("min" or "max"), and the button rotation matches it (0 or
        // 180 degrees).
        map_button.setTag("min"); // default value of collapsebutton
        map_button.setRotation(0);
        rl.setLayoutParams(params);

        List<PwmLocRatingData> list = new ArrayList<PwmLocRatingData>();
        for (int i=0;i<ratingDatas.length;i++)
        {
            list.add((PwmLocRatingData) ratingDatas[i]);

        }

        if (list.size()>=3)
            map_button.setVisibility(View.VISIBLE);
        else
            map_button.setVisibility(View.GONE);

        // Ascending by getUserPlace, so place 1 is listed first.
        Collections.sort(list, new Comparator<PwmLocRatingData>(){
            public int compare(PwmLocRatingData emp1, PwmLocRatingData emp2) {
                return Integer.valueOf(emp1.getUserPlace()).compareTo(emp2.getUserPlace());
            }
        });

        MapScoreAdapter adp = new MapScoreAdapter(this, list);
        lvScores.setAdapter(adp);


        map_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ViewGroup.LayoutParams params = rl.getLayoutParams();

                // Any tag other than "max" counts as collapsed, so the next tap expands the panel.
                if (map_button.getTag()!=null && map_button.getTag().equals("max")) {
                    params.height = (int) getResources().getDimension(R.dimen.map_rating_list_height_short);
                    map_button.setTag("min");
                    map_button.animate().setDuration(500).rotation(0);
                }
                else
                {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    // Three quarters of the screen, capped at the entry count times the list
                    // view's current height divided by 3. For a 1920 px screen, the cap gives
                    // 1440; with 6 entries and a 300 px list, 6*300/3 = 600, so the panel becomes
                    // 600 px tall.
                    params.height = (height*3)/4;

                    if(params.height > ((float)list.size()*lvScores.getHeight())/3)
                        params.height = (int)(((float)list.size()*lvScores.getHeight())/3);

                    map_button.setTag("max");
                    map_button.animate().setDuration(500).rotation(180);
                }
                rl.setLayoutParams(params);
                
            }
        });



    }

    /**
     * Cluster and item from the most recent taps.
     */
    private Cluster<PwmLocRatingData> clickedCluster;
    private PwmLocRatingData clickedClusterItem;
    private Dialog dialog;

    // cluster uzerinde olan userlerin click edilmesidir
    @Override
    public boolean onClusterClick(Cluster<PwmLocRatingData> cluster) {
        // Returning true at the end consumes the tap, so the map's default marker handling does
        // not run.
        clickedCluster = cluster;

        Object[] ratingDatas = cluster.getItems().toArray();
        BigInteger totalRating = new BigInteger("0");

        if (mMap.getCameraPosition().zoom>=MAX_ZOOM_LEVEL)
        {
            showRatingDialog(ratingDatas, 200);
        }
        else if (mMap.getCameraPosition().zoom>=MAX_ZOOM_LEVEL-3)
        {
            showRatingDialog(ratingDatas, 1500);
        }
        else {




            // BigInteger keeps large summed ratings from overflowing. The total is formatted with
            // ToMoney, its commas are turned into dots, and the digits are localised.
            for (int i=0;i<ratingDatas.length;i++)
            {
                totalRating = totalRating.add(((PwmLocRatingData)ratingDatas[i]).getUserRating());

            }


            Toast.makeText(UsersMapActivity.this, UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_total_award),UtilHelper.ToMoney(totalRating).replace(',','.'))), Toast.LENGTH_SHORT).show();
        }


        // The bounds cover every item in the cluster, and the camera fits them with 100 px
        // padding. An animation failure is only printed.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }

        final LatLngBounds bounds = builder.build();



        try {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;

    }

    @Override
    public void onClusterInfoWindowClick(Cluster<PwmLocRatingData> cluster) {

    }

    // Bütün itemler üç nöqtə formasında gələndə tək clusterItem görinəndən sonra işə düşür
    @Override
    public boolean onClusterItemClick(PwmLocRatingData clusterItem) {

        clickedClusterItem = clusterItem;
        Object[] ratingDatas = {clusterItem};
        showRatingDialog(ratingDatas, 500);
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(PwmLocRatingData clusterItem) {

    }

    /**
     * Single items are drawn with the loc_profile background and no text. Clusters use
     * loc_profile_cluster with the item count as text.
     */
    private class PersonRenderer extends DefaultClusterRenderer<PwmLocRatingData> {
        private final IconGenerator mIconGenerator = new IconGenerator(UsersMapActivity.this);
        private final IconGenerator mClusterIconGenerator = new IconGenerator(UsersMapActivity.this);
        private final ImageView mImageView;
        private final ImageView mClusterImageView;
        private final int mDimension;

        public PersonRenderer() {
            super(UsersMapActivity.this, UsersMapActivity.this.getMap(), UsersMapActivity.this.mClusterManager);

            // Single-item icons use a square ImageView of custom_profile_image size with
            // custom_profile_padding on every side.
            int padding = (int)UsersMapActivity.this.getResources().getDimension(R.dimen.custom_profile_padding);
            View multiProfile = UsersMapActivity.this.getLayoutInflater().inflate(R.layout.multi_profile, null);
            this.mClusterIconGenerator.setContentView(multiProfile);
            this.mClusterImageView = (ImageView)multiProfile.findViewById(R.id.image);
            this.mDimension = (int)UsersMapActivity.this.getResources().getDimension(R.dimen.custom_profile_image);
            this.mImageView = new ImageView(UsersMapActivity.this);
            this.mImageView.setLayoutParams(new ViewGroup.LayoutParams(this.mDimension, this.mDimension));
            this.mImageView.setPadding(padding, padding, padding, padding);
            this.mIconGenerator.setContentView(this.mImageView);
        }

        protected void onBeforeClusterItemRendered(PwmLocRatingData person, MarkerOptions markerOptions) {
            Drawable clusterIcon = ResourcesCompat.getDrawable(UsersMapActivity.this.getResources(), R.drawable.loc_profile, null);
            mIconGenerator.setBackground(clusterIcon);
            mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.mIconGenerator.makeIcon()));


        }

        protected void onBeforeClusterRendered(Cluster<PwmLocRatingData> cluster, MarkerOptions markerOptions) {
            Drawable clusterIcon = ResourcesCompat.getDrawable(UsersMapActivity.this.getResources(), R.drawable.loc_profile_cluster, null);
            mClusterIconGenerator.setBackground(clusterIcon);
            Bitmap icon = this.mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        /**
         * Any group of two or more items is drawn as a cluster, so only lone users get the
         * single-profile icon.
         */
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            return cluster.getSize() > 1;
        }
    }
}
