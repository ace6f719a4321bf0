/*
 * Fills rows of the row_facebook_scores layout from a list of rating entries. A null entry becomes
 * a separator row. Any other entry fills in place, name, a score split into two parts, a record
 * count, a city and a photo. getView reuses the recycled row when one is given, so the branches
 * below set visibility and text again for each entry. The two fonts are static: they are created
 * once and shared by every instance.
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
import az.ustad.english.webmodel.PwmRatingData;
import az.ustad.milyonculibrary.Util.CircleImageView;

import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class FacebookScoreAdapter extends BaseAdapter {
	
	/**
	 * Created when the class is initialised and shared by every row of every instance of this
	 * adapter.
	 */
	static Typeface font = UtilHelper.GetTypeface(UtilHelper.Fonts.LatoMedium);
	static Typeface fontBold = UtilHelper.GetTypeface(UtilHelper.Fonts.LatoBold);
	
	Context context = null;
	/**
	 * Held as given, not copied; getCount and getItem read it directly, and null entries in it
	 * mark separator rows.
	 */
	List<PwmRatingData> data = null;
	
	public FacebookScoreAdapter(Context context, List<PwmRatingData> data){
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
		
		// A recycled row still shows whatever entry it last held, so both branches below must set
		// each visibility they rely on.
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.row_facebook_scores, null);
		}
		
		PwmRatingData rd = data.get(position);
		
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
        	// Below 10000 the text size is looked up by name from the digit count. For example,
        	// place 42 has 2 digits and resolves row_facebook_scores_index_textsize_digit2.
        	// getDimension returns pixels, and dividing by density turns them back into a value
        	// that setTextSize reads as sp.
        	int digit = String.valueOf(rd.getUserPlace()).length();
        	int dimenid = context.getResources().getIdentifier("row_facebook_scores_index_textsize_digit"+String.valueOf(digit), "dimen", context.getPackageName());
          // A place string longer than four characters uses the shared digitX size instead of a
          // per-digit dimension.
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
			if(rd.getUserRating() != null){
				// compareTo returning 1 means greater than. Above 999999 the cut index is length
				// minus 6, so 1234567 (7 digits) passes index 1 to DivideString. From 1000 to
				// 999999 the cut is length minus 3, so 45678 passes index 2. A null rating leaves
				// score null.
				if(rd.getUserRating().compareTo(new BigInteger("999999")) == 1)
					score = UtilHelper.DivideString(rd.getUserRating().toString(), rd.getUserRating().toString().length() - 6);
				else if(rd.getUserRating().compareTo(new BigInteger("999")) == 1)
					score = UtilHelper.DivideString(rd.getUserRating().toString(), rd.getUserRating().toString().length() - 3);
				else{
					// Up to 999 the first part is empty and the whole rating is the second part,
					// so 750 gives "" and "750".
					score = new ArrayList<String>();
					score.add("");
					score.add(rd.getUserRating().toString());
				}	
			}
			
			String record = "";
      // A counter of 2 or more is shown as "(n) " before the score, for example "(3) ". 0 or 1
      // leaves the field empty.
      if(rd.getUserRecordCounter().intValue() > 1)
        record = "("+rd.getUserRecordCounter()+") ";
      else
        record = "";
			
			tvScoreRow0.setText(UtilHelper.convertNumbersToLocale(record));
			
			// score is null only when the rating was null. Both score rows are then cleared so
			// that a recycled row shows no earlier score.
			if(score != null){
				// Each part is spaced in groups of 3 from the right by InsertStringRight before the
				// digits are localised.
				tvScoreRow1.setText(UtilHelper.convertNumbersToLocale(UtilHelper.InsertStringRight(score.get(0), " ", 3)));
				tvScoreRow2.setText(UtilHelper.convertNumbersToLocale(UtilHelper.InsertStringRight(score.get(1), " ", 3)));
			}
			else {
				tvScoreRow1.setText("");
				tvScoreRow2.setText("");
			}
			
			tvScoreRow1.setTypeface(font);
			tvScoreRow2.setTypeface(font);
			
			tvLocation.setText(rd.getUserCity());
			tvLocation.setTypeface(font);
			
			img.setVerticalScrollbarPosition(position);
			
			// INVISIBLE rather than GONE keeps the space of the city and its icon, so rows with
			// and without a city line up.
			if(rd.getUserCity()==null||rd.getUserCity().equals("")){
				tvLocation.setVisibility(View.INVISIBLE);
				imgLocationIcon.setVisibility(View.INVISIBLE);
			}
			else{
        tvLocation.setVisibility(View.VISIBLE);
        imgLocationIcon.setVisibility(View.VISIBLE);
			}

				
			try{
				// Highlights the row whose user id matches UtilHelper.GetUserId(). equals is
				// called on the entry's id, so a null id throws; the exception is logged, and the
				// row keeps the background it last had.
				if(rd.getUserId().equals(UtilHelper.GetUserId()))
					layout.setBackgroundResource(R.drawable.scores_row_highlight);
				else
					layout.setBackgroundResource(R.drawable.scores_row_normal);
			}
			catch(Exception ex){
				Log.i("rating exception", ex.toString());
			}
			
			String url = "";
			
			// The entry's own photo URL comes first. If it is null, a Facebook id that is present
			// and not zero is turned into a URL by FacebookHelper. Otherwise url stays empty and
			// the empty-profile drawable is loaded.
			if(rd.getUserPhotoUrl() != null)
				url = rd.getUserPhotoUrl();
			else if(rd.getFbId() != null && !rd.getFbId().equals(BigDecimal.valueOf(0)))
				url = FacebookHelper.GetUserPhoto(rd.getFbId().toString());
						
			if(!url.equals(""))
				Picasso.with(context).load(url).into(img);
			else
				Picasso.with(context).load(R.drawable.profile_emty).into(img);
		}
		
		return v;
	}

}
