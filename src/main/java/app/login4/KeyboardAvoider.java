/*
 * Slides a view out from under the soft keyboard and back again. bindToView routes both
 * KeyboardHelper callbacks to adjustViewForKeyboard, which compares the decor view's height with
 * the window's visible frame and animates the target's translationY. It also adds a layout
 * listener that sets the target's visibility. release stops keyboard listening.
 */
package app.login4;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.common.game.KeyboardHelper;

public class KeyboardAvoider {
    private View rootView;
    private Rect visibleFrame;
    private KeyboardHelper keyboardListener;
    private ObjectAnimator animator;
    private int rootHeight;
    private int translationOffset;

    private void adjustViewForKeyboard(View target) {
        // The decor height can still be 0 when bindToView runs before layout, so it is read again
        // on first use.
        if (rootHeight == 0) {
            rootHeight = rootView.getHeight();
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // A visible bottom below the full height means the keyboard covers part of the window.
        // Example: height 1920, bottom 1000 and a target 200 tall give 1000 - (100 + 960) - 20 =
        // -80, moving the target up 80 pixels.
        if (rootHeight > visibleFrame.bottom) {
            Rect childVisibleRect = new Rect();
            target.getLocalVisibleRect(childVisibleRect);
            translationOffset = visibleFrame.bottom - (target.getHeight() / 2 + rootHeight / 2);
            translationOffset -= 20; // Padding

            // The animator is created on first need with a 200 ms duration and is reused with a
            // new end value after that.
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(target, "translationY", translationOffset);
                animator.setDuration(200);
            } else {
                animator.setFloatValues(translationOffset);
            }
            animator.start();

        } else if (translationOffset != 0 && animator != null) {
            animator.setFloatValues(0);
            animator.start();
        }
    }

    public void bindToView(final View target) {
        Context context = target.getContext();
        // Only an Activity context supplies the window; with any other context nothing is bound.
        if (context instanceof Activity) {
            rootView = ((Activity) context).getWindow().getDecorView();
            rootHeight = rootView.getHeight();

            visibleFrame = new Rect();
            keyboardListener = new KeyboardHelper((Activity) target.getContext());
            keyboardListener.startListening();
            keyboardListener.setOnKeyboardStatusChangeListener(new KeyboardHelper.KeyboardStatusListener() {
                @Override
                public void onKeyboardShown(int height) {
                    adjustViewForKeyboard(target);
                }

                @Override
                public void onKeyboardHidden(int height) {
                    adjustViewForKeyboard(target);
                }
            });

            target.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewParent parent = target.getParent();
                    if (parent == null) {
                        return;
                    }

                    int count = ((ViewGroup) target.getParent()).getChildCount();
                    View lastChild = ((ViewGroup) target.getParent()).getChildAt(count - 1);
                    // On every layout pass the target is made visible only while it is its
                    // parent's last child.
                    if (lastChild != target) {
                        target.setVisibility(View.INVISIBLE);
                    } else {
                        target.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void release() {
        if (keyboardListener != null) {
            keyboardListener.stopListening();
        }
    }
}
