package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class ljFw_2 {
    /* Returns the given {@link Uri} unchanged */
    public static Uri s(ResolvingDataSource.Resolver resolver, Uri uri) {
        return uri;
    }
}
