/*
 * A ProgressDialog whose stock content is replaced by a custom layout with an icon that keeps
 * rotating. The animation starts once, when the dialog is first created, and show only delegates
 * to the platform.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PayProgressDialog extends ProgressDialog {

    private Context context;

    public PayProgressDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.pay_custom_progress_dialog, null);
        ImageView imgIcon = view.findViewById(R.id.icon);

        // 加载动画
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pay_progress);
        imgIcon.startAnimation(rotate);

        // Calling setContentView after super.onCreate swaps the stock progress layout for the
        // inflated view.
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
