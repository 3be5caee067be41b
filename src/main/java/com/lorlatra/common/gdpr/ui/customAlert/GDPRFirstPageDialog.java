package com.lorlatra.common.gdpr.ui.customAlert;

import android.content.Context;

import com.lorlatra.gdpr.R;

/**
 * Page 1 of the launcher flow: accept everything (dialog id 1) or go on to more options (2).
 */
public class GDPRFirstPageDialog extends GDPRBaseDialog {

    public interface OnCheckStateChangeListener {
        void stateChange(int checkboxId, boolean isChecked);
    }

    public static final int DIALOG_ID_ACCEPT = 1;
    public static final int DIALOG_ID_MORE = 2;

    private final boolean showAccept;
    private final boolean showMore;
    private final OnCheckStateChangeListener checkListener;

    public GDPRFirstPageDialog(Context context, boolean showAccept, boolean showMore,
                               OnDialogActionListener listener, OnCheckStateChangeListener checkListener) {
        super(context, listener);
        this.showAccept = showAccept;
        this.showMore = showMore;
        this.checkListener = checkListener;
    }

    @Override
    protected void buildPage() {
        addTitle(R.string.gdpr_title);
        addText(context.getString(R.string.gdpr_first_message));
        if (showAccept) {
            addButton(R.string.gdpr_accept, 0, DIALOG_ID_ACCEPT, true);
        }
        if (showMore) {
            addButton(R.string.gdpr_more_options, 1, DIALOG_ID_MORE, false);
        }
    }
}
