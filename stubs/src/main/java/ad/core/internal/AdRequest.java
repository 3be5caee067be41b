// Stand-in for the Net ad SDK's ad.core.internal.AdRequest (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

/**
 * An ad request's parameters, as they would be sent to the ad service.
 */
public class AdRequest {
    public final Builder params;

    public AdRequest(Builder builder) {
        params = builder;
    }

    public static class Builder {
        public String appId;
        public String appKey;
        public String placementId;
        public int adType;
        public String sdkVersion;
        public boolean debugOpen;
        public int requestType;
    }
}
