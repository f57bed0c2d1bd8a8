// Stand-in for Google Play services' HitBuilders: each builder makes its hit's parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder fills a map with the hit type under "&t" plus any set fields, and build returns a
 * copy that later setters leave unchanged.
 */
public class HitBuilders {
	static class HitBuilder {
		final Map<String, String> params = new HashMap<String, String>();

		HitBuilder(String type) {
			params.put("&t", type);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			params.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("&el", label);
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			params.put("&utc", category);
			return this;
		}

		public TimingBuilder setValue(long value) {
			params.put("&utt", String.valueOf(value));
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			params.put("&utv", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			params.put("&utl", label);
			return this;
		}
	}
}
