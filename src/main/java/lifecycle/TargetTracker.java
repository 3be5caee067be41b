/*
 * Keeps a weakly held set of Glide targets and fans each lifecycle event out to every tracked
 * target. Targets are added or removed one at a time, or cleared all at once. Every dispatch, and
 * getTargets, works on a snapshot copy from Util.getSnapshot, so a target that changes the set
 * during its own callback does not disturb the loop.
 */
package lifecycle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public final class TargetTracker implements LifecycleListener {
    /**
     * The set is backed by a WeakHashMap, so a target no longer referenced elsewhere can drop out
     * after garbage collection without removeTarget being called. Adding the same target twice
     * keeps one entry.
     */
    private final Set<Target<?>> targets = Collections.newSetFromMap(new WeakHashMap());

    public void removeTarget(@NonNull Target<?> target) {
        this.targets.remove(target);
    }

    public void addTarget(@NonNull Target<?> target) {
        this.targets.add(target);
    }

    public void clear() {
        this.targets.clear();
    }

    @Override
    public void onDestroy() {
        // Iterating the snapshot instead of the live set avoids ConcurrentModificationException if
        // a target's onDestroy adds or removes targets.
        Iterator iterator = Util.getSnapshot(this.targets).iterator();

        while(iterator.hasNext()) {
            Target<?> target = (Target)iterator.next();
            target.onDestroy();
        }

    }

    @Override
    public void onStart() {
        Iterator iterator = Util.getSnapshot(this.targets).iterator();

        while(iterator.hasNext()) {
            Target<?> target = (Target)iterator.next();
            target.onStart();
        }

    }

    @Override
    public void onStop() {
        Iterator iterator = Util.getSnapshot(this.targets).iterator();

        while(iterator.hasNext()) {
            Target<?> target = (Target)iterator.next();
            target.onStop();
        }

    }

    @NonNull
    public List<Target<?>> getTargets() {
        // The returned list is a new copy, so changing it does not affect which targets are
        // tracked.
        return Util.getSnapshot(this.targets);
    }
}
