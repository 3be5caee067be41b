// Stand-in for DT Exchange (Fyber)'s com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
// (the ad network SDK cannot be had here).
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for DT Exchange's banner controller: bound to a layout, it shows the filled banner,
 * which counts the impression once on screen and reports a click when tapped.
 */
public class InneractiveAdViewUnitController extends InneractiveUnitController<InneractiveAdViewEventsListenerWithImpressionData> {
    public static final int WIDTH = 320;
    public static final int HEIGHT = 50;

    public void bindView(ViewGroup layout) {
        if (layout == null || getAdSpot() == null || !getAdSpot().isReady()) {
            return;
        }
        FrameLayout adView = new FrameLayout(layout.getContext());
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InneractiveAdViewEventsListenerWithImpressionData l = getEventsListener();
                if (l != null) {
                    l.onAdClicked(getAdSpot());
                }
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                InneractiveAdViewEventsListenerWithImpressionData l = getEventsListener();
                if (l != null) {
                    l.onAdImpression(getAdSpot());
                    l.onAdImpression(getAdSpot(), impressionData());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        layout.addView(adView);
    }

    public int getAdContentWidth() {
        return getAdSpot() != null && getAdSpot().isReady() ? WIDTH : 0;
    }

    public int getAdContentHeight() {
        return getAdSpot() != null && getAdSpot().isReady() ? HEIGHT : 0;
    }
}
