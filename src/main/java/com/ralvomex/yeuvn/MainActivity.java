/*
 * Runs the quiz app's single screen, which swaps one fragment at a time into the container and
 * acts as the listener for every fragment's navigation callbacks. It starts at the flash screen,
 * then moves through home, tutorial or countdown, the game, game over and the rank screen, and
 * records the current screen in currentFragment so back presses can be routed by hand. It also
 * loads the question list into the application object for the fragments to share, shows a banner
 * and an interstitial ad, and schedules a daily reminder broadcast. Sound playback follows the
 * activity's pause and resume.
 */
package com.ralvomex.yeuvn;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvomex.yeuvn.customview.IMyFragment;
import com.ralvomex.yeuvn.data.MyDatabase;
import com.ralvomex.yeuvn.data.Question;
import com.ralvomex.yeuvn.facebook.FBHelper;
import com.ralvomex.yeuvn.facebook.FacebookActivity;
import com.ralvomex.yeuvn.sound.SoundManager;
import com.ralvomex.yeuvn.utils.AdmobInterstitialAd;
import com.ralvomex.yeuvn.utils.DailyNotifyReceiver;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.ralvomex.yeuvn.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends FacebookActivity implements HomeFragment.Listener, GameOverFragment.Listener, CountdownFragment.Listener, GameFragment.Listener, RankFragment.Listener, FlashScreenFragment.Listener, TutorFragment.Listener {
	HomeFragment homeFragment;
	GameFragment gameFragment;
	GameOverFragment gameOverFragment;
	RankFragment rankFragment;
	FlashScreenFragment flashScreenFragment;
	TutorFragment tutorFragment;
	CountdownFragment countdownFragment;
	int currentScore;

	/**
	 * The screen last shown by switchToFragment. onBackPressed compares it by identity against the
	 * fragment fields, so it must refer to the same instances held there.
	 */
	IMyFragment currentFragment;
	SoundManager soundManager;
	AdView adView;
	
	AdmobInterstitialAd admobInterstitialAd;
	private boolean isShowInterstitialAd;
	/**
	 * The number of replays since the last interstitial; onGameOverClickRePlay resets it to zero
	 * after showing an ad.
	 */
	private int showInterstitialAdCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Utils.increaseLaunchCount(this);
		
		// handle retaining fragments
		if(savedInstanceState == null) {
			homeFragment = new HomeFragment();
			gameFragment = new GameFragment();
			gameOverFragment = new GameOverFragment();
			rankFragment = new RankFragment();
			flashScreenFragment = new FlashScreenFragment();
			tutorFragment = new TutorFragment();
			countdownFragment = new CountdownFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, flashScreenFragment, flashScreenFragment.getFragmentTag()).commit();
		} else {
			homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
			gameFragment = (GameFragment) getSupportFragmentManager().findFragmentByTag(GameFragment.TAG);
			gameOverFragment = (GameOverFragment) getSupportFragmentManager().findFragmentByTag(GameOverFragment.TAG);
			rankFragment = (RankFragment) getSupportFragmentManager().findFragmentByTag(RankFragment.TAG);
			flashScreenFragment = (FlashScreenFragment) getSupportFragmentManager().findFragmentByTag(FlashScreenFragment.TAG);
			tutorFragment = (TutorFragment) getSupportFragmentManager().findFragmentByTag(TutorFragment.TAG);
			countdownFragment = (CountdownFragment) getSupportFragmentManager().findFragmentByTag(CountdownFragment.TAG);
			if(homeFragment == null) homeFragment = new HomeFragment();
			if(gameFragment == null) gameFragment = new GameFragment();
			if(gameOverFragment == null) gameOverFragment = new GameOverFragment();
			if(rankFragment == null) rankFragment = new RankFragment();
			if(flashScreenFragment == null) flashScreenFragment = new FlashScreenFragment();
			if(tutorFragment == null) tutorFragment = new TutorFragment();
			if(countdownFragment == null) countdownFragment = new CountdownFragment();
		}
		// onBackPressed reads this field. It starts at the flash screen, or after recreation at the
		// fragment restored in the container.
		currentFragment = savedInstanceState == null ? flashScreenFragment : (IMyFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Listeners are set again on every creation because restored fragments are new instances
		// whose mListener field is null.
		homeFragment.setListener(this);
		gameOverFragment.setListener(this);
		gameFragment.setListener(this);
		rankFragment.setListener(this);
		flashScreenFragment.setListener(this);
		tutorFragment.setListener(this);
		countdownFragment.setListener(this);
		soundManager = new SoundManager(this);
		
		// get questions from database so it can be shared across fragments
		((YeuVNApp)getApplication()).setListQuestions(MyDatabase.getInstance(this).getQuestionsList());
		
		
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		 .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		 .addTestDevice("ABC")
	        .build();
	    adView.loadAd(adRequest);
	    
	    this.admobInterstitialAd = new AdmobInterstitialAd();
		admobInterstitialAd.setId("ca-app-pub-0000000000000000/0000000000");
		admobInterstitialAd.onCreate(this);
		isShowInterstitialAd = true;
		showInterstitialAdCount = 0;
		admobInterstitialAd.setListener(new AdListener() {
			@Override
			public void onAdOpened() {
				isShowInterstitialAd = true;
			}
			
			@Override
			public void onAdClosed() {
			}
		});
	    
	    // Reschedules the daily reminder on every creation of the activity.
	    Init();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		SimpleLog.log("isShowInterstitialAd:"+isShowInterstitialAd);
		// The interstitial is loaded only while the flag is set; onAdOpened sets it again, and its
		// value survives recreation through the saved state.
		if(isShowInterstitialAd) admobInterstitialAd.loadAds();
	}
	
	public void Init() {

		// Schedules DailyNotifyReceiver at 21:30 local time, repeating daily. The PendingIntent
		// uses the same request code and intent on each launch, so cancel removes the alarm set
		// before it and only one stays registered.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent myIntent = new Intent(MainActivity.this, DailyNotifyReceiver.class);
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 21);
				calendar.set(Calendar.MINUTE, 30);
				calendar.set(Calendar.SECOND, 0);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						MainActivity.this, 0, myIntent, 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				// if the calendar time has passed it would trigger now, so move it to the next day
				if (calendar.getTimeInMillis() < System.currentTimeMillis())
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				alarmManager.cancel(pendingIntent);
				// i.e every one day
				alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isShowInterstitialAd", isShowInterstitialAd);
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isShowInterstitialAd = savedInstanceState.getBoolean("isShowInterstitialAd");
		
	}
	
	public List<Question> getListQuestions() {
		// Reads the application-level list first and falls back to the database only when it is
		// null, storing the result back so later calls reuse it.
		List<Question> listQuestions = ((YeuVNApp) getApplication()).getListQuestions();
		if(listQuestions == null) {
			listQuestions = MyDatabase.getInstance(this).getQuestionsList();
			((YeuVNApp) getApplication()).setListQuestions(listQuestions);
		}
		return listQuestions;
	}
	
	public SoundManager getSoundManager() {
		return soundManager;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		soundManager.pause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		soundManager.resume(this);
	}

	@Override
	public void onHomeClickPlay() {
		// The tutorial is shown only once; the preference is set at the moment of switching, so
		// later plays go straight to the countdown.
		if (!Utils.isShowedTutor(this)) {
			switchToFragment(tutorFragment);
			Utils.setShowedTutor(this, true);
		} else switchToFragment(countdownFragment);
	}

	@Override
	public void onHomeClickRank() {
		switchToFragment(rankFragment);
		
	}
	
	/**
	 * Uses replace with each fragment's own tag, which is how onCreate finds it after recreation.
	 * No back stack entry is added, so the back key is handled entirely in onBackPressed. The
	 * banner is hidden only on the home screen.
	 */
	void switchToFragment(IMyFragment newFrag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
		ft.replace(R.id.fragment_container, (Fragment) newFrag, newFrag.getFragmentTag());
		ft.commit();
		currentFragment = newFrag;
		if(currentFragment == homeFragment) adView.setVisibility(View.GONE);
		else adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGameOverClickRePlay() {
		// Counting from zero, replays one to five increment the count and start the countdown. On
		// the sixth, the count is 5, so it resets and the ad is shown instead, and that tap does
		// not change the screen.
		if(showInterstitialAdCount > 4) {
			showInterstitialAdCount = 0;
			admobInterstitialAd.showAds();
		}
		else {
			showInterstitialAdCount++;
			switchToFragment(countdownFragment);
		}
	}

	@Override
	public void onGameOverClickRank() {
		switchToFragment(rankFragment);
		}

	@Override
	public void onCountdownFinish() {
		SimpleLog.log("Countdown screen finished!");
		switchToFragment(gameFragment);
	}

	@Override
	public void onGameOver(int score) {
		// Stored for getCurrentScore so the game-over screen can read the score of the game just
		// ended.
		currentScore = score;
		// submit highest score
		if (!Utils.isBestScoreSubmitted(this)) {
			if (FBHelper.canSubmitScore()) {
				FBHelper.submitScore(Utils.getBestScore(this));
				Utils.setBestScoreSubmitted(this, true);
			}
		}
		switchToFragment(gameOverFragment);
	}

	@Override
	public void onBackFromGame() {
		switchToFragment(homeFragment);		
	}
	
	public int getCurrentScore() {
		return currentScore;
	}

	@Override
	public void onRankFbLogin(int currentScore) {
		// The score passed by the rank screen is not used; the best score is read from preferences
		// again.
		beginShareScore(Utils.getBestScore(this));
	}

	@Override
	public void onRankBack() {
		onBackPressed();
	}

	@Override
	public void onFlashScreenFinish() {
		switchToFragment(homeFragment);		
	}

	@Override
	public void onTutorClickPlay() {
		switchToFragment(countdownFragment);
	}

	@Override
	public void onBackPressed() {
		// On the rank screen the interstitial is shown and control falls through to the next
		// branch, which switches back to home.
		if(currentFragment == rankFragment) {
			admobInterstitialAd.showAds();
		}
		// On home, a non-cancelable dialog asks the user to confirm. The positive button has no
		// listener and only closes the dialog; the negative button finishes the activity.
		if(currentFragment == homeFragment) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			 .setIcon(R.drawable.ic_launcher)
	         .setTitle("Thoát")
	         .setCancelable(false)
	         .setMessage("Bạn có thực sự muốn thoát?")
	         .setPositiveButton("Không", null)
	         .setNegativeButton("Thoát", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();	
				}
	        	 
			});
			AlertDialog dlg = builder.create();
			dlg.show();
		} else if(currentFragment != gameFragment && currentFragment != countdownFragment) switchToFragment(homeFragment);
		else if (currentFragment == gameFragment) {
			gameFragment.onBack();
		}
	}
}
