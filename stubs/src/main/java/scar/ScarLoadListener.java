// Stand-in for Unity SCAR's scar.ScarLoadListener
// (the SCAR SDK cannot be had here).
package scar;

import com.unity3d.scar.adapter.common.s_2;

/**
 * Stand-in for SCAR's listener of a signal collection.
 */
public interface ScarLoadListener {
    void onSignalsCollected(s_2 signals);

    void onSignalsCollectionFailed(String error);
}
