package ad.element;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.ralrero.iab.utils.IabElementStyle;

/**
 * Colours and default styles of the ad elements: white strokes and text on a translucent black
 * fill, so they read over any picture. The learn-more button sits at the bottom right, the
 * countdowns at the top left.
 */
public class ElementColors {
    public static final int DEFAULT_STROKE_COLOR = Color.WHITE;
    public static final int DEFAULT_FILL_COLOR = 0x99000000;

    public static final IabElementStyle LEARN_MORE_STYLE = new IabElementStyle()
            .setColors(DEFAULT_STROKE_COLOR, DEFAULT_FILL_COLOR)
            .setOutlined(true, 1)
            .setFont(14, Typeface.BOLD)
            .setSize(null, 30)
            .setPlace(Gravity.BOTTOM | Gravity.RIGHT, 8, 8);

    public static final IabElementStyle TEXT_COUNTDOWN_STYLE = new IabElementStyle()
            .setStyle("text")
            .setColors(DEFAULT_STROKE_COLOR, DEFAULT_FILL_COLOR)
            .setFont(14, Typeface.NORMAL)
            .setSize(null, 30)
            .setPlace(Gravity.TOP | Gravity.LEFT, 8, 4);

    public static final IabElementStyle CIRCLE_COUNTDOWN_STYLE = new IabElementStyle()
            .setStyle("circle")
            .setColors(DEFAULT_STROKE_COLOR, DEFAULT_FILL_COLOR)
            .setOutlined(false, 3)
            .setSize(30, 30)
            .setPlace(Gravity.TOP | Gravity.LEFT, 8, 0);
}
