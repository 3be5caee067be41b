/*
 * Resolves a drawable resource id to a Drawable, preferring AppCompatResources and falling back to
 * ResourcesCompat when AppCompat fails. The enabled flag is shared process-wide: once AppCompat
 * classes are found missing it is set to false for good and every later call goes straight to the
 * ResourcesCompat path.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableLoader {
    /**
     * volatile so a false written on one thread is seen by the others; nothing sets it back to
     * true.
     */
    private static volatile boolean enabled = true;

    private static Drawable getDrawableCompat(Context context, @DrawableRes int drawable, @Nullable Resources.Theme theme) {
        Resources resources = context.getResources();
        return ResourcesCompat.getDrawable(resources, drawable, theme);
    }

    private static Drawable getAppCompatDrawable(Context context, @DrawableRes int drawable, @Nullable Resources.Theme theme) {
        // With a theme, the context is wrapped so that theme attributes inside the drawable
        // resolve against that theme instead of the context's own.
        Context contextForDrawable = theme != null ? new ContextThemeWrapper(context, theme) : context;
        return AppCompatResources.getDrawable(contextForDrawable, drawable);
    }

    /**
     * codeContext is consulted only to compare package names when AppCompat throws
     * IllegalStateException.
     */
    public static Drawable getDrawable(Context codeContext, Context packageContext, @DrawableRes int id) {
        return loadDrawable(codeContext, packageContext, id, null);
    }

    private static Drawable loadDrawable(Context codeContext, Context packageContext, @DrawableRes int id, @Nullable Resources.Theme theme) {
        try {

            if (enabled) {
                return getAppCompatDrawable(packageContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is not available, stop trying it.
            enabled = false;
        } catch (IllegalStateException e) {

            // When the resource belongs to the calling code's own package the error is rethrown;
            // for a different package, ContextCompat loads the drawable without the requested
            // theme.
            if (codeContext.getPackageName().equals(packageContext.getPackageName())) {
                throw e;
            }

            return ContextCompat.getDrawable(packageContext, id);
        } catch (Resources.NotFoundException e) {
            // Fall back to ResourcesCompat below.
        }
        // Reached when AppCompat is disabled or missing, or the resource was not found; a null
        // theme falls back to packageContext's own theme.
        return getDrawableCompat(packageContext, id, theme == null ? packageContext.getTheme() : theme);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawable, @Nullable Resources.Theme theme) {
        return loadDrawable(context, context, drawable, theme);
    }

}
