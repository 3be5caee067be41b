/*
 * Dialog listener that opens sharing for a code using a context, plus dismissal.
 */
package account.login.callback;

import android.content.Context;

public interface ShareDialogListener extends DialogDismissListener{

    void openShare(Context context, String code);

    @Override
    void onDisMiss();
}
