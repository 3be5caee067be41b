package sdk.core.ads;

/**
 * What an in-house full-screen ad tells the one who showed it.
 */
public interface VideoAdListener {
    void onVideoAdPlayShow();

    void onVideoAdPlayClicked();

    void onVideoAdPlayEnd();

    void onVideoAdPlayFailed(int code, String msg);

    void onVideoAdClosed();
}
