/*
 * Lets the user pick a city, or a country and then one of its cities, then saves the choice
 * locally, sends it to the web service and may open the scores list. When the raw country file
 * parses, the list works as two tabs, and picking a country switches to that country's cities.
 * Otherwise plain country and city string lists are used. The chosen value is Selected plus the
 * city suffix, which onSave stores, uploads and forwards.
 */
package az.ustad.english;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import az.ustad.english.Model.CountryItem;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.webmodel.PwmReqUpdateCity;
import az.ustad.english.webmodel.PwmStatus;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//This Activity represents simple form that let user select the city from list and update this information in local storage and cloud.

public class UpdateCityActivity extends BaseActivity {

    Button btnCity,btnCountry;
    ListView lvList;
    /**
     * Selected holds the country (or, without the file, the picked row); city holds a ", name"
     * suffix, so Selected+city reads like "France, Paris".
     */
    String Selected=null,city="";
    /**
     * Stays null when the file cannot be read, which switches the list handlers to the
     * resource-list mode.
     */
    List<CountryItem> countryItems =null;
    Tab activeTab = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilHelper.LoadSettings();
        setContentView(R.layout.activity_update_city);

        // Must run before the checks below, which choose the mode from countryItems.
        ReadFile();

        lvList = (ListView) findViewById(R.id.updatecity_lvList);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                view.setSelected(true);
                if(countryItems!=null) {
                    // Picking a country clears any earlier city suffix, shows the country on the
                    // city tab button and opens its city list.
                    if(activeTab.equals(Tab.Country)) {
                        Selected = (String) lvList.getItemAtPosition(position);
                        city = "";
                        btnCity.setText(Selected);
                        onSelectCity(null);
                    }
                    else {
                        // On the city tab only the suffix changes; Selected keeps the country.
                        city = (String) lvList.getItemAtPosition(position);
                        city = ", " + city;
                    }
                }
                else{
                    Selected = (String) lvList.getItemAtPosition(position);
                }
            }
        });

        btnCity = (Button) findViewById(R.id.updatecity_btnCity);
        btnCountry = (Button) findViewById(R.id.updatecity_btnOtherCountry);

        // File mode starts on the country tab with an empty, disabled city button.
        if(countryItems!=null){
            onSelectCountry(null);
            btnCity.setEnabled(false);
            btnCity.setText("");
        }else {
            onSelectCity(null);
        }
    }

    /**
     * Joins all lines without separators and parses the result as a JSON list of CountryItem; an
     * IOException leaves countryItems null.
     */
    public void ReadFile(){
        //read file
        try (InputStream is = getResources().openRawResource(R.raw.country);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            String content = "";
            while ((line = reader.readLine()) != null) {
                content += line;
            }

            Type listType = new TypeToken<ArrayList<CountryItem>>() {}.getType();
            countryItems = UtilHelper.gson.fromJson(content, listType);

        } catch (IOException e) {
        }
    }

    private void ShowScores() {
        Intent showGoodIntent = new Intent(UpdateCityActivity.this, FacebookScoresActivity.class);
        // ListType and FilterType are passed through from the intent that opened this screen.
        showGoodIntent.putExtra("ListType", getIntent().getStringExtra("ListType"));
        showGoodIntent.putExtra("FilterType",getIntent().getStringExtra("FilterType"));
        showGoodIntent.putExtra("FilterValue",Selected+city);
        startActivity(showGoodIntent);
    }

    public void RefreshList(List<String> Citys) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.row_city_list, R.id.city_name, Citys);
        // Each refresh sets single-choice mode and a new adapter over the given list.
        lvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvList.setAdapter(adapter);
    }

    public void onSelectCity(View v) {
        if(countryItems!=null){
            List<String> citys = GetCities(countryItems,Selected);
            // An unknown or null country yields an empty list, and the method returns before
            // switching tabs, so the country list stays shown.
            if(citys.size()==0)return;
            RefreshList(citys);
        }
        else {
            RefreshList(UtilHelper.GetList(R.string.array_city));
        }
        btnCity.setBackgroundResource(R.drawable.scores_button);
        btnCountry.setBackgroundResource(0);
        activeTab = Tab.City;
    }

    public void onSelectCountry(View v) {
        if(countryItems!=null){
            List<String> countries = UtilHelper.GetList(R.string.array_country);
            List<String> filecountries = GetCountries(countryItems);
            // Removes file countries from the resource list, stepping i back after each removal,
            // then puts the file countries first. Example: resource [A, B, C] and file [B] give
            // [B, A, C].
            for (int i=0;i<countries.size();i++){
                if(filecountries.contains(countries.get(i))){
                    countries.remove(i);
                    i--;
                }
            }
            countries.addAll(0,filecountries);
            RefreshList(countries);
        }else {
            RefreshList(UtilHelper.GetList(R.string.array_country));
        }
        btnCity.setBackgroundResource(0);
        btnCountry.setBackgroundResource(R.drawable.scores_button);
        activeTab = Tab.Country;
    }

    //This method is called after user select the city and save it in local data store
    //and update cloud server with selected value.
    public void onSave(View v) {
        // Nothing is saved until something has been picked.
        if(Selected==null) {
            Toast.makeText(this, getString(R.string.str_warningcity), Toast.LENGTH_LONG).show();
        }
        else{
            //Update City Name in Web Service
            WebServiceClientVolley client = new WebServiceClientVolley();
            PwmReqUpdateCity req = new PwmReqUpdateCity();
            req.setAppId(UtilHelper.GetWebServiceAppId());
            req.setUserId(UtilHelper.GetUserId());
            req.setCityName(Selected+city);

            // The request is not awaited: both listeners read the message and discard it, and the
            // local save below happens whatever the server answers.
            client.updateCity(req, new Response.Listener<PwmStatus>() {
                @Override
                public void onResponse(PwmStatus response) {
                    response.getMessage();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                }
            });

            //Save selected City to LocalData Store
            localDataHelper.SetData(LocalDataHelper.KeyCacheMyCity,Selected+city);

            // finish only schedules closing, so the code below still runs and can start the scores
            // screen.
            finish();
            //Go to Scores screen unless the caller asked to return to main.
            String ReturnMain = getIntent().getStringExtra("ReturnMain");
            if(ReturnMain==null || !ReturnMain.equals("1")) {
                ShowScores();
            }
        }
    }

    public List<String> GetCities(List<CountryItem> countryItems, String contryName){
        List<String> citys = new ArrayList<>();
        for (int i=0;i<countryItems.size();i++){
            if(countryItems.get(i).CountryName.equals(contryName)){
                // Returns the Cities list stored on the first matching country.
                citys = countryItems.get(i).Cities;
                break;
            }
        }
        return citys;
    }

    public List<String> GetCountries(List<CountryItem> countryItems){
        List<String> countries = new ArrayList<>();
        for (int i=0;i<countryItems.size();i++){
            countries.add(countryItems.get(i).CountryName);
        }
        return countries;
    }

    /**
     * Which list lvList shows, deciding what a tap on a row means.
     */
    public enum Tab {
        City,
        Country
    }
}
