/*
 * Turns each beacon into OMID measurement calls and ad-defined beacon traffic for the controller's
 * session. If the session has an OMID tracker, impression-type beacons call impressionOccurred on
 * its ad events, but only when the tracker's configured impressionType matches the code paired
 * with that beacon. Quartile beacons are matched against the controller's BeaconSet and call the
 * media-event methods when media events exist. Then, independent of OMID, it fires the first
 * impression beacon whose type matches and schedules every matching scheduled beacon.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import com.elvovia.ad.AdController;
import com.elvovia.ad.ErrorReporter;
import com.elvovia.ad.internal.AdSession;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.beacon.ImpressionBeacon;
import com.elvovia.ad.internal.ad.beacon.ScheduledBeacon;
import com.elvovia.ad.internal.omid.OmidReflection;
import com.elvovia.ad.internal.omid.OmidTracker;
import com.elvovia.ad.internal.util.InvocationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
Forwards a beacon to OMID when OMID is loaded, then fires the matching impression beacon and
schedules the scheduled beacons bound to the beacon type.
 */
public final class OmidBeaconListener implements BeaconRegistry.BeaconListener {
    /**
     * Held as DecodeStateHolder and cast to AdController on each beacon.
     */
    public final DecodeStateHolder adController;

    public OmidBeaconListener(AdController adController) {
        this.adController = adController;
    }

    @Override
    public final void onBeacon(long msec, @NonNull BeaconType type) {
        AdController ct = (AdController) adController;
        AdSession session = ct.session;
        // No session means nothing to report, so OMID calls, beacons and schedules are all
        // skipped.
        if (session == null) {
            return;
        }
        // Captured once, so the fired beacon carries the playback position read on entry.
        final double currentPlaybackSeconds = ct.playbackSeconds;
        BeaconSet beaconSet = ct.beaconSet;
        // Handle OMID specific events
        if (session.adState.omid != null) {
            // The branches form one else-if chain, so a beacon type triggers at most one OMID
            // call. The three impression branches each require a different impressionType, so a
            // given tracker config lets only one of these beacon types report impressionOccurred.
            if (type.equals(BeaconTypes.IMPRESSION)) {
                OmidTracker omid = session.adState.omid;
                if (omid.config.impressionType == 5) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.IMPRESSION_OCCURRED,
                            void.class, omid.adEvents);
                    if (!result.ok) {
                        // Reflection failures are not thrown. They go to the tracker's error
                        // listener, and processing continues with the ad's own beacons.
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            } else if (type.equals(BeaconTypes.VIEWABLE_IMPRESSION)) {
                OmidTracker omid = session.adState.omid;
                if (omid.config.impressionType == 6) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.IMPRESSION_OCCURRED,
                            void.class, omid.adEvents);
                    if (!result.ok) {
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            } else if (type.equals(BeaconTypes.MEASURABLE_IMPRESSION)) {
                OmidTracker omid = session.adState.omid;
                if (omid.config.impressionType == 8) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.IMPRESSION_OCCURRED,
                            void.class, omid.adEvents);
                    if (!result.ok) {
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            } else if (type.equals(beaconSet.firstQuartile)) {
                OmidTracker omid = session.adState.omid;
                Object mediaEvents = omid.mediaEvents;
                // Skipped when the tracker has no media events object.
                if (mediaEvents != null) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.FIRST_QUARTILE,
                            void.class, mediaEvents);
                    if (!result.ok) {
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            } else if (type.equals(beaconSet.midpoint)) {
                OmidTracker omid = session.adState.omid;
                Object mediaEvents = omid.mediaEvents;
                if (mediaEvents != null) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.MIDPOINT,
                            void.class, mediaEvents);
                    if (!result.ok) {
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            } else if (type.equals(beaconSet.thirdQuartile)) {
                OmidTracker omid = session.adState.omid;
                Object mediaEvents = omid.mediaEvents;
                if (mediaEvents != null) {
                    InvocationResult result = OmidReflection.invoke(OmidReflection.THIRD_QUARTILE,
                            void.class, mediaEvents);
                    if (!result.ok) {
                        ErrorReporter.report(omid.errorListener, result.error);
                    }
                }
            }
        }
        // Fire the first impression beacon of the ad bound to this beacon type.
        ImpressionBeacon b = null;
        // Only the first impression beacon whose type equals the incoming one is fired, and later
        // matches are ignored.
        if (session.adState.ad.impressionBeacons != null) {
            for (ImpressionBeacon iter : session.adState.ad.impressionBeacons) {
                if (type.equals(iter.type)) {
                    b = iter;
                    break;
                }
            }
        }
        if (b != null) {
            session.fireBeacon(b.url, msec, currentPlaybackSeconds, type, null);
        }
        // Handle scheduled beacons associated with passed beacon type.
        List<ScheduledBeacon> schedule;
        // A null list counts as no scheduled beacons. Otherwise each beacon whose triggerType
        // equals the incoming type is collected and scheduled in list order.
        if (session.adState.ad.scheduledBeacons == null) {
            schedule = Collections.emptyList();
        } else {
            schedule = new ArrayList<>();
            for (ScheduledBeacon scheduledBeacon : session.adState.ad.scheduledBeacons) {
                if (type.equals(scheduledBeacon.triggerType)) {
                    schedule.add(scheduledBeacon);
                }
            }
        }
        for (ScheduledBeacon scheduledBeacon : schedule) {
            session.scheduler.schedule(scheduledBeacon.beacon);
        }
    }
}
