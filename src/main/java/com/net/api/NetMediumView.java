/*
 * Fixed 300 by 250 ad view built like the banner view, but its BannerAdControl is created with the
 * extra argument 4. The control is made by whichever setter runs first and holds the placement id
 * and listener. loadAd, isReady, getEcpm and getPlacementId delegate to it and return 0, null or
 * false until it exists.
 */
package com.net.api;

import ad.core.internal.BannerAdControl;
import ad.core.internal.BaseBannerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NetMediumView extends BaseBannerView {

    private BannerAdControl mViewAdControl;

    public NetMediumView(@NonNull Context context) {
        this(context, null);
    }

    public NetMediumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetMediumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public NetMediumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

    public void setBannerAdListener(NetBannerAdListener listener) {
        if (mViewAdControl == null) {
            // Both setters pass 4, so the control is built the same way whichever runs first;
            // changing one without the other would make the result depend on call order.
            mViewAdControl = new BannerAdControl(getContext(), this, 4);
        }
        mViewAdControl.listener = listener;
    }

    public void setPlacementId(String placementId) {
        if (mViewAdControl == null) {
            mViewAdControl = new BannerAdControl(getContext(), this, 4);
        }
        mViewAdControl.placementId = placementId;
    }

    /**
     * Overrides the base size with a fixed 300 width, paired with the 250 height below.
     */
    @Override
    public int getAdWidth() {
        return 300;
    }

    @Override
    public int getAdHeight() {
        return 250;
    }
}
