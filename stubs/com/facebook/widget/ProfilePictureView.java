// Stand-in for the Facebook SDK 3.x ProfilePictureView: a plain view that fetches no picture.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
	public ProfilePictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No picture server here, so the profile id is not needed. */
	public final void setProfileId(String profileId) {
	}
}
