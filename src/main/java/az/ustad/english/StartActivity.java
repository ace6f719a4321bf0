/*
 * Decides at launch whether to ask for language and category or to go straight to the main screen.
 * onCreate either calls StartMain or builds the form through GetUI, and UIHelper reruns GetUI
 * after a language change. onOk records which questions were answered, so that a later launch in
 * ask-once mode skips the form.
 */
package az.ustad.english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import az.ustad.english.Service.AnimationHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UIHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;

//This Activity represents simple form that let user select the language and category

public class StartActivity extends BaseActivity {
    Spinner spinnerLanguage=null;
    Spinner spinnerCategory =null;
    TextView tvLanguage,tvCategory;

    UIHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Missing settings, or neither question enabled, means there is nothing to ask.
        if(UtilHelper.settings==null ||(!UtilHelper.settings.IsAskLanguage() && !UtilHelper.settings.IsAskCategory())){
            StartMain();
        }
        else if((!UtilHelper.settings.IsAskLanguage()
                || !localDataHelper.GetData(LocalDataHelper.KeyIsAskLanguage).equals("")
                && (UtilHelper.settings.SelectLanguageAtStart==null
                || UtilHelper.settings.SelectLanguageAtStart.toLowerCase().equals("ask_once")))
                && (!UtilHelper.settings.IsAskCategory()
                || !localDataHelper.GetData(LocalDataHelper.KeyIsAskCategory).equals("")
                && (UtilHelper.settings.SelectCategoryAtStart==null
                || UtilHelper.settings.SelectCategoryAtStart.toLowerCase().equals("ask_once")))){

            // Reached when each question is either disabled, or already answered (its stored key
            // is non-empty) with a mode of null or ask_once; && binds tighter than || here.
            // Example: language is asked, its stored key is "1" and its mode "ASK_ONCE"
            // lower-cases to a match, so the language side passes.
            StartMain();

        }else {
            // UIHelper exists only on this path, and GetUI needs it to fill the spinners.
            uiHelper = new UIHelper(this);
            uiHelper.setOnUIHelper(new UIHelper.OnUIHelper() {
                @Override
                public void onLanguageChanged() {
                    setContentView(R.layout.activity_start);
                    GetUI();
                }
            });
            GetUI();
        }
    }

    public void GetUI(){
        spinnerLanguage         = (Spinner) findViewById(R.id.start_spinnerLanguage);
        spinnerCategory         = (Spinner) findViewById(R.id.start_spinnerCategory);


        tvLanguage         = (TextView) findViewById(R.id.start_tvLanguage);
        tvCategory         = (TextView) findViewById(R.id.start_tvCategory);

        if(UtilHelper.settings.IsAskLanguage()){
            uiHelper.SetLanguageSpinner(spinnerLanguage);
        }else{
            spinnerLanguage.setVisibility(View.GONE);
            tvLanguage.setVisibility(View.GONE);
        }
        if(UtilHelper.settings.IsAskCategory()){
            uiHelper.SetCategorySpinner(spinnerCategory);
        }else{
            spinnerCategory.setVisibility(View.GONE);
            tvCategory.setVisibility(View.GONE);
        }
        AnimationHelper.StartBasicAlphaAnimationInfinite(findViewById(R.id.start_imgLogo),0.55f,1f,1550,0);
    }

    //Opens the main screen and closes this one
    public void StartMain(){
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this form from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    public void onOk(View view) {
        // Only visible spinners mark their question as answered; the stored "1" is what the check
        // in onCreate reads on the next launch.
        if(spinnerLanguage.getVisibility()==View.VISIBLE){
            localDataHelper.SetData(LocalDataHelper.KeyIsAskLanguage,"1");
        }
        if(spinnerCategory.getVisibility()==View.VISIBLE) {
            localDataHelper.SetData(LocalDataHelper.KeyIsAskCategory, "1");
        }
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
