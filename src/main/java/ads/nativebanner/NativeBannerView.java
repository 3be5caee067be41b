/*
 * Lays out a native ad inside this RelativeLayout. A Builder collects the ad's text, views, media
 * sizing hints and a render mode, and build() wraps it in this view. render(callback) then picks
 * one of four routines: download the media image and continue as mode 1, arrange supplied views as
 * a compact 56-unit strip or (for a nonzero banner type) a tall 400-unit card with a close button,
 * or lay out empty placeholders. The layout routines wrap the builder's native ad layout in a
 * white root, place children by the fixed ids 100 to 106, swap that root in as this view's only
 * child and report through the RenderCallback. Shared state is the builder (the tall-card routine
 * writes views back into it), the isCollasp flag that lets collasp() rebuild the card as the
 * strip, and the isTimeOut flag that setTimeOut() raises to stop a render part way.
 */
package ads.nativebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import app.ads.AdsLogger;

public class NativeBannerView extends RelativeLayout {
    /**
     * Prefix that log() puts, with a dash, in front of every message before it reaches the debug
     * logger.
     */
    private String TAG = "NativeBannerView";
    private RelativeLayout nativeContainer = null;
    /**
     * Fixed view ids shared by all layout routines; RelativeLayout rules such as BELOW and
     * RIGHT_OF find siblings by these numbers, and several rules and getters use the literals 103
     * to 106 directly, so changing a field alone does not move those references.
     */
    private int adchoiceContainerResId = 100;
    private int adchoiceViewResId = 101;
    private int iconViewResId = 102;
    private final int mediaViewResId = 103;
    private final int actionResId = 104;
    private final int titleResId = 105;
    private final int descResId = 106;
    /**
     * Holds the ad's data and views; it is public and is also changed by renderCollaspBannerLayout
     * and by the media download callback.
     */
    public Builder builder;
    /**
     * Set by the compact strip and the template layout to the action TextView they placed, so it
     * can be read after onRenderSuccess.
     */
    private TextView callToActionView;
    private Context context;
    private TextView descView;
    /**
     * True while the compact strip is showing: renderBannerLayout sets it,
     * renderCollaspBannerLayout clears it, and collasp() does nothing while it is true.
     */
    private boolean isCollasp = false;
    /**
     * Raised only by setTimeOut(); the layout routines check it between steps, and the media
     * download drops its result once it is set.
     */
    private boolean isTimeOut;
    private Button closeBtn;
    private ImageRequest mMediaRequest;
    private VolleySingleton mSingleton;
    /**
     * Callback given to render(); each routine and each download listener checks it for null
     * before calling it.
     */
    private RenderCallback onRenderCallback;
    /**
     * White wrapper holding the builder's native ad layout; rebuilt on every layout pass and
     * emptied by collasp().
     */
    private RelativeLayout rootView;
    private TextView titleView;

    /**
     * Outcome listener for a layout pass. A pass calls it at most once, and some early returns,
     * such as a timeout caught mid-layout, call neither method.
     */
    public interface RenderCallback {
        void onRenderFail(String message);

        void onRenderSuccess(NativeBannerView nativeBannerView);
    }

    /**
     * Only stores the context and builder; nothing is laid out until render() is called.
     */
    public NativeBannerView(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Detaches a view from its ViewGroup parent so it can be added again elsewhere, since Android
     * refuses to add a view that still has a parent. Null views and views with no ViewGroup parent
     * are left as they are.
     */
    private void removParentView(View view) {
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Returns the same literal as actionResId; title and description rules call it to stop LEFT_OF
     * the action button.
     */
    public int getActionResId() {
        return 104;
    }

    public int getAdchoiceContainerResId() {
        return this.adchoiceContainerResId;
    }

    public int getAdchoiceViewResId() {
        return this.adchoiceViewResId;
    }

    public TextView getCallToActionView() {
        return this.callToActionView;
    }

    public TextView getDescView() {
        return this.descView;
    }

    public int getDescResId() {
        return 106;
    }

    public int getIconViewResId() {
        return this.iconViewResId;
    }

    /**
     * Id of the media view or of the template's media frame; title and description are laid out
     * RIGHT_OF it.
     */
    public int getMediaViewResId() {
        return 103;
    }

    public int getTitleResId() {
        return 105;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public void setCallToActionView(TextView textView) {
        this.callToActionView = textView;
    }

    public void setDescView(TextView textView) {
        this.descView = textView;
    }

    /**
     * One-way switch with no reset, so once timed out every later render or collasp() call fails
     * or stops early.
     */
    public void setTimeOut() {
        this.isTimeOut = true;
    }

    public void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    /**
     * Goes through AdsLogger's debug-only method, with TAG and a dash in front of the message.
     */
    private void log(String str) {
        AdsLogger.LogDByDebug(this.TAG + "-" + str);
    }

    /**
     * Chooses the media view's layout size, falling back to WRAP_CONTENT (-2) on both axes when
     * the hints are missing or unusable. Type 1 uses mediaW x mediaH only when both are positive;
     * type 0 scales mainDrawable; type 2 fixes one side to mediaW or mediaH by fixType and wraps
     * the other; type 3 derives both sides from the ratio. Any other type, and type 2 with a
     * fixType other than 1 or 2, keeps the wrap default.
     */
    private MediaSize getMediaSize() {
        MediaSize mediaSize = new MediaSize(-2, -2);
        if (this.builder.getMediaLayoutType() == 1) {
            if (this.builder.getMediaW() > 0 && this.builder.getMediaH() > 0) {
                mediaSize = new MediaSize(this.builder.getMediaW(), this.builder.getMediaH());
            } else {
                mediaSize = new MediaSize(-2, -2);
            }
        } else if (this.builder.getMediaLayoutType() == 0) {
            // The media download path fills mainDrawable from the decoded bitmap, so downloaded
            // media always takes this branch.
            Drawable mainDrawable = this.builder.getMainDrawable();
            if (mainDrawable != null) {
                mediaSize = getMediaSizeFromDrawable(mainDrawable, this.builder.getFixType());
            } else {
                mediaSize = new MediaSize(-2, -2);
            }
        } else if (this.builder.getMediaLayoutType() == 2) {
            // Example: fixType 1 with mediaW 300 gives 300 x WRAP_CONTENT; the value goes into the
            // layout params as pixels, with no conversion.
            if (this.builder.getFixType() == 1) {
                mediaSize = new MediaSize(this.builder.getMediaW(), -2);
            } else if (this.builder.getFixType() == 2) {
                mediaSize = new MediaSize(-2, this.builder.getMediaH());
            }
        } else if (this.builder.getMediaLayoutType() == 3) {
            float ratio = this.builder.getRatio();
            // Requiring a positive ratio keeps getMediaSizeFromRatio from dividing by zero or
            // producing negative sizes.
            if (ratio > 0.0f) {
                mediaSize = getMediaSizeFromRatio(ratio, this.builder.getFixType());
            } else {
                mediaSize = new MediaSize(-2, -2);
            }
        }
        return mediaSize;
    }

    // Scales the drawable to a fixed width (100dp) or a fixed height (56dp), keeping its aspect ratio
    private MediaSize getMediaSizeFromDrawable(Drawable drawable, int fixType) {
        // Example with FIX_H, if dip2px gives 168 for 56: a drawable of 300 x 150 gets width 300 *
        // 168 / 150 = 336. The division is integer and truncates, and a fixType other than 1 or 2
        // returns 0 x 0.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int width = 0;
        int height = 0;
        if (fixType != 1) {
            if (fixType == 2) {
                height = CommonUtil.dip2px(this.context, 56.0f);
                width = (intrinsicWidth * height) / intrinsicHeight;
            }
        } else {
            width = CommonUtil.dip2px(this.context, 100.0f);
            height = (intrinsicHeight * width) / intrinsicWidth;
        }
        return new MediaSize(width, height);
    }

    /**
     * Uses the same two fixed sizes as getMediaSizeFromDrawable, with a width/height ratio in
     * place of a drawable. Example: FIX_W with 100 mapped to 200px and ratio 1.6 gives height
     * (int)(200 / 1.6) = 125; FIX_H with 56 mapped to 112px gives width (int)(112 * 1.6) = 179.
     * The cast truncates, and any other fixType yields 0 x 0.
     */
    private MediaSize getMediaSizeFromRatio(float ratio, int fixType) {
        int width = 0;
        int height = 0;
        if (fixType != 1) {
            if (fixType == 2) {
                height = CommonUtil.dip2px(this.context, 56.0f);
                width = (int) (height * ratio);
            }
        } else {
            width = CommonUtil.dip2px(this.context, 100.0f);
            height = (int) (width / ratio);
        }
        return new MediaSize(width, height);
    }

    // Tears down the expanded layout and shows the compact banner instead
    public void collasp() {
        // While the compact strip is showing, further calls return at once, so a second tap on the
        // close button cannot rebuild the layout again.
        if (this.isCollasp) {
            return;
        }
        // Emptying the root, the inner container and this view releases the containers;
        // nativeContainer is set only by renderCollaspBannerLayout.
        RelativeLayout relativeLayout = this.rootView;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
        RelativeLayout relativeLayout2 = this.nativeContainer;
        if (relativeLayout2 != null) {
            relativeLayout2.removeAllViews();
        }
        removeAllViews();
        // A builder view can still sit in a container that was not emptied above, such as the
        // action view inside the old content row, so each one is detached before
        // renderBannerLayout adds it again.
        if (this.builder.getNativeAdLayout() != null) {
            removParentView(this.builder.getNativeAdLayout());
        }
        if (this.builder.getAdOptionsView() != null) {
            removParentView(this.builder.getAdOptionsView());
        }
        if (this.builder.getIconView() != null) {
            removParentView(this.builder.getIconView());
        }
        if (this.builder.getMediaView() != null) {
            removParentView(this.builder.getMediaView());
        }
        if (this.builder.getActionView() != null) {
            removParentView(this.builder.getActionView());
        }
        if (this.builder.getTitleView() != null) {
            removParentView(this.builder.getTitleView());
        }
        if (this.builder.getDescView() != null) {
            removParentView(this.builder.getDescView());
        }
        // The close button exists only after renderCollaspBannerLayout and is not reused by the
        // compact strip.
        Button button = this.closeBtn;
        if (button != null) {
            removParentView(button);
        }
        // Rebuilds from the same builder, which now holds the views renderCollaspBannerLayout
        // stored back into it, including the ImageView it set as the icon view.
        renderBannerLayout();
    }

    /**
     * Builds the compact strip: an ad-choices row across the top, and below it a 56-unit content
     * row with the media at the left, the action button at the right, title and description
     * between them and an "AD" label at the bottom right. The view is marked collapsed before any
     * check, so collasp() is a no-op afterwards even if this pass fails.
     */
    private void renderBannerLayout() {
        this.isCollasp = true;
        // Requires a native ad layout and a media view, and fails if the timeout has already
        // fired; the failure goes to onRenderFail with a fixed message.
        if (this.builder.getNativeAdLayout() == null || this.builder.getMediaView() == null || this.isTimeOut) {
            RenderCallback renderCallback = this.onRenderCallback;
            if (renderCallback != null) {
                renderCallback.onRenderFail("信息流素材缺失，无法渲染");
                return;
            }
        }
        this.rootView = new RelativeLayout(this.context);
        // -1 is Color.WHITE, giving the ad an opaque white background.
        this.rootView.setBackgroundColor(-1);
        ViewGroup nativeAdLayout = this.builder.getNativeAdLayout();
        // MATCH_PARENT width and WRAP_CONTENT height for the native ad layout inside the root.
        this.rootView.addView(nativeAdLayout, new RelativeLayout.LayoutParams(-1, -2));
        RelativeLayout container;
        // Position rules such as BELOW work only inside a RelativeLayout, so a native ad layout of
        // any other type gets a RelativeLayout child to hold the rows.
        if (nativeAdLayout instanceof RelativeLayout) {
            container = (RelativeLayout) nativeAdLayout;
        } else {
            container = new RelativeLayout(this.context);
            nativeAdLayout.addView(container, new ViewGroup.LayoutParams(-1, -2));
        }
        RelativeLayout adChoiceContainer = new RelativeLayout(this.context);
        adChoiceContainer.setId(this.adchoiceContainerResId);
        RelativeLayout.LayoutParams adChoiceParams = null;
        // With neither an ad options view nor an icon, the row is still added, 1 pixel high,
        // because the content row is placed BELOW its id 100.
        if (this.builder.getIconView() == null && this.builder.getAdOptionsView() == null) {
            adChoiceParams = new RelativeLayout.LayoutParams(-1, 1);
        } else {
            RelativeLayout.LayoutParams wrapContentParams = new RelativeLayout.LayoutParams(-1, -2);
            if (this.builder.getAdOptionsView() != null) {
                RelativeLayout.LayoutParams adOptionsParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rule 9 is ALIGN_PARENT_LEFT: the ad options view sits at the left edge with a
                // 5px left margin.
                adOptionsParams.addRule(9, -1);
                adOptionsParams.setMargins(5, 0, 0, 0);
                this.builder.getAdOptionsView().setId(this.adchoiceViewResId);
                adChoiceContainer.addView(this.builder.getAdOptionsView(), adOptionsParams);
            }
            if (this.builder.getIconView() != null) {
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rule 11 is ALIGN_PARENT_RIGHT, putting the icon at the opposite end of the row
                // from the ad options view.
                iconParams.addRule(11, -1);
                iconParams.setMargins(0, 0, 5, 0);
                this.builder.getIconView().setId(this.iconViewResId);
                adChoiceContainer.addView(this.builder.getIconView(), iconParams);
            }
            adChoiceParams = wrapContentParams;
        }
        // Rule 10 is ALIGN_PARENT_TOP, whichever of the two params objects was chosen.
        adChoiceParams.addRule(10, -1);
        container.addView(adChoiceContainer, adChoiceParams);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, CommonUtil.dip2px(this.context, 56.0f));
        // Rule 3 is BELOW, stacking the 56-unit content row under the ad-choices row.
        contentParams.addRule(3, this.adchoiceContainerResId);
        container.addView(contentLayout, contentParams);
        // From here each timeout check returns silently: no callback fires and rootView is never
        // attached to this view.
        if (this.isTimeOut) {
            return;
        }
        MediaSize mediaSize = getMediaSize();
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        // Left edge (rule 9) and vertically centred (rule 15) within the content row.
        mediaParams.addRule(9, -1);
        mediaParams.addRule(15, -1);
        // 103 matches getMediaViewResId(), which the title and description rules reference with
        // RIGHT_OF.
        this.builder.getMediaView().setId(103);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(this.builder.getMediaView(), mediaParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setCornerRadius(10.0f);
        // Reuses the builder's action view when there is one, and that view must be a TextView or
        // the cast throws; otherwise a new TextView is created.
        TextView actionView = this.builder.getActionView() != null ? (TextView) this.builder.getActionView() : new TextView(this.context);
        this.callToActionView = actionView;
        // -16777216 is opaque black: a rounded rectangle with a 10px corner radius behind white
        // text.
        actionView.setBackground(gradientDrawable);
        // 17 is Gravity.CENTER.
        actionView.setGravity(17);
        if (!TextUtils.isEmpty(this.builder.getCtaText())) {
            actionView.setText(this.builder.getCtaText());
        } else {
            // Fallback label used when the builder's CTA text is null or empty.
            actionView.setText("Learn More");
        }
        actionView.setTextColor(-1);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(10.0f);
        actionView.setId(getActionResId());
        // 80 x 24 units, vertically centred and aligned right with a 5-unit right margin; title
        // and description stop at its left edge through LEFT_OF.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 80.0f), CommonUtil.dip2px(this.context, 24.0f));
        actionParams.addRule(15, -1);
        actionParams.addRule(11, -1);
        actionParams.setMargins(0, 0, CommonUtil.dip2px(this.context, 5.0f), 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(actionView, actionParams);
        // Small translucent dark "AD" label pinned to the bottom right (rules 12 and 11) of the
        // content row with 5px margins.
        TextView adLabel = new TextView(this.context);
        adLabel.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adLabel.setTextColor(Color.rgb(180, 180, 180));
        adLabel.setTextSize(10.0f);
        adLabel.setText("AD");
        adLabel.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(-2, -2);
        adLabelParams.addRule(12, -1);
        adLabelParams.addRule(11, -1);
        adLabelParams.setMargins(0, 0, 5, 5);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(adLabel, adLabelParams);
        // Builder text views are restyled in place; a null or empty title is set as an empty
        // string.
        TextView titleTextView = this.builder.getTitleView() != null ? this.builder.getTitleView() : new TextView(this.context);
        this.titleView = titleTextView;
        titleTextView.setText(TextUtils.isEmpty(this.builder.getTitle()) ? "" : this.builder.getTitle());
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(14.0f);
        titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
        titleTextView.setId(getTitleResId());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Bounded by the media (RIGHT_OF 103) and the action button (LEFT_OF 104) and aligned to
        // the top, so a long title is cut with an ellipsis on one line.
        titleParams.addRule(1, 103);
        titleParams.addRule(0, getActionResId());
        titleParams.addRule(10, -1);
        int titleLeftMargin = CommonUtil.dip2px(this.context, 5.0f);
        int titleTopMargin = CommonUtil.dip2px(this.context, 2.0f);
        int titleRightMargin = CommonUtil.dip2px(this.context, 5.0f);
        titleParams.setMargins(titleLeftMargin, titleTopMargin, titleRightMargin, 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(titleTextView, titleParams);
        TextView descTextView = this.builder.getDescView() != null ? this.builder.getDescView() : new TextView(this.context);
        this.descView = descTextView;
        descTextView.setText(TextUtils.isEmpty(this.builder.getDesc()) ? "" : this.builder.getDesc());
        descTextView.setSingleLine();
        descTextView.setEllipsize(TextUtils.TruncateAt.END);
        descTextView.setTextSize(12.0f);
        descTextView.setTextColor(Color.argb(120, 0, 0, 0));
        descTextView.setId(getDescResId());
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-2, -2);
        // Same horizontal bounds as the title but aligned to the bottom (rule 12), so title and
        // description take the top and bottom of the 56-unit row.
        descParams.addRule(1, 103);
        descParams.addRule(0, getActionResId());
        descParams.addRule(12, -1);
        int descLeftMargin = CommonUtil.dip2px(this.context, 5.0f);
        int descRightMargin = CommonUtil.dip2px(this.context, 5.0f);
        descParams.setMargins(descLeftMargin, 0, descRightMargin, CommonUtil.dip2px(this.context, 2.0f));
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(descTextView, descParams);
        // Only once every child is in place is the old content replaced, for example the previous
        // render's root.
        removeAllViews();
        addView(this.rootView, new RelativeLayout.LayoutParams(-1, -2));
        // Success is reported only for banner type 0; when reached through collasp() from a tall
        // card, which has a nonzero banner type, the callback is not called again.
        if (this.onRenderCallback == null || this.builder.getBannerType() != 0) {
            return;
        }
        this.onRenderCallback.onRenderSuccess(this);
    }

    /**
     * Builds the tall card for a nonzero banner type: a 400-unit content area with the media
     * centred at the top, large title and description under it, a full-width action button near
     * the bottom, an "AD" label, and a close button that calls collasp(). Unlike the compact strip
     * it writes the views it uses back into the builder and adds feedback, sponsored, warning,
     * icon and price views, which it also hands to the builder empty.
     */
    private void renderCollaspBannerLayout() {
        // Cleared so that collasp() will rebuild this card as the compact strip.
        this.isCollasp = false;
        if (this.builder.getNativeAdLayout() == null || this.builder.getMediaView() == null || this.isTimeOut) {
            RenderCallback renderCallback = this.onRenderCallback;
            if (renderCallback != null) {
                renderCallback.onRenderFail("信息流素材缺失，无法渲染");
                return;
            }
        }
        this.rootView = new RelativeLayout(this.context);
        this.rootView.setBackgroundColor(-1);
        ViewGroup nativeAdLayout = this.builder.getNativeAdLayout();
        this.rootView.addView(nativeAdLayout, new RelativeLayout.LayoutParams(-1, -2));
        if (nativeAdLayout instanceof RelativeLayout) {
            // Kept in a field, unlike the compact strip's local container, so collasp() can empty
            // it.
            this.nativeContainer = (RelativeLayout) nativeAdLayout;
        } else {
            this.nativeContainer = new RelativeLayout(this.context);
            nativeAdLayout.addView(this.nativeContainer, new ViewGroup.LayoutParams(-1, -2));
        }
        RelativeLayout adChoiceContainer = new RelativeLayout(this.context);
        adChoiceContainer.setId(this.adchoiceContainerResId);
        RelativeLayout.LayoutParams adChoiceParams = null;
        // Same ad-choices row as the compact strip, except the ad options and icon views are not
        // given ids 101 and 102 here.
        if (this.builder.getIconView() == null && this.builder.getAdOptionsView() == null) {
            adChoiceParams = new RelativeLayout.LayoutParams(-1, 1);
        } else {
            RelativeLayout.LayoutParams wrapContentParams = new RelativeLayout.LayoutParams(-1, -2);
            if (this.builder.getAdOptionsView() != null) {
                RelativeLayout.LayoutParams adOptionsParams = new RelativeLayout.LayoutParams(-2, -2);
                adOptionsParams.addRule(9, -1);
                adOptionsParams.setMargins(5, 0, 0, 0);
                adChoiceContainer.addView(this.builder.getAdOptionsView(), adOptionsParams);
            }
            if (this.builder.getIconView() != null) {
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-2, -2);
                iconParams.addRule(11, -1);
                iconParams.setMargins(0, 0, 5, 0);
                adChoiceContainer.addView(this.builder.getIconView(), iconParams);
            }
            adChoiceParams = wrapContentParams;
        }
        adChoiceParams.addRule(10, -1);
        this.nativeContainer.addView(adChoiceContainer, adChoiceParams);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        // The content height is fixed at 400 units whatever the media size.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, CommonUtil.dip2px(this.context, 400.0f));
        contentParams.addRule(3, this.adchoiceContainerResId);
        this.nativeContainer.addView(contentLayout, contentParams);
        if (this.isTimeOut) {
            return;
        }
        MediaSize mediaSize = getMediaSize();
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        // Rule 14 is CENTER_HORIZONTAL; the media sits centred with a 10-unit top margin.
        mediaParams.addRule(14, -1);
        mediaParams.topMargin = CommonUtil.dip2px(this.context, 10.0f);
        this.builder.getMediaView().setId(103);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(this.builder.getMediaView(), mediaParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setCornerRadius(10.0f);
        TextView actionView = this.builder.getActionView() != null ? (TextView) this.builder.getActionView() : new TextView(this.context);
        // Written back so collasp() can detach this exact view and renderBannerLayout can reuse
        // it.
        this.builder.setActionView(actionView);
        actionView.setBackground(gradientDrawable);
        actionView.setGravity(17);
        if (!TextUtils.isEmpty(this.builder.getCtaText())) {
            actionView.setText(this.builder.getCtaText());
        } else {
            actionView.setText("Learn More");
        }
        actionView.setTextColor(-1);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(10.0f);
        actionView.setId(getActionResId());
        // Width is the screen width minus 40 units, which leaves 20 units on each side when the
        // card spans the screen; 36 units high, pinned to the bottom (rule 12) with a 20-unit
        // bottom margin.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(this.context) - CommonUtil.dip2px(this.context, 40.0f), CommonUtil.dip2px(this.context, 36.0f));
        actionParams.addRule(14, -1);
        actionParams.addRule(12, -1);
        actionParams.setMargins(0, 0, 0, CommonUtil.dip2px(this.context, 20.0f));
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(actionView, actionParams);
        TextView adLabel = new TextView(this.context);
        adLabel.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adLabel.setTextColor(Color.rgb(180, 180, 180));
        adLabel.setTextSize(10.0f);
        adLabel.setText("AD");
        adLabel.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(-2, -2);
        adLabelParams.addRule(12, -1);
        adLabelParams.addRule(11, -1);
        adLabelParams.setMargins(0, 0, 5, 5);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(adLabel, adLabelParams);
        // The title is 30sp text, centred under the media (BELOW 103) with a 30-unit gap.
        TextView titleTextView = this.builder.getTitleView() != null ? this.builder.getTitleView() : new TextView(this.context);
        this.builder.setTitleView(titleTextView);
        titleTextView.setText(TextUtils.isEmpty(this.builder.getTitle()) ? "" : this.builder.getTitle());
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(30.0f);
        titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
        titleTextView.setId(getTitleResId());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(3, 103);
        titleParams.addRule(14, -1);
        titleParams.setMargins(0, CommonUtil.dip2px(this.context, 30.0f), 0, 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(titleTextView, titleParams);
        TextView descTextView = this.builder.getDescView() != null ? this.builder.getDescView() : new TextView(this.context);
        this.builder.setDescView(descTextView);
        // Id 106 is set here because the icon row further down is placed BELOW 106.
        descTextView.setId(getDescResId());
        descTextView.setText(TextUtils.isEmpty(this.builder.getDesc()) ? "" : this.builder.getDesc());
        descTextView.setSingleLine();
        descTextView.setEllipsize(TextUtils.TruncateAt.END);
        descTextView.setTextSize(12.0f);
        descTextView.setTextColor(Color.argb(120, 0, 0, 0));
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-2, -2);
        // BELOW 105 stacks the description under the title with a 20-unit gap.
        descParams.addRule(3, 105);
        descParams.addRule(14, -1);
        descParams.setMargins(0, CommonUtil.dip2px(this.context, 20.0f), 0, 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(descTextView, descParams);
        // Looks up the close icon drawable by name. A result of -1 ends the method here: none of
        // the views below are added, rootView is not attached to this view and no callback fires.
        int idByName = CtUrlHelper.getIdByName("drawable", "ic_ad_collasp");
        if (idByName == -1) {
            return;
        }
        Drawable closeDrawable = this.context.getResources().getDrawable(idByName);
        Button button = new Button(this.context);
        this.closeBtn = button;
        button.setBackgroundDrawable(closeDrawable);
        this.closeBtn.setPadding(0, 0, 0, 0);
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click and touch paths both lead to collasp(), whose isCollasp guard makes
                // any second call return at once.
                NativeBannerView.this.log(" 点击折叠广告");
                NativeBannerView.this.collasp();
            }
        });
        this.closeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 1 is MotionEvent.ACTION_UP, so the card collapses when the finger lifts;
                // returning true for every event consumes the whole gesture.
                if (motionEvent.getAction() == 1) {
                    NativeBannerView.this.log(" 点击折叠广告");
                    NativeBannerView.this.collasp();
                    return true;
                }
                return true;
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 20.0f), CommonUtil.dip2px(this.context, 20.0f));
        // On tablets, the close button is 30dp instead of 20dp.
        if (DevicesUtils.isTablet(this.context)) {
            closeParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 30.0f), CommonUtil.dip2px(this.context, 30.0f));
        }
        // Top-right corner (rule 11) with 20-unit top and right margins.
        closeParams.addRule(11, -1);
        closeParams.setMargins(0, CommonUtil.dip2px(this.context, 20.0f), CommonUtil.dip2px(this.context, 20.0f), 0);
        contentLayout.addView(this.closeBtn, closeParams);
        // Id 1000 lies outside the 100 to 106 range used by the other children. With no position
        // rules, the feedback, sponsored and warning views all start at the top-left of the
        // content area, separated only by top margins of 5, 30 and 50 units.
        ImageView feedbackView = new ImageView(this.context);
        feedbackView.setId(1000);
        RelativeLayout.LayoutParams feedbackParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 20.0f), CommonUtil.dip2px(this.context, 20.0f));
        feedbackParams.topMargin = CommonUtil.dip2px(this.context, 5.0f);
        contentLayout.addView(feedbackView, feedbackParams);
        // Handed to the builder empty; getFeedbackView(), and likewise the sponsored, warning and
        // price getters, return these views after the card is built.
        this.builder.setFeedbackView(feedbackView);
        TextView sponsoredView = new TextView(this.context);
        sponsoredView.setTextSize(12.0f);
        RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(-1, -2);
        sponsoredParams.topMargin = CommonUtil.dip2px(this.context, 30.0f);
        contentLayout.addView(sponsoredView, sponsoredParams);
        this.builder.setSponsoredView(sponsoredView);
        TextView warningText = new TextView(this.context);
        // The text size is 12, the same as the sponsored text above.
        warningText.setTextSize(12.0f);
        RelativeLayout.LayoutParams warningParams = new RelativeLayout.LayoutParams(-1, -2);
        warningParams.topMargin = CommonUtil.dip2px(this.context, 50.0f);
        contentLayout.addView(warningText, warningParams);
        this.builder.setWarningText(warningText);
        // A horizontal LinearLayout (orientation 0) holding a 32 x 32 icon and a price text padded
        // 12 units from it, placed BELOW the description (106) with a 10-unit gap.
        ImageView iconView = new ImageView(this.context);
        TextView priceText = new TextView(this.context);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(0);
        linearLayout.addView(iconView, new LinearLayout.LayoutParams(CommonUtil.dip2px(this.context, 32.0f), CommonUtil.dip2px(this.context, 32.0f)));
        priceText.setPadding(CommonUtil.dip2px(this.context, 12.0f), 0, 0, 0);
        linearLayout.addView(priceText, new LinearLayout.LayoutParams(-1, -2));
        RelativeLayout.LayoutParams iconRowParams = new RelativeLayout.LayoutParams(-2, -2);
        iconRowParams.topMargin = CommonUtil.dip2px(this.context, 10.0f);
        iconRowParams.addRule(3, 106);
        contentLayout.addView(linearLayout, iconRowParams);
        // Replaces the builder's icon view, so after collasp() this ImageView, not the one
        // supplied before, appears in the compact strip's ad-choices row.
        this.builder.setIconView(iconView);
        this.builder.setPriceText(priceText);
        // Puts the finished card in as this view's only child; unlike renderBannerLayout, success
        // is reported whatever the banner type.
        removeAllViews();
        addView(this.rootView, new RelativeLayout.LayoutParams(-1, -2));
        RenderCallback renderCallback2 = this.onRenderCallback;
        if (renderCallback2 != null) {
            renderCallback2.onRenderSuccess(this);
        }
    }

    // Downloads the media image first, then builds the banner around it
    private void renderDataBanner() {
        this.mSingleton = VolleySingleton.getInstance(UserApp.curApp());
        // A null or empty URL is reported through onRenderFail when a callback is set.
        String mediaUrl = this.builder.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            RenderCallback renderCallback = this.onRenderCallback;
            if (renderCallback != null) {
                renderCallback.onRenderFail("mediaUrl is empty");
                return;
            }
        }
        // Volley decodes the image to fit within 100 x 56 units with FIT_XY and RGB_565 (2 bytes
        // per pixel, no alpha). The listeners run when the response arrives, so the layout is
        // built later, not inside this call.
        this.mMediaRequest = new ImageRequest(mediaUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A response that arrives after setTimeOut() is dropped without calling either
                // callback.
                if (NativeBannerView.this.isTimeOut) {
                    return;
                }
                ImageView imageView = new ImageView(NativeBannerView.this.context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                NativeBannerView.this.builder.setMediaView(imageView);
                // Forces media type 0 with FIX_H, so getMediaSize takes the drawable branch, fixes
                // the height at 56 units and scales the width from the bitmap; any sizing hints
                // set earlier are overwritten.
                NativeBannerView.this.builder.setMediaLayoutType(0);
                NativeBannerView.this.builder.setFixType(2);
                NativeBannerView.this.builder.setMainDrawable(imageView.getDrawable());
                // From here the flow matches render type 1, chosen by banner type.
                if (NativeBannerView.this.builder.getBannerType() != 0) {
                    NativeBannerView.this.renderCollaspBannerLayout();
                } else {
                    NativeBannerView.this.renderBannerLayout();
                }
            }
        }, CommonUtil.dip2px(this.context, 100.0f), CommonUtil.dip2px(this.context, 56.0f), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A download that still fails after its retries is reported as a failure.
                if (NativeBannerView.this.onRenderCallback != null) {
                    NativeBannerView.this.onRenderCallback.onRenderFail("mediaView请求失败");
                }
            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        // Initial timeout of 2500 ms, up to 2 retries, and a backoff multiplier of 1.0, so every
        // attempt gets the same timeout.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(2500, 2, 1.0f);
        this.mMediaRequest.setRetryPolicy(defaultRetryPolicy);
        this.mSingleton.addToRequestQueue(this.mMediaRequest);
    }

    // Builds empty placeholder views that the caller fills in afterwards
    private void renderTemplateBannerLayout() {
        // Only the native ad layout is required, since every other view here is created fresh.
        if (this.builder.getNativeAdLayout() == null || this.isTimeOut) {
            RenderCallback renderCallback = this.onRenderCallback;
            if (renderCallback != null) {
                renderCallback.onRenderFail("信息流素材缺失，无法渲染");
                return;
            }
        }
        this.rootView = new RelativeLayout(this.context);
        this.rootView.setBackgroundColor(-1);
        ViewGroup nativeAdLayout = this.builder.getNativeAdLayout();
        this.rootView.addView(nativeAdLayout, new RelativeLayout.LayoutParams(-1, -2));
        RelativeLayout container;
        if (nativeAdLayout instanceof RelativeLayout) {
            container = (RelativeLayout) nativeAdLayout;
        } else {
            container = new RelativeLayout(this.context);
            nativeAdLayout.addView(container, new ViewGroup.LayoutParams(-1, -2));
        }
        // The row always wraps its content and always holds an empty FrameLayout with id 101 at
        // the left, so no 1-pixel fallback is needed.
        RelativeLayout adChoiceContainer = new RelativeLayout(this.context);
        adChoiceContainer.setId(this.adchoiceContainerResId);
        RelativeLayout.LayoutParams adChoiceParams = new RelativeLayout.LayoutParams(-1, -2);
        adChoiceParams.addRule(10, -1);
        FrameLayout adOptionsFrame = new FrameLayout(this.context);
        adOptionsFrame.setId(this.adchoiceViewResId);
        RelativeLayout.LayoutParams adOptionsParams = new RelativeLayout.LayoutParams(-2, -2);
        adOptionsParams.addRule(9, -1);
        adOptionsParams.setMargins(5, 0, 0, 0);
        adChoiceContainer.addView(adOptionsFrame, adOptionsParams);
        container.addView(adChoiceContainer, adChoiceParams);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, CommonUtil.dip2px(this.context, 56.0f));
        contentParams.addRule(3, this.adchoiceContainerResId);
        container.addView(contentLayout, contentParams);
        if (this.isTimeOut) {
            return;
        }
        // The size still comes from the builder's media hints; with the defaults (type 0 and no
        // drawable) the frame wraps its content.
        MediaSize mediaSize = getMediaSize();
        RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        mediaParams.addRule(9, -1);
        mediaParams.addRule(15, -1);
        // An empty FrameLayout takes the media view's place under id 103.
        FrameLayout mediaFrame = new FrameLayout(this.context);
        mediaFrame.setId(getMediaViewResId());
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(mediaFrame, mediaParams);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-16777216);
        gradientDrawable.setCornerRadius(10.0f);
        // The action TextView gets the compact strip's styling but no text, and
        // getCallToActionView() returns it afterwards.
        TextView actionView = new TextView(this.context);
        actionView.setId(getActionResId());
        actionView.setBackground(gradientDrawable);
        actionView.setGravity(17);
        actionView.setTextColor(-1);
        actionView.setSingleLine();
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(10.0f);
        this.callToActionView = actionView;
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 80.0f), CommonUtil.dip2px(this.context, 24.0f));
        actionParams.addRule(15, -1);
        actionParams.addRule(11, -1);
        actionParams.setMargins(0, 0, CommonUtil.dip2px(this.context, 5.0f), 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(actionView, actionParams);
        TextView adLabel = new TextView(this.context);
        adLabel.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adLabel.setTextColor(Color.rgb(180, 180, 180));
        adLabel.setTextSize(10.0f);
        adLabel.setText("AD");
        adLabel.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(-2, -2);
        adLabelParams.addRule(12, -1);
        adLabelParams.addRule(11, -1);
        adLabelParams.setMargins(0, 0, 5, 5);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(adLabel, adLabelParams);
        // A 20 x 20 icon, vertically centred with a 100-unit right margin. That margin clears the
        // 80-unit action button and its 5-unit margin with 15 units to spare.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(this.context, 20.0f), CommonUtil.dip2px(this.context, 20.0f));
        ImageView iconView = new ImageView(this.context);
        iconView.setId(getIconViewResId());
        iconParams.addRule(11, -1);
        iconParams.addRule(15, -1);
        iconParams.setMargins(0, 0, CommonUtil.dip2px(this.context, 100.0f), 0);
        contentLayout.addView(iconView, iconParams);
        TextView titleTextView = new TextView(this.context);
        titleTextView.setId(getTitleResId());
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(14.0f);
        titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
        this.titleView = titleTextView;
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Title and description run from the media frame to the icon (LEFT_OF 102) rather than to
        // the action button, because the icon sits between them.
        titleParams.addRule(1, 103);
        titleParams.addRule(0, getIconViewResId());
        titleParams.addRule(10, -1);
        int titleLeftMargin = CommonUtil.dip2px(this.context, 5.0f);
        int titleTopMargin = CommonUtil.dip2px(this.context, 2.0f);
        int titleRightMargin = CommonUtil.dip2px(this.context, 5.0f);
        titleParams.setMargins(titleLeftMargin, titleTopMargin, titleRightMargin, 0);
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(titleTextView, titleParams);
        TextView descTextView = new TextView(this.context);
        descTextView.setId(getDescResId());
        descTextView.setSingleLine();
        descTextView.setEllipsize(TextUtils.TruncateAt.END);
        descTextView.setTextSize(12.0f);
        descTextView.setTextColor(Color.argb(120, 0, 0, 0));
        this.descView = descTextView;
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-2, -2);
        descParams.addRule(1, getMediaViewResId());
        descParams.addRule(0, getIconViewResId());
        descParams.addRule(12, -1);
        int descLeftMargin = CommonUtil.dip2px(this.context, 5.0f);
        int descRightMargin = CommonUtil.dip2px(this.context, 5.0f);
        descParams.setMargins(descLeftMargin, 0, descRightMargin, CommonUtil.dip2px(this.context, 2.0f));
        if (this.isTimeOut) {
            return;
        }
        contentLayout.addView(descTextView, descParams);
        // Unlike renderBannerLayout, success is reported whatever the banner type.
        removeAllViews();
        addView(this.rootView, new RelativeLayout.LayoutParams(-1, -2));
        RenderCallback renderCallback2 = this.onRenderCallback;
        if (renderCallback2 != null) {
            renderCallback2.onRenderSuccess(this);
        }
    }

    // Render type 0: image from URL, 1: supplied views, 2: empty template
    public void render(RenderCallback renderCallback) {
        // The callback is stored before dispatching so that every routine, including the later
        // download listeners, can report through it. Render type 1, and type 0 once its image
        // arrives, chooses the compact strip for banner type 0 and the tall card for any other
        // value. Render types other than 0, 1 and 2 do nothing and never call back.
        int renderType = this.builder.getRenderType();
        log("render getBannerType " + this.builder.getBannerType());
        this.onRenderCallback = renderCallback;
        if (renderType != 0) {
            if (renderType != 1) {
                if (renderType == 2) {
                    renderTemplateBannerLayout();
                    return;
                }
                return;
            } else if (this.builder.getBannerType() != 0) {
                renderCollaspBannerLayout();
                return;
            } else {
                renderBannerLayout();
                return;
            }
        }
        renderDataBanner();
    }

    /**
     * Mutable holder for an ad's content and layout hints. The setters that return this can be
     * chained before build(), and renderCollaspBannerLayout calls the four void setters to hand
     * back views it created.
     */
    public static class Builder {
        /**
         * Render types read by render(): DATA_TYPE downloads mediaUrl, DATA_VIEW_TYPE lays out the
         * supplied views, and TEMPLATE_VIEW_TYPE builds empty placeholders.
         */
        public static final int DATA_TYPE = 0;
        public static final int DATA_VIEW_TYPE = 1;
        /**
         * fixType values: FIX_W fixes the media width and FIX_H the height, and the other side
         * follows the drawable or the ratio.
         */
        public static final int FIX_H = 2;
        public static final int FIX_W = 1;
        /**
         * mediaLayoutType values used by getMediaSize: EXACT uses mediaW x mediaH, DIMENSION fixes
         * one side by fixType, RATIO uses ratio, and UNSPECIFIC sizes from mainDrawable.
         */
        public static final int MEDIA_TYPE_DIMENSION = 2;
        public static final int MEDIA_TYPE_EXACT = 1;
        public static final int MEDIA_TYPE_RATIO = 3;
        public static final int MEDIA_TYPE_UNSPECIFIC = 0;
        public static final int TEMPLATE_VIEW_TYPE = 2;
        private View actionView;
        private View adOptionsView;
        private String ctaText;
        private String desc;
        private TextView descView;
        private ImageView feedbackView;
        private String iconUrl;
        private View iconView;
        private Drawable mainDrawable;
        /**
         * mediaW and mediaH go into layout params as pixels, without conversion.
         */
        private int mediaH;
        private int mediaLayoutType;
        private String mediaUrl;
        private View mediaView;
        private int mediaW;
        private ViewGroup nativeAdLayout;
        private TextView priceText;
        private float ratio;
        private int renderType;
        private TextView sponsoredView;
        private String title;
        private TextView titleView;
        private TextView warningText;
        /**
         * Defaults are fixType FIX_W and bannerType 0 (compact strip); renderType and
         * mediaLayoutType start at 0, which is DATA_TYPE and MEDIA_TYPE_UNSPECIFIC.
         */
        private int fixType = 1;
        private int bannerType = 0;

        public View getActionView() {
            return this.actionView;
        }

        public View getAdOptionsView() {
            return this.adOptionsView;
        }

        public int getBannerType() {
            return this.bannerType;
        }

        public String getCtaText() {
            return this.ctaText;
        }

        public String getDesc() {
            return this.desc;
        }

        public TextView getDescView() {
            return this.descView;
        }

        public int getFixType() {
            return this.fixType;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public View getIconView() {
            return this.iconView;
        }

        public Drawable getMainDrawable() {
            return this.mainDrawable;
        }

        public int getMediaH() {
            return this.mediaH;
        }

        public int getMediaLayoutType() {
            return this.mediaLayoutType;
        }

        public String getMediaUrl() {
            return this.mediaUrl;
        }

        public View getMediaView() {
            return this.mediaView;
        }

        public int getMediaW() {
            return this.mediaW;
        }

        public ViewGroup getNativeAdLayout() {
            return this.nativeAdLayout;
        }

        public float getRatio() {
            return this.ratio;
        }

        public int getRenderType() {
            return this.renderType;
        }

        public String getTitle() {
            return this.title;
        }

        public TextView getTitleView() {
            return this.titleView;
        }

        public TextView getPriceText() {
            return this.priceText;
        }

        public TextView getWarningText() {
            return this.warningText;
        }

        public ImageView getFeedbackView() {
            return this.feedbackView;
        }

        public TextView getSponsoredView() {
            return this.sponsoredView;
        }

        public Builder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public Builder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setDescView(TextView descView) {
            this.descView = descView;
            return this;
        }

        public Builder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setMainDrawable(Drawable mainDrawable) {
            this.mainDrawable = mainDrawable;
            return this;
        }

        public Builder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public Builder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public Builder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public void setPriceText(TextView priceText) {
            this.priceText = priceText;
        }

        public void setWarningText(TextView warningText) {
            this.warningText = warningText;
        }

        public void setFeedbackView(ImageView feedbackView) {
            this.feedbackView = feedbackView;
        }

        public void setSponsoredView(TextView sponsoredView) {
            this.sponsoredView = sponsoredView;
        }

        /**
         * Each call returns a new view that shares this builder instance, so views built from one
         * builder also share every view and value it holds.
         */
        public NativeBannerView build(Context context) {
            return new NativeBannerView(context, this);
        }
    }

    /**
     * Width and height as getMediaSize produces them: pixel sizes, or -2 (WRAP_CONTENT) for a side
     * left to wrap.
     */
    public static class MediaSize {
        private int h;
        private int w;

        /**
         * Width comes first, then height, the same order as RelativeLayout.LayoutParams.
         */
        public MediaSize(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public int getH() {
            return this.h;
        }

        public int getW() {
            return this.w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }
    }
}
