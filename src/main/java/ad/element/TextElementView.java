/*
 * Countdown element drawn either as text or as a circular progress, chosen by whether the style
 * key is "text".
 */
package ad.element;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.CircleProgressView;
import app.widget.CountdownTextView;

import com.ralrero.iab.utils.IabElementStyle;

public class TextElementView extends BaseElementView<View> {

    public TextElementView(@Nullable View.OnClickListener clickListener) {
        super(clickListener);
    }

    @NonNull
    @Override
    protected IabElementStyle resolveStyle(@NonNull Context context, @Nullable IabElementStyle elementStyle) {
        // Only a caller style keyed "text" gets the text default; null or any other key gets the
        // circle default.
        return elementStyle != null && "text".equals(elementStyle.getStyle()) ? ElementColors.TEXT_COUNTDOWN_STYLE : ElementColors.CIRCLE_COUNTDOWN_STYLE;
    }

    public void updateCountdown(int elapsed, int progress) {
        // Dispatches on the view actually built; with no view neither branch runs.
        if (view instanceof CountdownTextView) {
            CountdownTextView countdownTextView = (CountdownTextView) view;
            // A zero value clears the label instead of showing a remaining count.
            if (progress == 0) {
                countdownTextView.setText("");
            } else {
                countdownTextView.setRemaining(progress);
            }
        } else if (view instanceof CircleProgressView) {
            CircleProgressView progressBar = (CircleProgressView) view;
            progressBar.setProgress(elapsed, progress);
        }
    }

    @NonNull
    @Override
    View createView(@NonNull Context context, @NonNull IabElementStyle style) {
        // Matches resolveStyle, so a key change between shows is caught by isStyleChanged and the
        // view class is swapped.
        if ("text".equals(style.getStyle())) {
            return new CountdownTextView(context);
        }
        return new CircleProgressView(context);
    }
}
