package com.galvevex.incolor.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.manager.UnlockManager2;
import com.weltaria.app.base.AppBaseApp;

import app.dialog.ImmersiveDialog;
import app.zalrador.ClickGuard;

/**
 * The reward dialogs of the bonus page: a title, the reward, a claim button and, where a rewarded
 * video may double the reward, a "x2" button. A claim reports to the page before the dialog closes;
 * the close listener hears every close, claimed or not.
 */
public abstract class BonusRewardDialog extends ImmersiveDialog {
    private Callback<Boolean> closeListener;

    protected BonusRewardDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    protected abstract String getTitleText();

    protected abstract String getRewardText();

    /** Reports the claim; doubled is true when a watched video doubled it. */
    protected abstract void onClaim(boolean doubled);

    /** The video placement of the "x2" button, or null when the reward cannot be doubled. */
    protected String getDoubleVideoName() {
        return null;
    }

    protected void setCloseListener(Callback<Boolean> listener) {
        this.closeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_bonus_reward_dialog);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.bonus_dlg_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.bonus_dlg_reward)).setText(getRewardText());
        findViewById(R.id.bonus_dlg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.bonus_dlg_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claim(false);
            }
        });
        final String videoName = getDoubleVideoName();
        View doubleButton = findViewById(R.id.bonus_dlg_double);
        if (videoName != null) {
            doubleButton.setVisibility(View.VISIBLE);
            doubleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playDoubleVideo(videoName);
                }
            });
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeListener != null) {
                    closeListener.onResult(true);
                }
            }
        });
    }

    private void claim(boolean doubled) {
        if (!isShowing()) {
            return;
        }
        onClaim(doubled);
        dismiss();
    }

    /** Result 1 is a watched video and doubles the claim; 2 is a failed video and keeps the dialog open. */
    private void playDoubleVideo(String videoName) {
        UnlockManager2.getInstance().showRewardVideo(null, (Activity) AppBaseApp.cur().getMainAct(), videoName, "1", "1", new Callback<Integer>() {
            @Override
            public void onResult(Integer value) {
                if (value != null && value == 1) {
                    claim(true);
                } else if (value != null && value == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.videoAdFail));
                }
            }
        });
    }
}
