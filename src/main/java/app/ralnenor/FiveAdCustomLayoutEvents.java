/*
 * Static hooks for custom-layout ad events: clicked, closed, completed, failed, loaded and shown.
 * Each takes the layout's event listener and the ad view, ignores both and returns.
 */
package app.ralnenor;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdCustomLayout;
import com.elvovia.ad.FiveAdCustomLayoutEventListener;

/**
 * 自定义布局事件
 */
public final class FiveAdCustomLayoutEvents {


    public static void onLayoutClicked(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }


    public static void onLayoutClosed(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }


    public static void onLayoutCompleted(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }


    public static void onLayoutFailed(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }


    public static void onLayoutLoaded(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }


    public static void onLayoutShown(FiveAdCustomLayoutEventListener listener, @NonNull FiveAdCustomLayout v) {

    }
}
