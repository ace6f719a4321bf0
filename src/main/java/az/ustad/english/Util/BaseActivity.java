/*
 * Base activity that makes its own LocalDataHelper at construction and reloads UtilHelper's
 * strings on every resume and configuration change.
 */
package az.ustad.english.Util;

import android.app.Activity;
import android.content.res.Configuration;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;

public class BaseActivity extends Activity {

    public LocalDataHelper localDataHelper;

    public BaseActivity() {
        localDataHelper = new LocalDataHelper(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after onResume, so each resume reloads the strings twice.
        UtilHelper.LoadStrings();

    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilHelper.LoadStrings();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        UtilHelper.LoadStrings();

    }


}
