/*
 * Exposes a nullable string key for implementing objects.
 */
package uriloader;

import androidx.annotation.Nullable;

public interface Keyed {
    @Nullable
    String getKey();
}
