/*
 * Wraps the private SharedPreferences file "Settings" and stores every value as a string. The
 * public static keys name the entries used across the app. The getters return "" or 0 for a
 * missing key, and GetData, GetDataInt and GetDataLong also return it when the read fails. IncData
 * and EqualsData are built on GetData.
 */
package az.ustad.english.Service;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDataHelper {
    /**
     * Every method opens this same preferences file, so all instances share one store.
     */
    private static String SettingsName = "Settings";

    /**
     * These keys are plain static fields, not final, so any code could reassign them and change
     * the entry that all callers read.
     */
    public static String KeyBestOdul = "BestOdul";
    public static String KeyTotalOdul = "TotalOdul";
    public static String KeyCacheBillingStatus = "CacheBillingStatus";
    public static String KeyCacheUserScore = "CacheUserScore";
    public static String KeyCacheFacebookName = "CacheFacebookName";
    public static String KeyCacheGoogleName = "CacheGoogleName";
    public static String KeyCacheFacebookEmail = "CacheFacebookEmail";
    public static String KeyCacheGoogleEmail = "CacheGoogleEmail";
    public static String KeyCacheGooglePictureUrl = "CacheGooglePictureUrl";
    public static String KeyCacheGoogleUserId = "CacheGoogleUserId";
    public static String KeyCacheUserId = "CacheUserId";
    public static String KeyCacheMyCity = "CacheMyCity";
    public static String KeyCacheMyLocationLat = "CacheMyLocationLat";
    public static String KeyCacheMyLocationLon = "CacheMyLocationLon";
    public static String KeyCacheMyLocationConfigDistanceRange = "CacheMyLocationConfigDistanceRange";
    public static String KeyCacheMyLocationConfigTopLimit = "CacheMyLocationConfigtopLimit";
    public static String KeyIsUserLogin = "IsUserLogin";
    public static String KeyAllRemoteConfig = "AllRemoteConfig";
    public static String KeyLastShowNewsId="LastShowNewsId";
    public static String KeyLastClickGiftUrl="LastClickGiftUrl";
    public static String KeyLastGameGUID = "KeyLastGameGUID";
    public static String KeyLastPostGameGUID="KeyLastPostGameGUID";
    public static String KeyGuestName="KeyGuestName";
    public static String KeyGuestEmail = "KeyGuestEmail";
    public static String KeyLanguage="KeyLanguage";
    public static String KeyIsAskLanguage="KeyIsAskLanguage";
    public static String KeyRefreshLanguage="KeyRefreshLanguage";
    public static String KeyCategory="KeyCategory";
    public static String KeyIsAskCategory="KeyIsAskCategory";

    public static String WeekNumber = "WeekNumber";
    public static String WeekGameCounter = "WeekGameCounter";
    public static String GameCounter = "GameCounter";
    public static String WeeklyGameLimit ="WeeklyGameLimit";
    public static String ScorePositionWeekALL ="ScorePositionWeekALL";

    public static String CacheServiceUrl ="CacheServiceUrl";


    public Context mContext = null;

    public LocalDataHelper(Context activity) {
        mContext = activity;
    }

    /**
     * commit() writes synchronously before returning, so the next GetData sees the value.
     */
    public void SetData(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(SettingsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * A missing key is first stored as "0". The increment is then parsed and saved, so an old
     * value of "5" with incValue 2 becomes "7". A stored value that is not an integer makes
     * parseInt throw here, because this method does not catch it.
     */
    public void IncData(String key, int incValue) {
        String oldvalue = GetData(key);
        if(oldvalue.equals("")){
            SetData(key,"0");
            oldvalue="0";
        }
        SharedPreferences sp = mContext.getSharedPreferences(SettingsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, String.valueOf(Integer.parseInt(oldvalue)+incValue));
        edit.commit();
    }

    /**
     * Returns "" when the key is missing or any exception occurs, never null.
     */
    public String GetData(String Key) {
        String s = "";
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SettingsName, Context.MODE_PRIVATE);
            String value = "";
            s = sp.getString(Key, value);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * A missing key defaults to "0", and a value that does not parse also gives 0.
     */
    public int GetDataInt(String Key) {
        int i = 0;
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SettingsName, Context.MODE_PRIVATE);
            String value = "0";
            i = Integer.parseInt(sp.getString(Key, value));
        } catch (Exception e) {

        }
        return i;
    }
    /**
     * Like GetDataInt, but parsed as a long. A missing key or a failed read or parse gives 0.
     */
    public Long GetDataLong(String Key) {
        Long l;
        try {
            SharedPreferences sp = mContext.getSharedPreferences(SettingsName, Context.MODE_PRIVATE);
            String value = "0";
            l = Long.parseLong(sp.getString(Key, value));
        } catch (Exception e) {
            l = Long.parseLong("0");
        }
        return l;
    }

    /**
     * Compares the stored values, not the key names, so two missing keys compare equal as "".
     */
    public Boolean EqualsData(String key1,String key2) {
        String val1 = GetData(key1);
        String val2 = GetData(key2);
        return val1.equals(val2);
    }

}
