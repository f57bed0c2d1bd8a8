// Stand-in for the Facebook SDK 3.x GraphObject: a JSON object from the graph.
package com.facebook.model;

import org.json.JSONObject;

/**
 * Facebook's GraphObject also offers getProperty and cast; only getInnerJSONObject exists here.
 */
public interface GraphObject {
	JSONObject getInnerJSONObject();

	final class Factory {
		public static GraphObject create(final JSONObject json) {
			return new GraphObject() {
				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}

				@Override
				public String toString() {
					return json.toString();
				}
			};
		}
	}
}
