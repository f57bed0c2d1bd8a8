/*
 * Robolectric tests of navigation from the home screen. The first play goes through the tutorial
 * and later plays go straight to the countdown. The countdown reaches the game either in real time
 * or on a tap, and back on home asks before finishing.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void playShowsTheTutorialOnlyTheFirstTime() throws Exception {
		MainActivity activity = Screens.home();
		Screens.click(activity, R.id.btn_rank);
		assertTrue(Screens.shown(activity) instanceof RankFragment);
		activity.onBackPressed();
		Screens.idle(500);
		// Back on home, the banner is hidden again.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		Screens.click(activity, R.id.btn_play);
		assertTrue(Screens.shown(activity) instanceof TutorFragment);
		// A tap on the tutorial moves on to the countdown.
		Screens.root(activity).performClick();
		Screens.idle(500);
		assertTrue(Screens.shown(activity) instanceof CountdownFragment);

		// After returning home, a second play skips the tutorial, so its completion is remembered.
		activity.onBackFromGame();
		Screens.idle(500);
		Screens.click(activity, R.id.btn_play);
		assertTrue(Screens.shown(activity) instanceof CountdownFragment);
	}

	@Test
	public void countdownCountsToTheGameAndATapSkipsIt() throws Exception {
		MainActivity activity = Screens.home();
		Screens.click(activity, R.id.btn_play);
		// The tutorial has its own btn_play, which also leads to the countdown.
		Screens.root(activity).findViewById(R.id.btn_play).performClick();
		Screens.idle(0);
		TextView countdown = (TextView) Screens.root(activity).findViewById(R.id.txt_countdown);
		List<String> seen = new ArrayList<String>();
		seen.add(countdown.getText().toString());
		// The countdown runs on the wall clock, so real time is measured; the loop polls every 20
		// ms and gives up after 6 s.
		long opened = System.nanoTime();
		while (Screens.shown(activity) instanceof CountdownFragment && System.nanoTime() - opened < 6e9) {
			Thread.sleep(20);
			Screens.idle(0);
			// Each distinct text is recorded once, in order.
			if (!seen.get(seen.size() - 1).equals(countdown.getText().toString())) seen.add(countdown.getText().toString());
		}
		double seconds = (System.nanoTime() - opened) / 1e9;
		assertTrue(Screens.shown(activity) instanceof GameFragment);
		// The countdown must take between 3.5 and 5 s.
		assertTrue("" + seconds, seconds > 3.5 && seconds < 5);
		// 4 shows until the first tick, which comes at once
		assertTrue(seen.toString(), seen.toString().endsWith("3, 2, 1, Bắt đầu, ]"));

		// Replay opens the countdown again, and a tap on its root skips straight to the game.
		activity.onGameOverClickRePlay();
		Screens.idle(500);
		Screens.root(activity).performClick();
		Screens.idle(500);
		assertTrue(Screens.shown(activity) instanceof GameFragment);
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() throws Exception {
		MainActivity activity = Screens.home();
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button only dismisses the dialog, leaving the activity running.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		assertEquals("Không", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Thoát", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Only the negative button finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle(0);
		assertTrue(activity.isFinishing());
	}
}
