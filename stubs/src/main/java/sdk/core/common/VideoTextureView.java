// Stand-in for the Net ad SDK's sdk.core.common.VideoTextureView (the Net ad SDK's core cannot be had here).
package sdk.core.common;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface a video ad is drawn on.
 */
public class VideoTextureView extends TextureView {
    public VideoTextureView(Context context) {
        super(context);
    }
}
