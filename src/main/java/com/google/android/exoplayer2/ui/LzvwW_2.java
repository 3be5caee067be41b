/*
 * Static method s ignores its adapter and player arguments and always returns null, which its
 * Nullable annotation allows.
 */
package com.google.android.exoplayer2.ui;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public final class LzvwW_2
{
    @Nullable
    public static CharSequence s(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player)
    {
        return null;
    }
}
