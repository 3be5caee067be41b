package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.BXWS_2;

/**
 * Module that can also apply options to the Glide builder.
 */
public abstract class ConfigurableGlideModule extends BaseGlideModule {
    /**
     * Returns whether manifest parsing is enabled; true by default.
     */
    public boolean isManifestParsingEnabled() {
        // Defaults to true; subclasses override to turn it off. applyOptions leaves the builder
        // unchanged unless overridden.
        return true;
    }

    /**
     * Applies options to the given builder.
     *
     * @param context The application context.
     * @param builder The builder to apply options to.
     */
    public void applyOptions(@NonNull Context context, @NonNull BXWS_2 builder) {
        // Default empty impl.
    }

}
