/*
 * Builds an age-selection sheet in code and lays it over the host Activity's existing content.
 * show() styles every view, nests them, binds the click listeners, adds a touch-consuming layer
 * and then the dimmed root, and finally sizes the sheet for the current orientation. Each choice
 * (upper row, lower row or close button) disables both rows, highlights the pick where there is
 * one, fades the sheet out over 200 ms, removes both added layers and then reports "1", "2" or "3"
 * through ShowAgeCallBack.ageFinish with Boolean.TRUE. show is meant to run once per instance,
 * because buildHierarchy gives each view a parent and Android's addView throws
 * IllegalStateException for a child that already has one.
 */
package age.select.popup;


import app.device.PriceFormatter;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.age.option.R;
import com.common.common.BaseActivityHelper;
import com.common.common.utils.CommonUtil;
import com.common.route.age.ShowAgeCallBack;

import java.lang.ref.SoftReference;

public class AgeSelectPopup {
    private static final int overlayColor = Color.parseColor("#804F5251");
    private static final int darkTextColor = Color.parseColor("#FF333333");
    private static final int greenTextColor = Color.parseColor("#FF50B258");
    private static final int whiteTextColor = Color.parseColor("#FFFFFFFF");

    /**
     * Full-screen root holding the overlay colour; show() sets bottom gravity on it, so the sheet
     * sits at the bottom, centred horizontally.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout dialogContainer;
    public final LinearLayout aboveOptionRow;
    public final LinearLayout belowOptionRow;
    public final LinearLayout belowTextRow;
    public final TextView titleText;
    public final TextView aboveText;
    public final TextView belowCombineText;
    public final TextView belowSplitText;
    public final ImageView aboveCheck;
    public final ImageView belowCheck;
    public final ImageView closeButton;
    /**
     * Full-screen layer added beneath rootLayout whose touch listener consumes every event, so
     * touches that miss the sheet never reach the Activity's own views.
     */
    public final RelativeLayout touchBlocker;

    /**
     * Held softly, so getActivity() returns whatever the reference still holds, which can be null
     * once the referent has been cleared.
     */
    private final SoftReference<Activity> activityRef;

    public final TextView descriptionText;
    public final RelativeLayout titleContainer;

    /**
     * Every view is created eagerly with the same Activity, so each final field is non-null from
     * construction on; styling and nesting wait until show().
     */
    public AgeSelectPopup(Activity activity) {
        this.activityRef = new SoftReference<>(activity);
        rootLayout = new LinearLayout(getActivity());
        dialogContainer = new LinearLayout(getActivity());
        aboveOptionRow = new LinearLayout(getActivity());
        belowOptionRow = new LinearLayout(getActivity());
        belowTextRow = new LinearLayout(getActivity());
        titleContainer = new RelativeLayout(getActivity());
        titleText = new TextView(getActivity());
        descriptionText = new TextView(getActivity());
        aboveText = new TextView(getActivity());
        belowCombineText = new TextView(getActivity());
        belowSplitText = new TextView(getActivity());
        aboveCheck = new ImageView(getActivity());
        belowCheck = new ImageView(getActivity());
        closeButton = new ImageView(getActivity());
        touchBlocker = new RelativeLayout(getActivity());
    }


    /**
     * Delegates to CommonUtil.dip2px with the current Activity; the same conversion is also called
     * inline further down for the 20 dp and 15 dp icon sizes.
     */
    private int dipToPx(int dip) {
        return CommonUtil.dip2px(getActivity(), dip);
    }

    public boolean isPortrait(Activity activity) {
        return orientationOf(activity) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * A null Activity counts as portrait, so isPortrait(null) is true and adjustContainerWidth
     * then takes the full-width branch.
     */
    public int orientationOf(Activity activity) {
        return activity == null
                ? Configuration.ORIENTATION_PORTRAIT
                : activity.getResources().getConfiguration().orientation;
    }

    private void styleContainer() {
        dialogContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContainer.setGravity(Gravity.CENTER);
        dialogContainer.setBackgroundResource(R.drawable.bg_white_radius_top__23);
    }

    /**
     * The upper row gets 36 dp above and 16 dp below, and the lower row has no top margin, so the
     * gap between the two rows is exactly 16 dp; the lower row's 30 dp bottom margin separates it
     * from the screen edge.
     */
    private void styleOptionRows() {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(dipToPx(30), dipToPx(36), dipToPx(30), dipToPx(16));

        aboveOptionRow.setOrientation(LinearLayout.HORIZONTAL);
        aboveOptionRow.setGravity(Gravity.CENTER_HORIZONTAL);
        aboveOptionRow.setLayoutParams(rowParams);
        aboveOptionRow.setPadding(0, dipToPx(12), 0, dipToPx(12));
        aboveOptionRow.setBackgroundResource(R.drawable.bg_light_radius_23);

        LinearLayout.LayoutParams belowRowParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        belowRowParams.setMargins(dipToPx(30), 0, dipToPx(30), dipToPx(30));

        // Vertical, unlike the upper row, so the optional belowSplitText line can sit under
        // belowTextRow.
        belowOptionRow.setOrientation(LinearLayout.VERTICAL);
        belowOptionRow.setLayoutParams(belowRowParams);
        belowOptionRow.setGravity(Gravity.CENTER_HORIZONTAL);
        belowOptionRow.setPadding(0, dipToPx(12), 0, dipToPx(12));
        belowOptionRow.setBackgroundResource(R.drawable.bg_light_radius_23);

        // belowTextRow wraps its content, so its measured width is the width of the check icon
        // plus the text; the lower-row click handler compares that width with the row's.
        belowTextRow.setOrientation(LinearLayout.HORIZONTAL);
        belowTextRow.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        belowTextRow.setGravity(Gravity.CENTER);
    }

    private void styleViewLayouts() {
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, dipToPx(20), 0, dipToPx(36));
        titleContainer.setLayoutParams(containerParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setText(getActivity().getResources().getText(R.string.age_select_name));
        titleText.setTextSize(20);
        titleText.setTextColor(darkTextColor);
        titleText.setLayoutParams(titleParams);
        titleText.setTypeface(null, Typeface.BOLD);

        closeButton.setBackgroundResource(R.mipmap.age_opt_close);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
            CommonUtil.dip2px(getActivity(), 20),
            CommonUtil.dip2px(getActivity(), 20));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        closeParams.setMargins(0, 0, dipToPx(20), 0);
        closeButton.setLayoutParams(closeParams);

        // The close button is hidden unless the online config enables it
        int closeEnabled = PriceFormatter.parseInt(
            BaseActivityHelper.getOnlineConfigParams("age_view_close"), 0);
        if (closeEnabled == 0) {
            closeButton.setVisibility(View.GONE);
        }

        descriptionText.setText(getActivity().getResources().getText(R.string.age_description));
        descriptionText.setTextSize(16);
        descriptionText.setTextColor(darkTextColor);
        descriptionText.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionText.setPadding(dipToPx(16), 0, dipToPx(16), 0);

        aboveText.setText(getActivity().getResources().getText(R.string.age_above));
        aboveText.setTextSize(16);
        aboveText.setTextColor(greenTextColor);
        aboveText.setPadding(dipToPx(8), 0, 0, 0);
        aboveText.setTypeface(null, Typeface.BOLD);

        belowCombineText.setText(getActivity().getResources().getText(R.string.age_below_combine));
        belowCombineText.setTextSize(16);
        belowCombineText.setPadding(dipToPx(8), 0, 0, 0);
        belowCombineText.setTextColor(greenTextColor);
        belowCombineText.setTypeface(null, Typeface.BOLD);

        // Starts GONE and is shown only by the lower-row click handler, when the combined text
        // turns out too wide.
        belowSplitText.setText(getActivity().getResources().getText(R.string.age_below_split));
        belowSplitText.setTextSize(12);
        belowSplitText.setTextColor(whiteTextColor);
        belowSplitText.setTypeface(null, Typeface.BOLD);
        belowSplitText.setVisibility(View.GONE);
        belowSplitText.setGravity(Gravity.CENTER_HORIZONTAL);
        belowSplitText.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));

        aboveCheck.setBackgroundResource(R.mipmap.age_opt_check);
        belowCheck.setBackgroundResource(R.mipmap.age_opt_check);
        aboveCheck.setLayoutParams(new LinearLayout.LayoutParams(
            CommonUtil.dip2px(getActivity(), 20),
            CommonUtil.dip2px(getActivity(), 20)));
        belowCheck.setLayoutParams(new LinearLayout.LayoutParams(
            CommonUtil.dip2px(getActivity(), 20),
            CommonUtil.dip2px(getActivity(), 20)));
        // Both check marks start hidden and are revealed only on the row that was picked.
        aboveCheck.setVisibility(View.GONE);
        belowCheck.setVisibility(View.GONE);
    }

    /**
     * Child order sets the vertical order in the sheet: title bar, description, upper row, lower
     * row. Inside the title bar the RelativeLayout rules centre the title and put the close button
     * at the end.
     */
    private void buildHierarchy() {
        rootLayout.addView(dialogContainer);
        aboveOptionRow.addView(aboveCheck);
        aboveOptionRow.addView(aboveText);

        belowTextRow.addView(belowCheck);
        belowTextRow.addView(belowCombineText);

        belowOptionRow.addView(belowTextRow);
        belowOptionRow.addView(belowSplitText);

        titleContainer.addView(titleText);
        titleContainer.addView(closeButton);

        dialogContainer.addView(titleContainer);
        dialogContainer.addView(descriptionText);
        dialogContainer.addView(aboveOptionRow);
        dialogContainer.addView(belowOptionRow);
    }

    private void bindActions(final ShowAgeCallBack callBack) {
        aboveOptionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are made unclickable before the fade starts, so a second tap during
                // the 200 ms animation cannot trigger another choice and another callback.
                belowOptionRow.setClickable(false);
                aboveOptionRow.setClickable(false);
                aboveOptionRow.setBackgroundResource(R.drawable.bg_deep_radius_23);
                aboveText.setTextColor(whiteColor());
                aboveCheck.setVisibility(View.VISIBLE);
                dismissFrom(AgeSelectPopup.this, callBack, "1");
            }
        });

        belowOptionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboveOptionRow.setClickable(false);
                belowOptionRow.setClickable(false);
                belowOptionRow.setBackgroundResource(R.drawable.bg_deep_radius_23);
                // The combined text is set again before layout, so the width check below measures
                // the full string.
                belowCombineText.setText(activityOf(AgeSelectPopup.this)
                    .getResources().getText(R.string.age_below_combine));
                belowCombineText.setTextColor(whiteColor());
                belowCheck.setVisibility(View.VISIBLE);
                // Widths are only known after the next layout pass, so the check runs in a
                // one-shot global-layout listener. The listener removes itself first, because it
                // would otherwise fire on every later layout, including those caused by its own
                // changes.
                belowTextRow.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            belowTextRow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            double containerWidthPx = belowOptionRow.getWidth();
                            double childWidthPx = belowTextRow.getWidth();
                            Log.e("TAG", "onGlobalLayout: 外部宽度:" + containerWidthPx);
                            Log.e("TAG", "onGlobalLayout: 文字宽度:" + childWidthPx);
                            // Text too wide for the row: switch to the shorter text plus a separate line
                            if (childWidthPx > containerWidthPx * 0.8) {
                                belowSplitText.setVisibility(View.VISIBLE);
                                belowCombineText.setText(R.string.age_below);
                                belowCombineText.setTextSize(14);
                                belowCheck.setLayoutParams(new LinearLayout.LayoutParams(
                                    CommonUtil.dip2px(activityOf(AgeSelectPopup.this), 15),
                                    CommonUtil.dip2px(activityOf(AgeSelectPopup.this), 15)));
                            }
                        }
                    });
                // The fade starts immediately and does not wait for the layout listener, so any
                // switch to the shorter text happens while the sheet is already fading.
                dismissFrom(AgeSelectPopup.this, callBack, "2");
            }
        });

        // The close path changes no colours and shows no check mark; it only disables the rows and
        // reports "3".
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboveOptionRow.setClickable(false);
                belowOptionRow.setClickable(false);
                dismissFrom(AgeSelectPopup.this, callBack, "3");
            }
        });
    }

    /**
     * Runs after rootLayout has been added in show(). In landscape the sheet takes 70% of the
     * screen width but never less than 500 dp: at density 3 with widthPixels 1920, 70% is 1344 px,
     * which is at most 1500 px (500 dp), so 1500 is used, while widthPixels 2400 gives 1680 px,
     * which is kept. In portrait the sheet fills the width.
     */
    private void adjustContainerWidth() {
        if (!isPortrait(getActivity())) {
            int widthPx = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.7);
            if (widthPx <= CommonUtil.dip2px(getActivity(), 500)) {
                widthPx = CommonUtil.dip2px(getActivity(), 500);
            }
            LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogContainer.setLayoutParams(containerParams);
        } else {
            LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Static accessors such as this one, dismissFrom and whiteColor are what the anonymous
     * listeners call to reach the popup's Activity, dismissal and colour.
     */
    public static Activity activityOf(AgeSelectPopup popup) {
        return popup.getActivity();
    }

    // Full-screen layer that swallows all touches while the popup is shown
    private void addTouchBlocker() {
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Added before rootLayout in show(); addContentView stacks later views on top, so the
        // sheet receives touches first and this layer catches whatever the sheet's rows and button
        // do not handle.
        getActivity().addContentView(touchBlocker,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * rootParams is built here but used only when rootLayout is attached, after the blocker.
     * Styling must come before buildHierarchy and bindActions, since those work with the
     * configured views.
     */
    public void show(ShowAgeCallBack callBack) {
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rootLayout.setBackgroundColor(overlayColor);

        styleContainer();
        styleOptionRows();
        styleViewLayouts();
        buildHierarchy();
        bindActions(callBack);
        addTouchBlocker();

        // Attached after the touch blocker so the dimmed sheet is drawn above it.
        getActivity().addContentView(rootLayout, rootParams);
        adjustContainerWidth();
    }

    private Activity getActivity() {
        if (activityRef == null) {
            throw new RuntimeException("年龄弹窗获取Activity失败");
        }
        return activityRef.get();
    }

    /**
     * logTag is passed through unchanged to ageFinish, so the receiver sees "1", "2" or "3"
     * depending on which control ended the popup.
     */
    private void dismissWithAnimation(final ShowAgeCallBack ageCallBack, final String logTag) {
        if (rootLayout == null || dialogContainer == null) {
            return;
        }
        // Only dialogContainer fades from full to zero opacity; the dimmed rootLayout stays in
        // place until the animation ends and the layers are removed.
        AlphaAnimation dismissAnimation = new AlphaAnimation(1.0f, 0.0f);
        dismissAnimation.setDuration(200);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // rootLayout is removed from its parent when it has one; otherwise only its
                // children are cleared.
                ViewParent parent = rootLayout.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootLayout);
                } else {
                    rootLayout.removeAllViews();
                }
                // The touch blocker is removed as well, otherwise it would keep consuming every
                // touch on the Activity after the sheet is gone.
                ViewParent blockerParent = touchBlocker.getParent();
                if (blockerParent instanceof ViewGroup) {
                    ((ViewGroup) blockerParent).removeView(touchBlocker);
                }
                // The callback runs only after both layers are gone, so the receiver sees the
                // Activity without the popup; a null callback simply skips the report.
                if (ageCallBack != null) {
                    ageCallBack.ageFinish(logTag, Boolean.TRUE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dialogContainer.startAnimation(dismissAnimation);
    }

    public static void dismissFrom(AgeSelectPopup popup, ShowAgeCallBack callBack, String logTag) {
        popup.dismissWithAnimation(callBack, logTag);
    }

    public static int whiteColor() {
        return whiteTextColor;
    }
}
