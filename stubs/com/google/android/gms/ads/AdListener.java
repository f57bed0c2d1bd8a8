// Stand-in for Google Play services' AdListener: callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Google's AdListener also has onAdLoaded and onAdFailedToLoad, which this stub lacks.
 */
public abstract class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
