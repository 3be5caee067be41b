/*
 * Hosts GlRenderer in a GLSurfaceView set up for OpenGL ES 2.0 that draws only when asked. A
 * background color from resources covers the view at first and, 300 ms after setup, fades to
 * transparent over 500 ms. setMosaic hands new scene data to the renderer and requests a redraw.
 */
package app.gl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.media.MediaItem2;

public class MosaicGlSurfaceView extends GLSurfaceView {
    private GlRenderer renderer;
    private int backgroundColor;

    public MosaicGlSurfaceView(Context context) {
        super(context);
        setupView(context);
    }

    public MosaicGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        // GLSurfaceView throws if the client version or config chooser is set after setRenderer,
        // so these come first.
        setEGLContextClientVersion(2);
        // Eight bits per RGBA channel, a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.OPAQUE);

        // 获取并保存背景颜色
        backgroundColor = context.getResources().getColor(R.color.tuse_color_10);
        setBackgroundColor(backgroundColor);
        setZOrderOnTop(false);

        // 设置 Renderer
        renderer = new GlRenderer();
        setRenderer(renderer);
        // Valid only after setRenderer; frames are drawn only on requestRender or surface changes.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // 自动开始清除动画
        new Handler().postDelayed(() -> {
            fadeOutBackground();
        }, 300); // 延迟后开始渐隐背景色
    }

    public void    setMosaic(MediaItem2 mosaic) {
        renderer.setSceneData(mosaic);
        requestRender(); // 通知 GLSurfaceView 重绘
    }

    private void fadeOutBackground() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);

        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            // Alpha falls linearly; at progress 0.5 it is (1 - 0.5) * 255 = 127.5, cast to 127.
            int alpha = (int) ((1 - progress) * 255);
            int argb = Color.argb(alpha,
                    Color.red(backgroundColor),
                    Color.green(backgroundColor),
                    Color.blue(backgroundColor));

            if (progress >= 1) {
                setBackgroundColor(Color.argb(0, 0, 0, 0)); // 恢复透明背景
            } else {
                setBackgroundColor(argb); // 线性渐变
            }
        });

        animator.start();
    }
}
