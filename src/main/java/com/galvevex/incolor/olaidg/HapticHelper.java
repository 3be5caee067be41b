package com.galvevex.incolor.olaidg;

import android.content.Context;
import android.widget.ImageView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.dialog.UnlockNoticeDialog;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.weltaria.app.base.AppBaseApp;

import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

/**
 * Tells the player that a picture was unlocked, with its cover; vibrate() is the short buzz the
 * screens give on success, when the player's vibration setting is on.
 */
public class HapticHelper extends UnlockNoticeDialog {
    private final SourceItemEntity picture;

    public HapticHelper(Context context, SourceItemEntity picture, boolean vibrate) {
        super(context, vibrate);
        this.picture = picture;
    }

    public static void vibrate() {
        if (NavHelper.isVibrationOn()) {
            ClickGuard.vibrate(AppBaseApp.cur(), null);
        }
    }

    @Override
    protected CharSequence getMessage() {
        return getContext().getString(R.string.home_unlock_picture);
    }

    @Override
    protected boolean bindImage(ImageView view) {
        NavHelper.loadThumbnail(picture, view);
        return true;
    }
}
