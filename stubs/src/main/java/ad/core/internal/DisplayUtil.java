// Stand-in for the Net ad SDK's ad.core.internal.DisplayUtil (the Net ad SDK's core and its ad service cannot be had here).
package ad.core.internal;

import android.content.Context;

public class DisplayUtil {
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
