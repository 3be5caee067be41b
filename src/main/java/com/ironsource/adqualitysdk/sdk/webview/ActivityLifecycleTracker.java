/*
 * Keeps track of the current Activity and whether the app is in the foreground, and forwards
 * Activity lifecycle events to registered listeners. A lazily created process-wide instance is one
 * of two trackers, chosen by SDK level: one registers itself as
 * Application.ActivityLifecycleCallbacks, the other asks ActivityManager about running processes.
 * init must be called first, because the callback tracker only gets events after it registers with
 * the Application, and the other tracker needs the Context it stores there. Every dispatch
 * iterates a snapshot copy of the listener set. Foreground and background transitions are derived
 * from a count of started but not yet stopped activities, and stops caused by configuration
 * changes are ignored.
 */
package com.ironsource.adqualitysdk.sdk.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Base class that owns the listener set; subclasses supply current-activity lookup, initialisation
 * and foreground detection.
 */
public abstract class ActivityLifecycleTracker {
    /**
     * Created on first use inside the static synchronized getInstance, so two threads racing on
     * first access still get the same object.
     */
    private static ActivityLifecycleTracker instance;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and one removal drops it;
     * identity depends on the listener's equals and hashCode.
     */
    private Set<LifecycleListener> listeners = new HashSet<>();
    /**
     * Written from Activity.isChangingConfigurations when an activity stops and read by the
     * subclass on later starts and stops, so the stop and start pair of a rotation does not look
     * like leaving and re-entering the app.
     */
    boolean changingConfigurations = false;

    public static synchronized ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            // Level 14 is the first with Application.registerActivityLifecycleCallbacks; the byte
            // argument reaches the package-private constructors while the no-argument ones stay
            // private.
            instance = Build.VERSION.SDK_INT >= 14 ? new ApiLevel14Tracker((byte) 0) : new LegacyTracker((byte) 0);
        }
        return instance;
    }

    protected final synchronized List<LifecycleListener> getListeners() {
        // Returns a copy taken under the lock, so callers iterate it without holding the lock and
        // a listener that adds or removes listeners during a callback causes no
        // ConcurrentModificationException.
        return new ArrayList<LifecycleListener>(this.listeners);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public final synchronized void removeListener(LifecycleListener listener) {
        this.listeners.remove(listener);
    }

    public final synchronized void addListener(LifecycleListener listener) {
        this.listeners.add(listener);
    }

    public abstract Activity getCurrentActivity();

    public abstract void init(Application application, Activity activity);

    public abstract boolean isAppInForeground();

    @TargetApi(14)
    static final class ApiLevel14Tracker extends ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak, so the tracker never keeps a finished Activity alive; it is null until the first
         * activity is recorded, and get() can return null once the activity is collected.
         */
        private WeakReference<Activity> currentActivityRef;
        private WeakReference<Application> applicationRef;
        /**
         * Despite its name, this map holds activities that are started and not yet stopped: they
         * are put in onActivityStarted and removed in onActivityStopped. Weak keys let an activity
         * that is collected without a stop callback drop out, and its size is the started count
         * behind foreground and background.
         */
        private Map<Activity, Boolean> resumedActivities;
        private static long decryptKey = 493827361334544828L;
        private static int cycleIndex;
        private static int cycleSeed = 1;

        private ApiLevel14Tracker() {
            this.resumedActivities = new WeakHashMap<>();
        }

        /**
         * Replaces the current-activity reference and passes the activity to TaskRunner in an
         * ActivityTask. Callers are init, onActivityResumed on every resume, and onActivityCreated
         * and onActivityStarted only while no activity has been recorded yet.
         */
        private void setCurrentActivity(Activity activity) {
            this.currentActivityRef = new WeakReference<>(activity);
            TaskRunner.execute(new ActivityTask(activity));
            int seed = cycleSeed + 29;
            cycleIndex = seed % 128;
            boolean z = seed % 2 != 0;
        }

        /**
         * Tells each listener, from a snapshot, that the app went to the background;
         * onActivityStopped calls it when the last counted activity stops.
         */
        private void dispatchBackground(Activity activity) {
            int seed = cycleSeed + 47;
            cycleIndex = seed % 128;
            if (seed % 2 == 0) {
                Iterator<LifecycleListener> it = getListeners().iterator();
                while (it.hasNext()) {
                    int seed2 = cycleSeed + 83;
                    cycleIndex = seed2 % 128;
                    if (seed2 % 2 == 0) {
                        it.next().onBackground(activity);
                        continue;
                    }
                    it.next().onBackground(activity);
                    throw null;
                }
                return;
            }
            getListeners().iterator();
            throw null;
        }

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            try {
                // Locking on the class object lets notifyAll wake any thread waiting on
                // ActivityLifecycleTracker.class for the first activity to be recorded.
                synchronized (ActivityLifecycleTracker.class) {
                    // Only the first created activity becomes current here; later ones become
                    // current when they are resumed.
                    if (this.currentActivityRef == null) {
                        setCurrentActivity(activity);
                        ActivityLifecycleTracker.class.notifyAll();
                    }
                }
                // Listeners are called outside the class lock, so a slow listener does not block
                // threads waiting on it.
                Iterator<LifecycleListener> it = getListeners().iterator();
                while (it.hasNext()) {
                    it.next().onActivityCreated(activity, bundle);
                }
            } catch (Exception e) {
                // Any exception from tracking or from a listener is reported and not rethrown, so
                // it never reaches the host app's lifecycle dispatch.
                ErrorReporter.report(decryptString("",
                        ExpandableListView.getPackedPositionGroup(0L)).intern(),
                        decryptString("",
                        (-1) - ImageFormat.getBitsPerPixel(0)).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            int seed = cycleSeed + 123;
            cycleIndex = seed % 128;
            int parity = seed % 2;
            try {
                Iterator<LifecycleListener> it;
                if (parity == 0) {
                    it = getListeners().iterator();
                } else {
                    getListeners().iterator();
                    throw null;
                }
                while (it.hasNext()) {
                    int seed2 = cycleSeed + 83;
                    cycleIndex = seed2 % 128;
                    if (seed2 % 2 == 0) {
                        it.next().onActivityDestroyed(activity);
                        continue;
                    }
                    it.next().onActivityDestroyed(activity);
                    int x = 68 / 0;
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("",
                        (android.os.Process.myTid()) >> 22).intern(),
                        decryptString("",
                        android.os.Process.getGidForName("") + 1).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            int seed = cycleSeed + 73;
            cycleIndex = seed % 128;
            int parity = seed % 2;
            try {
                Iterator<LifecycleListener> it;
                if (parity == 0) {
                    it = getListeners().iterator();
                } else {
                    getListeners().iterator();
                    throw null;
                }
                while (it.hasNext()) {
                    int seed2 = cycleIndex + 103;
                    cycleSeed = seed2 % 128;
                    if (seed2 % 2 != 0) {
                        it.next().onActivityPaused(activity);
                        continue;
                    }
                    it.next().onActivityPaused(activity);
                    throw null;
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("",
                        ((byte) KeyEvent.getModifierMetaStateMask()) + 1).intern(),
                        decryptString("",
                        Color.blue(0)).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            try {
                // Every resume makes that activity current, so getCurrentActivity follows the most
                // recently resumed activity.
                setCurrentActivity(activity);
                Iterator<LifecycleListener> it = getListeners().iterator();
                while (it.hasNext()) {
                    int seed = cycleSeed + 23;
                    cycleIndex = seed % 128;
                    if (seed % 2 == 0) {
                        it.next().onActivityResumed(activity);
                        continue;
                    }
                    it.next().onActivityResumed(activity);
                    throw null;
                }
                int seed = cycleSeed + 101;
                cycleIndex = seed % 128;
                boolean a = seed % 2 != 0;
            } catch (Exception e) {
                ErrorReporter.report(decryptString("",
                        (-1) - TextUtils.lastIndexOf("", '0')).intern(),
                        decryptString("",
                        TextUtils.getOffsetAfter("", 0)).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            try {
                Iterator<LifecycleListener> it = getListeners().iterator();
                int seed = cycleIndex + 111;
                cycleSeed = seed % 128;
                boolean parity = seed % 2 != 0;
                while (it.hasNext()) {
                    int seed2 = cycleSeed;
                    cycleIndex = (seed2 + 1) % 128;
                    boolean z = (seed2 + 1) % 2 != 0;
                    if (!z) {
                        it.next().onActivitySaveInstanceState(activity, bundle);
                        continue;
                    }
                    it.next().onActivitySaveInstanceState(activity, bundle);
                    throw null;
                }
            } catch (Exception e) {
                ErrorReporter.report(decryptString("",
                        TextUtils.getTrimmedLength("")).intern(),
                        decryptString("",
                        (-1) - TextUtils.indexOf("", '0', 0, 0)).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            try {
                // Covers activities started before any create callback was seen, so some activity
                // is recorded as soon as possible.
                if (this.currentActivityRef == null) {
                    setCurrentActivity(activity);
                }
                synchronized (this) {
                    // Activity uses identity equality, so starting the same instance twice keeps a
                    // single entry and the count does not grow.
                    this.resumedActivities.put(activity, true);
                }
                Iterator<LifecycleListener> it = getListeners().iterator();
                while (it.hasNext()) {
                    it.next().onActivityStarted(activity);
                }
                // Activities whose local class name equals the decoded name are still counted but
                // never trigger the foreground transition.
                if (!activity.getLocalClassName().equals(decryptString("",
                        (ViewConfiguration.getTapTimeout()) >> 16).intern())) {
                    synchronized (this) {
                        // A size of 1 right after the put means the count went from 0 to 1. For
                        // example, launch A gives {A}, size 1, and foreground fires; starting B
                        // while A is still started gives size 2 and no event. After a rotation the
                        // stop set changingConfigurations, so the restart fires nothing.
                        if (this.resumedActivities.size() == 1 && !this.changingConfigurations) {
                            // Runs inside synchronized(this), so onForeground listeners execute
                            // while this tracker's monitor is held, unlike the other dispatches.
                            dispatchForeground(activity);
                        }
                    }
                }
            } catch (Exception e) {
                long cpuTime = android.os.Process.getElapsedCpuTime();
                String decoded = decryptString("",
                        1 - (cpuTime < 0 ? -1 : (cpuTime == 0 ? 0 : 1))).intern();
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                ErrorReporter.report(decoded,
                        decryptString("",
                        (-1) - (packedPosition < 0 ? -1 : (packedPosition == 0 ? 0 : 1))).intern(),
                        e, false);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            try {
                // Listeners hear about the stop before the count is updated or any background
                // event fires.
                Iterator<LifecycleListener> it = getListeners().iterator();
                while (it.hasNext()) {
                    it.next().onActivityStopped(activity);
                }
                // Must be read here, because isChangingConfigurations is only meaningful while the
                // activity is being torn down, and onActivityStarted reads the flag later.
                this.changingConfigurations = activity.isChangingConfigurations();
                // -1 marks that this stop did not change the count, so the background check below
                // cannot fire.
                int numOfResumedActivities = -1;
                synchronized (this) {
                    // Only an activity that was counted, and not the class-name exception used in
                    // onActivityStarted, is removed; stopping an unknown activity leaves the count
                    // alone.
                    if (this.resumedActivities.containsKey(activity) &&
                            !activity.getLocalClassName().equals(
                            decryptString("",
                            Gravity.getAbsoluteGravity(0, 0)).intern())) {
                        this.resumedActivities.remove(activity);
                        numOfResumedActivities = this.resumedActivities.size();
                    }
                }
                // Trace: A and B are started (size 2); A stops, leaving size 1 and no event; B
                // stops, leaving size 0, and background fires unless B is stopping for a
                // configuration change.
                if (numOfResumedActivities >= 0 &&
                        numOfResumedActivities == 0 &&
                        !this.changingConfigurations) {
                    dispatchBackground(activity);
                }
            } catch (Exception e) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                ErrorReporter.report(
                        decryptString("",
                        (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1) - 1).intern(),
                        decryptString("",
                        TextUtils.getOffsetAfter("", 0)).intern(),
                        e, false);
            }
        }

        @Override
        public final Activity getCurrentActivity() {
            int seed = cycleIndex;
            int next = seed + 73;
            cycleSeed = next % 128;
            boolean z = next % 2 != 0;
            Reference<Activity> reference = this.currentActivityRef;
            if (reference == null) {
                return null;
            }
            seed += 73;
            cycleSeed = seed % 128;
            boolean z2 = seed % 2 != 0;
            return reference.get();
        }

        @Override
        public final void init(Application application, Activity activity) {
            synchronized (this) {
                if (this.applicationRef == null) {
                    this.applicationRef = new WeakReference<>(application);
                    // An activity already running at init time gets no onActivityStarted, since
                    // callbacks were not yet registered, so it is recorded as current and counted
                    // as started here.
                    if (activity != null) {
                        setCurrentActivity(activity);
                        // Re-entering the monitor this thread already holds is allowed in Java, so
                        // this nested lock cannot deadlock.
                        synchronized (this) {
                            this.resumedActivities.put(activity, true);
                        }
                    }
                    application.registerActivityLifecycleCallbacks(this);
                }
            }
        }

        @Override
        public final synchronized boolean isAppInForeground() {
            int seed = cycleSeed + 67;
            cycleIndex = seed % 128;
            boolean z = seed % 2 != 0;
            if (this.resumedActivities.size() > 0) {
                int seed2 = cycleIndex + 67;
                cycleSeed = seed2 % 128;
                boolean z2 = seed2 % 2 != 0;
                return true;
            }
            return false;
        }

        /**
         * Package-private entry point for getInstance; it delegates to the private constructor
         * that creates the map.
         */
        ApiLevel14Tracker(byte b) {
            this();
        }

        /**
         * Tells each listener, from a snapshot, that the app came to the foreground; it is only
         * called from onActivityStarted while this tracker's monitor is held.
         */
        private void dispatchForeground(Activity activity) {
            int seed = cycleSeed + 1;
            cycleIndex = seed % 128;
            boolean z = seed % 2 != 0;
            Iterator<LifecycleListener> it = getListeners().iterator();
            seed = cycleSeed + 1;
            cycleIndex = seed % 128;
            while (it.hasNext()) {
                it.next().onForeground(activity);
                seed = cycleIndex + 89;
                cycleSeed = seed % 128;
            }
        }

        // Decodes an obfuscated string constant.
        private static String decryptString(String encryptedStr, int startFlag) {
            // Gets a char array from StringDecoder.decode using the key and the int argument. From
            // index 4 on, each char is XORed with one of the first four chars (index % 4) and with
            // (index - 4) times the key, cut to 16 bits. The first four chars are then dropped
            // from the result. StringDecoder's static fields are shared, so the whole pass runs
            // under StringDecoder.lock.
            char[] encryptedChars = encryptedStr != null ?
                    encryptedStr.toCharArray() : null;
            char[] decryptedChars;
            synchronized (StringDecoder.lock) {
                decryptedChars = StringDecoder.decode(decryptKey, encryptedChars, startFlag);
                StringDecoder.index = 4;
                while (StringDecoder.index < decryptedChars.length) {
                    StringDecoder.offset = StringDecoder.index - 4;
                    decryptedChars[StringDecoder.index] =
                            (char) (decryptedChars[StringDecoder.index] ^
                                    decryptedChars[StringDecoder.index % 4] ^
                                    StringDecoder.offset * decryptKey);
                    StringDecoder.index++;
                }
            }
            return new String(decryptedChars, 4, decryptedChars.length - 4);
        }
    }

    /**
     * Tracker for levels below 14, with no lifecycle callbacks: it never dispatches to listeners
     * and keeps no record of activities, so foreground comes from a process query.
     */
    static final class LegacyTracker extends ActivityLifecycleTracker {
        /**
         * Holds an application Context and not an Activity, so no Activity is retained.
         */
        private Context context;
        private static int cycleIndex = 1;
        private static int cycleSeed;
        private static char[] encodedChars = {};

        LegacyTracker(byte b) {
            this();
        }

        private LegacyTracker() {
        }

        @Override
        public final Activity getCurrentActivity() {
            int seed = cycleIndex;
            int next = seed + 7;
            cycleSeed = next % 128;
            if (next % 2 != 0) {
                int x = 23 / 0;
            }
            seed += 125;
            cycleSeed = seed % 128;
            boolean z2 = seed % 2 == 0;
            return null;
        }

        @Override
        public final synchronized void init(Application application, Activity activity) {
            if (application != null) {
                int seed = cycleIndex + 125;
                cycleSeed = seed % 128;
                if (seed % 2 == 0) {
                    this.context = application.getApplicationContext();
                    return;
                }
                this.context = application.getApplicationContext();
                throw null;
            }
            if (activity != null) {
                this.context = activity.getApplicationContext();
            }
            int seed = cycleSeed + 97;
            cycleIndex = seed % 128;
            if (seed % 2 != 0) {
                return;
            }
            throw null;
        }

        @Override
        public final boolean isAppInForeground() {
            int seed = cycleSeed + 47;
            cycleIndex = seed % 128;
            boolean flag = seed % 2 == 0;
            List<ActivityManager.RunningAppProcessInfo> procList = flag ?
                    ((ActivityManager) this.context.getSystemService(decryptString("",
                    false, new int[]{})
                    .intern())).getRunningAppProcesses() :
                    ((ActivityManager) this.context.getSystemService(decryptString("",
                    false, new int[]{})
                    .intern())).getRunningAppProcesses();

            if (procList == null) {
                seed = cycleIndex + 65;
                cycleSeed = seed % 128;
                return seed % 2 != 0;
            }

            String packageName = this.context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo proc : procList) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A foreground process counts
                // only if its name equals the package name, so a process named like "pkg:service"
                // is not matched.
                if (proc.importance == 100) {
                    seed = cycleSeed + 83;
                    cycleIndex = seed % 128;
                    if (seed % 2 == 0) {
                        boolean matches = proc.processName.equals(packageName);
                        int x = 68 / 0;
                        if (matches) {
                            return true;
                        }
                    } else if (proc.processName.equals(packageName)) {
                        return true;
                    }
                }

                seed = cycleIndex + 123;
                cycleSeed = seed % 128;
                boolean z8 = seed % 2 != 0;
            }
            // Reached when no foreground process has the package's name, including an empty
            // process list.
            return false;
        }

        // Decodes an obfuscated string constant.
        private static String decryptString(String encryptedStr, boolean encodingFlag, int[] decodingParams) {
            try {
                byte[] encodedChars = encryptedStr != null ?
                        encryptedStr.getBytes("") : null;
                char[] result;
                synchronized (DecodeState.lock) {
                    int startIndex = decodingParams[0];
                    int length = decodingParams[1];
                    int reverseIndex = decodingParams[2];
                    int offset = decodingParams[3];
                    char[] codecChars = LegacyTracker.encodedChars;
                    char[] decodedChars = new char[length];
                    System.arraycopy(codecChars, startIndex, decodedChars, 0, length);
                    // With input bytes, each output char is twice the table char, plus 1 when the
                    // byte is 1, minus the previous output char. For example, table chars 3, 4
                    // with bytes 1, 0 give 7 - 0 = 7, then 8 - 7 = 1. The input must have at least
                    // length bytes.
                    if (encodedChars != null) {
                        char[] decodedChars2 = new char[length];
                        DecodeState.index = 0;
                        char lastChar = 0;
                        while (DecodeState.index < length) {
                            if (encodedChars[DecodeState.index] == 1) {
                                decodedChars2[DecodeState.index] = (char) ((decodedChars[DecodeState.index] << 1) + 1 - lastChar);
                            } else {
                                decodedChars2[DecodeState.index] = (char) ((decodedChars[DecodeState.index] << 1) - lastChar);
                            }
                            lastChar = decodedChars2[DecodeState.index];
                            DecodeState.index++;
                        }
                        decodedChars = decodedChars2;
                    }
                    // Rotates left by offset. For example, with length 5 and offset 2, "abcde"
                    // becomes "cdeab": the first two chars move to the end and the remaining three
                    // move to the front.
                    if (offset > 0) {
                        char[] decodedChars2 = new char[length];
                        System.arraycopy(decodedChars, 0, decodedChars2, 0, length);
                        System.arraycopy(decodedChars2, 0, decodedChars, length - offset, offset);
                        System.arraycopy(decodedChars2, offset, decodedChars, 0, length - offset);
                    }
                    // When the flag is set, the char order is reversed into a new array.
                    if (encodingFlag) {
                        char[] decodedChars2 = new char[length];
                        DecodeState.index = 0;
                        while (true) {
                            if (DecodeState.index >= length) {
                                break;
                            }
                            decodedChars2[DecodeState.index] = decodedChars[length - DecodeState.index - 1];
                            DecodeState.index++;
                        }
                        decodedChars = decodedChars2;
                    }
                    // decodingParams[2] both switches this step on, when positive, and is the
                    // amount subtracted from every char.
                    if (reverseIndex > 0) {
                        DecodeState.index = 0;
                        while (true) {
                            if (DecodeState.index >= length) {
                                break;
                            }
                            decodedChars[DecodeState.index] = (char) (decodedChars[DecodeState.index] - decodingParams[2]);
                            DecodeState.index++;
                        }
                    }
                    result = decodedChars;
                }
                return new String(result);
            } catch (Throwable thrown) {
                // Any throwable raised while decoding leaves unchanged, without being wrapped,
                // through sneakyThrow.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows any throwable, checked or not, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is erased at runtime, so the cast does nothing and the original throwable is
            // thrown as-is; the RuntimeException return type only lets callers write "throw
            // sneakyThrow(...)".
            throw (T) thrown;
        }
    }
}
