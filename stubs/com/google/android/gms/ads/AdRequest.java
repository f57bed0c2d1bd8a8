// Stand-in for Google Play services' AdRequest: no ad server here, so it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	AdRequest() {
	}

	public static class Builder {
		/** No ad server here, so the test devices are not needed. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
