/*
 * Turns the app bar's raw vertical offset into three states and calls the subclass hook only when
 * the state actually changes, so a callback per scroll frame becomes at most one callback per
 * transition.
 */
package com.galvevex.incolor.eivmotsucw;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so a first offset in mid-range reports nothing, while a first offset of 0
     * reports EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    /**
     * AppBar当前的展开状态
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Runs on the thread delivering offset changes, before the stored state is updated to the new
     * value.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
