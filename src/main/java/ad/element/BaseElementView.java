/*
 * Base for ad overlay elements that create, place, style and auto-hide one child view inside a
 * FrameLayout or RelativeLayout. show combines the subclass default style with the caller's style
 * and builds layout params for the container type. It then either reuses the current view or
 * replaces it through createView when the style key changed, and applyStyle and onViewShown let
 * subclasses finish the view. view and style are set and cleared together, and scheduleHide,
 * cancelHide and the hide runnable and listener act only while both are non-null.
 */
package ad.element;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrero.iab.utils.IabElementStyle;

public abstract class BaseElementView<T extends View> {

    @Nullable
    private final View.OnClickListener clickListener;

    @Nullable
    protected T view;
    @Nullable
    protected IabElementStyle style;

    /**
     * Guards against posting the hide runnable twice; cleared when it runs or when cancelHide is
     * called.
     */
    private boolean hidePending = false;
    // Fades the view out once the style's hide delay has passed
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePending = false;
            if (view != null && style != null) {
                ViewPropertyAnimator animate = view.animate()
                        .alpha(0)
                        .setDuration(400)
                        .setListener(hideListener);
                // withLayer exists only from API 16, so older devices fade without a hardware
                // layer.
                if (Build.VERSION.SDK_INT >= 16) {
                    animate.withLayer();
                }
            }
        }
    };

    private final Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (view != null) {
                // Only a fade that ends at alpha 0 makes the view unclickable; cancelHide restores
                // clickability.
                view.setClickable(view.getAlpha() != 0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            super.onAnimationCancel(animator);
            // Detaches hideListener and any other listeners from the cancelled animator.
            animator.removeAllListeners();
        }
    };

    public BaseElementView(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void show(@NonNull Context context,
                     @NonNull ViewGroup adContainer,
                     @Nullable IabElementStyle elementStyle) {
        // The subclass default is resolved first and then combined with the caller's style through
        // copyWith.
        IabElementStyle style = resolveStyle(context, elementStyle).copyWith(elementStyle);
        // An invisible style removes any existing view instead of showing one.
        if (!style.isVisible()) {
            hide();
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams;
        // The params type must match the container so its alignment rules apply; any other parent
        // throws IllegalArgumentException.
        if (adContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(createLayoutParams(context, style));
            layoutParams = frameLayoutParams;
            style.applyAlignment(frameLayoutParams);
        } else if (adContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(createLayoutParams(context, style));
            layoutParams = frameLayoutParams;
            style.applyRelativeAlignment(frameLayoutParams);
        } else {
            throw new IllegalArgumentException("Parent should be instance of FrameLayout or RelativeLayout");
        }
        style.applyMargin(context, layoutParams);

        // A new view is needed on first show or when the style key differs, since createView may
        // return a different view class per key; hide detaches the old view first so only one sits
        // in the container.
        if (this.view == null || this.style == null || isStyleChanged(view, this.style, style)) {
            hide();
            adContainer.addView(view = createView(context, style), layoutParams);
        } else {
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }
        // Opacity is reapplied on each show because the hide fade may have left alpha at 0.
        view.setAlpha(style.getOpacity());
        style.applyPadding(context, view);

        view.setOnClickListener(clickListener);

        // Stored only after the comparison above, which needs the previous style.
        this.style = style;

        applyStyle(view, style);
        onViewShown(context, view, style);
    }

    public void cancelHide() {
        hidePending = false;
        if (view != null && style != null) {
            view.animate().cancel();
            view.removeCallbacks(hideRunnable);
            view.setClickable(true);
            view.setAlpha(style.getOpacity());
        }
    }

    @NonNull
    protected abstract IabElementStyle resolveStyle(@NonNull Context context,
                                                    @Nullable IabElementStyle elementStyle);

    protected void applyStyle(@NonNull T view, @NonNull IabElementStyle style) {
        if (view instanceof StyleableView) {
            StyleableView styleableView = (StyleableView) view;
            styleableView.setStyle(style);
        }
    }

    @NonNull
    abstract T createView(@NonNull Context context, @NonNull IabElementStyle style);

    protected void onViewShown(@NonNull Context context, @NonNull T view, @NonNull IabElementStyle style) {
    }

    public boolean hasView() {
        return view != null;
    }

    protected ViewGroup.MarginLayoutParams createLayoutParams(@NonNull Context context, @NonNull IabElementStyle style) {
        return new ViewGroup.MarginLayoutParams(style.getWidth(context), style.getHeight(context));
    }


    public void scheduleHide() {
        // Does nothing while a hide is already posted or before show has set view and style.
        if (hidePending || view == null || style == null) {
            return;
        }
        Float hideAfter = style.getHideAfter();
        //noinspection ConstantConditions
        if (hideAfter == null || hideAfter == 0) {
            return;
        }
        hidePending = true;
        view.postDelayed(hideRunnable, (long) (hideAfter * 1000));
    }

    protected boolean isStyleChanged(@NonNull T view,
                                     @NonNull IabElementStyle oldStyle,
                                     @NonNull IabElementStyle newStyle) {
        // Compares only the style keys, and TextUtils.equals treats two nulls as equal, so any
        // other change reuses the view.
        return !TextUtils.equals(oldStyle.getStyle(), newStyle.getStyle());
    }

    public void resetHideTimer() {
        if (view != null && style != null) {
            // Cancelling first clears hidePending so scheduleHide starts a fresh full delay.
            cancelHide();
            scheduleHide();
        }
    }

    public void refreshView() {
        if (hasView()) {
            // Reruns the subclass update with the stored style, for example to refresh text
            // without rebuilding the view.
            onViewShown(view.getContext(), view, style);
        }
    }

    public void bringToFront() {
        if (view != null) {
            view.bringToFront();
        }
    }

    public void hide() {
        if (view != null) {
            cancelHide();
            DisplayUtils.removeFromParent(view);
            // Clearing both references makes hasView false and makes the next show build a new
            // view.
            view = null;
            style = null;
        }
    }
}
