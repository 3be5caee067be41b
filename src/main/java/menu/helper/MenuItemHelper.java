package menu.helper;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Static helpers that set tooltip text and content description on a {@link SupportMenuItem}.
 */
public final class MenuItemHelper {

    /**
     * Sets tooltip for the menu item.
     *
     * @param item the menu item to set tooltip.
     * @param tooltipText tooltip text
     * @return the menu item, to allow chaining of calls to set methods
     */
    @NonNull
    public static MenuItem setTooltip(
        SupportMenuItem item, final @Nullable CharSequence tooltipText) {
        // The item's own return value is passed back, so chaining continues on that item; a null
        // text is forwarded unchanged.
        return item.setTooltipText(tooltipText);

    }

    /**
     * Sets the content description for the menu item.
     *
     * @param item  the menu item to set content description.
     * @param contentDescription the content description
     * @return the menu item, to allow chaining of calls to set methods
     */
    @NonNull
    public static MenuItem setContentDescription(
        SupportMenuItem item, final @Nullable CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);

    }
}
