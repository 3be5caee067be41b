// Stand-in for Bigo Ads' sg.bigo.ads.api.NativeAd (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for Bigo Ads' native ad: its texts, and a registered view that counts the impression
 * once on screen and reports clicks on its clickable views.
 */
public class NativeAd extends Ad {
    public enum CreativeType {
        UNKNOWN,
        IMAGE,
        VIDEO
    }

    NativeAd(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return "Bigo ad " + getSlotId();
    }

    public String getDescription() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           View optionsView, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdInteractionListener l = listener();
                if (l != null) {
                    l.onAdClicked();
                }
            }
        };
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(click);
            }
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdInteractionListener l = listener();
                if (l != null) {
                    l.onAdImpression();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
