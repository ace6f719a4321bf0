/*
 * Feeds a list view from a list of AppItem, one row per item, each row built from the platform's
 * two-line item layout. The adapter holds the list it was given, not a copy.
 */
package az.ustad.english.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import az.ustad.english.Model.AppItem;

import java.util.List;

/**
 * The gift apps list: each row shows the app's name and description.
 */
public class AppListAdapter extends BaseAdapter {

    private Context context;
    private List<AppItem> apps;

    public AppListAdapter(Context context, List<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so an item's id changes if items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already uses the same layout, so it is reused as it is and only its two
        // texts are overwritten.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AppItem app = apps.get(position);
        ((TextView) v.findViewById(android.R.id.text1)).setText(app.Name);
        ((TextView) v.findViewById(android.R.id.text2)).setText(app.Description);
        return v;
    }
}
