/*
 * Deprecated static hooks for rewarded-ad dismissal and reward events; both bodies are empty, so
 * calling them has no effect on the listener or the ad.
 */
package ads2;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public final class RewardedAdBridge {

	@Deprecated
	public static void notifyRewardedAdDismissed(MaxRewardedAdListener listener, @NonNull MaxAd ad) { }

	@Deprecated
	public static void notifyRewardGranted(MaxRewardedAdListener listener, @NonNull MaxAd ad) { }
}
