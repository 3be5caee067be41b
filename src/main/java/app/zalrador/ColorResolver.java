package app.zalrador;

import androidx.core.content.ContextCompat;

import com.weltaria.app.base.AppBaseApp;

import java.util.Locale;

/**
 * Colours of the resources as the "#AARRGGBB" text that skin configs store (and Color.parseColor reads).
 */
public class ColorResolver {

    public static String getColorById(int colorRes) {
        int color = ContextCompat.getColor(AppBaseApp.cur(), colorRes);
        return String.format(Locale.ENGLISH, "#%08X", color);
    }
}
