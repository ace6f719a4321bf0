/*
 * Runs Facebook sign-in and keeps the cached Facebook name and email in local settings. A login
 * through either the LoginButton or LoginManager ends in SuccessComplete. That method sets the
 * token and calls GetMeAndLogin, which fetches the profile, caches it and then calls
 * WebServiceBusiness.UserLogin. The success listener fires only after the server login reports
 * success. The token tracker built in the constructor clears the cached fields and fires the
 * logout listener when the token becomes null.
 */
package az.ustad.english.Service;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;

public class FacebookLogin {
    /**
     * The hosting activity has to pass its activity results to this manager, or the login
     * callbacks registered here never run.
     */
    public CallbackManager callbackManager;
    public OnSuccessLogin mSuccessLoginListener;
    public OnSuccessLogout mSuccessLogoutListener;
    LocalDataHelper localDataHelper =null;
    public  interface  OnSuccessLogin {
        void onFacebookLoginComplete();
    }
    public  interface  OnSuccessLogout {
        void onFacebookLogoutComplete();
    }
    public void setOnSuccessLogin(OnSuccessLogin eventListener) { mSuccessLoginListener=eventListener; }
    public void setOnSuccessLogout(OnSuccessLogout eventListener) { mSuccessLogoutListener=eventListener; }

    public FacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        localDataHelper = new LocalDataHelper(UtilHelper.context);
        // Only a change to a null token is handled. A new or refreshed token causes no action
        // here.
        AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if(currentAccessToken == null){
                    // Clears the cached name and email by storing empty strings rather than
                    // removing the keys.
                    localDataHelper.SetData(LocalDataHelper.KeyCacheFacebookEmail,"");
                    localDataHelper.SetData(LocalDataHelper.KeyCacheFacebookName,"");
                    if(mSuccessLogoutListener!=null) {
                        mSuccessLogoutListener.onFacebookLogoutComplete();
                    }
                }
            }
        };
    }

    /**
     * Uses the same audience and read permissions as Login. A cancelled or failed login is
     * ignored, so neither listener fires.
     */
    public void SetFacebookButton(LoginButton loginButton){
        loginButton.setDefaultAudience(DefaultAudience.FRIENDS);
        loginButton.setReadPermissions(Arrays.asList("user_friends", "email"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SuccessComplete(loginResult);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Does nothing when a token already exists, so a user who is already signed in never reaches
     * SuccessComplete through this path.
     */
    public void Login(Activity activity){

        if(AccessToken.getCurrentAccessToken() == null) {
            // The callback is registered on the LoginManager singleton each time the method runs
            // with no token.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    SuccessComplete(loginResult);

                }
                @Override
                public void onCancel() {}
                @Override
                public void onError(FacebookException exception) {}
            });
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.FRIENDS);
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("user_friends", "email"));
        }
    }

    public void SuccessComplete(LoginResult loginResult){
        // The token has to be set before GetMeAndLogin, because FacebookHelper reads the current
        // token when it builds its request.
        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
        GetMeAndLogin();
    }


    /**
     * Runs in this order: the Graph "me" request, then caching the name and email, then the server
     * login, then the login listener. A null response or JSON body stops the chain quietly, and so
     * does a JSONException.
     */
    public void GetMeAndLogin() {
        FacebookHelper facebookHelper = new FacebookHelper();
        facebookHelper.setOnCompleteEventListener(new FacebookHelper.OnCompleteEventListener() {
            @Override
            public void onEvent(GraphResponse response) {
                try {
                    if(response != null && response.getJSONObject() != null ){
                        // A missing name or email leaves the earlier cached value in place, and
                        // the server login still goes ahead.
                        if(response.getJSONObject().has("name")) {
                            String facebookName = response.getJSONObject().getString("name");
                            localDataHelper.SetData(LocalDataHelper.KeyCacheFacebookName,facebookName);
                        }
                        if(response.getJSONObject().has("email")) {
                            String facebookEmail = response.getJSONObject().getString("email");
                            localDataHelper.SetData(LocalDataHelper.KeyCacheFacebookEmail,facebookEmail);
                        }
                        WebServiceBusiness webServiceBusiness =new WebServiceBusiness();
                        webServiceBusiness.SetOnWebServiceBusinessCallback(new WebServiceBusiness.OnWebServiceBusinessCallback() {
                            @Override
                            public void onLoginSuccess() {
                                if(mSuccessLoginListener!=null) {
                                    mSuccessLoginListener.onFacebookLoginComplete();
                                }
                            }
                        });
                        // The login listener is called only from onLoginSuccess, so it stays
                        // silent when the server login does not report success.
                        webServiceBusiness.UserLogin(true,false);
                    }
                } catch (JSONException e) {
                }
            }
        });
        facebookHelper.GetMe();
    }
}
