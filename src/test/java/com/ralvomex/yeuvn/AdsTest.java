/*
 * Robolectric tests for ads and analytics, driven through the Screens helper. The interstitial's
 * openings are counted through its listener, and the tracker's recorded hits are compared as
 * key-value maps.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvomex.yeuvn.utils.AdmobInterstitialAd;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void interstitialShowsLeavingRankAndOnTheSixthReplay() throws Exception {
		MainActivity activity = Screens.home();
		// An array, so the anonymous listener can increment it.
		final int[] opened = {0};
		activity.admobInterstitialAd.setListener(new AdListener() {
			@Override
			public void onAdOpened() {
				opened[0]++;
			}
		});
		Screens.click(activity, R.id.btn_rank);
		// The banner shows on the rank screen; HomeTest checks that it is gone again on home.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		activity.onBackPressed();
		Screens.idle(500);
		// Leaving the rank screen opens the interstitial exactly once.
		assertEquals(1, opened[0]);
		assertTrue(Screens.shown(activity) instanceof HomeFragment);

		// Shown ads are loaded again when the activity resumes.
		Screens.controller.pause().resume();
		// Starts a game and loses it with a wrong answer, reaching game over.
		Screens.game(activity);
		Screens.answerWrong(activity);
		// Five replays, each skipping the countdown with a tap and losing again, must not open
		// another ad.
		for (int replay = 1; replay <= 5; replay++) {
			Screens.click(activity, R.id.btn_replay);
			assertTrue(Screens.shown(activity) instanceof CountdownFragment);
			Screens.root(activity).performClick();
			Screens.idle(500);
			Screens.answerWrong(activity);
		}
		assertEquals(1, opened[0]);
		// The sixth replay opens the interstitial instead of the countdown, so the game over
		// screen stays.
		Screens.click(activity, R.id.btn_replay);
		assertEquals(2, opened[0]);
		assertTrue(Screens.shown(activity) instanceof GameOverFragment);
	}

	@Test
	public void adsTurnedOffByAnEmptyIdTakeAListenerAndShowNothing() throws Exception {
		AdmobInterstitialAd ads = new AdmobInterstitialAd();
		// With ads turned off, the test only checks that setListener and showAds complete without
		// throwing.
		ads.setId("");
		ads.onCreate(Screens.start());
		ads.setListener(new AdListener() {
		});
		ads.showAds();
	}

	@Test
	public void screenViewsAndButtonEventsReachTheTracker() throws Exception {
		MainActivity activity = Screens.home();
		Screens.click(activity, R.id.btn_play);
		Map<String, String> home = new HashMap<String, String>();
		// The event hit also carries the screen name sent by the earlier screen view.
		home.put("&t", "screenview");
		home.put("&cd", "Home");
		Map<String, String> play = new HashMap<String, String>();
		play.put("&t", "event");
		play.put("&ec", "Home");
		play.put("&ea", "Button");
		play.put("&el", "Play");
		play.put("&cd", "Home");
		assertTrue(YeuVNApp.instance().getTracker().hits.contains(home));
		assertTrue(YeuVNApp.instance().getTracker().hits.contains(play));
	}
}
