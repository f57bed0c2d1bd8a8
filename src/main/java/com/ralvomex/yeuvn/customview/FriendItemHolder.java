/*
 * Caches the avatar, name and score views of one scoreboard row so they are looked up only once,
 * and fills them from a ScoreboardEntry. The avatar is shown by passing the entry's id to the
 * Facebook ProfilePictureView, which fetches the picture itself. getAvatar is a separate
 * asynchronous Graph request for the same picture, and it only logs the outcome.
 */
package com.ralvomex.yeuvn.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.yeuvn.R;
import com.ralvomex.yeuvn.facebook.ScoreboardEntry;
import com.ralvomex.yeuvn.utils.SimpleLog;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.widget.ProfilePictureView;

public class FriendItemHolder {
	
	ProfilePictureView img_avatar;
	TextView txt_name, txt_score;
	
	/**
	 * v must be a row that holds views with these three ids, or the fields stay null.
	 */
	public FriendItemHolder(View v) {
		img_avatar = (ProfilePictureView) v.findViewById(R.id.img_avatar);
		txt_name = (TextView) v.findViewById(R.id.txt_name);
		txt_score = (TextView) v.findViewById(R.id.txt_score);
		
	}
	
	public void setFriendScore(Context ctx, ScoreboardEntry m) {
		txt_name.setText(m.getName());
		txt_score.setText(String.valueOf(m.getScore()));
		// Get avatar
		img_avatar.setProfileId(m.getId());
	
	}
	
	public void getAvatar(ScoreboardEntry m) {
		String id = m.getId();
		final Session session = Session.getActiveSession();
		// Runs in the background through executeBatchAsync. A successful result is logged only if
		// the session that sent the request is still the active one when the callback runs.
		Request pictureRequest = Request.newGraphPathRequest(session,
				id + "/picture", new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							SimpleLog.log(error.toString());
						} else if (session == Session.getActiveSession()
								&& response != null) {
							GraphObject graphObject = response.getGraphObject();
							SimpleLog.log(graphObject.toString());

						}
					}
				});
		Request.executeBatchAsync(pictureRequest);
	}
	
}
