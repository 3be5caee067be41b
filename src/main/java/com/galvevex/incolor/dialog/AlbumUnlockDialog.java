package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.event.UnlockEvent;

/** Tells the player that an album was unlocked. */
public class AlbumUnlockDialog extends UnlockNoticeDialog {
    private final UnlockEvent.Unlocked album;

    public AlbumUnlockDialog(Context context, UnlockEvent.Unlocked album, boolean vibrate) {
        super(context, vibrate);
        this.album = album;
    }

    @Override
    protected CharSequence getMessage() {
        return getContext().getString(R.string.home_unlock_album, album.name == null ? "" : album.name);
    }
}
