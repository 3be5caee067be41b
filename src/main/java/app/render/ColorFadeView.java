/*
 * A GLSurfaceView that drives a PreviewRenderer through timed sequences of paint regions taken
 * from an ItemQueue. startRipple steps through the queue on a Handler, drawing a stroke per tick
 * and reporting through RippleCallback until the queue runs out. startPlayback replays the queue
 * at a pace scaled to its size, then hands off to a fade loop that raises blend strength from 0.8
 * to 1.0 over three seconds. Most renderer calls go through queueEvent so they run on the GL
 * thread, while timing runs on the Handler and frames are drawn only on requestRender. The
 * Handler, queue and renderer are shared by all these sequences, so each start method clears
 * pending Handler work before scheduling its own.
 */
package app.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.galvevex.incolor.R;
import com.galvevex.incolor.model.PaintRegion;

import java.util.ArrayList;

import app.listeners.TouchEvent;

public class ColorFadeView extends GLSurfaceView {

    /**
     * Gets onStep when a ripple run begins and onDone when it ends or is cancelled.
     */
    private final RippleCallback callback;
    /**
     * Queue of paint regions; it also supplies the data source and key the renderer is built with,
     * and its markDotsLoaded flag, set by release, makes both emit loops stop.
     */
    private ItemQueue state;
    private PreviewRenderer renderer;
    private Handler handler;
    /**
     * Counts finished ripple runs, including runs on an empty queue.
     */
    private int counter = 0;
    /**
     * True while the startRipple pulse loop is scheduled; restartRipple does nothing while it is
     * set.
     */
    private boolean running = false;
    /**
     * fadeRunnable is reused by both startPlayback and startFadeLoop, so the later one replaces
     * the earlier.
     */
    private Runnable pulseRunnable, fadeRunnable;
    private final boolean useFbo;
    /**
     * Kept so that a new stroke can stop the previous stroke's animation.
     */
    private ValueAnimator alphaAnimator;


    public ColorFadeView(Context context,
                         boolean useFbo,
                         String persistMode,
                         String targetHex,
                         String rgbAssignMode,
                         ArrayList<Integer> ids,
                         RippleCallback callback) {
        super(context);
        this.useFbo = useFbo;
        this.callback = callback;
        // The queue must exist before initGl, which reads state.dataSource and state.dataKey.
        this.state = new ItemQueue(
                persistMode,
                targetHex,
                rgbAssignMode,
                ids
        );
        initGl(context);
    }

    /* ===================== TOUCH / EMIT ===================== */

    public void startRipple() {
        cancelled = false;
        running = true;

        // A new Handler here binds to the calling thread's Looper, unlike the playback paths,
        // which use the main Looper.
        handler = handler != null ?
                handler : new Handler(Looper.myLooper());
        // Drops any pending pulse or fade ticks so two loops never interleave on the same Handler.
        handler.removeCallbacksAndMessages(null);

        int total = state.getCount();
        // An empty queue still sends onStep and then onDone, so callers always see a complete
        // start and end.
        if (total <= 0) {
            callback.onStep();
            counter++;
            callback.onDone();
            running = false;
            return;
        }

        // ===== timing =====
        int minInterval = 40;   // ms
        int maxInterval = 120;  // ms
        int baseCycle   = 5000; // ms

        // The interval is baseCycle/total clamped to 40..120 ms: 100 items give 50 ms, 20 items
        // give 250 clamped to 120, and 200 items give 25 raised to 40.
        int interval = Math.min(
                maxInterval,
                Math.max(minInterval, baseCycle / total)
        );

        callback.onStep();

        pulseRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick takes up to two items through tryFinishTouch and reposts itself until
                // it reports the queue empty or released.
                if (tryFinishTouch()) {
                    handler.removeCallbacks(pulseRunnable);
                    requestRender();
                    counter++;
                    callback.onDone();
                    running = false;
                } else {
                    handler.postDelayed(this, interval);
                }
            }
        };

        handler.post(pulseRunnable);
    }

    public boolean cancelled = false;
    /**
     * Resets the queue, drops pending ticks, releases the renderer on the GL thread and reports
     * onDone even though the run did not finish.
     */
    public void cancelRipple() {
        running = false;
        state.reset();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
            }
        });
        requestRender();
        if (callback != null)
        callback.onDone();
    }
    public void restartRipple() {
        if (running) return;
        // The queue is rewound and the renderer released before the ripple is started again from
        // the first item.
        state.reset();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
            }
        });
        startRipple();
    }
    public void setCancelled() {
        cancelled = true;
    }

    private void startFadeLoop() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Captures the frame at 80% strength as the starting point of the fade.
                renderer.setStrength(0.8f); // blend 80%
                renderer.requestCapture();
            }
        });
        requestRender();

        final float duration = 3000f; // 3 giây fade
        final float step     = 33f;   // ~ mỗi frame

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler.removeCallbacksAndMessages(null);
        }

        fadeRunnable = new Runnable() {

            // Held per runnable, so each call to startFadeLoop starts again from zero.
            float elapsed = 0f;

            @Override
            public void run() {
                // About 91 ticks of 33 ms make up the 3000 ms fade; at elapsed 1650, t is 0.55 and
                // the blend is 0.8 + 0.55 × 0.2 = 0.91.
                elapsed += step;

                // Last tick: record state 3 is set, flipping is turned off and nothing is
                // reposted.
                if (elapsed >= duration) {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            renderer.setRecordState(3);
                            renderer.setFlipped(false);
                        }
                    });
                } else {
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // elapsed is read when the GL thread runs this event, so it may
                            // already hold a later tick's value.
                            float t = elapsed / duration;
                            float blend = 0.8f + t * 0.2f; // 0.8 → 1.0
                            renderer.setStrength(blend);
                        }
                    });

                    handler.postDelayed(this, (long) step);
                }
                requestRender();
            }
        };

        handler.post(fadeRunnable);
    }

    private void initGl(Context context) {
        setEGLContextClientVersion(2);
        // Requests RGBA 8-bit channels with a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.OPAQUE);
        // A solid background covers the surface until fadeBackground clears it 300 ms later.
        setBackgroundColor(context.getResources().getColor(R.color.tuse_color_10));
        setZOrderOnTop(false);
        renderer = new PreviewRenderer(
                context,
                state.dataSource,
                state.dataKey,
                useFbo
        );
        setRenderer(renderer);
        // Frames are drawn only when requestRender is called, which is why every step calls it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // new Handler() binds to the Looper of the thread running the constructor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeBackground();
            } }, 300
        );
    }

    // ripple phat
    /* ===================== EMIT ===================== */
    private boolean emitRipple() {
        if (state.markDotsLoaded) return true;

        if (state.isEmpty()) {
            return true;
        }

        // next() may return null; then only a redraw is requested.
        PaintRegion touch = state.next();
        if (touch != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.drawStroke(
                            touch.getX() / (touch.getW() * 1f),
                            touch.getY() / (touch.getH() * 1f),
                            touch.getOriginColor(),
                            0.6f,
                            1,
                            40f
                    );
                    renderer.setTouchColor(touch);
                    renderer.setStrength(state.getProgress() * 0.8f);
                    }
            });
        }
        requestRender();
        return false;
    }
    /**
     * Used by startRipple: each tick takes two items, drawing the first and making it the current
     * touch color, while the second only becomes the next touch color and is not drawn.
     */
    private boolean tryFinishTouch() {
        if (state.markDotsLoaded) return true;

        if (state.isEmpty()) {
            return true;
        }

        PaintRegion touch = state.next();
        if (touch != null) {
            spawnRipple(
                    touch.getX() / (touch.getW() * 1f),
                    touch.getY() / (touch.getH() * 1f),
                    touch.getOriginColor(),
                    0.6f
            );
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.setTouchColor(touch);
                }
            });
        }
        PaintRegion touch2 = state.next();
        if (touch2 != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.setTouchColorNext(touch2);
                }
            });
        }
        requestRender();
        return false;
    }

    private void fadeBackground() {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(500); // 500ms mờ dần
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Alpha falls from 255 to 0 as fraction goes 0 to 1; at 0.5 it is 127.
                int alpha = (int) (255 * (1 - fraction)); // alpha từ 255 -> 0
                int color = Color.argb(alpha, 0xF4, 0xF4, 0xF4);
                // At the end the background becomes fully transparent so only the GL content
                // shows.
                if (fraction >= 1f) {
                    // Khi animation xong mới đặt trong suốt
                    setBackgroundColor(Color.argb(0, 0, 0, 0)); // alpha = 0 -> trong suốt
                } else {
                    setBackgroundColor(color);
                }
            }
        });
        fadeAnimator.start();
    }
    /**
     * Draws the stroke on the GL thread, skipping it if no renderer exists, and then times the
     * stroke's end with the alpha animation.
     */
    public void spawnRipple(float x, float y, int[] color, float density) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.drawStroke(x, y, color, density, 1, 40f);
                }
            }
        });

        startAlphaAnimation(density);
    }

    private void startAlphaAnimation(float density) {
        // A stroke animation still running is stopped before the new one starts.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            // dừng animation cũ trước khi chạy mới
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
        }

        alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The duration is density in seconds, so 0.6 gives 600 ms.
        alphaAnimator.setDuration((long)(density * 1000)); // density giây

        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                if (progress >= 1f) {
                    // endStroke is called on the animator's thread, not through queueEvent.
                    renderer.endStroke();
                }
                requestRender();
            }
        });

        alphaAnimator.start();
    }


    /* ===================== PLAYBACK ===================== */

    public void startPlayback(TouchEvent finalHistory) {
        state.reset();

        int total = state.getCount();
        if (total <= 0) return;

        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.endStroke();
                renderer.setRecordListener(finalHistory);
                renderer.release();
                renderer.setRecordState(1);
                renderer.setFlipped(true);
                renderer.setStrength(0f);

            }
            });
        requestRender();

        // ~33 ms per touch, at least 2000 ms in total
        final float totalPlayTime = Math.max(total * 33.333332f, 2000f); // ms

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler.removeCallbacksAndMessages(null);
        }

        fadeRunnable = new Runnable() {
            @Override
            public void run() {
                if (emitRipple()) {
                    // startFadeLoop clears this Handler's pending work itself before scheduling
                    // the fade.
                    startFadeLoop();
                } else {
                    handler.postDelayed(this, (long) (totalPlayTime / total));
                }
            }
        };

        handler.post(fadeRunnable);
    }

    public void release() {
        // Runs only once; marking the queue as loaded also makes both emit loops stop at their
        // next tick.
        if (state.markDotsLoaded) return;
        state.markLoaded();
        onPause();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (renderer != null) {
            // Unlike cancelRipple, this calls renderer.release on the calling thread, not through
            // queueEvent.
            renderer.release();
        }
    }

    // ===== LIFECYCLE =====
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
}
