/*
 * Holds the app configuration strings and flags and turns some of the string settings into ready
 * answers. Language and category choices are compared without regard to case, and null or empty
 * values count as unset.
 */
package az.ustad.english.Model;

import java.util.Arrays;
import java.util.List;

public class SettingsModel {


    public String AppLicenceKey;
    public String StartappAppId;
    public String AdmobBannerId;
    public String AdmobVideoId;
    public String AdmobPopupId;
    public String AppFbPageUrl;
    public String RemoteConfigUrl;
    public String WebServiceAppId;
    public String DefaultCategory;
    public String SelectCategoryAtStart;
    public boolean SelectCategoryAtLogo;
    public boolean SelectCategoryAtSettings;
    public String AppLanguages;
    public String DefaultLanguage;
    public String SelectLanguageAtStart;
    public boolean SelectLanguageAtSettings;
    public boolean IsVisibleSettingsButton;
    public String FBAppLink;
    public String FBImageUrl;


    /**
     * Splits the comma-separated AppLanguages into trimmed upper-case codes, so "en, az" becomes
     * [EN, AZ]. It returns null, not an empty list, when the setting is null or empty.
     */
    public List<String> getAppLanguages() {
        List<String> languages = null;

        if (AppLanguages != null && !AppLanguages.equals("")) {
            languages = Arrays.asList(AppLanguages.toUpperCase().split(","));
            for (int i = 0; i < languages.size(); i++) {
                String trimed = languages.get(i).trim();
                languages.set(i, trimed);
            }
        }
        return languages;
    }

    /**
     * True when DefaultLanguage is unset or equals "local" in any case; any other value gives
     * false.
     */
    public boolean IsLocalLanguage() {

        if (DefaultLanguage != null && !DefaultLanguage.equals("")) {
            return (DefaultLanguage.toLowerCase().equals("local")) ? true : false;
        } else
            return true;
    }

    /**
     * True only for ask_once or ask_always, in any case; unset or other values give false.
     */
    public boolean IsAskLanguage() {

        return (SelectLanguageAtStart != null && !SelectLanguageAtStart.equals("") &&
                (SelectLanguageAtStart.toLowerCase().equals("ask_once") || SelectLanguageAtStart.toLowerCase().equals("ask_always")));
    }

    /**
     * Applies the same rule as IsAskLanguage to SelectCategoryAtStart.
     */
    public boolean IsAskCategory() {

        return (SelectCategoryAtStart != null && !SelectCategoryAtStart.equals("") &&
                (SelectCategoryAtStart.toLowerCase().equals("ask_once") || SelectCategoryAtStart.toLowerCase().equals("ask_always")));
    }


}
