/*
 * Wraps three Graph API uses of the active session: a publish-permission check, an asynchronous
 * score post and an asynchronous read of the app's scoreboard. submitScore only logs its outcome,
 * while getFriendsScore parses the reply into ScoreboardEntry objects and hands them to the
 * listener on the UI thread.
 */
package com.ralvomex.yeuvn.facebook;

import android.os.Bundle;

import com.ralvomex.yeuvn.MainActivity;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores on the app's Facebook scoreboard, through the active session.
 */
public class FBHelper {
	public static final String PUBLISH_PERMISSION = "publish_actions";

	public interface FriendScoresListener {
		void onGotData(List<ScoreboardEntry> listScores);
	}

	public static boolean canSubmitScore() {
		Session session = Session.getActiveSession();
		// A missing or closed session gives false rather than an error.
		return session != null && session.isOpened() && session.getPermissions().contains(PUBLISH_PERMISSION);
	}

	public static void submitScore(final int score) {
		Bundle params = new Bundle();
		// The score goes to the graph as a string parameter.
		params.putString("score", String.valueOf(score));
		new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				SimpleLog.log(response.getError() != null ? response.getError().toString() : "Score submitted: " + score);
			}
		}).executeAsync();
	}

	/**
	 * Reads "<app id>/scores"; the entries keep the scoreboard's order. An error is only logged.
	 */
	public static void getFriendsScore(final MainActivity activity, final FriendScoresListener listener) {
		Session session = Session.getActiveSession();
		// The session is dereferenced here, so one must be active; FacebookActivity.onCreate
		// creates one.
		Request.newGraphPathRequest(session, session.getApplicationId() + "/scores", new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					SimpleLog.log(response.getError().toString());
					return;
				}
				try {
					// Expects data as an array of entries, each with a user object holding id and
					// name plus an integer score; any missing key throws JSONException, and the
					// whole list is dropped.
					JSONArray data = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					final List<ScoreboardEntry> listScores = new ArrayList<ScoreboardEntry>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject entry = data.getJSONObject(i);
						JSONObject user = entry.getJSONObject("user");
						listScores.add(new ScoreboardEntry(user.getString("id"), user.getString("name"), entry.getInt("score")));
					}
					// Posting to the UI thread lets the listener update views directly.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onGotData(listScores);
						}
					});
				} catch (JSONException e) {
					SimpleLog.log(e.toString());
				}
			}
		}).executeAsync();
	}
}
