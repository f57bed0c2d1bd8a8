// Stand-in for Google Play services' Tracker: keeps each hit, with the screen name set at the time, in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private String screenName;

	/** Sessions mean nothing without a server. */
	public void setSessionTimeout(long sessionTimeout) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Google's tracker sends the hit to a server; this one only adds it to the public hits list.
	 */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		if (screenName != null) hit.put("&cd", screenName);
		hits.add(hit);
	}
}
