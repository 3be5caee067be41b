/*
 * Banner view that keeps a lazily created BannerAdControl and delegates loading, readiness, eCPM
 * and placement id to it. Either setter creates the control, so setPlacementId or
 * setBannerAdListener must be called before loadAd. Until then loadAd does nothing and the getters
 * return 0, null or false.
 */
package com.net.api;

import ad.core.internal.BannerAdControl;
import ad.core.internal.BaseBannerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NetBannerView extends BaseBannerView {

    private BannerAdControl mViewAdControl;

    public NetBannerView(@NonNull Context context) {
        this(context, null);
    }

    public NetBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public NetBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns 0 both before any control exists and while the control has no ad info yet.
     */
    public double getEcpm() {
        if (mViewAdControl != null && mViewAdControl.adInfo != null) {
            return mViewAdControl.adInfo.ecpm;
        }
        return 0;
    }

    public String getPlacementId() {
        // Null until one of the setters has created the control.
        return mViewAdControl == null ? null : mViewAdControl.placementId;
    }

    public boolean isReady() {
        return mViewAdControl != null && mViewAdControl.isReady();
    }

    /**
     * 构造函数调用之后手动调用load
     */
    public void loadAd() {
        if (mViewAdControl != null) {
            mViewAdControl.load();
        }
    }

    public void destroy() {

    }

    /**
     * Both setters create the control only if it is missing, so calling them in either order
     * configures the same instance.
     */
    public void setBannerAdListener(NetBannerAdListener listener) {
        if (mViewAdControl == null) {
            mViewAdControl = new BannerAdControl(getContext(), this);
        }
        mViewAdControl.listener = listener;
    }

    public void setPlacementId(String placementId) {
        if (mViewAdControl == null) {
            mViewAdControl = new BannerAdControl(getContext(), this);
        }
        mViewAdControl.placementId = placementId;
    }
}
