/*
 * Builds a connectivity monitor for a context, reporting changes to the given listener, and never
 * returns null.
 */
package lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ConnectivityMonitorFactory {
    @NonNull
    ConnectivityMonitor createMonitor(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener);
}
