/*
 * Base dialog that hides the navigation bar in sticky immersive mode and gives subclasses a shared
 * enter and exit window animation. onCreate applies the animation style and then calls
 * makeImmersive. makeImmersive also listens for system UI changes, so the bars are hidden again
 * whenever they come back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galvevex.incolor.R;

public class ImmersiveDialog extends Dialog {

    public ImmersiveDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public ImmersiveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private static void hideSystemUi(Dialog dialog) {
        View decorView = dialog.getWindow().getDecorView();
        // The new flags are ORed onto the current ones, so any flags already set stay in place.
        int uiOptions = decorView.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private static void reapplyImmersive(Dialog dialog, int visibility) {
        hideSystemUi(dialog);
    }

    private static void clearFocusFlag(Window window, DialogInterface di) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void makeImmersive(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        if (window.getDecorView() == null) return;

        // Keep the window unfocusable until it is shown
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Once the dialog is shown, the flag is cleared so the dialog can receive input. This
        // takes the dialog's single show listener, so a later setOnShowListener call replaces it.
        dialog.setOnShowListener(dlg -> clearFocusFlag(window, dlg));
        hideSystemUi(dialog);

        // Each visibility change reapplies the hiding flags; the visibility value itself is not
        // inspected.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            reapplyImmersive(dialog, visibility);
        });
    }

    public void applyWindowAnimation(Window window) {
        window.setWindowAnimations(R.style.anim_dialog_in_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            applyWindowAnimation(window);
        }
        makeImmersive(this);
    }

    @Override
    public void show() {
        super.show();
    }
}
