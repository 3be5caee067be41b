package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.BXWS_2;
import com.bumptech.glide.Registry;
import com.bumptech.glide.q;

/**
 * Callbacks for configuring Glide and registering its components.
 */
@Deprecated
public interface GlideModuleListener {
    /**
     * Applies options to the given builder.
     *
     * @param context The application context.
     * @param builder The builder to apply options to.
     */
    public void applyOptions(@NonNull Context context, @NonNull BXWS_2 builder);

    /**
     * Registers components in the given registry.
     *
     * @param context  The application context.
     * @param glide    The Glide object being constructed.
     * @param registry The registry to register implementations in.
     */
    public void registerComponents(
            @NonNull Context context, @NonNull q glide, @NonNull Registry registry);
}
