/*
 * Holds an optional root view of type V plus an active flag, and gives subclasses hook methods.
 * attachView stores the view before calling onAttach, and detachView calls onDetach while the view
 * is still set, then clears it.
 */
package app.coloring;

import android.view.View;

public class BaseView2<V extends View> {
    private boolean active = false;
    public V view;

    /**
     * Delegates to the held view, so it fails with a NullPointerException before attachView or
     * after detachView.
     */
    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public boolean isActive() {
        return this.active;
    }

    public void deactivate() {
        this.active = false;
    }

    public void activate() {
        this.active = true;
    }

    public boolean hasView() {
        return this.view != null;
    }

    public V getView() {
        return this.view;
    }

    public void attachView(V v) {
        this.view = v;
        onAttach();
    }

    public void detachView() {
        onDetach();
        this.view = null;
    }

    public void onDetach() {
    }

    public void onAttach() {
    }
    public void onPause() {
    }

    /** Frees what the page holds (renderers, timers) once its screen goes away. */
    public void release() {
    }
}
