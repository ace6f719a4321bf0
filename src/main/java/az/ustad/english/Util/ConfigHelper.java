/*
 * Holds app-wide feature, ad and frequency settings as static fields that other code reads
 * directly, with built-in defaults until a config is applied. GetRemoteConfig downloads a config
 * list on a background task, picks the entry for this package and installed version, and saves it
 * in local storage. It then calls LoadConfig, which copies each present key into the fields, and
 * tells the single listener afterwards. Because LoadConfig reads only the stored copy, it can also
 * be called alone to apply the last saved config without a network request.
 */
package az.ustad.english.Util;

import android.content.pm.PackageInfo;

import az.ustad.english.Model.AppItem;
import az.ustad.english.Service.HttpAsyncTask;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    public static boolean PresentBonus = false;
    public static boolean PresentBonusAd = false;
    public static boolean PresentBonusVideoAd = false;
    public static boolean AdmobBanner = false;
    public static boolean AdmobPopup = true;
    public static boolean StartappPopup = true;
    public static boolean QRefreshAdmobPopup = true;
    public static boolean QRefreshStartappPopup = false;
    public static int NewsId = 0;
    public static String NewsText = "";

    /**
     * The default of 4 applies until a config sets it, and LoadConfig never lets it fall below 1.
     */
    public static int AdFrequency=4;
    /**
     * The default of 10 is also what LoadConfig uses in place of any value below 1.
     */
    public static int RateBoxFrequency=10;
    public static String GiftUrl="";
    public static String ServiceUrl="";
    /**
     * Stays null until a config with GiftApps is loaded, so readers must allow for null.
     */
    public static List<AppItem> GiftApps=null;
    public static String FacebookAdvantageText="";
    public static boolean IsEnableInappBilling=false;
    public static boolean IsEnableLocationButton=false;
    public static boolean IsFreeLocationChange=false;
    public static boolean IsFreeCityChange=false;
    public static boolean IsEnableShowMapButton=true;
    public static int ShowScoreFrequency=0;
    public static int WeeklyGameLimit=0;
    public static boolean IsEnableShowY2016Button=false;
    public static boolean IsInAppCampaign=false;


    public interface OnCompleteEventListener{
        void onEvent ();
    }

    /**
     * Only one listener is kept: a new call replaces the old one. It is called from
     * GetRemoteConfig's response handler.
     */
    static OnCompleteEventListener mListener;
    public static void  setOnCompleteEventListener(OnCompleteEventListener eventListener) {
        mListener = eventListener;
    }


    /**
     * Starts the request and returns at once; the result is handled in the HttpAsyncTask response
     * callback.
     */
    public static void  GetRemoteConfig() {


        HttpAsyncTask task=new HttpAsyncTask();
        task.setOnResponse(new HttpAsyncTask.OnResponse() {
            @Override
            public void onEvent(String response) {


                try {

                    // Text that is not a JSON object throws here and takes the fallback path in
                    // the catch below.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("config");
                    JSONObject appConfig = null;

                    // The versionCode of the installed app decides which entry applies.
                    PackageInfo pInfo = UtilHelper.context.getPackageManager().getPackageInfo(UtilHelper.context.getApplicationContext().getPackageName(), 0);
                    int verCode=pInfo.versionCode;

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject temp = (JSONObject) jsonArray.get(i);
                        // Entries without PackageName, or for another package, are passed over.
                        if(temp!=null && temp.has("PackageName") && temp.getString("PackageName").equals(UtilHelper.context.getApplicationContext().getPackageName())){
                            int MinAppVersion=temp.getInt("MinAppVersion");
                            int MaxAppVersion=temp.getInt("MaxAppVersion");
                            // Both bounds are inclusive and the first matching entry wins. With
                            // versionCode 15, an entry with 10 and 20 is taken, and one with 10
                            // and 14 is skipped.
                            if(verCode>=MinAppVersion&&verCode<=MaxAppVersion){
                                appConfig=temp;
                                break;
                            }
                        }
                    }

                    // If no entry matches, nothing is saved, LoadConfig is not run and the
                    // listener is not called, so the fields keep their current values.
                    if(appConfig!=null){
                        LocalDataHelper localDataHelper = new LocalDataHelper(UtilHelper.context);
                        // The chosen entry is saved before LoadConfig runs, because LoadConfig
                        // reads it back from storage rather than from this object.
                        localDataHelper.SetData(LocalDataHelper.KeyAllRemoteConfig, appConfig.toString());

                        LoadConfig();
                        if (mListener != null) {
                            mListener.onEvent();
                        }
                    }

                } catch (Exception e) {
                    // Any failure here falls back to the last stored config and still notifies the
                    // listener. Examples are unparsable text, a missing "config" array or version
                    // bounds, or a non-object element.
                    LoadConfig();
                    if (mListener != null) {
                        mListener.onEvent();
                    }
                }


            }
        });
        task.execute(new String[]{UtilHelper.settings.RemoteConfigUrl});


    }

    /**
     * Applies the stored config to the static fields. A missing or invalid stored value, or a
     * wrong type for any key (a GiftApps value that is not an app list included), throws
     * JSONException or JsonParseException; all fields from that key on then keep their old values.
     */
    public static void LoadConfig() {

        try {

            LocalDataHelper localDataHelper = new LocalDataHelper(UtilHelper.context);
            String config = localDataHelper.GetData(LocalDataHelper.KeyAllRemoteConfig);

            JSONObject jsonObject = new JSONObject(config);

            if(jsonObject.has("PresentBonus")){
                // Most flags are true only for exactly 1, so 2 or -1 turn them off.
                PresentBonus=jsonObject.getInt("PresentBonus")==1?true:false;
            }
            if(jsonObject.has("PresentBonusAd")){
                PresentBonusAd=jsonObject.getInt("PresentBonusAd")==1?true:false;
            }
            if(jsonObject.has("QRefreshAdType")){
                // QRefreshAdType sets both refresh ad flags together; a value other than 1 to 4
                // leaves both unchanged.
                if(jsonObject.getInt("QRefreshAdType")==1){
                    QRefreshAdmobPopup=true;
                    QRefreshStartappPopup=false;
                }
                else if(jsonObject.getInt("QRefreshAdType")==2){
                    QRefreshAdmobPopup=false;
                    QRefreshStartappPopup=true;
                }
                else if(jsonObject.getInt("QRefreshAdType")==4){
                    QRefreshStartappPopup=false;
                    QRefreshAdmobPopup=false;
                }
                else if(jsonObject.getInt("QRefreshAdType")==3){
                    QRefreshStartappPopup=true;
                    QRefreshAdmobPopup=true;
                }
            }
            if(jsonObject.has("PresentBonusVideoAd")){
                PresentBonusVideoAd=jsonObject.getInt("PresentBonusVideoAd")==1?true:false;
            }
            if(jsonObject.has("AdmobBanner")){
                AdmobBanner=jsonObject.getInt("AdmobBanner")==1?true:false;
            }
            if(jsonObject.has("AdmobPopup")){
                AdmobPopup=jsonObject.getInt("AdmobPopup")==1?true:false;
            }
            if(jsonObject.has("StartappPopup")){
                StartappPopup=jsonObject.getInt("StartappPopup")==1?true:false;
            }
            if(jsonObject.has("NewsId")){
                NewsId=jsonObject.getInt("NewsId");
            }
            if(jsonObject.has("NewsText")){
                NewsText=jsonObject.getString("NewsText");
            }
            if(jsonObject.has("AdFrequency")){
                AdFrequency=jsonObject.getInt("AdFrequency");
                // A value of 0 or less becomes 1.
                if(AdFrequency < 1) AdFrequency=1;
            }
            if(jsonObject.has("RateBoxFrequency")){
                RateBoxFrequency=jsonObject.getInt("RateBoxFrequency");
                // Unlike AdFrequency, a value below 1 falls back to the default of 10; for
                // example, 0 or -3 give 10.
                if(RateBoxFrequency<1) RateBoxFrequency=10;
            }

            if(jsonObject.has("GiftUrl")){
               GiftUrl=jsonObject.getString("GiftUrl");
            }

            if(jsonObject.has("GiftApps")){


                // Gson parses the value's text into a list of AppItem, replacing any earlier list.
                String giftAppsJson = jsonObject.getString("GiftApps");
                Type listType = new TypeToken<ArrayList<AppItem>>(){}.getType();
                GiftApps = UtilHelper.gson.fromJson(giftAppsJson, listType);

            }

            if(jsonObject.has("FacebookAdvantageText")){
                FacebookAdvantageText = jsonObject.getString("FacebookAdvantageText");
            }

            if(jsonObject.has("IsEnableInappBilling")){
                IsEnableInappBilling = jsonObject.getInt("IsEnableInappBilling")==1?true:false;
            }
            if(jsonObject.has("IsEnableShowMapButton")){
                // These two flags work the other way round: only 0 turns them off, so 2 leaves
                // them on.
                IsEnableShowMapButton = (jsonObject.getInt("IsEnableShowMapButton")==0?false:true);
            }
            if(jsonObject.has("IsEnableShowY2016Button")){
                IsEnableShowY2016Button = (jsonObject.getInt("IsEnableShowY2016Button")==0?false:true);
            }


            if(jsonObject.has("IsEnableLocationButton")){
                IsEnableLocationButton = jsonObject.getInt("IsEnableLocationButton")==1?true:false;
            }
            if(jsonObject.has("IsFreeLocationChange")){
                IsFreeLocationChange = jsonObject.getInt("IsFreeLocationChange")==1?true:false;
            }
            if(jsonObject.has("IsFreeCityChange")){
                IsFreeCityChange = jsonObject.getInt("IsFreeCityChange")==1?true:false;
            }
            if(jsonObject.has("IsInAppCampaign")){
                IsInAppCampaign = jsonObject.getInt("IsInAppCampaign")==1?true:false;
            }
            // Stored as given with no lower bound, unlike the two frequencies above.
            if(jsonObject.has("WeeklyGameLimit")){
                WeeklyGameLimit = jsonObject.getInt("WeeklyGameLimit");
            }
            if(jsonObject.has("ShowScoreFrequency")){
                ShowScoreFrequency = jsonObject.getInt("ShowScoreFrequency");
            }
            if(jsonObject.has("ServiceUrl")){
                ServiceUrl = jsonObject.getString("ServiceUrl");
            }

        } catch (JSONException | JsonParseException e) {
        }


    }


}
