/*
 * Shows the settings form, where the language and category spinners appear only when configuration
 * allows them. onCreate loads settings before inflating the layout, then GetUI binds the views and
 * lets UIHelper fill whichever spinner is shown. A language change re-inflates the layout and
 * reruns GetUI, and leaving the screen stores a refresh flag for the language.
 */
package az.ustad.english;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UIHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;

public class SettingsActivity extends BaseActivity {

    /**
     * Spinners and their enclosing rows; GetUI rebinds all four after each layout inflation.
     */
    Spinner spinnerLanguage,spinnerCategory;
    LinearLayout linearLayoutLanguage,linearLayoutCategory;
    UIHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilHelper.LoadSettings();
        setContentView(R.layout.activity_settings);
        // The helper is created once and kept in a field across re-inflations, so its callback
        // keeps reaching this activity.
        uiHelper = new UIHelper(this);
        uiHelper.setOnUIHelper(new UIHelper.OnUIHelper() {
            @Override
            public void onLanguageChanged() {
                // Re-inflating creates new views, so GetUI must run again or the fields would
                // still point at the discarded layout.
                setContentView(R.layout.activity_settings);
                GetUI();
            }
        });
        GetUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        // Written on every pause, whether or not the language was changed on this screen.
        UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyRefreshLanguage,"1");
        super.onPause();
    }

    public void GetUI(){
        linearLayoutLanguage = (LinearLayout) findViewById(R.id.settings_linearlayoutLanguage);
        linearLayoutCategory = (LinearLayout) findViewById(R.id.settings_linearlayoutCategory);

        spinnerLanguage = (Spinner) findViewById(R.id.settings_spinnerLanguage);
        spinnerCategory = (Spinner) findViewById(R.id.settings_spinnerCategory);

        //Show language selection if languages are defined and allowed in settings
        if(UtilHelper.settings.getAppLanguages()!=null && UtilHelper.settings.SelectLanguageAtSettings==true) {
            linearLayoutLanguage.setVisibility(View.VISIBLE);
            uiHelper.SetLanguageSpinner(spinnerLanguage);
        }
        else{
            linearLayoutLanguage.setVisibility(View.GONE);
        }
        String[] categories = getResources().getStringArray(R.array.array_game_categories);
        //Show category selection if categories exist and are allowed in settings
        if(categories !=null && categories.length>0 && UtilHelper.settings.SelectCategoryAtSettings==true){
            linearLayoutCategory.setVisibility(View.VISIBLE);
            uiHelper.SetCategorySpinner(spinnerCategory);
        }else {
            linearLayoutCategory.setVisibility(View.GONE);
        }
    }

    public void onCancelClick(View v) {
        finish();
    }
}
