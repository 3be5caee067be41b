// Stand-in for Unity SCAR's com.unity3d.scar.adapter.common.Sda_2
// (the SCAR SDK cannot be had here).
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import scar.ScarAdapterBase;
import scarmeta.ScarAdRequest;

/**
 * Stand-in for SCAR's adapter base: an adapter loads the three ad types, keeps each loaded ad
 * under its request's key, and collects bidding signals through its signal source.
 */
public abstract class Sda_2 {
    protected ScarAdapterBase s;
    protected final q<IuB_2> BXWS;
    protected final Map<String, Object> aoQVG = new HashMap<>();

    public Sda_2(q<IuB_2> adsErrorHandler) {
        this.BXWS = adsErrorHandler;
    }

    public abstract void BXWS(Context context, ScarAdRequest request, LzvwW_2 listener);

    public abstract void BZS(Context context, RelativeLayout bannerLayout, ScarAdRequest request,
                             int height, int width, BZS_2 listener);

    public abstract void XJu(Context context, ScarAdRequest request, c_2 listener);
}
