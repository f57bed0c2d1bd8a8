// Stand-in for Google Play services' InterstitialAd: no ad server; a load makes it ready, and show opens and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private AdRequest request;

	public InterstitialAd(Context context) {
	}

	/** No ad server here, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public boolean isLoaded() {
		return request != null;
	}

	/**
	 * Unlike Google's, this works even when nothing is loaded and calls both listener methods
	 * before returning.
	 */
	public void show() {
		request = null;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
