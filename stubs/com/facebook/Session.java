// Stand-in for the Facebook SDK 3.x Session. There is no sign-in service here: a login asked for opens the
// session on the main looper for a local player, holding the permissions asked for.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	private static Session activeSession;

	private final String applicationId;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
		try {
			applicationId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public final String getApplicationId() {
		return applicationId;
	}

	/**
	 * Only CREATED counts as not open here; Facebook's Session also has opening and closed states.
	 */
	public final boolean isOpened() {
		return state != SessionState.CREATED;
	}

	public final List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	public final void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * No login screen shows here: the session opens on a later main-looper turn with every asked
	 * permission granted, and it is never refused.
	 */
	public final void openForPublish(OpenRequest openRequest) {
		authorize(openRequest.permissions, SessionState.OPENED);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		authorize(newPermissionsRequest.permissions, SessionState.OPENED_TOKEN_UPDATED);
	}

	/** No login activity runs in this stand-in, so no activity result is the session's. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void authorize(final List<String> asked, final SessionState newState) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String permission : asked) {
					if (!permissions.contains(permission)) permissions.add(permission);
				}
				state = newState;
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, state, null);
				}
			}
		});
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		final List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			this.permissions.addAll(permissions);
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}
}
