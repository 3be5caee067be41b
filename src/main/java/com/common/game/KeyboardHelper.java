/*
 * Watches the bottom edge of the activity window's visible frame on every layout pass to detect
 * the soft keyboard and the navigation bar. It reports their combined height to the one
 * KeyboardStatusListener that is set. The constructor puts the window in resize mode,
 * startListening attaches the layout listener and stopListening detaches it. Each shrink of the
 * bottom edge is classed by its size, and dispatchKeyboardStatus uses keyboardHeightNotifyStatus
 * to decide whether a shown callback is due.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;

public class KeyboardHelper {

    /**
     * -1 means no baseline yet, so the first layout pass only records the visible bottom.
     */
    private int lastVisibleBottom = -1;
    private int keyboardHeight = 0;

    private int navigationBarHeight = 0;

    private int keyboardHeightNotifyStatus = 0; //0：未回调过；1：已按键盘高度回调（导航条高度为 0）；2：已按键盘+导航条高度回调

    private Activity activity;
    private KeyboardStatusListener keyboardStatusListener;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        // Resize mode makes the visible frame shrink when the keyboard opens, and the layout
        // listener relies on that bottom-edge change.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int currentVisibleBottom = r.bottom;
            // The first pass and any pass with an unchanged bottom only store the baseline and
            // report nothing.
            if (lastVisibleBottom == -1 || lastVisibleBottom == currentVisibleBottom) {
                lastVisibleBottom = currentVisibleBottom;
                return;
            }
            if (currentVisibleBottom < lastVisibleBottom) {
                int newKeyboardHeight = lastVisibleBottom - currentVisibleBottom;
                if (null != keyboardStatusListener) {
                    // A shrink of up to a quarter of the screen height counts as navigation bar, a
                    // larger one as keyboard: on a 2400-pixel screen a drop of 130 is navigation
                    // bar and a drop of 900 is keyboard. Heights are stored only while a listener
                    // is set.
                    if (newKeyboardHeight <= CommonUtil.getScreenHeight(activity) / 4.0f) {
                        navigationBarHeight = newKeyboardHeight;
                        dispatchKeyboardStatus(1, keyboardHeight, navigationBarHeight);
                    } else {
                        keyboardHeight = newKeyboardHeight;
                        dispatchKeyboardStatus(0, keyboardHeight, navigationBarHeight);
                    }
                }
            } else {
                // Any rise of the bottom, whatever its size, is reported as hidden with the
                // keyboard height alone, and then all stored state is cleared.
                if (null != keyboardStatusListener) {
                    keyboardStatusListener.onKeyboardHidden(keyboardHeight);
                }

                navigationBarHeight = 0;

                keyboardHeight = 0;

                keyboardHeightNotifyStatus = 0;
            }
            lastVisibleBottom = currentVisibleBottom;
        }
    };

    /**
     * 分发键盘状态
     *
     * @param type 0: keyboard ;1:navigationBar;
     */

    private void dispatchKeyboardStatus(int type, int keyBoardHeight, int navigationBarHeight) {
        UserApp.LogD("COM-KeyboardHelper", "type:" + type + ",KeyboardHeight:" + keyBoardHeight + ",navigationBarHeight:" + navigationBarHeight + ",mKeyBoardHeightNotifyStatus:" + keyboardHeightNotifyStatus);
        if (null != keyboardStatusListener) {
            // For a keyboard report, status becomes 1 when no navigation bar height is known and 2
            // otherwise, and the sum is passed, e.g. 900 + 0 = 900.
            if (type == 0) {
                keyboardHeightNotifyStatus = navigationBarHeight == 0 ? 1 : 2;
                keyboardStatusListener.onKeyboardShown(navigationBarHeight + keyBoardHeight);
            } else if (type == 1 && keyboardHeightNotifyStatus == 1) {
                keyboardHeightNotifyStatus = 2;
                keyboardStatusListener.onKeyboardShown(navigationBarHeight + keyBoardHeight);
            }
        }
    }

    public void startListening() {
        KeyboardHelper.this.activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void stopListening() {
        View activityRoot = KeyboardHelper.this.activity.findViewById(android.R.id.content);

        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
        // deprecated name.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            activityRoot.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            activityRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public void setOnKeyboardStatusChangeListener(KeyboardStatusListener listener) {
        this.keyboardStatusListener = listener;
    }

    public interface KeyboardStatusListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
