// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.ImpressionData
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for DT Exchange's impression data: the creative and the price paid.
 */
public class ImpressionData {
    private final String creativeId;
    private final Pricing pricing;

    public ImpressionData(String creativeId, double value) {
        this.creativeId = creativeId;
        this.pricing = new Pricing(value, "USD");
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public static class Pricing {
        private final double value;
        private final String currency;

        public Pricing(double value, String currency) {
            this.value = value;
            this.currency = currency;
        }

        public double getValue() {
            return value;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
