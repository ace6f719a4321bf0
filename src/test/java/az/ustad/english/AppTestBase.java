package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import az.ustad.english.Model.InappStatusItem;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.billingutil.IabHelper;

import com.facebook.AccessToken;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scoreserver.ScoreServer;

/**
 * What every test starts from: a device with an id, an empty score server and store, no signed-in
 * Facebook user, and the app's static state (remote config, purchases) as the server's config
 * sets it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected LocalDataHelper data;

    @Before
    public void startClean() throws Exception {
        ScoreServer.start();
        // This empties the server's data so no test sees another test's scores.
        ScoreServer.reset();
        // Purchases granted in an earlier test are dropped.
        IabHelper.reset();
        AccessToken.setCurrentAccessToken(null);
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID gives the same device id in every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        data = new LocalDataHelper(app);
        InappStatusItem status = BillingHelper.GetCurrentStatus();
        // The status object is static and keeps its flags between tests, so every purchase flag
        // starts false.
        status.IsBuyRemoveAd = status.IsBuyBonusVersion = status.IsBuyCampaign = false;
        // The path is relative to the working directory, so tests run from the module folder.
        String config = new String(Files.readAllBytes(Paths.get("stubs/scoreserver/config.json")), "UTF-8");
        // The first entry of the config array is stored as the remote config, then loaded into
        // ConfigHelper's static fields.
        data.SetData(LocalDataHelper.KeyAllRemoteConfig, new JSONObject(config).getJSONArray("config").get(0).toString());
        ConfigHelper.LoadConfig();
        // The stored copy is emptied again, so only ConfigHelper's fields hold the loaded config.
        data.SetData(LocalDataHelper.KeyAllRemoteConfig, "");
        // FileProvider keeps each authority's roots for the process; every test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper, in steps of fake and real time, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds: 10 s of looper time and about 4 s of real time before the assertion
        // fails.
        for (int i = 0; i < 200; i++) {
            if (condition.call())
                return;
            idle(50);
            // Real time also passes, so work on other threads can progress between rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets ms of the main looper's time pass, running what falls due. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The next activity the app started, checked to be of the given type, and its intent. */
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The check compares class names, so a subclass of type does not pass.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app asked for, as Android would. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen of a later start (the service address cached: one login) after that login. */
    protected MainActivity mainLoggedIn() throws Exception {
        // With the service address already cached, the start performs exactly one login.
        data.SetData(LocalDataHelper.CacheServiceUrl, ConfigHelper.ServiceUrl);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The login is done once the stored login flag reads "1".
        waitUntil(() -> data.GetData(LocalDataHelper.KeyIsUserLogin).equals("1"));
        return main;
    }
}
