package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels for the device's density and reads the screen size.
 */
public class DensityUtil {

    /** dp to pixels, rounded to the nearest pixel; negative values stay negative. */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
