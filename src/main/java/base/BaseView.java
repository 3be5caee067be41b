/*
 * Tracks whether a view wrapper is attached, and on destroy runs the onRelease hook before
 * dropping the held View reference.
 */
package base;

import android.view.View;

public class BaseView {

    protected View view;
    public boolean attached;
    private final String simpleName = this.getClass().getSimpleName();

    public void attach() {
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    public void destroy() {
        onRelease();
        view = null;
     }

    /**
     * 释放资源
     */
    public void onRelease() {

    }
}
