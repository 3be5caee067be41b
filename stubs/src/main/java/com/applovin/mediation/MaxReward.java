// Stand-in for AppLovin / AppLovin MAX's com.applovin.mediation.MaxReward
// (the ad network SDK cannot be had here).
package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward: a label and an amount.
 */
public interface MaxReward {
    String DEFAULT_LABEL = "";
    int DEFAULT_AMOUNT = 0;

    String getLabel();

    int getAmount();
}
