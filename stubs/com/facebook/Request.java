// Stand-in for the Facebook SDK 3.x Request. There is no Graph server here: requests are answered on the main
// looper from an in-memory graph that holds the local player, its score, its silhouette picture and its uploaded photos.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
	private static final String MY_ID = "100000000000001";
	private static final String PICTURE = "/picture";
	private static final Map<String, String> names = Collections.singletonMap(MY_ID, "Player");
	private static final Map<String, Integer> scores = new HashMap<String, Integer>();
	public static final List<Bitmap> photos = new ArrayList<Bitmap>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	/**
	 * Facebook sends these as one batch and returns a task; this stub returns nothing and posts
	 * each request on its own.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) request.executeAsync();
	}

	/**
	 * Unlike Facebook's, which returns a RequestAsyncTask and goes over the network, this answers
	 * from the static maps in a runnable posted to the main looper, so the callback runs only when
	 * that looper is idled.
	 */
	public final void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = answer();
				if (callback != null) callback.onCompleted(response);
			}
		});
	}

	private Response answer() {
		if (session == null || !session.isOpened()) return error(190, "OAuthException", "No open session");
		try {
			JSONObject result = new JSONObject();
			if (httpMethod == HttpMethod.POST && graphPath.equals("me/scores")) {
				scores.put(MY_ID, Integer.parseInt(parameters.getString("score")));
				result.put("success", true);
			} else if (httpMethod == HttpMethod.POST && graphPath.equals("me/photos")) {
				photos.add((Bitmap) parameters.getParcelable("picture"));
				result.put("id", String.valueOf(photos.size()));
			} else if (httpMethod == HttpMethod.GET && graphPath.equals(session.getApplicationId() + "/scores")) {
				List<String> ids = new ArrayList<String>(scores.keySet());
				Collections.sort(ids, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return scores.get(b) - scores.get(a);
					}
				});
				JSONArray data = new JSONArray();
				for (String id : ids) {
					JSONObject user = new JSONObject().put("id", id).put("name", names.get(id));
					data.put(new JSONObject().put("user", user).put("score", scores.get(id)));
				}
				result.put("data", data);
			} else if (httpMethod == HttpMethod.GET && graphPath.endsWith(PICTURE)
					&& names.containsKey(graphPath.substring(0, graphPath.length() - PICTURE.length()))) {
				// The local player has no photo, so the graph answers with the silhouette.
				result.put("data", new JSONObject().put("is_silhouette", true));
			} else {
				// Any path other than the four above fails here.
				return error(803, "OAuthException", "Unknown path " + graphPath);
			}
			return new Response(GraphObject.Factory.create(result), null);
		} catch (JSONException e) {
			return error(-1, "JSONException", e.getMessage());
		}
	}

	private static Response error(int code, String type, String message) {
		return new Response(null, new FacebookRequestError(code, type, message));
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
