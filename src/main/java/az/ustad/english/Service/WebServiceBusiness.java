/*
 * Sends a user login to the web service with ids from UtilHelper and the point totals kept in
 * local storage. On success it caches the returned city, user id and name, fires the optional
 * callback and, when a Facebook access token exists, uploads the user's friend ids. The totals are
 * moved out of storage before the request, and RestorePoints puts them back on every failure path:
 * a null response, a non-SUCCESS status or a Volley error. The callback is read when the response
 * arrives, so it must be set before then to be called.
 */
package az.ustad.english.Service;

import android.util.Log;

import az.ustad.english.webmodel.PwmReqInsertFriends;
import az.ustad.english.webmodel.PwmReqUserLogin;
import az.ustad.english.webmodel.PwmRespUserLogin;
import az.ustad.english.webmodel.PwmStatus;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceBusiness {

    /**
     * Holds a single listener and is null until set; onLoginSuccess is skipped when it is null and
     * is never called on a failed login.
     */
    public OnWebServiceBusinessCallback onWebServiceBusinessCallback;
    public void SetOnWebServiceBusinessCallback(OnWebServiceBusinessCallback onWebServiceBusinessCallback){
        this.onWebServiceBusinessCallback =onWebServiceBusinessCallback;
    }


    public interface OnWebServiceBusinessCallback {
        void onLoginSuccess();
    }

    /**
     * IsSocialLogin adds both the username and the user id to the request, while IsSetUsername
     * adds only the username. With both false neither is sent; for example (false, true) sends the
     * username but no user id.
     */
    public  void UserLogin(boolean IsSocialLogin,boolean IsSetUsername){


        // The stored totals are zeroed as soon as they are read, before the request is sent, so a
        // second login does not send them again; a failed login gives them back. A value of 0 or
        // less is sent as 0 and the stored value is left as it is.
        int totalOdul=0;
        int bestOdul=0;
        if (UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyTotalOdul)>0){
            totalOdul= UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyTotalOdul);
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyTotalOdul,"0");
        }
        if (UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyBestOdul)>0){
            bestOdul= UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyBestOdul);
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyBestOdul,"0");
        }
        // Final copies are needed so the anonymous listeners below can hand exactly the amounts
        // taken from storage to RestorePoints.
        final int sentTotalOdul = totalOdul, sentBestOdul = bestOdul;

        PwmReqUserLogin req = new PwmReqUserLogin();
        req.setFbId(UtilHelper.GetFbId());
        req.setGoogleId(UtilHelper.GetGoogleUserId());
        req.setAppId(UtilHelper.GetWebServiceAppId());
        req.setDeviceId(UtilHelper.GetDeviceId());
        // The local points and Google points fields carry the same total, and the Google record
        // carries the best value; for example, stored 120 and 40 send 120, 120 and 40.
        req.setLocalPoints(BigInteger.valueOf(totalOdul));
        req.setGooglePoints(BigInteger.valueOf(totalOdul));
        req.setGoogleRecord(BigInteger.valueOf(bestOdul));
        req.setUserEmail(UtilHelper.GetEmailAddress());

        if(IsSocialLogin || IsSetUsername)
            req.setUserName(UtilHelper.GetUsername());

        req.setUserInfo(BillingHelper.GetUserBillingInfo());
        req.setUserPhotoUrl(UtilHelper.GetPictureUrl());

        if(IsSocialLogin)
            req.setUserId(UtilHelper.GetUserId());

        WebServiceClientVolley client = new WebServiceClientVolley();
        client.userLogin(req,new Response.Listener<PwmRespUserLogin>()
        {
            @Override
            public void onResponse(PwmRespUserLogin pwmRespUserLogin) {

                // A null response counts as a failure, the same as a Volley error.
                if(pwmRespUserLogin ==null){
                    Log.d("WebServiceBusiness","User Login Failed");
                    RestorePoints(sentTotalOdul, sentBestOdul);
                }
                else
                {
                    // Any status other than SUCCESS gives the points back and starts no friend
                    // upload.
                    if (pwmRespUserLogin.getStatus().getCode() == PwmStatus.SUCCESS) {
                        // These values are cached only on SUCCESS. The user id is stored as its
                        // text form, and KeyIsUserLogin is set to "1" to mark the login.
                        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheMyCity, pwmRespUserLogin.getUserCity());
                        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheUserId, pwmRespUserLogin.getUserId().toString());
                        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyIsUserLogin, "1");
                        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyGuestName, pwmRespUserLogin.getUserName());
                        // The callback runs before the friend fetch starts, so its timing does not
                        // depend on the friend upload.
                        if (onWebServiceBusinessCallback != null)
                            onWebServiceBusinessCallback.onLoginSuccess();
                        // Without a current Facebook token the friend step is skipped, and the
                        // login still counts as successful.
                        if (AccessToken.getCurrentAccessToken() != null) {

                            FacebookHelper facebookHelper = new FacebookHelper();
                            facebookHelper.setOnCompleteEventListener(new FacebookHelper.OnCompleteEventListener() {
                                @Override
                                public void onEvent(GraphResponse response) {
                                    try {
                                        if (response != null && response.getJSONObject() != null) {
                                            // A response without a "data" array, or an element
                                            // without "id", throws JSONException. The empty catch
                                            // below takes it, so no friend request is sent.
                                            JSONArray arr = response.getJSONObject().getJSONArray("data");
                                            List<BigDecimal> fbIdList = new ArrayList<>();
                                            for (int i = 0; i < arr.length(); i++) {
                                                // Each "id" string becomes a BigDecimal, which keeps
                                                // all of its digits whatever its length.
                                                BigDecimal fbId=new BigDecimal(((JSONObject) arr.get(i)).getString("id"));
                                                fbIdList.add(fbId);
                                            }

                                            // An empty friend list sends nothing.
                                            if(fbIdList.size()>0){
                                                PwmReqInsertFriends req = new PwmReqInsertFriends();
                                                req.setFriendsIdList(fbIdList);
                                                req.setFbId(UtilHelper.GetFbId());

                                                WebServiceClientVolley client = new WebServiceClientVolley();
                                                // The insert result is only logged; nothing is
                                                // stored or retried and the points are not touched.
                                                client.insertFriends(req,new Response.Listener<PwmStatus>()
                                                {
                                                    @Override
                                                    public void onResponse(PwmStatus pwmStatus) {
                                                        Log.d("WebServiceBusiness","Insert Friend" + pwmStatus.getMessage());
                                                    }
                                                },new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError volleyError) {
                                                        Log.d("WebServiceBusiness","Insert Friend" + volleyError.toString());
                                                    }
                                                });
                                            }

                                        }
                                    } catch (JSONException e) {
                                    }

                                }
                            });

                            try {
                                // Exceptions from GetFriends are logged and do not undo the login
                                // state already saved above.
                                facebookHelper.GetFriends();
                            } catch (Exception e) {
                                Log.e("facebookHelper error", e.toString());
                            }

                        }

                        Log.d("WebServiceBusiness","User Login Success" + pwmRespUserLogin.getUserId().toString());
                    }
                    else
                        RestorePoints(sentTotalOdul, sentBestOdul);
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Login failures are not reported to the callback; the values read from local
                // storage are given back.
                RestorePoints(sentTotalOdul, sentBestOdul);
            }
        });
    }

    /** Adds the points a failed login took back to local storage, beside any stored since. */
    private static void RestorePoints(int totalOdul, int bestOdul){
        LocalDataHelper localDataHelper = UtilHelper.localDataHelper;
        // Adds the returned total to what is stored now; after a failed send of 120, with 30
        // earned since, storage goes from 30 to 150.
        localDataHelper.SetData(LocalDataHelper.KeyTotalOdul, String.valueOf(localDataHelper.GetDataInt(LocalDataHelper.KeyTotalOdul) + totalOdul));
        // The best value takes the larger of the two rather than a sum; for example, stored 40 and
        // returned 90 give 90.
        localDataHelper.SetData(LocalDataHelper.KeyBestOdul, String.valueOf(Math.max(localDataHelper.GetDataInt(LocalDataHelper.KeyBestOdul), bestOdul)));
    }
}
