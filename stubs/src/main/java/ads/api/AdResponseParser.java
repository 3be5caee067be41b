// Stand-in for the in-house API-ad SDK's ads.api.AdResponseParser (the in-house ad service cannot
// be had here).
package ads.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.recommend.IconConfig;

public class AdResponseParser {

    /**
     * The service's answers and its bundled icon config are encrypted with the service's key,
     * which is not had here: nothing is decrypted, and the answer is null.
     */
    public static String getDecryptConfig(String encrypted) {
        return null;
    }

    /**
     * An icon config in the form the icon cache keeps it; null for no text or text of another
     * form.
     */
    public static IconConfig parseIconResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new Gson().fromJson(response, IconConfig.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
