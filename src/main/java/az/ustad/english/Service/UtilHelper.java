/*
 * Static application state and helpers shared across the app: a context, decrypted settings, local
 * key-value storage and the raw resource ids of the current category's data. SetContext must run
 * first, because most methods read context or localDataHelper. LoadSettings then decrypts the
 * settings resource, applies the stored or default language to the resource configuration,
 * resolves the category data files and calls ConfigHelper.LoadConfig. Category methods keep a
 * 1-based id in local storage and resolve the data files again on every change. The rest are
 * account lookups that fall back from Facebook to Google to guest values, plus formatting and
 * string helpers, play counters with a weekly limit, and connectivity checks.
 */
package az.ustad.english.Service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import az.ustad.english.Model.SettingsModel;
import az.ustad.english.R;
import az.ustad.english.Util.ConfigHelper;

import com.facebook.AccessToken;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilHelper {

    /**
     * Set by SetContext, and most resource, toast and storage calls in this class go through it.
     */
    public static Context context;
    /**
     * Filled by SetSettings from the encrypted settings resource and null until then, yet
     * SetDataFiles, LoadStrings and GetWebServiceAppId dereference it.
     */
    public static SettingsModel settings;
    public static LocalDataHelper localDataHelper;
    /**
     * Raw resource ids: SettingFile is the settings file, while DataFile and HeaderFile are set by
     * SetDataFiles for the current category and are 0 when no matching resource exists.
     */
    public static int SettingFile;
    public static int HeaderFile;
    public static int DataFile;
    public static FacebookLogin FacebookLogin;
    public static Gson gson = new Gson();
    /**
     * Read from a string resource in LoadSettings, after the locale is applied.
     */
    public static String CurrencyShortName = "";

    /**
     * Also creates the storage helper, so this must be called before any method that reads or
     * writes local data.
     */
    public static void SetContext(Context _context) {
        context = _context;
        localDataHelper = new LocalDataHelper(context);
    }

    /**
     * Shows messageText as a long toast only when fromCatch is true.
     */
    public static void ErrorLog(String errorMessageText, String messageText, boolean fromCatch) {
        if (fromCatch) {
            Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
        }
    }

    public static void ShowMessage(String messageText) {
        Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
    }

    public static String GetPackageName() {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Parses the user id of the current Facebook access token as a long and returns 0 when there
     * is no token; a non-numeric id throws NumberFormatException.
     */
    public static BigDecimal GetFbId() {

        if (AccessToken.getCurrentAccessToken() != null)
            return BigDecimal.valueOf(Long.parseLong(AccessToken.getCurrentAccessToken().getUserId()));
        else
            return BigDecimal.valueOf(0);
    }

    /**
     * Returns the cached server user id, or 0 when none is stored; a non-numeric stored value
     * throws NumberFormatException.
     */
    public static Integer GetUserId() {
        String res = localDataHelper.GetData(LocalDataHelper.KeyCacheUserId);
        if (res.equals(""))
            return 0;
        else
        {
            int userId = Integer.parseInt(res);
            return userId;
        }
    }

    /**
     * Needs settings loaded, and throws NumberFormatException if WebServiceAppId is not an
     * integer.
     */
    public static Integer GetWebServiceAppId() {
        return Integer.parseInt(UtilHelper.settings.WebServiceAppId);
    }

    /**
     * Returns 0 after logging when the package info cannot be read.
     */
    public static Integer GetPackageVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            return pInfo.versionCode;
        }
        catch (Exception e){
            String err = e.toString();
            Log.e("Error version code", err);
        }
        return 0;
    }

    /**
     * Reads ANDROID_ID from the secure system settings.
     */
    public static String GetDeviceId() {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return android_id;
    }

    /**
     * Takes the first non-empty value among the Facebook, Google and guest emails, in that order.
     */
    public static String GetEmailAddress() {
        String res = localDataHelper.GetData(LocalDataHelper.KeyCacheFacebookEmail);
        if (res.equals(""))
            res = localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleEmail);
        if (res.equals(""))
            res = localDataHelper.GetData(LocalDataHelper.KeyGuestEmail);
        return res;
    }

    /**
     * Uses the same order as GetEmailAddress, with "user" as the last fallback, so the result is
     * never empty.
     */
    public static String GetUsername() {
        String res = localDataHelper.GetData(LocalDataHelper.KeyCacheFacebookName);
        if (res.equals(""))
            res = localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleName);
        if (res.equals(""))
            res = localDataHelper.GetData(LocalDataHelper.KeyGuestName);
        if (res.equals(""))
            res = "user";
        return res;
    }

    /**
     * Maps an empty stored id to null; GetIsLoginGoogle tests the same key.
     */
    public static String GetGoogleUserId() {

        String googleUserId = localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId);
        if (googleUserId.equals(""))
            googleUserId = null;
        return googleUserId;
    }

    public static Boolean GetIsLoginGoogle() {
        return !localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId).equals("");
    }

    /**
     * A Facebook token takes priority, and the picture URL is then built from its numeric id;
     * otherwise the cached Google picture URL is returned.
     */
    public static String GetPictureUrl() {

        String pictureUrl = "";
        if (AccessToken.getCurrentAccessToken() != null) {
            String pattern = "https://graph.facebook.com/%s/picture?type=normal";
            pictureUrl = String.format(pattern, UtilHelper.GetFbId());
        } else {
            pictureUrl = localDataHelper.GetData(LocalDataHelper.KeyCacheGooglePictureUrl);
        }
        return pictureUrl;
    }


    /**
     * Category ids are 1-based, and an empty or non-numeric stored value yields 1.
     */
    public static int GetCurrentCategoryId() {
        int iCatId = 1;
        try {
            String category = localDataHelper.GetData(LocalDataHelper.KeyCategory);
            if (category == null || category.equals("")) {}
            else {
                iCatId = Integer.parseInt(category);
            }
        }
        catch (Exception e) {}
        return iCatId;
    }

    /**
     * Looks the id up at index id-1 of the category array, so id 3 gives the third name; an id
     * outside the array leaves the name empty.
     */
    public static String GetCurrentCategoryName() {
        String categoryName = "";
        try {
            categoryName = GetCategories()[GetCurrentCategoryId() - 1];
        }
        catch (Exception e) {}
        return categoryName;
    }

    /**
     * The array is read from resources on every call, so it follows the locale set by LoadStrings.
     */
    public static String [] GetCategories() {
        String [] result = UtilHelper.context.getResources().getStringArray(R.array.array_game_categories);
        return result;
    }

    /**
     * Raises the stored id by one but stops at the array length: with 5 categories, 4 becomes 5
     * and 5 stays 5. It then resolves the data files again and returns the new name. An empty
     * array returns an empty name and stores nothing.
     */
    public static String SetNextCategory() {
        String newCategory = "";
        String[] aCategories = GetCategories();
        if (aCategories == null || aCategories.length == 0) {
            newCategory = "";
            return newCategory;
        }

        //Let's set next category
        int catId = GetCurrentCategoryId();
        int maxCatId = aCategories.length;
        catId = (catId < maxCatId ? catId + 1 : catId);
        localDataHelper.SetData(LocalDataHelper.KeyCategory, String.valueOf(catId));
        SetDataFiles();
        newCategory = GetCurrentCategoryName();
        return  newCategory;
    }

    /**
     * Mirrors SetNextCategory with 1 as the floor, so 3 becomes 2 and 1 stays 1.
     */
    public static String SetPrevCategory() {
        String newCategory = "";
        String[] aCategories = GetCategories();
        if (aCategories == null || aCategories.length == 0) {
            newCategory = "";
            return newCategory;
        }

        //Let's set previous category
        int catId = GetCurrentCategoryId();
        catId = (catId > 1 ? catId - 1 : catId);
        localDataHelper.SetData(LocalDataHelper.KeyCategory, String.valueOf(catId));
        SetDataFiles();
        newCategory = GetCurrentCategoryName();
        return  newCategory;
    }


    /**
     * Only the first line of the raw settings file is read, so it must hold the whole Base64
     * ciphertext; an IOException leaves settings as it was.
     */
    public static void SetSettings() {
        SettingFile = R.raw.settings;
        try {
            InputStream ips = context.getResources().openRawResource(SettingFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(ips));
            String text = br.readLine();
            br.close();
            settings = gson.fromJson(DESDecrypt(text), SettingsModel.class);
        } catch (IOException e) {

        }
    }

    /**
     * If no category is stored, the settings default, or "1" when that is empty, is stored first
     * so later reads see it. The id then names the raw resources, so "2" resolves data2 and
     * header2.
     */
    public static void SetDataFiles() {
        String category = localDataHelper.GetData(LocalDataHelper.KeyCategory);
        if (category.equals("")) {
            if (UtilHelper.settings.DefaultCategory != null && !UtilHelper.settings.DefaultCategory.equals(""))
                category = UtilHelper.settings.DefaultCategory;
            else
                category = "1";
            localDataHelper.SetData(LocalDataHelper.KeyCategory, category);
        }
        DataFile = context.getResources().getIdentifier("data" + category, "raw", context.getPackageName());
        HeaderFile = context.getResources().getIdentifier("header" + category, "raw", context.getPackageName());
    }

    /**
     * A stored language wins. When none is stored and settings neither use a local language nor
     * ask the user, DefaultLanguage is stored and used.
     */
    public static void LoadStrings() {
        String lang = localDataHelper.GetData(LocalDataHelper.KeyLanguage);
        if (lang.equals("") && !UtilHelper.settings.IsLocalLanguage() && !UtilHelper.settings.IsAskLanguage()) {
            lang = UtilHelper.settings.DefaultLanguage;
            localDataHelper.SetData(LocalDataHelper.KeyLanguage, lang);
        }
        //set for Locale the secondary language
        Configuration conf = new Configuration();
        Locale locale = new Locale(lang);
        conf.locale = locale;
        // Replaces the locale of the resource configuration, so later getString calls on this
        // context return strings for the chosen language.
        context.getResources().updateConfiguration(conf, null);
    }

    /**
     * Uses the SIM country first and tries the network country only when that is missing and the
     * phone is not CDMA. Lowercasing with Locale.US keeps the result independent of the device
     * locale. An empty string is returned when neither value is a two-letter code or a lookup
     * throws.
     */
    public static String getUserCountry(Context context) {
        String country = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                country = simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // device is not CDMA
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) {
            // does nothing
        }
        return country;
    }

    /**
     * Order matters: settings must be decrypted before LoadStrings and SetDataFiles read them, and
     * the locale is set before the currency string is read so the string comes in the chosen
     * language.
     */
    public static void LoadSettings() {
        SetSettings();
        LoadStrings();
        SetDataFiles();
        CurrencyShortName = context.getString(R.string.settings_currency_shortname);
        ConfigHelper.LoadConfig();
    }

    /**
     * Groups thousands, so 1234567 gives "1,234,567", with the separator taken from the default
     * locale; the long and BigInteger overloads below format the same way.
     */
    public static String ToMoney(int money) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(money);
    }

    public static String ToMoney(long money) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(money);
    }

    public static String ToMoney(BigInteger money) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(money);
    }

    /**
     * Also caches the current ConfigHelper value in local data, and returns a single space when
     * ConfigHelper has none.
     */
    public static String GetServiceUrl() {
        String serviceUrl = "";
        if (ConfigHelper.ServiceUrl != null)
        {
            localDataHelper.SetData(LocalDataHelper.CacheServiceUrl, ConfigHelper.ServiceUrl);
            serviceUrl = ConfigHelper.ServiceUrl;
        }
        else {
            serviceUrl =" ";
        }
        return serviceUrl;
    }

    /**
     * Each constant's toString is a font file name under the assets fonts folder, which
     * GetTypeface loads.
     */
    public enum Fonts {
        LatoBold {
            @Override
            public String toString() {
                return "Lato-Bold.ttf";
            }
        },
        LatoMedium {
            @Override
            public String toString() {
                return "Lato-Medium.ttf";
            }
        }
    }

    /**
     * Splits at index sep, so ("abcdef", 2) gives ["ab", "cdef"]. A sep outside 0 to length throws
     * StringIndexOutOfBoundsException, and the returned list is fixed-size.
     */
    public static List<String> DivideString(String s, int sep) {
        String separated1 = s.substring(0, sep);
        String separated2 = s.substring(sep, s.length());

        List<String> res = Arrays.asList(separated1, separated2);

        return res;
    }

    /**
     * Compares the strings after lowercasing and trimming both, so " Hello" equals "hello". A null
     * argument throws NullPointerException. The UTF-8 round trip decodes each string again before
     * the second comparison.
     */
    public static Boolean Equals(String first, String second) {
        first = first.toLowerCase().trim();
        second = second.toLowerCase().trim();
        if (first.equals(second))
            return true;
        else {
            //Convert both strings through UTF-8
            try {
                first = new String(first.getBytes("UTF-8"), "UTF-8");
                second = new String(second.getBytes("UTF-8"), "UTF-8");

                //Compare for UTF-8
                if (first.equals(second))
                    return true;
            }
            catch (Exception e) {
            }
            return first.equals(second);
        }
    }

    /**
     * Inserts separator before every group of step characters counted from the right, e.g.
     * "1234567" with "," and 3 gives "1,234,567". If the length is a multiple of step, the result
     * starts with separator, as in ",123". A step of 0 throws ArithmeticException.
     */
    public static String InsertStringRight(String wordCharacter, String separator, int step) {
        String resultStr = "";
        if (wordCharacter==null || wordCharacter.equals("")) {
            resultStr = "";
        }
        else {
            StringBuilder stringBuilder = new StringBuilder();
            //get remainder and then append to result
            int remainder = wordCharacter.length() % step;
            stringBuilder.append(wordCharacter.substring(0, remainder));
            //insert character and slice
            int t = (wordCharacter.length() - remainder) / step;
            for (int i = 0; i < t; i++) {
                stringBuilder.append(separator);
                stringBuilder.append(wordCharacter.substring(i * step + remainder, i * step + remainder + step));
            }
            resultStr = stringBuilder.toString();
        }
        return resultStr;
    }

    /**
     * Returns 1 followed by as many zeros as the number has characters, so 345 gives 1000 and 9
     * gives 10. A minus sign counts as a character. Ten or more characters exceed int, and
     * parseInt then throws.
     */
    public static int HowManySmall10x(int number)
    {
        String strNumber = String.valueOf(number);

        String strNewNumber = "1";

        for (int i =0; i < strNumber.length();i++) {
            strNewNumber = strNewNumber + "0";
        }

        return Integer.parseInt(strNewNumber);
    }

    /**
     * Reads a comma-separated string resource, trims each entry, drops empty ones and sorts the
     * rest by Turkish collation, so "b, a,,c" gives [a, b, c].
     */
    public static List<String> GetList(int resId) {

        String[] arr = context.getResources().getString(resId).split(",");
        List<String> res = new ArrayList<String>();

        for (int i = 0; i < arr.length; i++) {
            String str = arr[i].trim();
            if (!str.equals("") && !str.equals(" "))
                res.add(str);
        }
        //Sort this List
        Comparator<String> comparator = TurkishStringComparator();
        Collections.sort(res, comparator);
        return res;
    }

    /**
     * Builds a new tr-TR Collator for each comparison, so letters follow Turkish order, with "ç"
     * after "c" and before "d".
     */
    public static Comparator<String> TurkishStringComparator() {
        return new Comparator<String>(){
            public int compare(String str1, String str2){
                Collator trCollator =  Collator.getInstance
                        (new java.util.Locale("tr", "TR"));
                return trCollator.compare(str1, str2);
            }
        };
    }

    // TODO: replace with the real DES key
    private static byte[] keyBytes = { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Eight bytes long, the DES block size that CBC mode needs for its IV.
     */
    private static byte[] iv = { 1, 5, -96, -15, 68, 111, -51, -6 };

    /**
     * Base64-decodes the input, then decrypts it with DES in CBC mode with PKCS7 padding through
     * the BC provider, using keyBytes and iv, and reads the plaintext as UTF-8. Any of the checked
     * exceptions caught below is printed and yields null.
     */
    public static String DESDecrypt(String encryptedValue) {
        try {
            byte[] encrypted = Base64.decode(encryptedValue, Base64.DEFAULT);

            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding", "BC");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            byte[] plainText = cipher.doFinal(encrypted);
            String out = new String(plainText, "UTF-8");
            return out;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * True only when there is an active network and it reports connected; this needs SetContext
     * first.
     */
    public static boolean isConnected(){
        Context ctx = UtilHelper.context;
        ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Loads the asset file for the constant, so LatoBold loads fonts/Lato-Bold.ttf; a new Typeface
     * is created on every call.
     */
    public static Typeface GetTypeface(Fonts font) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + font.toString());
        return tf;
    }

    /**
     * Counts calls under Key and returns true on the call that reaches resetPoint, then resets the
     * count to 0; with resetPoint 3, the third call from 0 returns true. A value read as -1, which
     * SetPassiveCounterRateBox stores, stops counting and returns false.
     */
    public static boolean Counter(String Key, int resetPoint) {
        boolean reach_limit = false;
        if (localDataHelper.GetData(Key).equals("")) {
            localDataHelper.SetData(Key, "0");
        }
        int count = localDataHelper.GetDataInt(Key);
        if (count != -1){
            localDataHelper.SetData(Key, String.valueOf(count + 1));
            if (localDataHelper.GetDataInt(Key) == resetPoint) {
                localDataHelper.SetData(Key, "0");
                reach_limit = true;
            }
        }
        return reach_limit;
    }

    /**
     * Adds addToCounter to the overall counter and restarts it at 1 once it exceeds 1000. For
     * users with no purchase and a weekly limit of at least 3, a new week number resets the weekly
     * counter, and otherwise the counter is raised. The check uses the count before this call's
     * increase: with limit 5, a stored 5 becomes 6 and returns true, while a stored 4 becomes 5
     * and returns false.
     */
    public static boolean isOverLimit(int addToCounter) {
        boolean limit_reach = false;
        //weekly game counter
        int week_counter = localDataHelper.GetDataInt(LocalDataHelper.WeekGameCounter);
        //overall game counter
        int counter = localDataHelper.GetDataInt(LocalDataHelper.GameCounter);
        int week_limit = ConfigHelper.WeeklyGameLimit;
        int week_number = localDataHelper.GetDataInt(LocalDataHelper.WeekNumber);
        //Keep the game counter between 1 - 1000
        if (counter > 1000) {
            localDataHelper.SetData(LocalDataHelper.GameCounter, String.valueOf(1));
        }
        else {
            localDataHelper.SetData(LocalDataHelper.GameCounter, String.valueOf(counter + addToCounter));
        }

        //users with any purchase have no weekly limit
        if (!BillingHelper.GetCurrentStatus().IsBuyBonusVersion &&
                !BillingHelper.GetCurrentStatus().IsBuyCampaign &&
                !BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {
            //Calculate whether is limit or not

            //whether week_limit is valid
            if (week_limit >= 3) {
                Calendar calender = Calendar.getInstance();
                int current_week_number = calender.get(Calendar.WEEK_OF_YEAR);
                //If current week is not is last week
                if (week_number != current_week_number) {
                    //set WeekNumber and WeekGameCounter
                    localDataHelper.SetData(LocalDataHelper.WeekNumber, String.valueOf(current_week_number));
                    // The count starts again with this call's games, and a new week never hits
                    // the limit.
                    localDataHelper.SetData(LocalDataHelper.WeekGameCounter, String.valueOf(addToCounter));
                }
                else {
                    //increase WeekGameCounter
                    localDataHelper.SetData(LocalDataHelper.WeekGameCounter, String.valueOf(week_counter + addToCounter));
                    if (week_counter >= week_limit) {
                        limit_reach = true;
                    }
                }
            }
        }
        return limit_reach;

    }
    /**
     * Stores -1 under Key, which makes Counter stop counting for that key.
     */
    public static void SetPassiveCounterRateBox(String Key) {
        localDataHelper.SetData(Key, "-1");
    }

    /**
     * Only in the two packages named by the string resources, each ASCII digit is replaced by the
     * Bengali digit at the same index and other characters are kept, so "12a" becomes "১২a". Other
     * packages get str back unchanged.
     */
    public static String convertNumbersToLocale(String str) {

        if (GetPackageName().equals(context.getString(R.string.package_bnmath)) ||
                GetPackageName().equals(context.getString(R.string.package_bneng))) {
            Character[] bangla_number = {'০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯'};
            Character[] eng_number = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
            String values = "";
            char[] character = str.toCharArray();
            Character c;
            for (int i = 0; i < character.length; i++) {
                c = ' ';
                for (int j = 0; j < eng_number.length; j++) {
                    if (character[i] == eng_number[j]) {
                        c = bangla_number[j];
                        break;
                    } else
                        c = character[i];
                }
                values = values + c;
            }
            return values;
        }
        else
            return str;
    }
}
