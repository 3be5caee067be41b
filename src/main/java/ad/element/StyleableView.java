/*
 * Implemented by element views that restyle themselves when BaseElementView.applyStyle passes the
 * merged style.
 */
package ad.element;

import androidx.annotation.NonNull;

import com.ralrero.iab.utils.IabElementStyle;

public interface StyleableView {
    void setStyle(@NonNull IabElementStyle style);
}
