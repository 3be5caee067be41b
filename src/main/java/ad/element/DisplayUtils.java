package ad.element;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the ad elements.
 */
public class DisplayUtils {
    public static void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
