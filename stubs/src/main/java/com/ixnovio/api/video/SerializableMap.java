// Stand-in for the in-house API-ad SDK's com.ixnovio.api.video.SerializableMap (the in-house ad
// service cannot be had here).
package com.ixnovio.api.video;

import java.io.Serializable;
import java.util.Map;

/**
 * A map handed to the video ad's screen in an Intent's extras.
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
