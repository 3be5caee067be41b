// Stand-in for the Ignite install service SDK's parsing.VersionParser
// (the on-device service and its SDK cannot be had here).
package parsing;

import org.json.JSONObject;

import app.model.VersionResult;

/**
 * Stand-in for the Ignite SDK's version parser: the service's "version", resolved when it is set.
 */
public class VersionParser {
    public static VersionResult parse(JSONObject json) {
        String version = json.optString("version", "");
        return new VersionResult(!version.isEmpty(), version);
    }
}
