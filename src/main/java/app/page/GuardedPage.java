/*
 * Page base that lets finish requests reach the activity only while its private finishBlocked flag
 * is false.
 */
package app.page;

import app.activity.ActivityProvider;

public abstract class GuardedPage extends PageController implements ActivityProvider {

    private boolean finishBlocked = false;

    @Override
    public void finishActivity() {
        if (!finishBlocked) {
            super.finishActivity();
        }
    }
}
