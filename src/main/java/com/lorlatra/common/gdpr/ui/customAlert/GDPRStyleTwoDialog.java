package com.lorlatra.common.gdpr.ui.customAlert;

import android.content.Context;

import com.lorlatra.gdpr.R;

/**
 * The one-page style of the launcher flow (online config page 2): only an accept button (dialog
 * id 1).
 */
public class GDPRStyleTwoDialog extends GDPRBaseDialog {

    public GDPRStyleTwoDialog(Context context, OnDialogActionListener listener) {
        super(context, listener);
    }

    @Override
    protected void buildPage() {
        addTitle(R.string.gdpr_title);
        addText(context.getString(R.string.gdpr_style_two_message));
        addButton(R.string.gdpr_accept, 0, 1, true);
    }
}
