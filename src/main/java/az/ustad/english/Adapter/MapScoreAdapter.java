/*
 * Fills rows of the row_facebook_scores layout from location rating entries, using the same row
 * logic as FacebookScoreAdapter. A null entry becomes a separator row. Other entries show place,
 * name, a two-part score, a record count, a city and a photo. Here score is always built from the
 * rating, so both score rows are set directly. The record counter is checked for null, and any
 * non-null Facebook id is used for the photo. The fonts are static and shared by every instance.
 */
package az.ustad.english.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.ustad.english.R;
import az.ustad.english.Service.FacebookHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.webmodel.PwmLocRatingData;
import az.ustad.milyonculibrary.Util.CircleImageView;

import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class MapScoreAdapter extends BaseAdapter {
	
	static Typeface font = UtilHelper.GetTypeface(UtilHelper.Fonts.LatoMedium);
	static Typeface fontBold = UtilHelper.GetTypeface(UtilHelper.Fonts.LatoBold);
	
	Context context = null;
	/**
	 * Held as given, not copied; null entries in it mark separator rows.
	 */
	List<PwmLocRatingData> data = null;
	
	public MapScoreAdapter(Context context, List<PwmLocRatingData> data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int index) {
		return data.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// A recycled row keeps the state of the entry it last showed, which is why visibility and
		// text are set again on both branches.
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.row_facebook_scores, null);
		}
		
		PwmLocRatingData rd = data.get(position);
		
		LinearLayout layout = (LinearLayout)v.findViewById(R.id.rowfacebookscores_layout);
		LinearLayout seperator = (LinearLayout)v.findViewById(R.id.rowfacebookscores_layoutSeperator);
		
		// a null entry is shown as a separator row
		if(rd == null){
			seperator.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		}
		else{
			seperator.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			
			TextView tvIndex = (TextView)v.findViewById(R.id.rowfacebookscores_tvIndex);
			TextView tvName = (TextView)v.findViewById(R.id.rowfacebookscores_tvName);
			TextView tvScoreRow0 = (TextView)v.findViewById(R.id.rowfacebookscores_tvScoreRow0);
			TextView tvScoreRow1 = (TextView)v.findViewById(R.id.rowfacebookscores_tvScoreRow1);
			TextView tvScoreRow2 = (TextView)v.findViewById(R.id.rowfacebookscores_tvScoreRow2);
			TextView tvLocation = (TextView)v.findViewById(R.id.rowfacebookscores_tvLocation);
			ImageView imgLocationIcon = (ImageView)v.findViewById(R.id.rowfacebookscores_imgLocationIcon);
			CircleImageView img = (CircleImageView)v.findViewById(R.id.rowfacebookscores_img);
			
			List<String> score = null;
			
			if(rd.getUserPlace() != null){
				tvIndex.setText(UtilHelper.convertNumbersToLocale(String.valueOf(rd.getUserPlace())));
				tvIndex.setTypeface(fontBold);
				
        // text size depends on the number of digits in the place
        if(rd.getUserPlace().intValue()>=10000)
          tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
          		context.getResources().getDimension(R.dimen.row_facebook_scores_index_textsize_digitX) / context.getResources().getDisplayMetrics().density);
        else{
        	// Below 10000 the size comes from a dimension named after the digit count, so 987
        	// resolves row_facebook_scores_index_textsize_digit3. Dividing the pixel dimension by
        	// density gives the value that setTextSize reads as sp.
        	int digit = String.valueOf(rd.getUserPlace()).length();
        	int dimenid = context.getResources().getIdentifier("row_facebook_scores_index_textsize_digit"+String.valueOf(digit), "dimen", context.getPackageName());
          // A place string longer than four characters uses the shared digitX size.
          if(digit > 4)
            dimenid = R.dimen.row_facebook_scores_index_textsize_digitX;
          
          tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 
          		context.getResources().getDimension(dimenid) / context.getResources().getDisplayMetrics().density);
        }
			}
			else
				tvIndex.setText("");
			
			tvName.setText(rd.getUserName());
			tvName.setTypeface(font);
			
			// split the rating into a leading part and the last three or six digits
			if(rd.getUserRating().compareTo(new BigInteger("999999")) == 1)
				score = UtilHelper.DivideString(rd.getUserRating().toString(), rd.getUserRating().toString().length() - 6);
			else if(rd.getUserRating().compareTo(new BigInteger("999")) == 1)
				score = UtilHelper.DivideString(rd.getUserRating().toString(), rd.getUserRating().toString().length() - 3);
			else{
				// Ratings above 999999 are cut at length minus 6, and ratings above 999 at length
				// minus 3. Up to 999, as here, the first part is empty and the whole rating is the
				// second, so 750 gives "" and "750".
				score = new ArrayList<String>();
				score.add("");
				score.add(rd.getUserRating().toString());
			}
			
			String record = "";
			
			// A null counter leaves record empty. A counter of 2 or more shows as "(n) ", for
			// example "(3) ". 0 or 1 also leaves it empty.
			if(rd.getUserRecordCounter() != null){
	      if(rd.getUserRecordCounter().intValue() > 1)
	        record = "("+rd.getUserRecordCounter()+") ";
	      else
	        record = "";
			}
			
			tvScoreRow0.setText(UtilHelper.convertNumbersToLocale(record));
			
			// score always holds two parts at this point, and the leading part may be empty.
			tvScoreRow1.setText(UtilHelper.convertNumbersToLocale(UtilHelper.InsertStringRight(score.get(0), " ", 3)));
			tvScoreRow2.setText(UtilHelper.convertNumbersToLocale(UtilHelper.InsertStringRight(score.get(1), " ", 3)));
			tvScoreRow1.setTypeface(font);
			tvScoreRow2.setTypeface(font);
			
			tvLocation.setText(rd.getUserCity());
			tvLocation.setTypeface(font);
			
			img.setVerticalScrollbarPosition(position);
			
			// INVISIBLE rather than GONE keeps the space of the city and its icon, so rows line
			// up.
			if(rd.getUserCity()==null||rd.getUserCity().equals("")){
				tvLocation.setVisibility(View.INVISIBLE);
				imgLocationIcon.setVisibility(View.INVISIBLE);
			}
			else{
        tvLocation.setVisibility(View.VISIBLE);
        imgLocationIcon.setVisibility(View.VISIBLE);
			}
				
			
			try{
				// Highlights the row whose user id matches UtilHelper.GetUserId(). A null id
				// throws, and the exception is logged, so the row keeps its last background.
				if(rd.getUserId().equals(UtilHelper.GetUserId()))
					layout.setBackgroundResource(R.drawable.scores_row_highlight);
				else
					layout.setBackgroundResource(R.drawable.scores_row_normal);
			}
			catch(Exception ex){
				Log.i("rating exception", ex.toString());
			}
			
			String url = "";
			
			// The photo URL is used first. Failing that, any non-null Facebook id, zero included,
			// is turned into a URL. With neither, the empty-profile drawable is loaded.
			if(rd.getUserPhotoUrl() != null)
				url = rd.getUserPhotoUrl();
			else if(rd.getFbId() != null)
				url = FacebookHelper.GetUserPhoto(rd.getFbId().toString());
			
			if(!url.equals(""))
				Picasso.with(context).load(url).into(img);
			else
				Picasso.with(context).load(R.drawable.profile_emty).into(img);
		}
		
		return v;
	}

}
