package az.ustad.english.Service;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: it hands itself to UtilHelper, loads the settings and keeps the Volley request
 * queue. No analytics service is reachable, so tracked events go to the log.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this application from here on; before onCreate it
        // returns null.
        mInstance = this;
        UtilHelper.SetContext(this);
        UtilHelper.LoadSettings();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use, with the application context, so the queue never holds an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void trackEvent(String category, String action, String label) {
        // The tests count events by the ending of this line, so keep the format.
        Log.i(TAG, "Event: " + category + " / " + action + " / " + label);
    }
}
