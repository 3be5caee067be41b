// Stand-in for the UMP SDK's consent request parameters (see UserMessagingPlatform); the
// stand-in's requests send nothing, so the parameters are not kept.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
