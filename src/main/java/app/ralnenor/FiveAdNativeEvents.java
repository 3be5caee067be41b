/*
 * Static hooks for native ad events: clicked, completed, closed, failed, loaded and shown. Each
 * receives the listener and the native ad, ignores both and returns.
 */
package app.ralnenor;

import androidx.annotation.NonNull;

import com.elvovia.ad.FiveAdNative;
import com.elvovia.ad.FiveAdNativeEventListener;

/**
 * 原生广告事件
 */
public final class FiveAdNativeEvents {


    public static void onNativeClicked(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }


    public static void onNativeCompleted(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }


    public static void onNativeClosed(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }


    public static void onNativeFailed(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }


    public static void onNativeLoaded(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }


    public static void onNativeShown(FiveAdNativeEventListener listener, @NonNull FiveAdNative v) {

    }
}
