package ads.player;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import com.elvovia.ad.internal.movie.exoplayer.c_2;
import com.elvovia.ad.internal.movie.exoplayer.f_2;
import com.elvovia.ad.internal.movie.exoplayer.g_2;
import com.elvovia.ad.internal.view.h_2;

/**
 * Builds the video player for ad playback so that every media source shares one load error
 * handling policy.
 */
public final class MovieViewFactory {
    static {
        // Touches the shared load error handling policy when this class is loaded.
        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = f_2.a;
    }

    /**
     * Wraps the data source factory in a media source factory with the shared retry policy, then
     * hands it and the views to the player.
     */
    public static g_2 createPlayer(
            @NonNull Context context,
            @NonNull c_2.a_2
                    dataSourceFactory, // dataSourceFactory is a factory for generating DataSource
            // which we use to read files.
            @NonNull
                    TextureView textureView, // TextureView to display video on.
            @NonNull h_2 controlView,
            @NonNull MediaItem mediaItem,
            @Nullable com.elvovia.ad.internal.ad.h_2
                    adInfo // nullable ad info.
    ) {
        // setLoadErrorHandlingPolicy allows us to specify the way we retry the failed download.
        return new g_2(
                context,
                new DefaultMediaSourceFactory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(f_2.a),
                textureView,
                controlView,
                mediaItem,
                adInfo);
    }
}
