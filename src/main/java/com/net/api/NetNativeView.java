/*
 * Native ad view that sizes itself from its laid-out width and loads ads by building an AdRequest
 * and submitting a NativeLoadTask. The first layout with a non-zero width fixes that width and
 * sets a placeholder size. onAddView then recomputes the height from the creative's aspect ratio,
 * a title estimate and a fixed 120 dp area. loadAd checks SDK initialization and the required ids
 * and reports failures through the control. If an ad is already ready, it calls onAdLoaded
 * directly.
 */
package com.net.api;

import ad.core.internal.AdRequest;
import ad.core.internal.AdSize;
import ad.core.internal.BaseNativeView;
import ad.core.internal.DisplayUtil;
import ad.core.internal.ErrorLogger;
import ad.core.internal.NativeAdControl;
import ad.core.internal.NativeLoadTask;
import ad.core.internal.SdkManager;
import ad.core.internal.TaskScheduler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NetNativeView extends BaseNativeView implements INativeView {

    /**
     * Created by either setter; loadAd does nothing while it is null.
     */
    private NativeAdControl mViewAdControl;
    /**
     * -1 means no layout with a non-zero width has happened yet, and onAddView returns early until
     * that changes.
     */
    private int viewWidth = -1;
    private int mL, mR, mT, mB;

    public NetNativeView(@NonNull Context context) {
        this(context, null);
    }

    public NetNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor path sets MATCH_PARENT width and WRAP_CONTENT height; the
        // four-argument constructor leaves layout params untouched.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressLint("NewApi")
    public NetNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public double getEcpm() {
        if (mViewAdControl != null && mViewAdControl.adInfo != null) {
            return mViewAdControl.adInfo.ecpm;
        }
        return 0;
    }

    public String getPlacementId() {
        return mViewAdControl == null ? null : mViewAdControl.placementId;
    }

    public boolean isReady() {
        return mViewAdControl != null && mViewAdControl.isReady();
    }

    public void destroy() {

    }

    public void setNativeAdListener(NetNativeAdListener listener) {
        if (mViewAdControl == null) {
            mViewAdControl = new NativeAdControl(getContext(), this);
        }
        mViewAdControl.listener = listener;
    }

    public void setPlacementId(String placementId) {
        if (mViewAdControl == null) {
            mViewAdControl = new NativeAdControl(getContext(), this);
        }
        // Unlike the listener setter, this also points the control's view back at this instance on
        // every call.
        mViewAdControl.view = this;
        mViewAdControl.placementId = placementId;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int currentViewWidth = right - left;
        // Only the first layout with a non-zero width is recorded, so later resizes keep the
        // original width. For example, left 0 and right 1080 give viewWidth 1080 and a 1080 by 10
        // placeholder.
        if (currentViewWidth != 0 && viewWidth == -1) {
            viewWidth = currentViewWidth;
            mL = left;
            mR = right;
            mT = top;
            mB = bottom;
            setAdSize(new AdSize(viewWidth, 10));
        }
    }

    @Override
    public void onAddView(String adSize, String title) {
        if (viewWidth == -1) {
            return;
        }
        // adSize must be two integers joined by x, such as 320x480; a missing part throws an index
        // error and a non-number throws NumberFormatException.
        String adWidthString = adSize.split("x")[0];
        String adHeightString = adSize.split("x")[1];
        int adWidth = Integer.parseInt(adWidthString);
        int adHeight = Integer.parseInt(adHeightString);
        // scale the creative's height to the view's width
        int adHeightInPx = (int) (((float) adHeight / adWidth) * viewWidth);
        TextPaint paint = new TextPaint();
        paint.setTextSize(DisplayUtil.dpToPx(getContext(), 13));
        // The measured width of one letter at 13 dp is used both as the per-character width and as
        // the line height.
        float textHeight = paint.measureText("A");
        float textNum = title.length();
        // Lines are estimated as characters times letter width over view width, plus 0.999, then
        // multiplied by letter height. Example: 40 characters, letter width 30 and view 1080 give
        // 1.11 + 0.999 = 2.11, and 2.11 times 30 is 63 px.
        int titleHeight = (int) ((textNum * textHeight / viewWidth + 0.999) * textHeight);
        // For an empty title the formula would still yield 0.999 times the letter height, so the
        // height is zeroed here.
        if (title.isEmpty()) {
            titleHeight = 0;
        }
        // A fixed 120 dp is added below the creative and the title.
        int btnHeight = DisplayUtil.dpToPx(getContext(), 120);
        AdSize adSize1 = new AdSize(viewWidth, adHeightInPx + btnHeight + titleHeight);
        setAdSize(adSize1);
    }

    public void loadAd() {
        if (mViewAdControl != null) {
            ErrorLogger.log("native loading, id = " + mViewAdControl.placementId);
            // Checked before readiness, so an uninitialized SDK fails even when an ad is already
            // ready.
            if (!SdkManager.getInstance().initialized) {
                mViewAdControl.fail(NetAdError.ERR_SDK_NO_INIT, "sdk is not initialized");
                return;
            }
            if (!mViewAdControl.isReady()) {
                String appId = SdkManager.getInstance().appId;
                String appKey = SdkManager.getInstance().appKey;
                String placementId = mViewAdControl.placementId;
                boolean isDebug = SdkManager.getInstance().isDebug;
                String message = "";
                // appId is checked before placementId, so only the first missing value is
                // reported; appKey is not checked.
                if (TextUtils.isEmpty(appId)) {
                    message = "appId is empty";
                } else if (TextUtils.isEmpty(placementId)) {
                    message = "placementId is empty";
                }
                if (!TextUtils.isEmpty(message)) {
                    mViewAdControl.fail(NetAdError.ERR_PARAMS_ERROR, message);
                    return;
                }
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.appId = appId;
                builder.appKey = appKey;
                builder.placementId = placementId;
                builder.adType = 36;
                builder.sdkVersion = "3.7.6.6";
                builder.debugOpen = isDebug;
                builder.requestType = 3;
                AdRequest request = new AdRequest(builder);

                // loadAd returns right after submitting the task and receives no result itself;
                // the task is given the control.
                NativeLoadTask task = new NativeLoadTask(mViewAdControl.context, request);
                task.control = mViewAdControl;
                TaskScheduler.submit(task);
            } else if (mViewAdControl.listener != null) {
                mViewAdControl.listener.onAdLoaded(mViewAdControl.placementId);
            }
        }
    }
}
