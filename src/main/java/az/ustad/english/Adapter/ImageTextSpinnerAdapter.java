/*
 * Adapts a list of ImageTextItem entries for a spinner, showing each as text, a language label and
 * an optional icon. The superclass is given a separate list of maps built by ConvertHashMapList.
 * Count, item lookup and row views here all read the item list, not those maps.
 */
package az.ustad.english.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import az.ustad.english.Model.ImageTextItem;
import az.ustad.english.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageTextSpinnerAdapter extends SimpleAdapter {
	
	private List<ImageTextItem> data;

	LayoutInflater mInflater;

	public ImageTextSpinnerAdapter(Context context, List<ImageTextItem> data, List<HashMap<String, Object>> hashMapList, 
      int resource, String[] from, int[] to) {
		super(context, hashMapList, resource, from, to);
		
		this.data = data;

		mInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is empty or the position is at or past
		// its end.
		return (data.size() == 0 || position >= getCount()) ? null : data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		
		if (v == null) {
			v = mInflater.inflate(R.layout.item_imagetextspinner,null);
		}
		
		// A position past the end leaves the inflated or recycled view unchanged.
		if(position < getCount()){	
			((TextView)v.findViewById(R.id.item_imagetextspinner_tv)).setText(data.get(position).Text);
			((TextView)v.findViewById(R.id.item_imagetextspinner_language)).setText(data.get(position).Language);
			// ImgResId 0 means there is no icon. In that case the image view is hidden instead of
			// given a background; a recycled view that hid it shows it again for an icon.
			if(data.get(position).ImgResId!=0) {
			  v.findViewById(R.id.item_imagetextspinner_img).setBackgroundResource(data.get(position).ImgResId);
			  v.findViewById(R.id.item_imagetextspinner_img).setVisibility(View.VISIBLE);
			}
			else
        v.findViewById(R.id.item_imagetextspinner_img).setVisibility(View.GONE);
		}
	
		return v;
	}
	
	/**
	 * Builds one map per item, in list order, under the keys Name, Icon and Language, which the
	 * from array given to the constructor can name. An empty list gives an empty result.
	 */
	public static List<HashMap<String, Object>>  ConvertHashMapList(List<ImageTextItem> list){
		List<HashMap<String, Object>> res = new ArrayList<HashMap<String,Object>>();
		
		for(int i=0; i<list.size(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("Name", list.get(i).Text);
      map.put("Icon", list.get(i).ImgResId);
      map.put("Language", list.get(i).Language);

			res.add(map);
		}
		
		return res;
	}
}
