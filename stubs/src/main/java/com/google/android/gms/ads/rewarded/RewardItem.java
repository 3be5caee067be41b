// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem
// (the ad network SDK cannot be had here).
package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads' reward: its type and amount.
 */
public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    String getType();

    int getAmount();
}
