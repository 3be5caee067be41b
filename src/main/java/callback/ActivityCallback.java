package callback;

import android.app.Activity;

/**
 * The home screen's content around the current tab (the tab bar with its indicator and badges),
 * driven by the home activity: laid out once, shown on the top-level tabs and hidden elsewhere,
 * and told of the activity's resume and focus.
 */
public interface ActivityCallback {

    /** Finds the tab views on the home activity and lays out the tabs this app has. */
    void initTabs(Activity activity);

    /** Shows the tab bar; animate is true when the home activity is in front. */
    void showMainBar(Activity activity, boolean animate);

    void hideMainBar(Activity activity);

    /** Goes back to the library tab. */
    void selectLibraryTab();

    /** Updates the badge of the my-work tab. */
    void refreshMyBadge();

    void hideMyTip();

    void onResume();

    void onWindowFocusChanged(boolean hasFocus);
}
