/*
 * Fills two spinners, one for app language and one for game category, and connects their selection
 * handlers to the shared static state in UtilHelper. The language spinner lists only the codes
 * found in settings.getAppLanguages() and preselects the stored or default language. When the user
 * picks one, it saves the code, reloads all settings and notifies the OnUIHelper listener. The
 * category spinner lists the string-array categories with 1-based ids and preselects the stored
 * id; a pick saves it and calls UtilHelper.SetDataFiles. Both methods read UtilHelper's
 * context-backed storage, and the language method also reads UtilHelper.settings, so both must be
 * set first.
 */
package az.ustad.english.Service;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import az.ustad.english.Adapter.ImageTextSpinnerAdapter;
import az.ustad.english.Model.ImageTextItem;
import az.ustad.english.R;
import az.ustad.english.Util.ConfigHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a context for resource lookups and an optional listener, and one instance can set up both
 * spinners.
 */
public class UIHelper {

    /**
     * Callback for a language change made by the user, not for the first selection made during
     * setup.
     */
    public interface OnUIHelper
    {
        void onLanguageChanged();
    }
    /**
     * Null means no one is notified; it is set through setOnUIHelper.
     */
    public OnUIHelper onUIHelper;
    public void setOnUIHelper(OnUIHelper eventListener) {
        onUIHelper = eventListener;
    }

    /**
     * Used to read the language labels and category drawables, and to build both adapters.
     */
    Context context;

    public UIHelper(Context context) {
        this.context = context;
    }

    public void SetLanguageSpinner(final Spinner spinner)
    {
        // The listener is attached before the adapter and selection are set, so the selection made
        // below also reaches it, and the tag decides whether that call counts as a user change.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ImageTextItem item = (ImageTextItem)parentView.getItemAtPosition(position);
                if (item != null) {
                    String lang = item.Text;
                    // Stores the item's code, such as "EN", then reloads settings, strings and
                    // data files so the new locale takes effect at once.
                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLanguage, lang);
                    UtilHelper.LoadSettings();

                    // A tag of "start", or no tag, marks the first selection after setup: the tag
                    // is cleared and neither the listener nor the remote config call runs. Later
                    // picks take the else branch.
                    if (spinner.getTag() == null || spinner.getTag().toString().equals("start")) {
                        spinner.setTag("");
                    }
                    else {
                        if (onUIHelper != null)
                            onUIHelper.onLanguageChanged();

                        //Load other configurations which may be changed config from backoffice
                        ConfigHelper.GetRemoteConfig();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        List<ImageTextItem> languages = new ArrayList<>();
        languages.add(new ImageTextItem("EN", R.drawable.flag_en, context.getString(R.string.languageEN)));
        languages.add(new ImageTextItem("AZ", R.drawable.flag_az, context.getString(R.string.languageAZ)));
        languages.add(new ImageTextItem("TR", R.drawable.flag_tr, context.getString(R.string.languageTR)));
        languages.add(new ImageTextItem("RU", R.drawable.flag_ru, context.getString(R.string.languageRU)));
        languages.add(new ImageTextItem("DE", R.drawable.flag_de, context.getString(R.string.languageDE)));
        languages.add(new ImageTextItem("UK", R.drawable.flag_uk, context.getString(R.string.languageUK)));
        languages.add(new ImageTextItem("BN", R.drawable.flag_uk, context.getString(R.string.languageBN)));
        int i = 0;
        for (i = 0; i < languages.size(); i++) {
            // After a removal the next item shifts into index i, so i is stepped back to test it
            // too; for example, removing index 2 moves the old index 3 to 2.
            if (!UtilHelper.settings.getAppLanguages().contains(languages.get(i).Text)) {
                languages.remove(i);
                i--;
            }
        }

        // Sorting happens after filtering, so the indices searched below refer to the sorted list
        // the adapter shows.
        Collections.sort(languages, ImageTextItem.COMPARE_TEXT);
        // The three keys name the map fields bound, in order, to the text, image and language
        // views of each row.
        ImageTextSpinnerAdapter adapter = new ImageTextSpinnerAdapter(
                context,
                languages,
                ImageTextSpinnerAdapter.ConvertHashMapList(languages),
                R.layout.item_imagetextspinner,
                new String[]{"Name", "Icon", "Language"},
                new int[]{R.id.item_imagetextspinner_tv, R.id.item_imagetextspinner_img, R.id.item_imagetextspinner_language});
        spinner.setAdapter(adapter);

        // The stored code is lowercased and compared with lowercased item codes, so a stored "TR"
        // matches the item "TR".
        String lang = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLanguage).toLowerCase();
        // A stored language that is no longer among the app languages is treated as none stored.
        if (!lang.equals("") && UtilHelper.settings.getAppLanguages().contains(lang.toUpperCase())) {
            // If no item matches, i ends at languages.size(), and the first language is selected.
            for (i = 0; i < languages.size(); i++) {
                if (languages.get(i).Text.toLowerCase().equals(lang))
                    break;
            }
            spinner.setSelection(i < languages.size() ? i : 0);
            spinner.setTag("start");
        } else {
            // With no usable stored language, the item whose lowercased code equals
            // settings.DefaultLanguage is chosen, or the first item when none matches.
            for (i = 0; i < languages.size(); i++) {
                if (languages.get(i).Text.toLowerCase().equals(UtilHelper.settings.DefaultLanguage))
                    break;
            }
            spinner.setSelection(i < languages.size() ? i : 0);
            spinner.setTag("start");
        }

    }

    public void SetCategorySpinner(final Spinner spinner)
    {
        // Unlike the language spinner, no tag guards this listener, so the setup selection also
        // saves the category and reloads the data files.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ImageTextItem item = (ImageTextItem)parentView.getItemAtPosition(position);
                if (item != null) {
                    // Value holds the 1-based position as text, such as "3" for the third
                    // category, which SetDataFiles turns into the resource names data3 and
                    // header3.
                    String category = item.Value;
                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCategory, category);
                    UtilHelper.SetDataFiles();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        int i = 0;
        List<ImageTextItem> Categories = new ArrayList<>();

        // Category names come from the array_game_categories resource, and the item at array index
        // i gets the value i+1.
        String[] aCateg = UtilHelper.GetCategories();
        for (i = 0; i < aCateg.length; i++) {
            // An item whose construction throws is skipped, but later items keep their array-based
            // ids instead of shifting down.
            try {
                // category icons are the drawables category_1, category_2, ...
                Categories.add(new ImageTextItem(aCateg[i], String.valueOf(i + 1), context.getResources().getIdentifier("category_" + (i + 1), "drawable", context.getPackageName()), aCateg[i]));
            } catch (Exception e) {}
        }

        // The Name key is bound here to both the text view and the language view.
        ImageTextSpinnerAdapter adapter = new ImageTextSpinnerAdapter(
                context,
                Categories,
                ImageTextSpinnerAdapter.ConvertHashMapList(Categories),
                R.layout.item_imagetextspinner,
                new String[]{"Name", "Icon", "Name"},
                new int[]{R.id.item_imagetextspinner_tv, R.id.item_imagetextspinner_img, R.id.item_imagetextspinner_language});
        spinner.setAdapter(adapter);

        //Set Current Category
        String category = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCategory);
        // As with languages, an unmatched stored value leaves i equal to the list size, and the
        // first category is selected.
        if (!category.equals("")) {
            for (i = 0; i < Categories.size(); i++) {
                // Matches by id, so a stored "2" selects the item whose value is "2".
                if (Categories.get(i).Value.equals(category))
                    break;
            }
            spinner.setSelection(i < Categories.size() ? i : 0);
        } else {
            spinner.setSelection(0);
        }
    }
}
