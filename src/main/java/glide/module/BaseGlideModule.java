package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

/**
 * Base module whose component registration does nothing by default.
 */
public abstract class BaseGlideModule {
    /**
     * Registers components in the given registry.
     *
     * @param context  The application context.
     * @param glide    The Glide object being constructed.
     * @param registry The registry to register implementations in.
     */
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.q glide, @NonNull Registry registry) {
        // Default empty impl.
    }
}
