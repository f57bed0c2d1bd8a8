/*
 * Makes sure an active Facebook session exists, passes login results on to it, and offers two
 * share actions that both go through withPublishPermission. That helper runs the action at once
 * when publishing is already allowed. Otherwise it registers a one-shot status callback and starts
 * either a permission request or a fresh login for publishing, and the action runs once the
 * callback sees the permission granted.
 */
package com.ralvomex.yeuvn.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralvomex.yeuvn.utils.SimpleLog;
import com.ralvomex.yeuvn.utils.Utils;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

/**
 * Keeps an active Facebook session and shares through it, logging in with publish permission first.
 */
public class FacebookActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RankFragment asks the active session whether it is open, so one always exists.
		if (Session.getActiveSession() == null) Session.setActiveSession(new Session(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The session needs the login screen's result to finish opening or to record the new
		// permission, which is what drives the status callbacks.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	public void beginShareScore(final int score) {
		withPublishPermission(new Runnable() {
			@Override
			public void run() {
				FBHelper.submitScore(score);
				// The flag is set as soon as the post is sent; submitScore only logs the reply.
				Utils.setBestScoreSubmitted(FacebookActivity.this, true);
			}
		});
	}

	public void beginSharePhoto(final Bitmap bmp) {
		withPublishPermission(new Runnable() {
			@Override
			public void run() {
				Request.newUploadPhotoRequest(Session.getActiveSession(), bmp, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						SimpleLog.log(response.getError() != null ? response.getError().toString() : "Photo shared: " + response.getGraphObject());
					}
				}).executeAsync();
			}
		});
	}

	/**
	 * Runs the action at once when the session is open with publish permission, else after a login
	 * that asks for it.
	 */
	private void withPublishPermission(final Runnable action) {
		if (FBHelper.canSubmitScore()) {
			action.run();
			return;
		}
		Session session = Session.getActiveSession();
		session.addCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				// States such as opening, or an open session still lacking the permission, leave
				// the callback registered and waiting.
				if (exception == null && !FBHelper.canSubmitScore()) return;
				// Removed before acting, so a later state change cannot run the action a second
				// time.
				session.removeCallback(this);
				if (exception != null) SimpleLog.log("Facebook login failed: " + exception);
				else action.run();
			}
		});
		// An open session only needs the extra permission, while a closed one must be opened for
		// publishing.
		if (session.isOpened()) {
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, Arrays.asList(FBHelper.PUBLISH_PERMISSION)));
		} else {
			session.openForPublish(new Session.OpenRequest(this).setPermissions(Arrays.asList(FBHelper.PUBLISH_PERMISSION)));
		}
	}
}
