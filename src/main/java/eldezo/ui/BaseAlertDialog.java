/*
 * Adds two hooks to the dialog base: the content view is inflated from a layout resource chosen by
 * subclasses, and dismissal is forwarded to a callback given by the caller. The context passed in
 * must be an Activity, since it is cast for the base constructor.
 */
package eldezo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BaseAlertDialog extends BaseDialog {
    public DismissCallback dismissCallback;

    public BaseAlertDialog(Context context,DismissCallback dismissCallback){
        // The base constructor already calls buildView, so createView and getLayoutResId run
        // before this class's constructor assigns dismissCallback.
        super((Activity) context);
        this.dismissCallback = dismissCallback;
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // dismissCallback must be non-null when the dialog closes, as it is called without
                // a check.
                BaseAlertDialog.this.dismissCallback.onDismissed();
            }
        });
        onInit();
    }
    public void onInit() {};

    private View inflateView(Context context,int layoutResId){
        return View.inflate(context,layoutResId,null);
    }

    @Override
    public View createView(Context context) {
        return inflateView(context,getLayoutResId());
    }

    public int getLayoutResId(){
        // Subclasses override this; createView hands the value directly to View.inflate.
        return 0;
    }

    public interface DismissCallback{
        void onDismissed();
    }
}
