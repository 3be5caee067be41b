// Stand-in for the Net ad SDK's sdk.core.common.ContextUtils (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /**
     * The activity that a view's context stands for, or null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
