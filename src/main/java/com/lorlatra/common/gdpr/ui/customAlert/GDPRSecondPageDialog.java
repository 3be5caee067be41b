package com.lorlatra.common.gdpr.ui.customAlert;

import android.content.Context;

import com.lorlatra.gdpr.R;

/**
 * Page 2: explains the two uses of data; accept everything (dialog id 1) or manage the settings
 * (2).
 */
public class GDPRSecondPageDialog extends GDPRBaseDialog {

    public GDPRSecondPageDialog(Context context, OnDialogActionListener listener) {
        super(context, listener);
    }

    @Override
    protected void buildPage() {
        addTitle(R.string.gdpr_title);
        addText(context.getString(R.string.gdpr_second_message));
        addButton(R.string.gdpr_accept, 0, 1, true);
        addButton(R.string.gdpr_manage, 1, 2, false);
    }
}
