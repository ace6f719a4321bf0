/*
 * Runs the app's main menu screen: it wires the menu buttons to the game, score-list, store,
 * location, settings and gift screens, and keeps Facebook, Google and guest identities in step
 * with a server login run through WebServiceBusiness. onCreate sets up helpers and views, starts a
 * remote config fetch whose completion re-applies BindUIConfig, and starts a background thread
 * that creates the ad helper and banner and picks one startup prompt: news, rate box, Facebook
 * login or guest profile. Scores come from an addScore request, are cached as JSON in local data
 * and drawn by RefreshScores, which runs again on each resume. Much of the state lives in
 * LocalDataHelper keys that other screens also read, and dialogs opened from the background thread
 * are posted to the main thread with runOnUiThread.
 */
package az.ustad.english;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import az.ustad.english.Adapter.AppListAdapter;
import az.ustad.english.Model.AppItem;
import az.ustad.english.Service.AdHelper;
import az.ustad.english.Service.AnimationHelper;
import az.ustad.english.Service.AppController;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.FacebookLogin;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.SoundHelper;
import az.ustad.english.Service.UIHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Service.WebServiceBusiness;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.webmodel.PwmReqAddScore;
import az.ustad.english.webmodel.PwmRespAddScore;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.bribetra.sdk.BribeTra;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

import java.math.BigInteger;

/**
 * Main menu activity; it also registers as the Google API client's connection callbacks, which
 * take no action.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    ImageView imgLogo;
    RelativeLayout layoutProgress;
    TextView tvBest = null;
    TextView tvTotal = null;
    LoginButton loginButton;
    Button btnCityScores, btnGoogleLogout;
    ImageButton imgBtnProfile;
    Button btnStore, btnLocation, btnSound, btnGift, btnSettings, btnOtherApps;
    LocalDataHelper localDataHelper;
    WebServiceBusiness webServiceBusiness;
    /**
     * Name of the score screen to open once a pending server login succeeds;
     * LoginAndNetworkControl sets it and onLoginSuccess reads it as an exact string.
     */
    String CallScoresFunction = "";
    /**
     * Set at startup for the package_ru build instead of showing the rate box at once;
     * RefreshScores then shows the box the first time the cached total exceeds 200000, and clears
     * the flag.
     */
    Boolean boolShowRatebox = false;
    /**
     * Last flags passed to UserLogin; BindUIConfig reuses them when the service URL changes, so
     * the repeated login is of the same kind.
     */
    Boolean IsSocialLogin = false;
    Boolean IsSetUsername = false;
    /**
     * volatile so the main thread sees the instance written by the startup thread.
     */
    volatile AdHelper adHelper;
    UIHelper uiHelper;
    LinearLayout lnSelectCategory;
    TextView tvCategory;
    ImageButton imgBtnNextCategory, imgBtnPrevCategory;

    //GOOGLE LOGIN
    private static final int RC_SIGN_IN = 0;
    /**
     * Built in InitializeGoogleLogin; onStart connects it and onStop disconnects it, so it is
     * connected only while the screen is visible.
     */
    private GoogleApiClient mGoogleApiClient;
    private SignInButton btnGoogleLogin;
    GoogleSignInOptions gso;

    /**
     * Pauses the shared music player held by SoundHelper when the menu leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (SoundHelper.mp != null) {
            SoundHelper.mp.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The null check covers a start before InitializeGoogleLogin has run; optional sign-in
        // mode lets the client connect without requiring a signed-in account.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Every resume refetches scores and redraws the city label, so the menu reflects current
        // data after returning from another screen.
        this.GetOnlineScores();

        RefreshCity();

        if(adHelper!=null)
            adHelper.ShowAdPopup("main",ConfigHelper.AdFrequency);

        //set language
        if(!UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyRefreshLanguage).equals("")){
            // The flag is cleared before reload because reload recreates the activity and this
            // method runs again; a flag left set would reload the screen endlessly.
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyRefreshLanguage, "");
            reload();
        }
    }

    /**
     * Redraws the total and best labels from the JSON cached by GetOnlineScores. When the cache
     * does not decode to an object that has both totals, both labels are hidden instead of showing
     * stale text.
     */
    public void RefreshScores(){
        String cache = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheUserScore);
        PwmRespAddScore pwmRespAddScore = UtilHelper.gson.fromJson(cache, PwmRespAddScore.class);
        if (pwmRespAddScore != null && pwmRespAddScore.getTotalScore() != null && pwmRespAddScore.getTotalRecord() != null) {
            BigInteger total = pwmRespAddScore.getTotalScore();
            BigInteger best = pwmRespAddScore.getTotalRecord();
            int best_counter = pwmRespAddScore.getTotalRecordCounter();

            if (tvTotal != null) {
                tvTotal.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_total_award), UtilHelper.ToMoney(total).replace(',', ' '))));
                // The comparison is strict: a total of 200000 does not open the deferred rate box,
                // but 200001 does. The flag is cleared first, so the box opens only once for this
                // activity instance.
                if (boolShowRatebox && total.compareTo(BigInteger.valueOf(200000)) > 0) {
                    boolShowRatebox = false;
                    ShowRateBox();
                }
            }
            if (tvBest != null) {
                // A zero best is shown on its own; any other best gets the response's record
                // counter appended, so a counter of 3 adds " (3)". Commas in the formatted text
                // become spaces.
                if (UtilHelper.ToMoney(best).equals("0")) {
                    tvBest.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_highest_award), UtilHelper.ToMoney(best)).replace(',', ' ')));
                } else {
                    tvBest.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_highest_award), UtilHelper.ToMoney(best)).replace(',', ' ')) + " (" + String.valueOf(best_counter) + ")");
                }
            }
            tvBest.setVisibility(View.VISIBLE);
            tvTotal.setVisibility(View.VISIBLE);
        } else {
            tvBest.setVisibility(View.INVISIBLE);
            tvTotal.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses an addScore request that carries zero points to fetch the user's totals. The response
     * is cached and then drawn. Network errors are ignored, which leaves the earlier cache on
     * screen, and exceptions thrown while building the request are only logged.
     */
    public void GetOnlineScores() {
        // onCreate stores "0" in KeyIsUserLogin, so nothing is fetched until that key holds
        // another value; when offline the call does nothing.
        if (UtilHelper.isConnected() && !localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) {
            try {
                PwmReqAddScore pwmReqAddScore = new PwmReqAddScore();
                pwmReqAddScore.setUserId(UtilHelper.GetUserId());
                pwmReqAddScore.setAppId(UtilHelper.GetWebServiceAppId());
                pwmReqAddScore.setPoints(0);
                pwmReqAddScore.setAppVersion(UtilHelper.GetPackageVersionCode());

                WebServiceClientVolley client = new WebServiceClientVolley();
                client.addScore(pwmReqAddScore, new Response.Listener<PwmRespAddScore>() {
                    @Override
                    public void onResponse(PwmRespAddScore res) {
                        // The response is cached before the redraw because RefreshScores reads
                        // only the cache; later resumes can then show it before a new request
                        // returns.
                        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheUserScore, UtilHelper.gson.toJson(res));
                        RefreshScores();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            } catch (
                    Exception e1)

            {
                Log.e("GetOnlineScores", e1.toString());
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: settings load before GetUI, which reads UtilHelper.settings; views
        // are bound before any button is touched; webServiceBusiness and its callback exist before
        // the delayed login and before the final BindUIConfig.
        super.onCreate(savedInstanceState);

        //Facebook sdk initialize
        try {
            // An initialization failure is logged and startup continues.
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Exception e) {
            Log.e("Facebook init exception", e.toString());
        }
        AppEventsLogger.activateApp(this);

        uiHelper = new UIHelper(this);

        localDataHelper = new LocalDataHelper(this);
        // Marks the server login as not done for this launch; GetOnlineScores and
        // LoginAndNetworkControl both check this key.
        localDataHelper.SetData(LocalDataHelper.KeyIsUserLogin, "0");

        setContentView(R.layout.new_activity_main);

        UtilHelper.LoadSettings();
        GetUI();

        GetRemoteConfig();

        BillingHelper billingHelper = new BillingHelper(this);
        UtilHelper.FacebookLogin = new FacebookLogin();

        // After a Facebook logout the profile button is refreshed, and the Google button comes
        // back only when no Google user id is known.
        UtilHelper.FacebookLogin.setOnSuccessLogout(new FacebookLogin.OnSuccessLogout() {
            @Override
            public void onFacebookLogoutComplete() {
                SetProfileButton();
                if (UtilHelper.GetGoogleUserId() == null) {
                    btnGoogleLogin.setVisibility(View.VISIBLE);
                }
            }
        });


        // A Facebook login hides both Google buttons, so the two social logins are not offered at
        // the same time.
        UtilHelper.FacebookLogin.setOnSuccessLogin(new FacebookLogin.OnSuccessLogin() {
            @Override
            public void onFacebookLoginComplete() {
                SetProfileButton();
                btnGoogleLogin.setVisibility(View.GONE);
                btnGoogleLogout.setVisibility(View.GONE);
            }
        });

        webServiceBusiness = new WebServiceBusiness();
        this.SetServiceCallback();

        this.InitializeGoogleLogin();

        // Startup work off the main thread; the banner, rate box, news and profile dialog each
        // post their view work to the main thread themselves.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The SDK app key is set only when the popup is enabled in config and the
                    // remove-ads purchase is absent; any failure is logged so the rest of startup
                    // still runs.
                    if (ConfigHelper.StartappPopup && !BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {
                        BribeTra.setAppKey(UtilHelper.settings.StartappAppId);
                    }
                } catch (Exception e) {
                    Log.e("Startapp AdColony error", e.toString());
                }

                // adHelper is assigned on this background thread. Until it is set, onPostResume
                // and MoreGames skip the ad popup; AddBanner runs only after it is set.
                adHelper = new AdHelper(MainActivity.this);
                AddBanner();

                // news is shown once per news id; otherwise rate box, facebook login or guest profile prompts
                if (!UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLastShowNewsId).equals("") && UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyLastShowNewsId) >= ConfigHelper.NewsId || ConfigHelper.NewsText.equals("")) {
                    // The branches are tried in order and at most one prompt is shown per launch;
                    // a later counter is checked only when the earlier ones return false.
                    if (UtilHelper.Counter("ratebox", ConfigHelper.RateBoxFrequency)) {
                        // For the package_ru build the box is not shown here; boolShowRatebox
                        // hands it to RefreshScores.
                        if (!UtilHelper.GetPackageName().equals(getString(R.string.package_ru))) {
                            ShowRateBox();
                        } else {
                            boolShowRatebox = true;
                        }
                    } else if (UtilHelper.Counter("fblogin", ConfigHelper.RateBoxFrequency + 2)) {
                        UtilHelper.FacebookLogin.Login(MainActivity.this);
                    } else if (UtilHelper.Counter("guestlogin", ConfigHelper.RateBoxFrequency - 5) && AccessToken.getCurrentAccessToken() == null && localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId).equals("") && localDataHelper.GetData(LocalDataHelper.KeyGuestName).equals("")) {
                        ShowProfileDialog();
                    }
                } else {
                    try {
                        ShowNews();
                    } catch (Exception e) {
                        Log.e("ShowNews error", e.toString());
                    }
                }
            }
        });
        thread.start();

        // The sound preference is stored as "1" or "0" under "SOUND". A missing value is set to
        // on, and only an explicit "0" shows the off icon.
        String sound = UtilHelper.localDataHelper.GetData("SOUND");
        if (sound.equals("")) {
            UtilHelper.localDataHelper.SetData("SOUND", "1");
        } else if (sound.equals("0")) {
            btnSound.setBackgroundResource(R.drawable.new_soundoff);
        }

        // Offline launches skip the delayed Facebook button setup and the server login;
        // BindUIConfig can still start a login later when the service URL changes.
        if (UtilHelper.isConnected()) {
            Handler handler = new Handler();
            // Runs 500 ms later on the main thread; the login here is a plain one, with neither
            // the social nor the username flag set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method setup Facebook button
                    UtilHelper.FacebookLogin.SetFacebookButton(loginButton);

                    IsSocialLogin = false;
                    IsSetUsername = false;
                    webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);
                }
            }, 500);
        }

        // Applies whatever config values are present now; the listener set in GetRemoteConfig
        // applies them again when the fetch completes.
        BindUIConfig();
        SetProfileButton();
        RefreshCategory();
    }

    /**
     * Binds the views and sets their initial visibility. It must run after setContentView and
     * UtilHelper.LoadSettings, because it reads UtilHelper.settings.
     */
    public void GetUI() {
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        tvBest = (TextView) findViewById(R.id.tvBest);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        btnSound = (Button) findViewById(R.id.btnSound);
        btnGift = (Button) findViewById(R.id.btnGift);
        // The score labels start hidden until RefreshScores has cached totals to show.
        tvBest.setVisibility(View.INVISIBLE);
        tvTotal.setVisibility(View.INVISIBLE);

        loginButton = (LoginButton) findViewById(R.id.main_facebookLoginButton);

        btnCityScores = (Button) findViewById(R.id.main_btnCityScores);

        btnStore = (Button) findViewById(R.id.main_btnStore);
        // The store and location buttons stay hidden until BindUIConfig reads their config flags.
        btnStore.setVisibility(View.INVISIBLE);
        btnLocation = (Button) findViewById(R.id.main_btnLocation);
        btnLocation.setVisibility(View.INVISIBLE);

        layoutProgress = (RelativeLayout) findViewById(R.id.main_layoutProgress);
        layoutProgress.setVisibility(View.GONE);

        btnGoogleLogin = (SignInButton) findViewById(R.id.main_googleLogin);
        btnGoogleLogout = (Button) findViewById(R.id.main_googleLogout);

        imgBtnProfile = (ImageButton) findViewById(R.id.main_imgBtnProfile);
        btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setVisibility(UtilHelper.settings.IsVisibleSettingsButton ? View.VISIBLE : View.GONE);

        lnSelectCategory = (LinearLayout) findViewById(R.id.main_lnSelectCategory);
        // The category picker shows only when settings enable it at the logo and at least one
        // category exists.
        lnSelectCategory.setVisibility(!UtilHelper.settings.SelectCategoryAtLogo || UtilHelper.GetCategories().length <= 0 ? View.GONE : View.VISIBLE);
        tvCategory = (TextView) findViewById(R.id.main_tvCategory);
        imgBtnNextCategory = (ImageButton) findViewById(R.id.main_imgBtnNextCategory);
        imgBtnPrevCategory = (ImageButton) findViewById(R.id.main_imgBtnPrevCategory);

        // RefreshCity needs btnCityScores, which is bound above.
        RefreshCity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UtilHelper.FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);

        // The Facebook callback manager sees every result first. Only RC_SIGN_IN is parsed as a
        // Google sign-in, after which a successful one redoes the server login as a social login.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

            if (webServiceBusiness != null && result != null && result.isSuccess()) {
                IsSocialLogin = true;
                IsSetUsername = false;
                webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);
                // The profile button is hidden because a Google identity now exists;
                // SetProfileButton applies the same rule.
                imgBtnProfile.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets what runs after each successful server login: scores and city refresh, a counter-driven
     * city or location prompt, the progress overlay closes, and a deferred score screen opens.
     */
    public void SetServiceCallback() {
        webServiceBusiness.SetOnWebServiceBusinessCallback(new WebServiceBusiness.OnWebServiceBusinessCallback() {
            @Override
            public void onLoginSuccess() {
                GetOnlineScores();
                RefreshCity();

                // When the "city" counter fires, the location picker is used if the location
                // button is enabled and the city picker otherwise; each opens only when nothing is
                // cached for it yet.
                if (UtilHelper.Counter("city", ConfigHelper.RateBoxFrequency - 1)) {
                    if (ConfigHelper.IsEnableLocationButton) {
                        showLocationSelection();
                    } else {
                        ShowSelectCity();
                    }
                }

                // Hides the overlay that LoginAndNetworkControl showed while the login was
                // pending.
                layoutProgress.setVisibility(View.GONE);

                // This replays, once, the screen that LoginAndNetworkControl deferred. The name
                // must match the string passed there exactly.
                if (CallScoresFunction.equals("ShowCityScores")) {
                    ShowCityScores(null);
                } else if (CallScoresFunction.equals("ShowFriendList")) {
                    ShowFriendList(null);
                } else if (CallScoresFunction.equals("ShowRichList")) {
                    ShowRichList(null);
                }
                // Reset even when nothing was pending, so later logins open no screen until
                // another call defers one.
                CallScoresFunction = "";
            }
        });
    }

    /**
     * Adds a smart banner only when the remove-ads purchase is absent. The view work is posted to
     * the main thread because the startup thread calls this, and adHelper must already be set
     * because the banner is handed to it.
     */
    public void AddBanner() {
        if (!BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(UtilHelper.settings.AdmobBannerId);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    // The banner goes into main_layoutAd and is then registered with adHelper
                    // together with its container.
                    RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layoutAd);
                    layout.addView(adView);
                    adHelper.setBanner(layout, adView);
                }
            });
        }
    }

    /**
     * Pauses the menu music before GameActivity starts; the fade animation runs on the tapped
     * view.
     */
    public void NewGame(View view) {
        if (SoundHelper.mp != null) {
            SoundHelper.mp.pause();
        }
        Intent intent = new Intent(MainActivity.this, GameActivity.class);
        AnimationHelper.StartBasicAlphaAnimation(view, 0.2f, 1f, 500, 100);
        startActivity(intent);
    }

    /**
     * Passes a frequency of 0 here, unlike the resume popup, which uses ConfigHelper.AdFrequency.
     */
    public void MoreGames(View view) {
        trackScreen("ADpopup");
        if (adHelper != null)
            adHelper.ShowAdPopup("moregames", 0);
    }

    /**
     * Toggles the stored sound flag and the button icon; turning sound off also pauses the current
     * music, while turning it on leaves playback alone. Any value other than "1" counts as off, so
     * the next tap turns sound on.
     */
    public void Sound(View view) {
        Button btn = (Button) view;
        if (UtilHelper.localDataHelper.GetData("SOUND").equals("1")) {
            UtilHelper.localDataHelper.SetData("SOUND", "0");
            btn.setBackgroundResource(R.drawable.new_soundoff);

            if (SoundHelper.mp != null) {
                SoundHelper.mp.pause();
            }
        } else {
            UtilHelper.localDataHelper.SetData("SOUND", "1");
            btn.setBackgroundResource(R.drawable.new_soundon);
        }
    }

    /**
     * Opens this package's store listing, first through a market: URI and, if no activity handles
     * it, through the web listing; when neither can be opened nothing happens.
     */
    public void Rate(View view) {
        trackScreen("Rate");
        // Reports the rate action to UtilHelper under the same "ratebox" key that the startup
        // prompt checks.
        UtilHelper.SetPassiveCounterRateBox("ratebox");

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = getApplicationContext().getPackageName();
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (MyStartActivity(intent) == false) {
            // if there is no Market application available, use WebBrowser:
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (MyStartActivity(intent) == false) {
            }
        }
    }

    /**
     * Shows the rate image dialog 500 ms later. The Handler is created inside the runOnUiThread
     * block, so it posts to the main looper even when the startup thread makes the call.
     */
    public void ShowRateBox() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_ratebox);

                        ImageView img = (ImageView) dialog.findViewById(R.id.imgRateBox);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Rate(null);
                                dialog.dismiss();
                            }
                        });

                        dialog.setCanceledOnTouchOutside(true);
                        // The isFinishing check keeps the dialog from showing on an activity that
                        // began closing during the delay.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Starts the intent and returns false instead of throwing when no activity can handle it, so
     * callers can try a fallback.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Offline, this shows only a warning toast. With no cached city the user goes to
     * UpdateCityActivity; otherwise FacebookScoresActivity gets the cached city as FilterValue.
     * Both get the same list and filter type.
     */
    public void ShowCityScores(View view) {
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        } else {
            String myCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);

            Intent intent;
            if (myCity.equals("")) {
                trackScreen("CityScores NEW");
                intent = new Intent(MainActivity.this, UpdateCityActivity.class);
                intent.putExtra("ListType", "Rich");
                intent.putExtra("FilterType", "City");
            } else {
                trackScreen("CityScores");
                intent = new Intent(MainActivity.this, FacebookScoresActivity.class);
                intent.putExtra("ListType", "Rich");
                intent.putExtra("FilterType", "City");
                intent.putExtra("FilterValue", myCity);
            }

            AnimationHelper.StartBasicAlphaAnimation(view, 0.2f, 1f, 500, 100);
            startActivity(intent);
        }
    }

    /**
     * Opens UpdateLocationActivity only when no latitude is cached; with a cached location it does
     * nothing, which suits the post-login prompt.
     */
    public void showLocationSelection() {
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        } else {
            Intent intent;
            String myCityLat = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);

            if (myCityLat.equals("")) {
                trackScreen("LocationScores NEW");
                intent = new Intent(MainActivity.this, UpdateLocationActivity.class);
                intent.putExtra("ListType", "Rich");
                intent.putExtra("FilterType", "City");
                intent.putExtra("FilterValue", "999");
                startActivity(intent);
            }
        }
    }

    /**
     * Makes the same check as showLocationSelection, but with a cached latitude it opens
     * FacebookScoresActivity instead; both targets get identical extras.
     */
    public void showLocation() {
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        } else {
            Intent intent;
            String myCityLat = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);

            if (myCityLat.equals("")) {
                trackScreen("LocationScores NEW");
                intent = new Intent(MainActivity.this, UpdateLocationActivity.class);
                intent.putExtra("ListType", "Rich");
                intent.putExtra("FilterType", "City");
                intent.putExtra("FilterValue", "999");
            } else {
                trackScreen("LocationScores");
                intent = new Intent(MainActivity.this, FacebookScoresActivity.class);
                intent.putExtra("ListType", "Rich");
                intent.putExtra("FilterType", "City");
                intent.putExtra("FilterValue", "999");
            }

            startActivity(intent);
        }
    }

    public void onLocation(View view) {
        showLocation();
        AnimationHelper.StartBasicAlphaAnimation(view, 0.2f, 1f, 500, 100);
    }

    /**
     * Opens the city picker with ReturnMain set to "1" only when no city is cached; the post-login
     * prompt uses it.
     */
    public void ShowSelectCity() {
        String myCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);
        if (myCity.equals("")) {
            Intent intent = new Intent(MainActivity.this, UpdateCityActivity.class);
            intent.putExtra("ReturnMain", "1");
            startActivity(intent);
        }
    }

    /**
     * The global rich list needs only a connection, not a login, and the screen is tracked even
     * when offline.
     */
    public void ShowRichList(View view) {
        trackScreen("Rich");
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(MainActivity.this, FacebookScoresActivity.class);
            intent.putExtra("ListType", "Rich");
            intent.putExtra("FilterType", "All");

            AnimationHelper.StartBasicAlphaAnimation(view, 0.2f, 1f, 500, 100);
            startActivity(intent);
        }
    }

    /**
     * Friend scores need a Facebook token (onlyFacebook is true) and a finished server login; if
     * only the login is pending, onLoginSuccess opens this screen later.
     */
    public void ShowFriendList(View view) {
        trackScreen("Friends");
        if (LoginAndNetworkControl("ShowFriendList", true)) {
            Intent intent = new Intent(MainActivity.this, FacebookScoresActivity.class);
            intent.putExtra("ListType", "Rich");
            intent.putExtra("FilterType", "Friend");

            AnimationHelper.StartBasicAlphaAnimation(view, 0.2f, 1f, 500, 100);
            startActivity(intent);
        }
    }

    /**
     * Guards the score screens: it returns true only when online, an allowed social token exists
     * and KeyIsUserLogin is "1". Example: a Google-only user passes the token check with
     * onlyFacebook false but gets the Facebook warning with onlyFacebook true. When only the
     * server login is missing, it remembers the caller, shows the progress overlay and returns
     * false.
     */
    public Boolean LoginAndNetworkControl(String fromFunctionName, boolean onlyFacebook) {
        Boolean result;

        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            result = false;
        } else if (AccessToken.getCurrentAccessToken() == null && (!UtilHelper.GetIsLoginGoogle() || onlyFacebook)) {
            Toast.makeText(this, getString(R.string.str_facebook_login_warning), Toast.LENGTH_LONG).show();
            result = false;
        } else if (!localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("1")) {
            // The name must match one of the strings that onLoginSuccess compares against, or no
            // screen reopens.
            CallScoresFunction = fromFunctionName;
            layoutProgress.setVisibility(View.VISIBLE);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public void onStore(View view) {
        trackScreen("Market");

        Intent intent = new Intent(MainActivity.this, StoreActivity.class);
        startActivity(intent);
    }

    /**
     * Sends a "MainMenu" analytics event; any exception is logged, so a tracking failure does not
     * stop the caller.
     */
    public void trackScreen(String name) {
        try {
            AppController.getInstance().trackEvent("MainMenu", name, "");
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    public void ShowNews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The news id is stored before the delayed dialog, so the news counts as shown
                // even if the dialog later fails or the activity closes.
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastShowNewsId, String.valueOf(ConfigHelper.NewsId));

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OpenHtmlDialog(ConfigHelper.NewsText);
                        } catch (Exception e) {
                            Log.e("ShowNews error", e.toString());
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Shows HTML content in a dialog that the OK button or an outside touch dismisses; the WebView
     * background is transparent so the dialog layout shows through.
     */
    public void OpenHtmlDialog(String content) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_news);
        WebView webContent = (WebView) dialog.findViewById(R.id.dialognews_webContent);
        Button btnOk = (Button) dialog.findViewById(R.id.dialognews_btnOk);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        webContent.loadData(content, "text/html; charset=UTF-8", null);
        webContent.setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Registers the completion listener before the fetch starts, and switches to the main thread
     * because BindUIConfig changes views.
     */
    public void GetRemoteConfig() {
        ConfigHelper.setOnCompleteEventListener(new ConfigHelper.OnCompleteEventListener() {
            @Override
            public void onEvent() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindUIConfig();
                    }
                });
            }
        });

        ConfigHelper.GetRemoteConfig();
    }

    /**
     * Applies remote config to the menu: it repeats the server login when the service URL differs
     * from the cached one, sets the gift button state, shows or hides the store and location
     * buttons, and resizes the logo and button areas.
     */
    public void BindUIConfig() {
        //login yenidən
        String surl = ConfigHelper.ServiceUrl;
        // A null ServiceUrl skips the repeated login; webServiceBusiness can still be null if the
        // listener fires early in onCreate, which the inner check covers.
        if (surl != null && !surl.equals(localDataHelper.GetData(localDataHelper.CacheServiceUrl))) {
            try {
                if (webServiceBusiness != null)
                    webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);
            } catch (Exception e) {
                Log.e("2nd login", e.toString());
            }
        }

        //set gift botton img red green
        if (ConfigHelper.GiftUrl.equals("") && (ConfigHelper.GiftApps == null || ConfigHelper.GiftApps.equals(""))) {
            btnGift.setAlpha(0f);
            btnGift.setVisibility(View.GONE);
        } else {
            btnGift.setVisibility(View.VISIBLE);
            btnGift.setAlpha(1f);
            if (UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLastClickGiftUrl).equals(ConfigHelper.GiftUrl)) {
                btnGift.setBackgroundResource(R.drawable.new_apps);
                btnGift.clearAnimation();
            } else {
                btnGift.setBackgroundResource(R.drawable.new_appsred);

                //animation
                AnimationHelper.StartBasicAlphaAnimationInfinite(btnGift, 0.55f, 1f, 500, 0);
            }
        }

        if (ConfigHelper.IsEnableInappBilling == false) {
            btnStore.setVisibility(View.GONE);
        } else {
            btnStore.setVisibility(View.VISIBLE);
        }

        if (ConfigHelper.IsEnableLocationButton == false) {
            btnLocation.setVisibility(View.GONE);
        } else {
            btnLocation.setVisibility(View.VISIBLE);
        }

        // With the location button off, lnButtons sums its children to 4; with it on, they sum to
        // 5, the logo area gets weight 4, and the button area gets 6, or 7 for the dini packages.
        if (ConfigHelper.IsEnableLocationButton == false) {
            LinearLayout lnButtons = (LinearLayout) findViewById(R.id.lnButtons);
            RelativeLayout lnLogo = (RelativeLayout) findViewById(R.id.lnLogo);
            lnButtons.setWeightSum(4);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 0, 5);
            lnLogo.setLayoutParams(param);

            // The same param object that gave the logo weight 5 is also given to the buttons, so
            // both areas get weight 5 unless one of these packages creates a new weight-6 object.
            if(UtilHelper.GetPackageName().equals(getString(R.string.dini_package_az)) || UtilHelper.GetPackageName().equals(getString(R.string.dini_package_tr)) || UtilHelper.GetPackageName().equals(getString(R.string.dini_package_ru))){

                param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0, 6);
            }
            lnButtons.setLayoutParams(param);
        } else {
            LinearLayout lnButtons = (LinearLayout) findViewById(R.id.lnButtons);
            RelativeLayout lnLogo = (RelativeLayout) findViewById(R.id.lnLogo);

            if(UtilHelper.GetPackageName().equals(getString(R.string.dini_package_az)) || UtilHelper.GetPackageName().equals(getString(R.string.dini_package_ru)) || UtilHelper.GetPackageName().equals(getString(R.string.dini_package_tr))){
                lnButtons.setWeightSum(5);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0, 7);
                lnButtons.setLayoutParams(param);
                param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0, 4);
                lnLogo.setLayoutParams(param);
            } else {
                lnButtons.setWeightSum(5);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0, 6);
                lnButtons.setLayoutParams(param);
                param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 0, 4);
                lnLogo.setLayoutParams(param);
            }
        }
    }

    /**
     * Clears the red highlight and records the current GiftUrl as clicked. A non-null GiftApps
     * opens the app list dialog; otherwise a GiftUrl that starts with "http" opens as it is, and
     * any other value is used as a package id in a market: link.
     */
    public void Gift_Click(View view) {
        btnGift.setBackgroundResource(R.drawable.new_apps);
        btnGift.clearAnimation();

        if (ConfigHelper.GiftApps != null) {
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastClickGiftUrl, ConfigHelper.GiftUrl);
            ShowAppsDialog();
        } else {
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastClickGiftUrl, ConfigHelper.GiftUrl);

            trackScreen("GiftUrl " + ConfigHelper.GiftUrl);
            String url = ConfigHelper.GiftUrl.startsWith("http") ? ConfigHelper.GiftUrl : "market://details?id=" + ConfigHelper.GiftUrl;
            Uri marketUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
            MyStartActivity(intent);
        }
    }

    /**
     * Shows the cached city on the scores button, or its second part when it holds a comma.
     * Example: "A,B" and "A,B,C" both show "B", while "A," keeps its full text because split drops
     * the trailing empty part. With no cached city a default name is used, with a separate default
     * for the package_mkenya build.
     */
    public void RefreshCity() {
        String myCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);
        if (!myCity.equals("")) {
            btnCityScores.setText(myCity);

            if (myCity.contains(",")) {
                String[] city = myCity.split(",");
                if (city != null && city.length >= 2) {
                    btnCityScores.setText(city[1]);
                }
            }

        } else {
            btnCityScores.setText(getString(R.string.default_city));

            if (UtilHelper.GetPackageName().equals(getString(R.string.package_mkenya))) {
                btnCityScores.setText(getString(R.string.default_city_kenya));
            }
        }
    }

    /**
     * Builds the Google sign-in options with email, profile and scopes, the API client, and the
     * handlers for the sign-in and sign-out buttons; it needs both buttons bound by GetUI.
     */
    public void InitializeGoogleLogin() {
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestProfile()
                .requestScopes(new Scope(Scopes.PROFILE)).requestScopes(new Scope(Scopes.PLUS_LOGIN)).build();

        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        btnGoogleLogin.setSize(SignInButton.SIZE_STANDARD);
        btnGoogleLogin.setScopes(gso.getScopeArray());

        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // The result returns to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        btnGoogleLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // The cached Google data is cleared first, so SetProfileButton, which
                        // reads the cached Google id, sees it as empty.
                        ClearGoogleCache();
                        UpdateGoogleButtons();
                        SetProfileButton();
                    }
                });
            }
        });

        UpdateGoogleButtons();
    }

    /**
     * Caches the signed-in account's name, email, photo URL and id; a failed or null result
     * changes nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleName, acct.getDisplayName());
            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleEmail, acct.getEmail());
            String photoUrl = "";
            try {
                // A missing photo makes toString throw, and the catch leaves an empty photo URL to
                // be stored. Otherwise any query is replaced, so a URL ending in ?sz=50 ends in
                // ?sz=120 instead.
                photoUrl = acct.getPhotoUrl().toString();
                photoUrl = photoUrl.split("\\?")[0] + "?sz=120";
            } catch (Exception e) {
                Log.e("photoUrl", e.toString());
            }

            localDataHelper.SetData(LocalDataHelper.KeyCacheGooglePictureUrl, photoUrl);
            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleUserId, acct.getId());

            UpdateGoogleButtons();
        }
    }

    /**
     * The Google button shows only when there is neither a Google login nor a Facebook token;
     * either identity hides it.
     */
    public void UpdateGoogleButtons() {
        btnGoogleLogin.setVisibility(UtilHelper.GetIsLoginGoogle() ? View.GONE : View.VISIBLE);
        if (AccessToken.getCurrentAccessToken() != null) {
            btnGoogleLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the four cached Google fields; SetProfileButton and the startup guest prompt treat
     * an empty id as signed out.
     */
    public void ClearGoogleCache() {
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleUserId, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleName, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGooglePictureUrl, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleEmail, "");
    }

    /**
     * These connection callbacks are required by the implemented interfaces; connection events
     * trigger no action.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Shows the guest profile button only when there is neither a Facebook token nor a cached
     * Google id. Each call replaces the click listener, so repeated calls do not stack handlers.
     */
    public void SetProfileButton() {
        if (AccessToken.getCurrentAccessToken() == null && localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId).equals("")) {
            imgBtnProfile.setVisibility(View.VISIBLE);
        } else {
            imgBtnProfile.setVisibility(View.GONE);
        }

        imgBtnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProfileDialog();
            }
        });
    }

    /**
     * Opens the guest profile dialog, prefilled with the stored guest name and email; it posts to
     * the main thread because the startup thread may call it.
     */
    public void ShowProfileDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_profile);
                dialog.setCanceledOnTouchOutside(true);

                Button btnOk = (Button) dialog.findViewById(R.id.dialogprofile_btnOk);
                final EditText txtUsername = (EditText) dialog.findViewById(R.id.dialogprofile_txtUsername);
                final EditText txtEmail = (EditText) dialog.findViewById(R.id.dialogprofile_txtEmail);

                txtUsername.setText(localDataHelper.GetData(localDataHelper.KeyGuestName));
                txtEmail.setText(localDataHelper.GetData(localDataHelper.KeyGuestEmail));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is rejected with a toast and the dialog stays open. A save
                        // stores both fields, which leaves the email free to be empty, and logs in
                        // again with IsSetUsername set to true.
                        if (txtUsername.getText().length() > 0) {
                            localDataHelper.SetData(localDataHelper.KeyGuestName, txtUsername.getText().toString());
                            localDataHelper.SetData(localDataHelper.KeyGuestEmail, txtEmail.getText().toString());

                            IsSocialLogin = false;
                            IsSetUsername = true;
                            webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);

                            dialog.hide();
                            dialog.cancel();
                        } else {
                            Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.str_warning_insert_name), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Opens the language dialog; UIHelper sets up the spinner, and OK only closes the dialog.
     */
    public void ShowLanguageDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_language);
                dialog.setCanceledOnTouchOutside(true);

                Button btnOk = (Button) dialog.findViewById(R.id.dialoglanguage_btnOk);
                final Spinner spinnerLanguage = (Spinner) dialog.findViewById(R.id.dialoglanguage_spinnerLanguage);
                uiHelper.SetLanguageSpinner(spinnerLanguage);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();
                        dialog.cancel();
                    }
                });

                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void onSettings(View view) {
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Restarts the activity to apply a language change: it calls recreate on Honeycomb and later,
     * and otherwise finishes and restarts the same intent with transitions turned off.
     */
    @SuppressLint("NewApi")
    public void reload() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        } else {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    /**
     * Shows the current category name and dims the arrow at either end. The checks treat ids as
     * running from 1 to the number of categories: with three categories, id 3 dims next and id 1
     * dims previous.
     */
    public void RefreshCategory() {
        tvCategory.setText(UtilHelper.GetCurrentCategoryName());
        if (UtilHelper.GetCurrentCategoryId() == UtilHelper.GetCategories().length) {
            imgBtnNextCategory.setAlpha(0.5f);
        } else {
            imgBtnNextCategory.setAlpha(1f);
        }

        if (UtilHelper.GetCurrentCategoryId() == 1) {
            imgBtnPrevCategory.setAlpha(0.5f);
        } else {
            imgBtnPrevCategory.setAlpha(1f);
        }
    }

    /**
     * Moves to the next category, redraws the picker and requests the scores again.
     */
    public void OnNextCategory(View v) {
        UtilHelper.SetNextCategory();
        RefreshCategory();
        GetOnlineScores();
    }

    public void OnPrevCategory(View v) {
        UtilHelper.SetPrevCategory();
        RefreshCategory();
        GetOnlineScores();
    }

    public void ShowAppsDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apps);
        dialog.setCanceledOnTouchOutside(true);

        final ListView lv = (ListView) dialog.findViewById(R.id.dialogapps_lvApps);
        ImageButton imgBtnCancel = (ImageButton) dialog.findViewById(R.id.dialogapps_imgBtnCancel);

        imgBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                dialog.dismiss();
            }
        });

        AppListAdapter adp = new AppListAdapter(this, ConfigHelper.GiftApps);
        lv.setAdapter(adp);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppItem appItem = (AppItem) lv.getItemAtPosition(position);

                trackScreen("GiftApp Click " + appItem.Name);
                String url = (appItem.Url != null && appItem.Url.startsWith("http")) ? appItem.Url : "market://details?id=" + appItem.PackageName;
                Uri marketUri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                MyStartActivity(intent);
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }

    }
}
