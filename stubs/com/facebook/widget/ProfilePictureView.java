// Stand-in for the Facebook SDK 3.x ProfilePictureView: a plain view that keeps its profile id and fetches no picture.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
	private String profileId;

	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final String getProfileId() {
		return profileId;
	}

	public final void setProfileId(String profileId) {
		this.profileId = profileId;
	}
}
