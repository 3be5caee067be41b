package app.widget;

import android.content.Context;

/**
 * The text countdown of an ad element: the seconds left, in the element's style.
 */
public class CountdownTextView extends StyledTextView {

    public CountdownTextView(Context context) {
        super(context);
    }

    public void setRemaining(int seconds) {
        setText(String.valueOf(seconds));
    }
}
