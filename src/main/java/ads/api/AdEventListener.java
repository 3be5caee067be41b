package ads.api;

import android.view.View;

import java.util.List;

import app.recommend.IconItem;

/**
 * What an in-house API ad view tells its adapter. The icon ad view also reports its icons; the
 * other views leave those calls unanswered.
 */
public interface AdEventListener {
    void onRecieveSuccess(View view, String creativeId);

    void onRecieveFailed(View view, String error);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();

    default void onReceiveIconsSuccess(View view, List<IconItem> iconItems) {
    }

    default void onShowIconView(String creativeId) {
    }

    default void onClickIconView(String creativeId) {
    }
}
