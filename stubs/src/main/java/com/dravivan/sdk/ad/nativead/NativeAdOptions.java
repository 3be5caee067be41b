// Stand-in for the Dravivan ad SDK's com.dravivan.sdk.ad.nativead.NativeAdOptions
// (the ad network SDK cannot be had here).
package com.dravivan.sdk.ad.nativead;

import com.dravivan.sdk.ad.utils.AdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Dravivan ad SDK's native ad options: size, required assets and listener.
 */
public class NativeAdOptions {
    public enum AdElement {
        TITLE,
        DESCRIBE,
        CALL_TO_ACTION,
        ICON,
        MEDIA
    }

    private final String requestId;
    private final AdSize adSize;
    private final List<AdElement> requiredElements;
    private final NativeAdListener loadListener;

    private NativeAdOptions(Builder builder) {
        requestId = builder.requestId;
        adSize = builder.adSize;
        requiredElements = builder.requiredElements;
        loadListener = builder.loadListener;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public List<AdElement> getRequiredElements() {
        return requiredElements;
    }

    public NativeAdListener getLoadListener() {
        return loadListener;
    }

    public static class Builder {
        private String requestId;
        private AdSize adSize;
        private List<AdElement> requiredElements = new ArrayList<>();
        private NativeAdListener loadListener;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setRequiredElements(List<AdElement> elements) {
            this.requiredElements = elements == null ? new ArrayList<AdElement>() : elements;
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            this.loadListener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
