// Stand-in for Bigo Ads' sg.bigo.ads.api.MediaView (the ad network SDK cannot be had here).
package sg.bigo.ads.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Bigo Ads' native media view.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
