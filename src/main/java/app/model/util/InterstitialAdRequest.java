package app.model.util;

/**
 * Posted by GameAdWatchdog when the interval since the last interstitial has passed; carries no
 * data.
 */
public class InterstitialAdRequest {
}
