/*
 * Notifications from ColorFadeView: onStep when a ripple run starts, onDone when it finishes or is
 * cancelled.
 */
package app.render;

public interface RippleCallback {
    void onStep();
    void onDone();
}
