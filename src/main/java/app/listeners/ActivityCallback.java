/*
 * Activity lifecycle callbacks; only destroy, visibility and start receive the Activity, and focus
 * changes pass a flag.
 */
package app.listeners;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityCreate();
    void onResume();
    void onActivityPause();
    void onActivityStop();
    void onActivityDestroy(Activity activity);
    void onActivityVisibility(Activity activity, boolean show);
    void onWindowFocusChanged(boolean hasFocus);
    void onActivityStart(Activity activity);
}
