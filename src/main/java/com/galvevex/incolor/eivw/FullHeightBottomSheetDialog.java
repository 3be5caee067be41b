/*
 * Bottom sheet dialog whose sheet container is sized to the full screen height, with a peek height
 * of one third of the screen unless peekHeight is nonzero. setContentView does the wiring: it
 * finds the behavior on the view's parent, sets the peek height, and installs a callback that
 * dismisses the dialog once the sheet is hidden. It then resizes the design_bottom_sheet frame.
 * onCreate makes outside touches cancel the dialog and removes the background dim.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FullHeightBottomSheetDialog extends BottomSheetDialog {
    private boolean fullHeight = true;//是否全屏高度
    /**
     * Zero means unset, and getPeekHeight then falls back to a third of the screen height.
     */
    private int peekHeight;

    private BottomSheetBehavior behavior;

    private int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private void updateSheetHeight(boolean isFullHeight) {
        // This looks up the Material sheet container; if it is not found, the height change is
        // skipped.
        FrameLayout background = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (background == null) {
            return;
        }
        // The cast relies on the sheet frame sitting inside the dialog's CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) background.getLayoutParams();
        if (isFullHeight) {
            layoutParams.height = getScreenHeight();
        } else {
            layoutParams.height = getPeekHeight();
        }
        background.setLayoutParams(layoutParams);
    }

    private int getPeekHeight() {
        // Example: with peekHeight 0 on a display 2400 pixels tall, this returns 800.
        return peekHeight != 0 ? peekHeight : getScreenHeight() / 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);//外部点击取消
        getWindow().setDimAmount(0);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The behavior belongs to the sheet frame that super.setContentView placed the view in, so
        // it can only be read after that call.
        View parentView = (View) view.getParent();
        behavior =  BottomSheetBehavior.from(parentView);
        behavior.setPeekHeight(getPeekHeight());
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden state is handled: swiping the sheet away closes the dialog
                // instead of leaving an empty window.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        updateSheetHeight(fullHeight);
    }

    protected FullHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }
}
