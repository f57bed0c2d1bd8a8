/*
 * Robolectric tests of the Facebook flows: logging in from the rank screen, the rank list, avatar
 * requests, sharing a photo at game over, and best score submission. Request.photos keeps each
 * uploaded bitmap, and the scoreboard helper reads back what the graph now holds.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.ralvomex.yeuvn.customview.CPoint;
import com.ralvomex.yeuvn.customview.FriendItemHolder;
import com.ralvomex.yeuvn.facebook.FBHelper;
import com.ralvomex.yeuvn.facebook.ScoreboardEntry;
import com.ralvomex.yeuvn.utils.Utils;
import com.facebook.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/** The scoreboard as the graph gives it now. */
	static List<ScoreboardEntry> scoreboard(MainActivity activity) {
		// Stays empty when the request fails, since errors are only logged.
		final List<ScoreboardEntry> got = new ArrayList<ScoreboardEntry>();
		FBHelper.getFriendsScore(activity, new FBHelper.FriendScoresListener() {
			@Override
			public void onGotData(List<ScoreboardEntry> listScores) {
				got.addAll(listScores);
			}
		});
		// Waits so both the async request and the UI-thread post finish before returning.
		Screens.idle(100);
		return got;
	}

	@Test
	public void loginSubmitsTheBestScoreAndTheRankScreenListsIt() throws Exception {
		MainActivity activity = Screens.home();
		Utils.saveBestScore(activity, 321);
		Screens.click(activity, R.id.btn_rank);
		// Before login the rank screen shows its login layout.
		assertEquals(View.VISIBLE, Screens.root(activity).findViewById(R.id.layout_login).getVisibility());
		Screens.click(activity, R.id.btn_fb_login);
		// Logging in submits the saved best score at once and sets the submitted flag.
		assertTrue(Utils.isBestScoreSubmitted(activity));

		// Pausing and resuming brings the rank screen back in its logged-in layout.
		Screens.controller.pause().resume();
		Screens.idle(500);
		assertEquals(View.VISIBLE, Screens.root(activity).findViewById(R.id.layout_loggedin).getVisibility());
		ListView list = (ListView) Screens.root(activity).findViewById(R.id.list_friend_scores);
		assertEquals(1, list.getAdapter().getCount());
		// One row, for the player, with its texts joined in view order.
		assertEquals("Player | 321 | ", Screens.texts(list.getChildAt(0)));
		// The adapter holds the very object cached in the app's score list.
		assertSame(list.getAdapter().getItem(0), YeuVNApp.instance().getListScore().get(0));
	}

	@Test
	public void aRankRowAsksForItsPlayersPictureAndLogsTheReply() throws Exception {
		MainActivity activity = Screens.home();
		Screens.click(activity, R.id.btn_rank);
		Screens.click(activity, R.id.btn_fb_login);
		Screens.controller.pause().resume();
		Screens.idle(500);
		ListView list = (ListView) Screens.root(activity).findViewById(R.id.list_friend_scores);
		ShadowLog.clear();
		((FriendItemHolder) list.getChildAt(0).getTag()).getAvatar((ScoreboardEntry) list.getAdapter().getItem(0));
		Screens.idle(100);
		// The reply to the picture request is logged verbatim under the YeuVN tag.
		assertEquals("{\"data\":{\"is_silhouette\":true}}", ShadowLog.getLogsForTag("YeuVN").get(0).msg);
	}

	@Test
	public void shareOnGameOverUploadsTheScoreCardAfterLogin() throws Exception {
		MainActivity activity = Screens.game(Screens.home());
		Screens.answerWrong(activity);
		// Counted first, so only this test's upload is measured.
		int uploaded = Request.photos.size();
		assertFalse(FBHelper.canSubmitScore());
		Screens.click(activity, R.id.btn_fb_share);
		// Sharing triggers the publish login, after which scores can be submitted.
		assertTrue(FBHelper.canSubmitScore());
		assertEquals(uploaded + 1, Request.photos.size());
		Bitmap card = Request.photos.get(uploaded);
		// The uploaded score card measures 364 by 300 pixels.
		assertEquals(364, card.getWidth());
		assertEquals(300, card.getHeight());
	}

	@Test
	public void aNewBestScoreIsSubmittedAtGameOverWhenLoggedIn() throws Exception {
		MainActivity activity = Screens.home();
		Screens.click(activity, R.id.btn_rank);
		Screens.click(activity, R.id.btn_fb_login);
		// Logging in with no best score saved submits 0.
		assertEquals(0, scoreboard(activity).get(0).getScore());
		activity.onBackPressed();
		Screens.idle(500);
		Screens.game(activity);
		CPoint place = Screens.answer(activity);
		Screens.tapMap(activity, place.x, place.y);
		// A right answer raises the best score, but submission waits for game over.
		assertFalse(Utils.isBestScoreSubmitted(activity));
		Screens.tapMap(activity, 0, 0);
		Screens.answerWrong(activity);
		assertTrue(Screens.shown(activity) instanceof GameOverFragment);
		assertTrue(Utils.isBestScoreSubmitted(activity));
		// At game over the new best of 100 replaces the 0 on the scoreboard.
		assertEquals(100, scoreboard(activity).get(0).getScore());
	}

	@Test
	public void friendsScoresWithoutAnOpenSessionAreLoggedNotHandedOn() throws Exception {
		MainActivity activity = Screens.home();
		// With no open session the listener is never called, and the failure shows up in the log
		// instead.
		assertTrue(scoreboard(activity).isEmpty());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YeuVN")) logged |= item.msg.contains("No open session");
		assertTrue(logged);
	}
}
