/*
 * Shows a styled text view whose label comes from the merged style's content, falling back to a
 * fixed label.
 */
package ad.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.StyledTextView;

import com.ralrero.iab.utils.IabElementStyle;

public class LearnMoreElementView extends BaseElementView<StyledTextView> {

    public LearnMoreElementView(@Nullable View.OnClickListener clickListener) {
        super(clickListener);
    }

    @NonNull
    @Override
    StyledTextView createView(@NonNull Context context, @NonNull IabElementStyle style) {
        return new StyledTextView(context);
    }

    @NonNull
    @Override
    protected IabElementStyle resolveStyle(@NonNull Context context, @Nullable IabElementStyle elementStyle) {
        // Ignores the caller's style here; show still combines it with this default through
        // copyWith.
        return ElementColors.LEARN_MORE_STYLE;
    }


    @Override
    protected void onViewShown(@NonNull Context context, @NonNull StyledTextView view, @NonNull IabElementStyle style) {
        super.onViewShown(context, view, style);
        // Empty or null content falls back to the default label; this runs on every show and
        // refreshView.
        String str = TextUtils.isEmpty(style.getContent()) ? "Learn more" : style.getContent();
        view.setText(str);
    }
}
