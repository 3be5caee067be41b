package com.galvevex.incolor.dialog;

import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.event.UnlockEvent;

/** Tells the player that a collection was unlocked. */
public class CollectionUnlockDialog extends UnlockNoticeDialog {
    private final UnlockEvent.Unlocked collection;

    public CollectionUnlockDialog(Context context, UnlockEvent.Unlocked collection, boolean vibrate) {
        super(context, vibrate);
        this.collection = collection;
    }

    @Override
    protected CharSequence getMessage() {
        return getContext().getString(R.string.home_unlock_collection, collection.name == null ? "" : collection.name);
    }
}
