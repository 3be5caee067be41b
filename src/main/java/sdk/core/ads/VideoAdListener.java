package sdk.core.ads;

/**
 * What an in-house full-screen ad tells the one who showed it: its load, and then its show, play,
 * click and close. The load and the play's steps are told only by the ad's control; a listener
 * hears them where it overrides them.
 */
public interface VideoAdListener {
    default void onVideoAdLoaded(String unitId) {
    }

    default void onVideoAdLoaderError(int errorCode, String errorMsg) {
    }

    void onVideoAdPlayShow();

    default void onVideoAdPlayStart() {
    }

    default void onVideoAdPlayOneQuarter() {
    }

    default void onVideoAdPlayMiddlePoint() {
    }

    default void onVideoAdPlayThreeQuarter() {
    }

    default void onVideoAdPlayProgress(int playOffsetMs) {
    }

    default void onVideoAdPlayOffset(int playOffsetMs) {
    }

    default void onVideoAdPlayStop() {
    }

    void onVideoAdPlayClicked();

    void onVideoAdPlayEnd();

    void onVideoAdPlayFailed(int code, String msg);

    void onVideoAdClosed();
}
