package launch;

import android.net.Uri;

/**
 * Values of the links that open the app (CtUrlHelper): a parameter value taken from a link is
 * still URL-encoded.
 */
public class LaunchHelper {

    /** The URL-decoded value; "%20" becomes a space. */
    public static String decode(String value) {
        return value == null ? null : Uri.decode(value);
    }
}
