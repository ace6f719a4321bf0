/*
 * Runs a quiz game on one screen. NewGame builds a GameModel and sets up the joker row. Next loads
 * each question into four option buttons on staggered delays and starts a Timer whose
 * GameTimerTask counts TIME down on the UI thread. OptionClick, the joker handlers and Cekil end a
 * question through Correct or Wrong. Correct offers to continue with Next or stop; Wrong shows the
 * game-over dialog, posts the score and lets the player start again or leave. CLICKABLE, PAUSE,
 * TIME_INC and STARTED are shared by these callbacks and the timer, and TimeStop must cancel a
 * running Timer before Next creates another.
 */
package az.ustad.english;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import az.ustad.english.Model.GameModel;
import az.ustad.english.Service.AdHelper;
import az.ustad.english.Service.AnimationHelper;
import az.ustad.english.Service.AppController;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.CustomAnimationDrawable;
import az.ustad.english.Service.JokerHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.SoundHelper;
import az.ustad.english.Service.UtilHelper;
import az.ustad.english.Util.BaseActivity;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.webmodel.PwmEnumDateInterval;
import az.ustad.english.webmodel.PwmReqAddScore;
import az.ustad.english.webmodel.PwmReqGetTopRating;
import az.ustad.english.webmodel.PwmRespAddScore;
import az.ustad.english.webmodel.PwmRespGetScorePosition;
import az.ustad.english.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class GameActivity extends BaseActivity
{   
	/**
	 * BtnCekil and BtnCekil2 start disabled at 0.3 alpha in NewGame and are enabled by Next once
	 * LeveltoOdul2 is positive.
	 */
	Button BtnOp1, BtnOp2, BtnOp3, BtnOp4,
	BtnCekil, BtnCekil2,
	BtnJokerSeyirci, BtnJokerTelefon, BtnJokerYuzdeElli, BtnJokerCiftCevap, BtnJokerQuestionRefresh;
	TextView TvQuestion, TvSoruTitle, TvTime, TvJokerQuestionRefreshCount, TvJokerSeyirciCount, TvJokerTelefonCount;
	LinearLayout LayoutGameMoneyTree, LayoutJokerler;
	ImageButton imgbtnMoneyTree;
		
	/**
	 * CLICKABLE gates OptionClick and most jokers: Next clears it and sets it again after 1000 ms,
	 * and an answer clears it. PAUSE is set while the Seyirci, Telefon or question refresh dialogs
	 * are open, and each timer tick is skipped while it is true.
	 */
	Boolean CLICKABLE, PAUSE;
	/**
	 * Replaced by a new Timer on every Next and cancelled and nulled by TimeStop; a cancelled
	 * Timer cannot schedule again, so it is never reused.
	 */
	Timer gameTimer;

	GameTimerTask gameTimerTask;
	GameModel gameModel;	
	/**
	 * Seconds left on the current question; Next sets it and each timer tick adds TIME_INC to it.
	 */
	int TIME;

    /**
     * Alpha used to mark a joker button that is used up or not yet available.
     */
    final float DEACTIVEALPHA = (float) 0.35;
	private ProgressBar circularProgressBar;
	
	/**
	 * TIME_INC is added to TIME on each tick: -1 counts down, and 0 (set in onPause) holds the
	 * time while the Timer keeps firing. PAUSED is 1 while the activity is paused or leaving,
	 * which stops the delayed loop sound in Next from starting.
	 */
	int TIME_INC = -1, PAUSED = 0;
	/**
	 * True from NewGame until Wrong; NewGame does nothing while it is true, so a second call
	 * cannot restart a running game.
	 */
	Boolean STARTED = false;
	
	/**
	 * The four option buttons in Options index order (0 to 3), walked by UIReset, JokerYariYariya
	 * and CorrectButton.
	 */
	List<Button> OptionButtonList;
	
	AdHelper adHelper;
	RelativeLayout LayoutJokerCiftCevap, LayoutJokerTelefon, LayoutJokerYuzdeElli, LayoutJokerQuestionRefresh, LayoutJokerSeyirci;
	
	/**
	 * Read by onBackPressed: while true, back hides the tree instead of leaving the screen.
	 */
	Boolean IsShowingMoneyTree = false;
	
	/**
	 * dialogBonus is built once and reused for the question refresh confirmation. dialogImage is
	 * dismissed by Next when the question changes. dialog holds the current Correct or game-over
	 * dialog, and the score-position reply writes into it.
	 */
	Dialog dialogBonus = null, dialogImage = null, dialog = null;

	private final Object mLock = new Object();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Settings are loaded here and again on every pause and resume.
        UtilHelper.LoadSettings();
        setContentView( R.layout.new_activity_game);	
        circularProgressBar = (ProgressBar) this.findViewById(R.id.progressBar2);
        GetUI();
        if (!STARTED)//start a new game unless one is already running
        {
        	if(UtilHelper.isOverLimit(0)) {//check play credit
        		trackScreen_joker("OverLimit");

                // When isOverLimit(0) reports true, the player is sent to StoreActivity and this
                // screen finishes, so no game is started and no score lookup is made.
                Intent myIntent = new Intent(GameActivity.this, StoreActivity.class);
                GameActivity.this.startActivity(myIntent);
                this.finish();
        	}
        	else {
        		NewGame(); 
                // Passes score 0, so a reply can only show the plain place text; the difference
                // text needs a score above 0.
                getScorePosition(0); 
        	}          
        }
        
		// adHelper is created off the UI thread and stays null until that thread finishes; the
		// game-over dialog wraps its ShowAdPopup calls in try/catch that logs any exception.
		new Thread(new Runnable() { public void run() {
			adHelper = new AdHelper(GameActivity.this);
		}}).start();
    }

    @Override
    public void onStart() {
    	super.onStart();
    	// Clears PAUSED so the delayed loop sound in Next may play again.
    	PAUSED = 0;
    }

    @Override
    protected void onPause() { 
    	// With TIME_INC 0, each tick adds nothing, so the countdown holds while the activity is
    	// paused; onResume restores -1.
    	TIME_INC = 0; PAUSED = 1;     	
        SoundHelper.Stop();
		UtilHelper.LoadSettings();
    	super.onPause();
    }

    @Override
    protected void onResume() { 
    	TIME_INC = -1; PAUSED = 0;
    	// The loop music restarts only while a question is answerable and nothing is already
    	// playing.
    	if (!SoundHelper.isPlaying() && CLICKABLE)
			SoundHelper.Play(this, R.raw.loop, true, 65);
    	UtilHelper.LoadSettings();
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	// Cancels the timer so no tick can reach GameOver after the activity is gone.
    	TimeStop();
    	super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	// While the money tree is shown, back hides it and pops the fragment back stack instead of
    	// leaving.
    	if (IsShowingMoneyTree) {
    		HideMoneyTree(null);
    		getFragmentManager().popBackStack();
    	}
    	else {
	    	// PAUSED is set so the loop sound scheduled by Next does not start while the screen
	    	// closes.
	    	SoundHelper.Stop();
	    	PAUSED = 1;
	    	super.onBackPressed();
    	}
    };

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		// Login results go on to the Facebook callback manager held by UtilHelper.
		UtilHelper.FacebookLogin.callbackManager.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Binds every view field; it must run before NewGame, since NewGame and Next read these
     * fields.
     */
    public void GetUI() 
    {
    	BtnOp1 = (Button)findViewById(R.id.btnOp1);
    	BtnOp2 = (Button)findViewById(R.id.btnOp2);
    	BtnOp3 = (Button)findViewById(R.id.btnOp3);
    	BtnOp4 = (Button)findViewById(R.id.btnOp4);
    	TvQuestion = (TextView)findViewById(R.id.tvQuestion);
    	TvSoruTitle = (TextView)findViewById(R.id.tvSoruTitle);
    	TvTime = (TextView)findViewById(R.id.tvTime);
    	BtnCekil = (Button)findViewById(R.id.btnCekil);
    	BtnCekil2 = (Button)findViewById(R.id.btnCekil2);
    	BtnJokerSeyirci = (Button)findViewById(R.id.btnJokerSeyirci);
    	BtnJokerTelefon = (Button)findViewById(R.id.btnJokerTelefon);
    	BtnJokerYuzdeElli = (Button)findViewById(R.id.btnJokerYuzdeElli);
    	BtnJokerCiftCevap = (Button)findViewById(R.id.btnJokerCiftCevap);
    	BtnJokerQuestionRefresh = (Button)findViewById(R.id.btnJokerQuestionRefresh);
    	LayoutGameMoneyTree = (LinearLayout)findViewById(R.id.LayoutGameMoneyTree);
    	imgbtnMoneyTree = (ImageButton)findViewById(R.id.game_imgbtnMoneyTree);
    	TvJokerQuestionRefreshCount = (TextView)findViewById(R.id.tvJokerQuestionRefreshCount);
		TvJokerSeyirciCount = (TextView)findViewById(R.id.tvJokerSeyirciCount);
		TvJokerTelefonCount = (TextView)findViewById(R.id.tvJokerTelefonCount);
    	LayoutJokerler = (LinearLayout)findViewById(R.id.game_lnLayoutJokerler);
    	LayoutJokerCiftCevap = (RelativeLayout)findViewById(R.id.game_relLayoutJokerCiftCevap);
    	LayoutJokerQuestionRefresh = (RelativeLayout)findViewById(R.id.game_relLayoutJokerQuestionRefresh);
    	LayoutJokerSeyirci = (RelativeLayout)findViewById(R.id.game_relLayoutJokerSeyirci);
    	LayoutJokerTelefon = (RelativeLayout)findViewById(R.id.game_relLayoutJokerTelefon);
    	LayoutJokerYuzdeElli = (RelativeLayout)findViewById(R.id.game_relLayoutJokerYuzdeElli);
    	
    	// List order matches Options indexes, so OptionButtonList.get(i) shows Options.get(i).
    	OptionButtonList = new ArrayList<Button>();
    	OptionButtonList.add(BtnOp1);
    	OptionButtonList.add(BtnOp2);
    	OptionButtonList.add(BtnOp3);
    	OptionButtonList.add(BtnOp4);
    	applyLocaleNumbers();
    }

    /**
     * Only for the packages named by package_bnmath and package_bneng, each Button in the money
     * tree has its text run through convertNumbersToLocale; children that are not Buttons are
     * skipped.
     */
    public void applyLocaleNumbers() {
		//convert numbers to locale format
		if(UtilHelper.GetPackageName().equals(getString(R.string.package_bnmath))
				|| UtilHelper.GetPackageName().equals(getString(R.string.package_bneng))){
			LinearLayout layout_MoneyTree = (LinearLayout) findViewById(R.id.LayoutGameMoneyTree);
			for (int i = 0; i < layout_MoneyTree.getChildCount(); i++) {
				View vix = layout_MoneyTree.getChildAt(i);
				if (vix instanceof Button) {
					Button btn=(Button) vix;
					btn.setText(UtilHelper.convertNumbersToLocale(btn.getText().toString()));
				}
			}
		}
	}
    
    public void NewGame() 
    {   
    	if (!STARTED)
    	{   
    		STARTED = true;
			// The model is told whether the bonus version was bought; the joker counts shown below
			// come from it.
			gameModel = new GameModel(this, BillingHelper.GetCurrentStatus().IsBuyBonusVersion);
			// Jokers that are available fade in from DEACTIVEALPHA to 1. CiftCevap starts faded
			// out (1 to DEACTIVEALPHA) and is faded back in by Next while
			// gameModel.JOKER_CIFTCEVAP is true.
			AnimationHelper.StartBasicAlphaAnimation(BtnJokerSeyirci, DEACTIVEALPHA, 1, 50, 0);
			AnimationHelper.StartBasicAlphaAnimation(BtnJokerYuzdeElli, DEACTIVEALPHA, 1, 50, 0);
			AnimationHelper.StartBasicAlphaAnimation(BtnJokerTelefon, DEACTIVEALPHA, 1, 50, 0);
			AnimationHelper.StartBasicAlphaAnimation(BtnJokerCiftCevap, 1, DEACTIVEALPHA, 50, 0);
			AnimationHelper.StartBasicAlphaAnimation(BtnJokerQuestionRefresh, DEACTIVEALPHA, 1, 50, 0);
			// The withdraw buttons stay disabled until Next finds LeveltoOdul2 above 0.
			BtnCekil.setEnabled(false);  BtnCekil.setAlpha(0.3f);
			BtnCekil2.setEnabled(false);  BtnCekil2.setAlpha(0.3f);
			// The weight sum counts the visible joker slots: 6 with the Telefon slot and 5
			// without. For example, a player with neither purchase and PresentBonus false ends at
			// 5 - 1 = 4 once the question refresh slot is also hidden below.
			if (BillingHelper.GetCurrentStatus().IsBuyBonusVersion){
				if(ConfigHelper.PresentBonus){
					// With PresentBonus, bonus-version buyers get 2 question refreshes, and the
					// count is shown on the next lines.
					gameModel.JOKER_QUESTIONREFRESH = 2;
				}
				TvJokerTelefonCount.setText(String.valueOf(gameModel.JOKER_TELEFON));
				TvJokerSeyirciCount.setText(String.valueOf(gameModel.JOKER_SEYIRCI));
				TvJokerQuestionRefreshCount.setText(String.valueOf(gameModel.JOKER_QUESTIONREFRESH));
				LayoutJokerler.setWeightSum(6);
				LayoutJokerTelefon.setVisibility(View.VISIBLE);
			} else {
				LayoutJokerler.setWeightSum(5);
				LayoutJokerTelefon.setVisibility(View.GONE);
			}
			// Buying remove-ad also shows the Telefon slot, putting the weight sum back to 6 even
			// without the bonus version.
			if (BillingHelper.GetCurrentStatus().IsBuyRemoveAd){
				LayoutJokerler.setWeightSum(6);
				LayoutJokerTelefon.setVisibility(View.VISIBLE);
			}
			// The refresh slot is hidden only when neither PresentBonus nor the bonus version
			// applies, and one is taken off whichever weight sum was set above.
			if(!ConfigHelper.PresentBonus
					&& !BillingHelper.GetCurrentStatus().IsBuyBonusVersion){
				LayoutJokerler.setWeightSum(LayoutJokerler.getWeightSum()-1);
				LayoutJokerQuestionRefresh.setVisibility(View.GONE);
			}
			else {
				LayoutJokerQuestionRefresh.setVisibility(View.VISIBLE);
			}
			
			// The result is not used here; onCreate and the game-over dialog use isOverLimit(0)
			// for the check.
			UtilHelper.isOverLimit(1);
			// Each game gets a fresh random GUID; SubmitScore compares it with KeyLastPostGameGUID
			// so one game's score is posted at most once.
			localDataHelper.SetData(LocalDataHelper.KeyLastGameGUID, UUID.randomUUID().toString());
			// Next(false) moves the model to the first question and starts the timer.
			Next(false);
			trackScreen(getString(R.string.str_newgame));
    	}
    }

    public void Next(Boolean IsQuestionRefresh)
    {
    	// Input is blocked from here until the delayed runnable sets CLICKABLE 1000 ms later.
    	HideMoneyTree(null);
    	CLICKABLE = false; 

		if (dialogImage != null && dialogImage.isShowing()){
    		dialogImage.dismiss();
    	}
		
		// A refresh stops the running timer and swaps the question through ChangeCurrentQuestion.
		// The normal path calls gameModel.Next and counts on the caller having stopped the timer
		// already, as OptionClick does before Correct leads here.
		if (IsQuestionRefresh){
			TimeStop();
    		gameModel.ChangeCurrentQuestion();
    	}
    	else {
    		gameModel.Next();    		
    	}
		
		// Once enabled, the withdraw buttons stay enabled until NewGame disables them again.
		if (gameModel.LeveltoOdul2() > 0)
		{BtnCekil.setEnabled(true); BtnCekil.setAlpha(1); BtnCekil2.setEnabled(true);  BtnCekil2.setAlpha(1);}
		// The CiftCevap button fades back in on every question while the joker is still unused.
		if (gameModel.JOKER_CIFTCEVAP) AnimationHelper.StartBasicAlphaAnimation(BtnJokerCiftCevap, DEACTIVEALPHA, 1, 50, 0);
		RefreshMoneyTree();	
		// Time budget in seconds. For example, CURRENT_QUESTION_TIME 30 gives 50 under
		// package_surucu, 60 under package_kpss and 30 elsewhere.
		TIME = gameModel.CURRENT_QUESTION_TIME;
		if(UtilHelper.GetPackageName().equals(getString(R.string.package_surucu)))
			TIME +=20;
		else if(UtilHelper.GetPackageName().equals(getString(R.string.package_kpss)))
			TIME +=30;
		PAUSE = false;
		UIReset();
    	// Title shows this level's prize from ToMoney, with commas replaced by spaces and digits
    	// converted for the locale.
    	TvSoruTitle.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_prize_question), UtilHelper.ToMoney(gameModel.LeveltoOdul())).replace(',', ' ')));
    	TvTime.setText(UtilHelper.convertNumbersToLocale(String.valueOf(TIME)));
		// The max is set to the starting TIME so the circle empties as TIME reaches 0.
		circularProgressBar.setMax(TIME);
		circularProgressBar.setProgress(TIME);
    	// Staggered reveal: question text at 300 ms, then option texts at 600, 900, 1100 and 1300
    	// ms. UIReset has already blanked every text.
    	new Handler().postDelayed(new Runnable() { public void run() {

    		TvQuestion.setText(Html.fromHtml(gameModel.CURRENT_QUESTION.Text));
    		
    		ImageView question_img = (ImageView) findViewById(R.id.game_imgBtnShowImage);
			if (gameModel.CURRENT_QUESTION.ImageUrl != null &&
					!gameModel.CURRENT_QUESTION.ImageUrl.isEmpty()) {
				question_img.setVisibility(View.VISIBLE);
				// Resource is looked up by name as "drawable/a" plus ImageUrl without ".jpg"; for
				// example, "12.jpg" gives "drawable/a12". getIdentifier returns 0 when no such
				// drawable exists.
				question_img.setImageResource(
						getResources().getIdentifier("drawable/a"+gameModel.CURRENT_QUESTION.ImageUrl.replace(".jpg",""), null, getPackageName()));
			}
			else 
				question_img.setVisibility(View.GONE);
    		}
		}, 300);
		
		new Handler().postDelayed(new Runnable() { public void run() {			
			BtnOp1.setText(Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(0)));
			// For these four packages the button grows when its text wraps to 3 or more lines.
			// With an answer height of 60 px, it becomes 13*60/30 + 60 = 26 + 60 = 86 px tall. The
			// top margin stays 10 px and the width stays as it was.
			if (UtilHelper.GetPackageName().equals(getString(R.string.package_english))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_surucu))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_sharki))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_kpss))){
				LinearLayout.LayoutParams params ;
				int height = (int) getResources().getDimension(R.dimen.game_btnanswer_height);
				params = new LinearLayout.LayoutParams(BtnOp1.getWidth(), height);
				params.setMargins(0, 10, 0, 0);
				if(BtnOp1.getLineCount()>=3){
					params = new LinearLayout.LayoutParams(BtnOp1.getWidth(), (13*height/30)+height);
					params.setMargins(0, 10, 0, 0);
					BtnOp1.setLayoutParams(params);
				} else {
					BtnOp1.setLayoutParams(params);
				}				
			}
		}}, 600);
		
		new Handler().postDelayed(new Runnable() { public void run() {
			BtnOp2.setText(Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(1)));
			if (UtilHelper.GetPackageName().equals(getString(R.string.package_english))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_surucu))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_kpss))
					|| UtilHelper.GetPackageName().equals(getString(R.string.package_sharki))){
				LinearLayout.LayoutParams params ;
				int height = (int) getResources().getDimension(R.dimen.game_btnanswer_height);
				params = new LinearLayout.LayoutParams(BtnOp2.getWidth(), height);
				params.setMargins(0, 10, 0, 0);
				if(BtnOp2.getLineCount()>=3){
					params = new LinearLayout.LayoutParams(BtnOp2.getWidth(), (13*height/30)+height);
					params.setMargins(0, 10, 0, 0);
					BtnOp2.setLayoutParams(params);
				} else {
					BtnOp2.setLayoutParams(params);
				}
			}
		}}, 900);

		// A third option is shown only when the question has 3 or more options; otherwise the
		// button is disabled, made transparent and removed from layout.
		if (gameModel.CURRENT_QUESTION.Options.size() >= 3){
			BtnOp3.setEnabled(true);
			BtnOp3.setAlpha(1);
			BtnOp3.setVisibility(View.VISIBLE);
    	new Handler().postDelayed(new Runnable() { public void run() {
    		BtnOp3.setText(Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(2)));
    		if (UtilHelper.GetPackageName().equals(getString(R.string.package_english))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_surucu))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_kpss))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_sharki))){
    			LinearLayout.LayoutParams params ;
    			int height = (int) getResources().getDimension(R.dimen.game_btnanswer_height);
    			params = new LinearLayout.LayoutParams(BtnOp3.getWidth(), height);
    			params.setMargins(0, 10, 0, 0);
    			if(BtnOp3.getLineCount()>=3){
    				params = new LinearLayout.LayoutParams(BtnOp3.getWidth(), (13*height/30)+height);
    				params.setMargins(0, 10, 0, 0);
    				BtnOp3.setLayoutParams(params);
    			} else {
    				BtnOp3.setLayoutParams(params);
    			}
    		}    		
    	}}, 1100);
		} else {
    		BtnOp3.setEnabled(false);
    		BtnOp3.setAlpha(0);
    		BtnOp3.setVisibility(View.GONE);
		}
			
    	if (gameModel.CURRENT_QUESTION.Options.size() >= 4){
    		BtnOp4.setEnabled(true);
    		BtnOp4.setAlpha(1);
    		BtnOp4.setVisibility(View.VISIBLE);
    	new Handler().postDelayed(new Runnable() { public void run() {
    		// The option count is checked again when the runnable fires; if CURRENT_QUESTION then
    		// has fewer than 4 options, the button is hidden instead of reading index 3.
    		if (gameModel.CURRENT_QUESTION.Options.size() >= 4){
    			BtnOp4.setText(Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(3)));
    		}
    		else {
    			BtnOp4.setEnabled(false);
        		BtnOp4.setAlpha(0);
        		BtnOp4.setVisibility(View.GONE);
    		}
    		if (UtilHelper.GetPackageName().equals(getString(R.string.package_english))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_surucu))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_kpss))
    				|| UtilHelper.GetPackageName().equals(getString(R.string.package_sharki))){
    			LinearLayout.LayoutParams params ;
    			int height = (int) getResources().getDimension(R.dimen.game_btnanswer_height);
    			params = new LinearLayout.LayoutParams(BtnOp4.getWidth(), height);
    			params.setMargins(0, 10, 0, 0);
    			if(BtnOp4.getLineCount()>=3){
    				params = new LinearLayout.LayoutParams(BtnOp4.getWidth(), (13*height/30)+height);
    				params.setMargins(0, 10, 0, 0);
    				BtnOp4.setLayoutParams(params);
    			} else {
    				BtnOp4.setLayoutParams(params);
    			}
    		}     		
    	}}, 1300);
    	}
    	else {
    		BtnOp4.setEnabled(false);
    		BtnOp4.setAlpha(0);
    		BtnOp4.setVisibility(View.GONE);
    	}
    	
    	// Answers and jokers are accepted from 1000 ms after Next.
    	new Handler().postDelayed(new Runnable() { public void run() {
    		CLICKABLE = true;
    	}}, 1000);    	
    	// The loop music starts at 2700 ms only if the question is still answerable, the activity
    	// is not finishing and not paused. An answer given before then leaves CLICKABLE false and
    	// skips it.
    	new Handler().postDelayed(new Runnable() { public void run() {
    		if (CLICKABLE == true && !isFinishing() && PAUSED == 0)	
    			SoundHelper.Play(GameActivity.this, R.raw.loop, true, 65);
    	}}, 2700);
    	// The question sound plays at once, without looping.
    	SoundHelper.Play(this, R.raw.question2, false, 65);
    	gameTimer = new Timer();
		gameTimerTask = new GameTimerTask();
		// First tick 1300 ms after Next, then one every 1000 ms.
		gameTimer.scheduleAtFixedRate(gameTimerTask, 1300, 1000);
    }

    /**
     * Re-enables all four option buttons, including any that JokerYariYariya disabled, and clears
     * the last answer's backgrounds and texts.
     */
    public void UIReset() 
	{
		for (int i = 0; i < OptionButtonList.size(); i++)
		{
			if (OptionButtonList.get(i) instanceof Button) 
			{
				Button btn = OptionButtonList.get(i);
				btn.setEnabled(true);
				// The fourth argument (i+4)*300 gives 1200, 1500, 1800 and 2100 for buttons one to
				// four, so they fade in one after another.
				AnimationHelper.StartBasicAlphaAnimation(btn, 0.2f, 1, (i+4)*300, 100);
				btn.setBackgroundResource(R.drawable.new_btn);
			}
		}
		TvQuestion.setText("");
		BtnOp1.setText("");
		BtnOp2.setText(""); 
		BtnOp3.setText("");
		BtnOp4.setText("");
	}
    
    /**
     * Called by the timer when TIME reaches 0. The timer is stopped first so no further tick
     * repeats the call, and the player leaves with ElendiOdul.
     */
    public void GameOver() {    	
    	TimeStop();
    	trackScreen(getString(R.string.str_timeout));
    	SoundHelper.Play(getApplicationContext(), R.raw.wrong, false, 50);
    	Wrong(gameModel.ElendiOdul(), getString(R.string.str_timeout), false, false);
    }
    
    public void OptionClick(View view)
    {
    	// CLICKABLE is cleared at once, so taps during the answer animation are ignored.
    	if (!CLICKABLE)    	
    		return;
    	else
			CLICKABLE = false;

    	Button btn = (Button)view;    	

    	TimeStop();    	
    	// Both the button text and Answer are parsed by Html.fromHtml and turned into plain text
    	// before UtilHelper.Equals compares them, so markup in Answer does not affect the match.
    	if (UtilHelper.Equals(Html.fromHtml(btn.getText().toString()).toString(), Html.fromHtml(gameModel.CURRENT_QUESTION.Answer).toString()))
    	{
    		btn.setBackgroundResource(R.drawable.animationcorrect);
    		// Correct runs only when the correct-answer animation reports its end through
    		// onAnimationFinish; the sound follows 700 ms after the tap.
    		CustomAnimationDrawable anim=new CustomAnimationDrawable((AnimationDrawable) btn.getBackground()) {
    		    @Override
    		    public void onAnimationFinish() {
    		        Correct();
    		    }
    		};
    		anim.start();
    		new Handler().postDelayed(new Runnable() { public void run() { 
    			SoundHelper.Play(getApplicationContext(), R.raw.correct, false, 50);
    		}}, 700);
    		TimeStop();
		} 
    	else 
    	{  
    		btn.setBackgroundResource(R.drawable.animationwrong);    		
    		CustomAnimationDrawable anim=new CustomAnimationDrawable((AnimationDrawable) btn.getBackground()) {
    		    @Override
    		    public void onAnimationFinish() {
    		    	
    		    }
    		};
    		anim.start();
    		
    		// With CiftCevap armed, a wrong pick only uses up the flag and allows one more pick on
    		// the same question.
    		if (gameModel.USEABLE_CIFTCEVAP)
    		{
    			CLICKABLE = true;
    			gameModel.USEABLE_CIFTCEVAP = false;    			
    		}
    		else
    		{
	    		// Otherwise the right button plays the fake-correct animation and Wrong follows
	    		// when it ends. If no button's text matches Answer, Wrong is called at once.
	    		Button correct_btn = CorrectButton();
	    		if (correct_btn != null) {
		    		correct_btn.setBackgroundResource(R.drawable.animationcorrect_fake);
		    		CustomAnimationDrawable anim2=new CustomAnimationDrawable((AnimationDrawable) correct_btn.getBackground()) {
		    		    @Override
		    		    public void onAnimationFinish() {
		    		    	Wrong(gameModel.ElendiOdul(), getString(R.string.str_wrong_answer), false, false);
		    		    }
		    		};	    	
		    		anim2.start();
	    		}
	    		else
	    			Wrong(gameModel.ElendiOdul(), getString(R.string.str_wrong_answer), false, false);
	    		TimeStop();
    		}
    		new Handler().postDelayed(new Runnable() { public void run() { 
    			SoundHelper.Play(getApplicationContext(), R.raw.wrong, false, 50);
    		}}, 700);
        }        
    }
    
    public void Correct() {
    	
    	try {
	    	// LEVEL equal to the number of questions means the last one was answered. The game
	    	// ends through Wrong with the last Rewards entry, and showUserName true puts the guest
	    	// name under the title.
	    	if (gameModel.LEVEL == gameModel.QUESTIONS.size()) {
	    		Wrong(gameModel.Rewards[gameModel.Rewards.length-1], getString(R.string.str_won_grand_prize), false, true);
	    	} 
	    	else 
	    	{
	    		// The field holds one dialog at a time, so any dialog still showing is closed
	    		// before it is replaced.
	    		if (dialog != null && dialog.isShowing()){
		    		dialog.dismiss();
		    	}
				dialog = new Dialog(this);	
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_next);
				dialog.setCanceledOnTouchOutside(false);
		    	
				dialog.setTitle(getString(R.string.str_correct));
				TextView tvOdul = (TextView)dialog.findViewById(R.id.tvDialogNextOdul);
				Button btnNext = (Button)dialog.findViewById(R.id.btnDialogNextNext);
				Button btnEnd = (Button)dialog.findViewById(R.id.btnDialogNextEnd);

		    	tvOdul.setText(UtilHelper.convertNumbersToLocale(UtilHelper.ToMoney(gameModel.LeveltoOdul()).replace(',', ' ')+
						" "+getString(R.string.settings_currency_shortname)));
		    	
		    	btnNext.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
						// Next moves on to the following question before this dialog closes.
						Next(false);                        
						dialog.dismiss();
		            }
		        });
		    	
		    	btnEnd.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {            	

		            	// Ending here keeps the current level's prize from LeveltoOdul rather than
		            	// ElendiOdul.
		            	trackScreen(getString(R.string.str_left_competition));
						dialog.dismiss();
						Wrong(gameModel.LeveltoOdul(), getString(R.string.str_left_competition), false, false);
		            }
		        });
		    	// Back does not close this dialog, so the player must pick Next or End.
		    	dialog.setCancelable(false);
		    	if (!isFinishing())
		    		dialog.show();
	    	}    	    
    	}
    	catch(Exception e1) {}
    }
    
    /**
     * Ends the game for every outcome: timeout, wrong answer, withdrawing, ending early or winning
     * the grand prize. odul is both the prize shown and the score posted.
     */
    public void Wrong(int odul, String Title, Boolean titleAnimation, Boolean showUserName) {		   		   		                
    	try{
			// Cleared first so NewGame can run from this dialog's buttons.
			STARTED=false;
			if (dialog != null && dialog.isShowing()){
        		dialog.dismiss();
        	}
			dialog = new Dialog(this);	
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_gameover);
			dialog.setCanceledOnTouchOutside(false);

			TextView tvScorePos = (TextView)dialog.findViewById(R.id.TvDialogGameOverScorePos);
			TextView tvOdul = (TextView)dialog.findViewById(R.id.tvDialogGameOverOdul);
			TextView tvTitle = (TextView)dialog.findViewById(R.id.TvDialogGameOverTitle);
			TextView tvTitle2 = (TextView)dialog.findViewById(R.id.TvDialogGameOverTitle2);
			Button btnNewGame = (Button)dialog.findViewById(R.id.btnDialogGameOverNewGame);
			Button btnMain = (Button)dialog.findViewById(R.id.btnDialogGameOverMain);
			Button btnShare = (Button)dialog.findViewById(R.id.btnDialogGameOverShare);
			Button btnMinimize = (Button)dialog.findViewById(R.id.btnDialogMinimize);
			TextView tvTime = (TextView)dialog.findViewById(R.id.TvDialogGameOverTime);
			tvScorePos.setVisibility(View.GONE);
			
			if (showUserName)
				tvTitle2.setText(localDataHelper.GetData(LocalDataHelper.KeyGuestName));
			else
				tvTitle2.setText("");

			// Sharing is offered only for a prize of 1000 or more.
			if (odul < 1000){
				btnShare.setVisibility(View.GONE);
			} else {
				btnShare.setVisibility(View.VISIBLE);
			}
			DateFormat df = new SimpleDateFormat("HH:mm  dd-MM-yyyy");
			tvTime.setText(UtilHelper.convertNumbersToLocale(df.format(Calendar.getInstance().getTime())));
			tvTitle.setText(Title);
			tvOdul.setText(UtilHelper.convertNumbersToLocale(UtilHelper.ToMoney(odul).replace(',', ' ')));
			btnShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share(dialog);
				}
			});
			btnMinimize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					minimize(dialog);
				}
			});
			// New Game dismisses the dialog, may show an ad, then checks the play limit again.
			// Over the limit it opens StoreActivity and finishes; otherwise it starts a new game.
			btnNewGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();

					try{
						adHelper.ShowAdPopup("newgame", ConfigHelper.AdFrequency);
					}
					catch (Exception ex){Log.e("Exception ShowAdPopup", ex.toString());}

					if (UtilHelper.isOverLimit(0))
					{
						trackScreen_joker("OverLimit");

						Intent myIntent = new Intent(GameActivity.this, StoreActivity.class);
						GameActivity.this.startActivity(myIntent);
						GameActivity.this.finish();
					}
					else
						NewGame();
				}
			});

			btnMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					GameActivity.this.finish();
				}
			});

			// Back is allowed here; onCancel below takes the same route as the New Game button.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// The listener parameter is also named dialog, so the field is reached through
					// GameActivity.this.
					GameActivity.this.dialog.dismiss();
					try{
						adHelper.ShowAdPopup("newgame", ConfigHelper.AdFrequency);
					}
					catch (Exception ex){Log.e("Exception ShowAdPopup", ex.toString());}

					if (UtilHelper.isOverLimit(0))
					{
						trackScreen_joker("OverLimit");

						Intent myIntent = new Intent(GameActivity.this, StoreActivity.class);
						GameActivity.this.startActivity(myIntent);
						GameActivity.this.finish();
					}
					else
						NewGame();
				}
			});
		}
		catch (Exception ex){Log.e("dialogWrong error", ex.toString());}

    	// Each step has its own try, so a failure while building the dialog or posting the score
    	// does not stop the others.
    	try{
    		SubmitScore(odul);
		}
		catch (Exception ex){Log.e("SubmitScore error", ex.toString());}
		
		try{
			// The dialog appears 700 ms later unless the activity is finishing. The score-position
			// reply may fill TvDialogGameOverScorePos before or after that.
			new Handler().postDelayed(new Runnable() { public void run() {
				if (!isFinishing())
					dialog.show();
	    	}}, 700);
		}
		catch (Exception ex){Log.e("dialogWrong error", ex.toString());}
    }
        
    public void JokerSeyirci(View view)
    {    	
    	// Ignored when no uses remain or input is blocked.
    	if (gameModel.JOKER_SEYIRCI == 0 || !CLICKABLE) return;
    	trackScreen_joker(getString(R.string.str_spectators_joker));
    	// The countdown is held until Ok sets PAUSE back to false.
    	PAUSE = true;
    	
    	gameModel.JOKER_SEYIRCI--;
		TvJokerSeyirciCount.setText(String.valueOf(gameModel.JOKER_SEYIRCI));		
    	// On the last use the button fades and the count text is cleared.
    	if (gameModel.JOKER_SEYIRCI == 0) {
    		AnimationHelper.StartBasicAlphaAnimation(BtnJokerSeyirci, 1, DEACTIVEALPHA, 150, 0);
			TvJokerSeyirciCount.setText("");
    	}
    	
    	JokerHelper helper = new JokerHelper(this);    		    	
    	
		// This local dialog hides the field of the same name, so the Correct or game-over dialog
		// is left untouched.
		final Dialog dialog = new Dialog(this);			
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_seyirci);
		dialog.setCanceledOnTouchOutside(false);
    	
		dialog.setTitle(getString(R.string.str_spectators_joker));  
		TextView tvOp1 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOp1);
		TextView tvOp2 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOp2);
		TextView tvOp3 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOp3);
		// Rows, percentages and bars for options 3 and 4 are hidden when the question has fewer
		// options.
		tvOp3.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 3 ? View.VISIBLE:View.GONE);
		TextView tvOp4 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOp4);
		tvOp4.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 4 ? View.VISIBLE:View.GONE);
		
		TextView tvOpYuzde1 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOpYuzde1);
		TextView tvOpYuzde2 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOpYuzde2);
		TextView tvOpYuzde3 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOpYuzde3);
		tvOpYuzde3.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 3 ? View.VISIBLE:View.GONE);
		TextView tvOpYuzde4 = (TextView)dialog.findViewById(R.id.tvDialogSeyirciOpYuzde4);
		tvOpYuzde4.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 4 ? View.VISIBLE:View.GONE);
		
		ProgressBar bar1 = (ProgressBar)dialog.findViewById(R.id.barDialogSeyirciYuzde1);
		ProgressBar bar2 = (ProgressBar)dialog.findViewById(R.id.barDialogSeyirciYuzde2);
		ProgressBar bar3 = (ProgressBar)dialog.findViewById(R.id.barDialogSeyirciYuzde3);
		bar3.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 3 ? View.VISIBLE:View.GONE);
		ProgressBar bar4 = (ProgressBar)dialog.findViewById(R.id.barDialogSeyirciYuzde4);
		bar4.setVisibility(gameModel.CURRENT_QUESTION.Options.size() >= 4 ? View.VISIBLE:View.GONE);
		
		// One percentage per option, in Options order; entries 2 and 3 are read only when those
		// options exist.
		List<Integer> oranlar = helper.SeyirciOranlar(gameModel.CURRENT_QUESTION);
		
		SetBarText(tvOp1, tvOpYuzde1, bar1, oranlar.get(0), Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(0)).toString());
		SetBarText(tvOp2, tvOpYuzde2, bar2, oranlar.get(1), Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(1)).toString());
		if (gameModel.CURRENT_QUESTION.Options.size() >= 3)
		SetBarText(tvOp3, tvOpYuzde3, bar3, oranlar.get(2), Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(2)).toString());
		if (gameModel.CURRENT_QUESTION.Options.size() >= 4)
		SetBarText(tvOp4, tvOpYuzde4, bar4, oranlar.get(3), Html.fromHtml(gameModel.CURRENT_QUESTION.Options.get(3)).toString());
		
		Button btnOk = (Button)dialog.findViewById(R.id.btnDialogSeyirciOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				dialog.dismiss();						    		
				PAUSE = false;                       
            }
        });
		if (!isFinishing()) 
			dialog.show();
    }
    
    public void SetBarText(TextView tv, TextView tvyuzde, ProgressBar bar, int yuzde, String Text)
    {
    	// Text longer than 33 characters is cut to its first 33 plus "...". For example, a
    	// 40-character option shows as 36 characters. A value of 45 is shown as "%45", and the
    	// bar's progress is set to 45.
    	tv.setText(Text.length() > 33 ? Text.substring(0, 33)+"..." : Text);
    	tvyuzde.setText("%" + String.valueOf(yuzde));
    	bar.setProgress(yuzde);
    }
            
	public void JokerYariYariya(View view)    
    {
    	// One use per game: the flag is cleared right after the checks.
    	if (!gameModel.JOKER_YUZDEELLI || !CLICKABLE) return;    	
    	trackScreen_joker(getString(R.string.str_joker50));

    	gameModel.JOKER_YUZDEELLI = false; 
    	AnimationHelper.StartBasicAlphaAnimation(BtnJokerYuzdeElli, 1, DEACTIVEALPHA, 150, 0);		

    	JokerHelper helper = new JokerHelper(this);    		    	
    	
    	// YariYariya returns option texts. Each button whose current text is in that list is faded
    	// and disabled, and the others are left as they are.
    	List<String> list = helper.YariYariya(gameModel.CURRENT_QUESTION);

		List<Button> passiveButtons = new ArrayList<Button>();
    	for (int i = 0; i < OptionButtonList.size(); i++) {
			if (OptionButtonList.get(i) instanceof Button) {
				Button btn = OptionButtonList.get(i);
				if (list.contains(btn.getText().toString()))
					passiveButtons.add(btn);
			}
		}
		
    	for (int i = 0; i < passiveButtons.size(); i++) {

    		final Button btn = passiveButtons.get(i);
			Animation animation = AnimationHelper.SetAlphaAnimation(1, DEACTIVEALPHA, 300, 0);
			btn.startAnimation(animation);
			// Disabled buttons stay disabled until UIReset re-enables all four on the next
			// question.
			btn.setEnabled(false);
		}    	
    }
         
	public void JokerTelefon(View view) throws InterruptedException
    {
    	// Same pattern as JokerSeyirci: a use count, PAUSE held until Ok, and the button fades out
    	// on the last use.
    	if (gameModel.JOKER_TELEFON == 0 || !CLICKABLE) return;    	
    	trackScreen_joker(getString(R.string.str_calling));
    	PAUSE = true;
    	
    	gameModel.JOKER_TELEFON--;
		TvJokerTelefonCount.setText(String.valueOf(gameModel.JOKER_TELEFON));
		if (gameModel.JOKER_TELEFON == 0) {
    		AnimationHelper.StartBasicAlphaAnimation(BtnJokerTelefon, 1, DEACTIVEALPHA, 150, 0);
			TvJokerTelefonCount.setText("");
    	}
    	
    	final JokerHelper helper = new JokerHelper(this);    		    	
    	
    	final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_phone);
		dialog.setCanceledOnTouchOutside(false);
		
		// A TextSwitcher swaps between two child views, so two are added before the first setText.
		final TextSwitcher textSwitcher = (TextSwitcher)dialog.findViewById(R.id.textSwitcherDialogPhoneText);
		textSwitcher.addView(CreateTextView());
		textSwitcher.addView(CreateTextView());
		textSwitcher.setText(getString(R.string.str_calling));
		// An alpha from 1 to 1 changes nothing on screen and only measures 1200 ms. When it ends,
		// the calling text is replaced by TelefonCevap's answer.
		AlphaAnimation animation = AnimationHelper.SetAlphaAnimation(1, 1, 1200, 0);    		
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				textSwitcher.setText(""); 
				textSwitcher.setText(Html.fromHtml(helper.TelefonCevap(gameModel.CURRENT_QUESTION)));
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}    				
		});
		textSwitcher.startAnimation(animation);

		Button btnOk = (Button)dialog.findViewById(R.id.btnDialogPhoneOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				dialog.dismiss();						    		
				PAUSE = false;                       
            }
		});		
		if (!isFinishing()) 
			dialog.show();   	
    }
	
	/**
	 * Builds one TextSwitcher child: centered, 13sp white multi-line text with a 20 px top margin.
	 */
	public TextView CreateTextView()
	{
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextSize(13f);
		tv.setTextColor(Color.WHITE);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 20, 0, 0);
		tv.setLayoutParams(llp);
		tv.setSingleLine(false);
		return tv;
	}
    
	/**
	 * Returns the first option button whose plain text matches Answer, using the same comparison
	 * as OptionClick, or null when none matches.
	 */
	public Button CorrectButton() 
    {
    	for (int i = 0; i < OptionButtonList.size(); i++) 
		{
			if (OptionButtonList.get(i) instanceof Button) 
			{
				Button button = OptionButtonList.get(i);
				if (UtilHelper.Equals(Html.fromHtml(button.getText().toString()).toString(), Html.fromHtml(gameModel.CURRENT_QUESTION.Answer).toString()))
					return button;
			}
		}
    	return null;
    }

	/**
	 * Can be called any number of times: null fields are skipped, and nulling them leaves Next to
	 * create a fresh Timer and task.
	 */
	public void TimeStop()
    {
		if (gameTimer != null) {
			gameTimer.cancel();
			gameTimer = null;
		}
		if (gameTimerTask != null) {
			gameTimerTask.cancel();
			gameTimerTask = null;
		}
	}
	
	/**
	 * Asks for confirmation before withdrawing; the countdown keeps running while the question is
	 * shown. Yes stops the timer, plays the gray animation on the right button and calls Wrong
	 * with LeveltoOdul2 1000 ms after it ends. No does nothing.
	 */
	public void Cekil(View view){
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	        switch (which){
    	        case DialogInterface.BUTTON_POSITIVE:
    	            //Yes button clicked
    	        	CLICKABLE = false;
    	        	trackScreen("Tree " + getString(R.string.str_left_competition));
    	    		TimeStop();    	    		
    	    		final Button btn = CorrectButton();
    	    		if (btn != null){
	    				btn.setBackgroundResource(R.drawable.animationcorrect_gray); 
	    				CustomAnimationDrawable anim=new CustomAnimationDrawable((AnimationDrawable) btn.getBackground()) {
	    	    		    @Override
	    	    		    public void onAnimationFinish() {
	    	    		    	new Handler().postDelayed(new Runnable() { public void run() { 
	    	    		    		Wrong(gameModel.LeveltoOdul2(), getString(R.string.str_left_competition), false, false);
	    	    				}}, 1000);
	    	    		    }
	    	    		};
	    	    		anim.start();	    	    		
    	    		}
    	    		else
    	    			Wrong(gameModel.LeveltoOdul2(), getString(R.string.str_left_competition), false, false);
    	            break;
    	        case DialogInterface.BUTTON_NEGATIVE:
    	            //No button clicked
    	            break;
    	        }
    	    }
    	};

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.str_confirm_left_competition)).setPositiveButton(getString(R.string.str_yes), dialogClickListener)
    	    .setNegativeButton(getString(R.string.str_no), dialogClickListener).show();
	}
	
	/**
	 * Highlights the tree button whose resource entry name, with "btnMoney" removed, equals LEVEL
	 * as text; for example, LEVEL 5 matches btnMoney5. All other buttons are reset, and btnCekil2,
	 * which sits in the same layout, is skipped.
	 */
	public void RefreshMoneyTree()
    {
		String Level = String.valueOf(gameModel.LEVEL);
		for (int i = 0; i < LayoutGameMoneyTree.getChildCount(); i++) {			
			if (LayoutGameMoneyTree.getChildAt(i) instanceof Button) {
				Button btn = (Button)LayoutGameMoneyTree.getChildAt(i);
				if (getResources().getResourceName(btn.getId()).contains("btnCekil2")) continue;
				if (getResources().getResourceEntryName(btn.getId()).replace("btnMoney", "").equals(Level))
					btn.setBackgroundResource(R.drawable.new_cevapbarcorrect);
				else
					btn.setBackgroundResource(R.drawable.new_btn);
			}
		}
	}
	
	public void JokerCiftCevap(View view)
	{
		// No CLICKABLE check here; the joker only arms USEABLE_CIFTCEVAP, which OptionClick uses
		// up on a wrong pick.
		if (!gameModel.JOKER_CIFTCEVAP) return;    	
    	trackScreen_joker(getString(R.string.str_joker_double));		
		gameModel.USEABLE_CIFTCEVAP = true;
		// With JOKER_CIFTCEVAP false, Next no longer fades the button back in.
		gameModel.JOKER_CIFTCEVAP = false;
		AnimationHelper.StartBasicAlphaAnimation(BtnJokerCiftCevap, 1, DEACTIVEALPHA, 150, 0);
	}
	
	public void JokerQuestionRefresh(View view){
		// The count is lowered only when Yes is pressed, so opening the confirmation and leaving
		// it costs nothing.
		if(gameModel.JOKER_QUESTIONREFRESH == 0 || !CLICKABLE) return;
    	trackScreen_joker(getString(R.string.str_joker_refresh));

		// Holds the countdown while the confirmation and any ad are shown; Next(true) sets PAUSE
		// back to false.
		PAUSE = true;
		// The dialog and its listeners are built only on first use. The listeners read gameModel
		// and BillingHelper when clicked, so they follow a new game's state.
		if (dialogBonus == null){
			dialogBonus = new Dialog(this);
			dialogBonus.setCancelable(false);
			dialogBonus.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogBonus.setContentView(R.layout.dialog_confirm);
	    	final Button btnYes = (Button)dialogBonus.findViewById(R.id.dialogconfirm_btnYes);
	    	final Button btnAdFree = (Button)dialogBonus.findViewById(R.id.dialogconfirm_btnMarket);
	    	btnYes.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialogBonus.dismiss();
					gameModel.JOKER_QUESTIONREFRESH--;
					TvJokerQuestionRefreshCount.setText(String.valueOf(gameModel.JOKER_QUESTIONREFRESH));
			    	if (gameModel.JOKER_QUESTIONREFRESH == 0) {
			    		AnimationHelper.StartBasicAlphaAnimation(BtnJokerQuestionRefresh, 1, DEACTIVEALPHA, 150, 0);
						TvJokerQuestionRefreshCount.setText("");
			    	}
					// Unless remove-ad was bought or neither popup flag is set, an ad runs first
					// and ChangeQuestion waits for its closed callback.
					if(!BillingHelper.GetCurrentStatus().IsBuyRemoveAd && (ConfigHelper.QRefreshAdmobPopup
							|| ConfigHelper.QRefreshStartappPopup)){					
						AdHelper ad = new AdHelper(GameActivity.this);
						ad.setAdCallback(new AdHelper.AdCallback() {							
							@Override
							public void onPopupClosed() {
								ChangeQuestion();	
							}
						});
						ad.ShowAdPopup("game", 0); 
					} else {		    	    	
						ChangeQuestion();
					}
					
				}
	    	});
	    	if(ConfigHelper.PresentBonusAd 
	    			&& !BillingHelper.GetCurrentStatus().IsBuyRemoveAd)
	    		btnAdFree.setVisibility(View.VISIBLE);
	    	else
	    		btnAdFree.setVisibility(View.GONE);
	    	btnAdFree.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					trackScreen_joker("Market Click");

	                // The store opens on top of this screen without closing the dialog or
	                // releasing PAUSE.
	                Intent myIntent = new Intent(GameActivity.this, StoreActivity.class);
	                GameActivity.this.startActivity(myIntent);
				}
	    	});
	    	dialogBonus.setCanceledOnTouchOutside(false);
	   }
	    // Music stops while the dialog is open; Next starts the loop again later.
	    SoundHelper.Stop();
	    dialogBonus.show(); 
	}

	/**
	 * Waits 1500 ms, then loads a replacement question through Next(true), which keeps the level.
	 */
	void ChangeQuestion(){

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Next(true);
			}
		}, 1500);
	}
	
	public void ShowMoneyTree(View view)
    {
		// The tree opens at full height and fades in. HideMoneyTree collapses it to 0 height
		// without animation, and both keep IsShowingMoneyTree in step.
		ViewGroup.LayoutParams params = LayoutGameMoneyTree.getLayoutParams();          
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;               
		LayoutGameMoneyTree.setLayoutParams(params);			
		AnimationHelper.StartBasicAlphaAnimation(LayoutGameMoneyTree, 0, 1, 550, 0);
		IsShowingMoneyTree = true;
	}

	public void HideMoneyTree(View view)
	{
		ViewGroup.LayoutParams params = LayoutGameMoneyTree.getLayoutParams();          
		params.height = 0;               
		LayoutGameMoneyTree.setLayoutParams(params);			
		IsShowingMoneyTree = false;
	}
	
	public void trackScreen(String eventName) {
		try{
			// The currency short name string serves as the event category. All three tracking
			// methods log and swallow exceptions, so analytics errors do not reach the game.
			AppController.getInstance().trackEvent(getString(R.string.settings_currency_shortname), eventName, "");
		}
		catch (Exception ex){Log.e("Exception", ex.toString());}
	}
	public void trackScreenAddScore(String eventName) {
		try{
			AppController.getInstance().trackEvent("addScore", eventName, "");
		}
		catch (Exception ex){Log.e("Exception", ex.toString());}
	}

	public void trackScreen_joker(String eventName) {
		try{
			AppController.getInstance().trackEvent(getString(R.string.str_joker), eventName, "");
		}
		catch (Exception ex){Log.e("Exception", ex.toString());}
	}
	
    public void SubmitScore(final Integer score)
    {	
    	// Skips posting when this game's GUID was already posted, when offline, or when
    	// KeyIsUserLogin is "0".
    	if(localDataHelper.EqualsData(LocalDataHelper.KeyLastGameGUID, LocalDataHelper.KeyLastPostGameGUID) ||
    			!UtilHelper.isConnected() || localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) return;

		try{	
			PwmReqAddScore pwmReqAddScore = new az.ustad.english.webmodel.PwmReqAddScore();
			pwmReqAddScore.setUserId(UtilHelper.GetUserId());
			pwmReqAddScore.setAppId(UtilHelper.GetWebServiceAppId());
			pwmReqAddScore.setPoints(score);
			pwmReqAddScore.setAppVersion(UtilHelper.GetPackageVersionCode());
			WebServiceClientVolley client = new WebServiceClientVolley();
			client.addScore(pwmReqAddScore, new Response.Listener<PwmRespAddScore>() {
				@Override
				public void onResponse(PwmRespAddScore pwmRespAddScore) {
					// A successful post is followed by a position lookup carrying the same score.
					getScorePosition(score);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			});
			// The GUID is marked as posted once the request is sent, not when the reply arrives.
			localDataHelper.SetData(LocalDataHelper.KeyLastPostGameGUID, localDataHelper.GetData(LocalDataHelper.KeyLastGameGUID));
		}
		catch (Exception ex){}

		// Analytics label such as "7x 125,000" for LEVEL 7 and score 125000, with US digit
		// grouping.
		trackScreenAddScore(String.valueOf(gameModel.LEVEL) + "x " +
				NumberFormat.getNumberInstance(Locale.US).format(score));
	}
    
    public void getScorePosition(final Integer score)
    {
		// Runs only on every ShowScoreFrequency-th game by GameCounter. With frequency 3, counters
		// 0, 3 and 6 pass; a frequency of 0 turns the lookup off.
		if (ConfigHelper.ShowScoreFrequency == 0
				|| (localDataHelper.GetDataInt(LocalDataHelper.GameCounter) % ConfigHelper.ShowScoreFrequency) != 0)
			return;
		
		// The previous place is read before the request, because the reply overwrites the stored
		// value.
		final int old_pos = localDataHelper.GetDataInt(LocalDataHelper.ScorePositionWeekALL);

    	if(!UtilHelper.isConnected() || localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) return; 

		try{
			PwmReqGetTopRating req = new PwmReqGetTopRating();
			req.setAppId(UtilHelper.GetWebServiceAppId());
			req.setUserId(UtilHelper.GetUserId());
			req.setType(PwmEnumDateInterval.WEEK);

			WebServiceClientVolley client = new WebServiceClientVolley();
			client.getScorePosition(req, new Response.Listener<PwmRespGetScorePosition>() {
				@Override
				public void onResponse(final PwmRespGetScorePosition res) {

					// The new place is saved first, so the next lookup compares against it.
					localDataHelper.SetData(LocalDataHelper.ScorePositionWeekALL, String.valueOf(res.getUserPlace()));

					// A reply with an error status carries no place.
					if (res.getUserPlace()!=null && res.getUserPlace()>0 && dialog!=null) {
						try {
							// An improved place with a positive score shows the gain. For example,
							// old place 120 and new place 95 show 25 and then 95. ToMoney output
							// has its commas and dots removed. Otherwise only the current place is
							// shown.
							if (score > 0 && res.getUserPlace()<old_pos) {
								TextView tvScorePos = (TextView)dialog.findViewById(R.id.TvDialogGameOverScorePos);
								tvScorePos.setVisibility(View.VISIBLE);
								tvScorePos.setText(Html.fromHtml(getString(R.string.str_your_pos_difference1)
										+" <b><big>"+UtilHelper.ToMoney(old_pos-res.getUserPlace()).replace(",","").replace(".","")+"</big></b> "+
										getString(R.string.str_your_pos_difference2)+" "+
										getString(R.string.str_your_pos_num1) + " <b><big>" +
										UtilHelper.ToMoney(res.getUserPlace()).replace(",","").replace(".","")
										+"</big></b> " + getString(R.string.str_your_pos_num2)));
							}
							else {
								TextView tvScorePos = (TextView)dialog.findViewById(R.id.TvDialogGameOverScorePos);
								tvScorePos.setVisibility(View.VISIBLE);
								tvScorePos.setText(Html.fromHtml(getString(R.string.str_your_pos_num1) +
										" <b><big>" + UtilHelper.ToMoney(res.getUserPlace()).replace(",","").replace(".","")
										+"</big></b> " + getString(R.string.str_your_pos_num2)));
							}
						} catch (Exception ex){
							Log.i("excep1272", ex.toString());
						}
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					String s = volleyError.getMessage();
					// Failures are reported through UtilHelper.ErrorLog with the try-again
					// message.
					UtilHelper.ErrorLog(s, getString(R.string.str_error_tryagain), true);
				}
			});
		} catch (Exception ex){
			Log.i("excep1285", ex.toString());
		}
    }
    
    public void OnShowImage(View view)
    {    	
    	// Kept in the field so Next can dismiss it when the question changes; the drawable name is
    	// built the same way as in Next.
    	dialogImage = new Dialog(this);
    	dialogImage.setCancelable(true);
    	dialogImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialogImage.setContentView(R.layout.dialog_showimage);
        ImageView img = (ImageView)dialogImage.findViewById(R.id.dialogshowimage_img);
        img.setImageResource(
        		getResources().getIdentifier("drawable/a"+gameModel.CURRENT_QUESTION.ImageUrl.replace(".jpg",""), null, getPackageName()));

    	dialogImage.show();
    }

	public void minimize(Dialog dialog){

		// Hides the share button and the points block, then shrinks the window to the info
		// layout's width and a third of its height, pinned to the top. For example, 900x600
		// becomes 900x200.
		final LinearLayout llRating = (LinearLayout)dialog.findViewById(R.id.TvDialogGameOverInfo);
		final LinearLayout llGameoverPoints= (LinearLayout)dialog.findViewById(R.id.llGameoverPoints);

		Button btnShare = (Button)dialog.findViewById(R.id.btnDialogGameOverShare);

		btnShare.setVisibility(View.GONE);
		llGameoverPoints.setVisibility(View.GONE);
		llRating.setGravity(Gravity.TOP);

		dialog.getWindow().setLayout(llRating.getWidth(), llRating.getHeight()/3);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.gravity = Gravity.TOP;
		window.setAttributes(wlp);
	}

	public void share(Dialog dialog) {
		LinearLayout llRating = (LinearLayout)dialog.findViewById(R.id.TvDialogGameOverInfo);
		Button btnShare = (Button)dialog.findViewById(R.id.btnDialogGameOverShare);
		Button btnNewGame = (Button)dialog.findViewById(R.id.btnDialogGameOverNewGame);
		Button btnMain = (Button)dialog.findViewById(R.id.btnDialogGameOverMain);
		Button btnMinimize = (Button)dialog.findViewById(R.id.btnDialogMinimize);
		TextView tvTitle = (TextView)dialog.findViewById(R.id.TvDialogGameOverTitle);

		// hide the controls while the drawing cache is captured
		btnShare.setVisibility(View.GONE);
		btnNewGame.setVisibility(View.GONE);
		btnMain.setVisibility(View.GONE);
		btnMinimize.setVisibility(View.GONE);
		tvTitle.setVisibility(View.INVISIBLE);

		// The cache is taken while the controls are hidden, then they are shown again at once. The
		// image comes from the cache just captured.
		llRating.setDrawingCacheEnabled(true);
		Bitmap img = llRating.getDrawingCache();

		btnShare.setVisibility(View.VISIBLE);
		btnNewGame.setVisibility(View.VISIBLE);
		btnMain.setVisibility(View.VISIBLE);
		btnMinimize.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);

		Bitmap bmap= BitmapFactory.decodeResource(getResources(), R.drawable.sharebar);
		try{
			Canvas comboImage = new Canvas(img);
			comboImage.drawBitmap(img, 0f, 0f, null);

			int cw = img.getWidth();
			int ch = img.getHeight();
			// A scale of 1 leaves the size unchanged; the division is kept only as an adjustable
			// step.
			int scale = 1;
			img = Bitmap.createScaledBitmap(img, cw / scale, ch / scale, false);
			cw = img.getWidth();
			ch = img.getHeight();

			int width = bmap.getWidth();
			int height = bmap.getHeight();
			// The share bar is scaled to the capture's width. For example, a 900-wide capture and
			// a 600x100 bar give a scale of 1.5 and a 900x150 bar.
			float flScale = ((float) cw) / width;
			float flNewWidth = width * flScale;
			float flNewHeight = height * flScale;
			bmap = Bitmap.createScaledBitmap(bmap, (int)flNewWidth, (int)flNewHeight, false);

			// The bar goes on top and the capture below, then the result is resized to 1080 wide
			// at the same aspect ratio. For example, 900x900 becomes 1080x1080.
			img = combineImages(bmap, img);
			img = Bitmap.createScaledBitmap(img, 1080, 1080 * img.getHeight() / img.getWidth(), false);
		}
		catch (Exception ex){
			Log.i("excep", ex.toString());
		}

		// shareImage is called even if the steps above threw, using whatever img holds at that
		// point.
		shareImage(img);

		// The drawing cache is switched off only after the bitmap has been written out by
		// shareImage.
		llRating.setDrawingCacheEnabled(false);
	}

	public void shareImage(Bitmap img){
		try {
			// Writes the PNG to cacheDir/images/image.png, exposes it through the FileProvider
			// authority built from the package name plus ".fileprovider", and offers it through an
			// ACTION_SEND chooser.
			File cachePath = new File(this.getCacheDir(), "images");
			cachePath.mkdirs(); // don't forget to make the directory
			FileOutputStream stream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
			try {
				// PNG is lossless, so Android ignores the quality value 70.
				img.compress(Bitmap.CompressFormat.PNG, 70, stream);
			} finally {
				stream.close();
			}

			File imagePath = new File(this.getCacheDir(), "images");
			File newFile = new File(imagePath, "image.png");
			Uri contentUri = FileProvider.getUriForFile(this,
					getApplicationContext().getPackageName() + ".fileprovider", newFile);

			if (contentUri != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
				// The MIME type comes from the content resolver for the provider URI.
				shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(shareIntent, "Choose an app"));

			}

			trackScreen("Share Points");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e2){
			e2.printStackTrace();
		}
	}

	/**
	 * Stacks c above s in a new ARGB_8888 bitmap. Its width is the wider of the two and its height
	 * their sum; for example, 900x150 over 900x750 gives 900x900. A narrower image leaves the rest
	 * of its rows transparent.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
		Bitmap cs = null;

		int width, height = 0;

		if (c.getWidth() > s.getWidth()) {
			width = c.getWidth();
			height = c.getHeight() + s.getHeight();
		} else {
			width = s.getWidth();
			height = c.getHeight() + s.getHeight();
		}

		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);

		comboImage.drawBitmap(c, 0f, 0f, null);
		comboImage.drawBitmap(s, 0f, c.getHeight(), null);

		return cs;
	}

	/**
	 * Runs on the Timer's thread and posts each tick to the UI thread, so TIME and the views are
	 * changed only there.
	 */
	class GameTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// A tick is skipped while a joker dialog holds PAUSE; during onPause, TIME_INC
					// 0 holds the time instead.
					if (!PAUSE)
					{
						TIME += TIME_INC;
						TvTime.setText(UtilHelper.convertNumbersToLocale(String.valueOf(TIME)));
						circularProgressBar.setProgress(TIME);
						// When TIME reaches 0 (for example 1 plus -1), the question refresh
						// confirmation is closed if it exists, and GameOver cancels the timer so
						// no later tick repeats this.
						if (TIME <= 0)
						{
							if (dialogBonus != null) dialogBonus.dismiss();

							GameOver();
						}
					}
				}
			});
		}
	}
}
