/*
 * Subclasses ImmersiveDialog with a protected constructor that passes a null context.
 */
package app.dialog;

public class PlaceholderDialog extends ImmersiveDialog {
    protected PlaceholderDialog() {
        super(null);
    }

    public static void stubCall(PlaceholderDialog dialog, int code) {
        throw null;
    }
}
