package app.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.KeyboardHelper;

/**
 * Popup base: adds a dim overlay to the main activity and slides a view above the soft keyboard.
 */
public class KeyboardAwareLayout extends FrameLayout {
    private FrameLayout overlay;
    private KeyboardHelper keyboardHelper;
    private View decorView;
    private int windowHeight;
    private Rect visibleFrame;
    private int keyboardShift;
    private ObjectAnimator shiftAnimator;
    private int navigationBarHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private String overlayTag = "LOGIN_NO_TOUCH_TAG";

    private boolean portrait; // 是不是竖屏
    public static boolean getPortrait(KeyboardAwareLayout view) {
        return view.portrait;
    }

    public KeyboardAwareLayout(@NonNull Context context) {
        super(context);
        getNavigationBarHeight();
        // Runs before subclass content exists; the overlay goes into the main activity's content,
        // not into this layout.
        showOverlay();
        // Read once here; later rotation does not update it.
        portrait = isPortrait();
    }

    // 点击半透明区域时关闭键盘
    private boolean hideKeyboardOnTouch(View v, MotionEvent ev) {
        BaseActivityHelper.hideKeyboard(this);

        return true;
    }

    private void adjustForKeyboard(View view) {

        // Decor height can still be 0 when listeners are set up before layout, so it is read again
        // on first use.
        if (this.windowHeight == 0) {

            this.windowHeight = this.decorView.getHeight();
        }
        this.decorView.getWindowVisibleDisplayFrame(this.visibleFrame);

        // Keyboard counts as open when the visible bottom sits above the full window height.
        if (this.windowHeight - this.navigationBarHeight > this.visibleFrame.bottom) {  // 键盘打开了

            Rect boxRect = new Rect();
            view.getLocalVisibleRect(boxRect);

            int center_y = this.windowHeight / 2 + view.getHeight() / 2;

            // 将弹窗移到键盘上方
            int shift = this.visibleFrame.bottom - center_y - 15;

            this.keyboardShift = shift;
            // One animator is reused and retargeted, so the view it animates is the one passed on
            // first use.
            if (this.shiftAnimator == null) {
                this.shiftAnimator = ObjectAnimator.ofFloat(view, "translationY", shift);
                this.shiftAnimator.setDuration(200);
            } else {
                this.shiftAnimator.setFloatValues(shift);
            }
            this.shiftAnimator.start();

        } else if (this.keyboardShift != 0) {
            if (this.shiftAnimator != null) {
                this.shiftAnimator.setFloatValues(0);
                this.shiftAnimator.start();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showOverlay() {
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();

        if (act != null) {

            if (!act.isFinishing()) {
                // At most one overlay per window; if one already exists, this instance's overlay
                // stays null and dismissOverlay removes nothing.
                if (act.getWindow().getDecorView().findViewWithTag(overlayTag) == null) {
                    overlay = new FrameLayout(act);
                    overlay.setTag(overlayTag);
                    overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
                    // Returning true consumes every touch, so views under the overlay get none.
                    overlay.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));
                    FrameLayout.LayoutParams frmParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    act.addContentView(overlay, frmParam);
                }
            }
        }
    }

    public static void adjustKeyboardOf(KeyboardAwareLayout layout, View view) {
        layout.adjustForKeyboard(view);
    }

    private void getNavigationBarHeight() {
        Resources resources = getResources();
        // Looked up by name because no public constant exists; stays 0 when the resource is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        } else {
            navigationBarHeight = 0;
        }

    }

    public boolean isPortrait() {
        int orientation = getScreenOrientation();
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Does nothing unless the context is an Activity, and dismissOverlay needs decorView and
     * keyboardHelper set here.
     */
    public void setupKeyboardListeners(View anchor) {
        // deal with keyboard

        if (getContext() instanceof Activity) {
            this.decorView = ((Activity) getContext()).getWindow().getDecorView();
            this.windowHeight = this.decorView.getHeight();
            this.visibleFrame = new Rect();

            this.keyboardHelper = new KeyboardHelper((Activity) getContext());
            this.keyboardHelper.startListening();
            this.keyboardHelper.setOnKeyboardStatusChangeListener(new KeyboardHelper.KeyboardStatusListener() {
                @Override
                public void onKeyboardHidden(int keyboardHeight) {
                    adjustKeyboardOf(KeyboardAwareLayout.this, anchor);
                }

                @Override
                public void onKeyboardShown(int keyboardHeight) {
                    adjustKeyboardOf(KeyboardAwareLayout.this, anchor);
                }
            });

            // for portrait only
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Uses the orientation captured at construction.
                    if (!KeyboardAwareLayout.getPortrait(KeyboardAwareLayout.this))
                        return;

                    ViewParent parentView = anchor.getParent();
                    if (parentView == null) {
                        return;
                    }
                    // Hides the anchor whenever another sibling is last in its parent, meaning
                    // drawn on top of it.
                    int count = ((ViewGroup) parentView).getChildCount();
                    View topView;
                    topView = (((ViewGroup) anchor.getParent()))
                            .getChildAt(count - 1);

                    if (topView != anchor) {
                        anchor.setVisibility(INVISIBLE);
                    } else {
                        anchor.setVisibility(VISIBLE);
                    }
                }
            };
            this.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);

        }
    }

    public int getScreenOrientation() {
        // No context is treated as portrait.
        if (getContext() == null) return Configuration.ORIENTATION_PORTRAIT;
        return getContext().getResources().getConfiguration().orientation;
    }

    public int dpToPx(float dpValue) {
        return CommonUtil.dip2px(getContext(), dpValue);
    }

    public void dismissOverlay() {
        if (overlay != null) {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
        }
        // Needs setupKeyboardListeners to have run with an Activity context, or the null decorView
        // and keyboardHelper throw.
        adjustForKeyboard(this);
        this.keyboardHelper.stopListening();
        if (this.layoutListener != null) {
            // Added before attach, the listener went to the window's observer, which the decor view holds.
            ViewTreeObserver observer = this.decorView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this.layoutListener);
            }
            this.layoutListener = null;
        }
    }
}
