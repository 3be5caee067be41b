// Stand-in for Unity SCAR's scar.ScarAdapterBase
// (the SCAR SDK cannot be had here).
package scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.s_2;
import com.unity3d.scar.adapter.common.scarads.UnityAdFormat;

/**
 * Stand-in for SCAR's signal source: generates the bidding query of an ad unit, or of the unit
 * that stands for a format when no placement is given.
 */
public abstract class ScarAdapterBase {
    public abstract void loadQueryInfo(Context context, String adUnitId, UnityAdFormat unityAdFormat,
                                       s_2 signals, ScarLoadListener listener);

    public abstract void loadQueryInfoForFormat(Context context, UnityAdFormat unityAdFormat,
                                                s_2 signals, ScarLoadListener listener);

    /**
     * The unit of a format without a placement is named after the format, e.g. "rewarded".
     */
    public String getAdUnitId(UnityAdFormat unityAdFormat) {
        return unityAdFormat.name().toLowerCase();
    }
}
