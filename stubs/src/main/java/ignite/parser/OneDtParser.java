// Stand-in for the Ignite install service SDK's ignite.parser.OneDtParser
// (the on-device service and its SDK cannot be had here).
package ignite.parser;

import ignite.core.OneDtEntity;

/**
 * Stand-in for the Ignite SDK's one DT parser: the token, with surrounding blanks dropped.
 */
public class OneDtParser {
    public static OneDtEntity parse(String oneDt) {
        return new OneDtEntity(oneDt.trim());
    }
}
