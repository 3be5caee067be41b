/*
 * Creates one Gson on the first call and returns that same instance afterwards.
 */
package app.media2;

import com.google.gson.Gson;

public class GsonHolder {

	private static Gson gson;

	public static Gson getGson() {
		if (null == gson) {
			gson = new Gson();
		}

		return gson;
	}
}
