// Stand-in for the Five ad SDK's com.elvovia.ad.FiveAdInterface
// (the ad network SDK cannot be had here).
package com.elvovia.ad;

/** What every Five ad is: a slot that loads. */
public interface FiveAdInterface {
}
