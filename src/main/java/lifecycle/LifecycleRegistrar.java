/*
 * Adds or removes a listener from lifecycle event delivery.
 */
package lifecycle;

import androidx.annotation.NonNull;

public interface LifecycleRegistrar {
    void addListener(@NonNull LifecycleListener listener);
    void removeListener(@NonNull LifecycleListener listener);
}
