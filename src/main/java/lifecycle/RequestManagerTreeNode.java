/*
 * Returns a non-null set of Glide RequestManagers counted as this node's descendants.
 */
package lifecycle;

import androidx.annotation.NonNull;

import java.util.Set;

public interface RequestManagerTreeNode {
    @NonNull
    Set<com.bumptech.glide.RequestManager> getDescendants();
}
