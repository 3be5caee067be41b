// Stand-in for Bigo Ads' sg.bigo.ads.api.BannerAd (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.view.View;
import android.widget.FrameLayout;

import sg.bigo.ads.BigoAdSdk;

/**
 * Stand-in for Bigo Ads' banner: its view counts the impression once on screen and reports a
 * click when tapped.
 */
public class BannerAd extends Ad {
    private FrameLayout adView;

    BannerAd(String slotId) {
        super(slotId);
    }

    /**
     * The view is made on first use with the context the SDK was initialised with.
     */
    public View adView() {
        if (adView == null && BigoAdSdk.getContext() != null) {
            adView = new FrameLayout(BigoAdSdk.getContext()) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    AdInteractionListener l = listener();
                    if (l != null) {
                        l.onAdImpression();
                    }
                }
            };
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdInteractionListener l = listener();
                    if (l != null) {
                        l.onAdClicked();
                    }
                }
            });
        }
        return adView;
    }
}
