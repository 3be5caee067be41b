// Stand-in for the Net ad SDK's filled-ad info (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled ad: its price (none is known here) and the addresses told of a pause of its video.
 */
public class AdInfo {
    public double ecpm;
    public List<String> pauseTrackers = new ArrayList<>();
}
