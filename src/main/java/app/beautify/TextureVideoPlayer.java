/*
 * Plays a looping video in a TextureView added to a given container, downloading the file first
 * when no complete cached copy exists. Progress lives in one int, state, whose decimal digits each
 * track one stage: download (ones), sliding (tens), view and surface (hundreds), media preparation
 * (thousands) and playback (ten-thousands). Slide and visibility calls, surface, download and
 * prepare callbacks each rewrite one digit with nextState and mostly then call runStateMachine,
 * which reads digits with stateDigit and starts the next step. Nothing past the download advances
 * unless the slide digit is 20.
 */
package app.beautify;

import app.device.Logger2;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.weltaria.app.base.AppBaseApp;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.zalrador.ImageUrls;
import app.zalrador.Prefs;
import download.DownloadListener;
import download.Downloader;
import app.util2.DensityUtil;

public class TextureVideoPlayer {

    private MediaPlayer mediaPlayer;
    private ViewGroup container;
    /**
     * Maps each started download's listener to the videoPath it was started for, so its callback
     * can tell whether that file still belongs to the current source.
     */
    private ConcurrentHashMap<DownloadListener, String> pendingDownloads = new ConcurrentHashMap<>();
    private TextureView textureView;
    private String videoName;
    /**
     * Non-null once the SurfaceTexture is available; initPlayer then skips registering the surface
     * listener.
     */
    private Surface surface;
    private String videoPath;
    /**
     * 11111 puts every digit at its first value: not downloaded, sliding, not created, not
     * prepared, playback ready.
     */
    private int state = 11111;
    /**
     * Guards onSlideStart against repeated calls separately from the slide digit; only onSlideStop
     * clears it.
     */
    private boolean sliding = false;


    public TextureVideoPlayer(String videoName, String videoPath, ViewGroup container) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.container = container;
    }

    //500,纹理销毁了
    //400,纹理准备好了
    //4000，播放器资源准备好了
    //3000，播放器资源出错了
    //2000，开始准备播放器资源
    //1000，还没开始准备播放器资源
    //4,下载成功
    //3,下载失败
    //2,开始下载
    //1,开始未下载
    //200,开始创建
    //100,未创建
    //20，滑动停止
    //10，滑动中
    //30000，播放器资源暂停
    //20000，播放器资源开始运行
    //10000，播放器已就绪
    //11111，初始状态

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger2.log("RVVideoPlayer", "onSurfaceTextureAvailable");
            surface = new Surface(surfaceTexture);
            // The surface can only be handed to the player here, because no SurfaceTexture exists
            // before this callback.
            mediaPlayer.setSurface(surface);
            state = nextState(400, 100);
            Logger2.log("RVVideoPlayer", "轮转-纹理准备好了");
            runStateMachine();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            Logger2.log("RVVideoPlayer", "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger2.log("RVVideoPlayer", "onSurfaceTextureDestroyed");
            Logger2.log("RVVideoPlayer", "轮转-纹理销毁了");
            // 500 makes runStateMachine wait at the creation step, so nothing is prepared or
            // started without a surface.
            state = nextState(500, 100);
            runStateMachine();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * Reads digits from lowest place upward and directly starts at most one step; each finishing
     * callback reruns it, so download, create, surface, prepare and start advance one event at a
     * time. Example: 14424 passes every check and reaches startPlayback.
     */
    private void runStateMachine() {
        Logger2.log("RVVideoPlayer", "轮转开始状态机：" + state);
        //============下载状态
        int destroyDigit = stateDigit(1);
        // destroyDigit holds the ones digit, the download state; 4 means the file is on disk.
        if (destroyDigit >= 4) {
            int downloadDigit = stateDigit(10);
            // downloadDigit holds the tens digit: 20 is sliding stopped, 10 is sliding.
            if (downloadDigit == 20) {
                //===============滑动停止的状态
                int createDigit = stateDigit(100);
                // 200 and 500 wait for surface callbacks; any value other than 100, 200 or 500,
                // including 400, takes the last branch.
                if (createDigit == 100) {
                    //========未创建的状态
                    initPlayer();
                } else if (createDigit == 200) {
                    //=========开始创建的状态
                } else if (createDigit == 500) {
                    //==============纹理销毁的状态
                } else {
                    //===============纹理已就绪的状态
                    int loadDigit = stateDigit(1000);
                    // Only 1000 starts preparation; 2000 waits for onPrepared and 3000 stays put
                    // until onSlideStop(true) resets state.
                    if (loadDigit == 1000) {
                        //====================还没开始准备播放器资源
                        prepareDelayed();
                    } else if (loadDigit == 2000) {
                        //=======================开始准备播放器资源
                    } else if (loadDigit == 3000) {
                        //========================播放器资源出错了
                    } else if (loadDigit == 4000) {
                        //===========================播放器资源准备好了
                        int playDigit = stateDigit(10000);
                        if (playDigit == 10000) {
                            startPlayback();
                        } else if (playDigit == 20000) {
                            //========开始播放
                        } else if (playDigit == 30000) {
                            // A paused player (30000) restarts once sliding stops.
                            resumePlayback();
                            //========播放停止了
                        }
                    }
                }
            } else if (downloadDigit == 10) {
                //滑动中，正在播放则暂停
                int playDigit = stateDigit(10000);
                // While sliding, only a playing player is acted on.
                if (playDigit == 20000) {
                    pausePlayback();
                }
            }
        } else if (destroyDigit == 3) {
            // A failed download (3) is retried on the next run; 2 means one is in flight.
            downloadVideo();
        } else if (destroyDigit == 2) {
            //=============开始下载
        } else {
            // The remaining value, 1, begins the download.
            downloadVideo();
        }
        Logger2.log("RVVideoPlayer", "轮转结束状态机：" + state);
    }

    private void pausePlayback() {
        // Writing 30000 first sends the next run with sliding stopped to resumePlayback.
        state = nextState(30000, 10000);
        if (mediaPlayer != null) {
            try{
                mediaPlayer.pause();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The digit is written before start, so a thrown exception is only printed and 20000 stays.
     */
    private void startPlayback() {
        state = nextState(20000, 10000);
        if (mediaPlayer != null) {
            try{
                mediaPlayer.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void resumePlayback() {
        state = nextState(20000, 10000);
        if (mediaPlayer != null) {
            try{
                mediaPlayer.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void prepareMediaPlayer() {
        try {
            // Reset lets one player be reused across sources; prepareAsync returns at once, and
            // onPrepared later writes 4000 and reruns the machine.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Logger2.log("RVVideoPlayer", "onPrepared");
                    // Looping keeps the clip repeating without another start call.
                    getMediaPlayer().setLooping(true);
                    state = nextState(4000, 1000);
                    Logger2.log("RVVideoPlayer", "轮转-mp4准备好了");
                    runStateMachine();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("RVVideoPlayer", "prepare error");
            // runStateMachine takes no action on 3000, so preparation stops here.
            state = nextState(3000, 1000);
            Logger2.log("RVVideoPlayer", "轮转-mp4准备出错了");
            runStateMachine();
        }
    }

    private void downloadVideo() {
        // Marking 2 first makes runs during the request take the waiting branch.
        state = nextState(2, 1);
        File file = new File(videoPath);
        // The file counts as cached only when its size equals the length saveCachedLength stored
        // under the same path.
        if (file.exists() && file.length() == getCachedLength(videoPath)) {
            state = nextState(4, 1);
            Logger2.log("RVVideoPlayer", "轮转-mp4下载过了");
            runStateMachine();
        } else {
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int i) {
                }

                @Override
                public void onError(int i, String s) {
                    // The path comes from the map, not the field, so an error for a replaced
                    // source leaves current state alone; 3 is written without rerunning the
                    // machine.
                    String videoPath = pendingDownloads.remove(this);
                    if (!TextUtils.isEmpty(videoPath) && videoPath.equals(getVideoPath())) {
                        state = nextState(3, 1);
                    }
                }

                @Override
                public void onPaused(int i) {
                }

                @Override
                public void onComplete(String videoPath, int totalSize) {
                    pendingDownloads.remove(this);
                    // The size is stored before the path check, so even a replaced source's file
                    // is later recognised as cached.
                    saveCachedLength(videoPath, totalSize);
                    if (!TextUtils.isEmpty(videoPath) && videoPath.equals(getVideoPath())) {
                        state = nextState(4, 1);
                        Logger2.log("RVVideoPlayer", "轮转-mp4下载成功");
                        runStateMachine();
                    }
                }
            };
            // Registered before the request starts so callbacks find their entry.
            pendingDownloads.put(downloadListener, videoPath);
            Downloader.download(ImageUrls.getUrl(videoName), videoPath, 0, downloadListener);
        }
    }

    private void prepareDelayed(){
        state = nextState(2000, 1000);
        prepareMediaPlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    public void attachTextureView() {
        if (textureView == null) {
            return;
        }
        // addView rejects a child that already has a parent, so the view leaves any earlier
        // container first.
        ViewParent parent = textureView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(textureView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DensityUtil.dpToPx(AppBaseApp.cur(), 0F);
        lp.setMargins(margin, margin, margin, margin);
        if (container != null) {
            container.addView(textureView, lp);
        }
    }

    /**
     * Only the fields change; state is untouched, and onSlideStop(true) is what resets it.
     */
    public void updateSource(String videoName, String videoPath, ViewGroup container) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.container = container;
    }

    public void onViewHidden() {
        //清空
        //改变状态
        int viewHiddenDigit = stateDigit(100);
        if (viewHiddenDigit == 100) {
            return;
        }
        // Resetting the hundreds digit to 100 makes a later run call initPlayer, which reattaches
        // the kept TextureView; no run happens here.
        state = nextState(100, 100);
        Logger2.log("RVVideoPlayer", "视频View不可见了状态机：" + state);
        removeTextureView();
    }

    public void onSlideStart() {
        if (sliding) {
            return;
        }
        sliding = true;
        //改变状态
        int slideOutDigit = stateDigit(10);
        // A slide digit already at 10, as in the initial state, needs no change.
        if (slideOutDigit == 10) {
            return;
        }
        state = nextState(10, 10);
        Logger2.log("RVVideoPlayer", "轮转-滑动开始");
        runStateMachine();
    }

    public void onSlideStop(boolean changed) {
        sliding = false;
        if (changed) {
            releasePlayer();
            // Restarting from 11111 and writing 20 gives 11121, so the run begins the download for
            // the new source.
            state = 11111;
            Logger2.log("RVVideoPlayer", "轮转-滑动停止-改变了资源");
            state = nextState(20, 10);
            runStateMachine();
        } else {
            //已经就绪，叫他自己播放
            //改变状态
            int slideStopDigit = stateDigit(10);
            if (slideStopDigit == 20) {
                return;
            }
            state = nextState(20, 10);
            Logger2.log("RVVideoPlayer", "轮转-滑动停止");
            runStateMachine();
        }
    }

    public void initPlayer() {
        // Writes 200 so the machine waits; only onSurfaceTextureAvailable moves the hundreds digit
        // to 400. The TextureView and MediaPlayer are built only when null and then kept.
        state = nextState(200, 100);
        if (textureView == null) {
            textureView = new TextureView(AppBaseApp.cur().getMainAct());
        }
        attachTextureView();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                //当出现异常的部分进入的回调
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger2.log("RVVideoPlayer", "onError what:" + what);
                    // Only the thousands digit changes and the machine is not rerun; returning
                    // false makes MediaPlayer also call its completion listener.
                    state = nextState(3000, 1000);
                    return false;
                }
            });
            //自定义 修改视频的尺寸为Textureview大小
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    Logger2.log("RVVideoPlayer", "onVideoSizeChanged mVideoWidth:" + width);
                    // Waits until video and laid-out view report nonzero sizes, which also avoids
                    // dividing by zero.
                    if (textureView != null && width > 0 && height > 0 && textureView.getWidth() > 0 && textureView.getHeight() > 0) {
                        float sx = (float) textureView.getWidth() / width;
                        float sy = (float) textureView.getHeight() / height;
                        // The view stretches the frame to its own size; preScale undoes that,
                        // preTranslate centres the frame, postScale by the larger ratio about the
                        // centre covers the view. Example: view 1080x1920, video 1920x1080 give sx
                        // 0.5625, sy about 1.78, so the frame becomes about 3413x1920, cropping
                        // the sides.
                        Matrix m = new Matrix();
                        float scale = Math.max(sx, sy); //优先选大的，这样最小边都是大于textureview的
                        m.preTranslate((textureView.getWidth() - width) / 2f, (textureView.getHeight() - height) / 2f);
                        m.preScale(width / (float) textureView.getWidth(), height / (float) textureView.getHeight());
                        //先缩放的宽高一致
                        m.postScale(scale, scale, textureView.getWidth() / 2f, textureView.getHeight() / 2f);  //放大，适配textureview
                        textureView.setTransform(m);
                        textureView.postInvalidate();
                    }
                }
            });
        }
        if (surface == null) {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    private MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void saveCachedLength(String url, long length) {
        // downloadVideo passes the local file path as the key.
        Prefs.putValue(AppBaseApp.cur(), "VIDEO_COVER", url, length);
    }

    public void removeTextureView() {
        if (textureView == null) {
            return;
        }
        ViewParent parent = textureView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(textureView);
        }
    }

    public long getCachedLength(String url) {
        // Defaults to 0 when nothing was stored for the key.
        return (Long) Prefs.getValue(AppBaseApp.cur(), "VIDEO_COVER", url, 0L);
    }

    /**
     * Extracts the digit at place serialCount, scaled back to that place. Example: 14424 with 100
     * gives 14424 % 1000 = 424, then 424 / 100 * 100 = 400.
     */
    public int stateDigit(int serialCount) {
        int i = state % (serialCount * 10);
        i = i / serialCount * serialCount;
        return i;
    }

    public ViewGroup getContainer() {
        return container;
    }

    private String getVideoPath() {
        return videoPath;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Replaces the digit at place stateRate with newState, which must be one digit at that place,
     * keeping all other digits. Example: 14424 with nextState(20000, 10000) gives 0 + 20000 + 4424
     * = 24424.
     */
    public int nextState(int newState, int stateRate) {
        int i = state - state % (stateRate * 10);
        i = i + newState;
        i += state%stateRate;
        return i;
    }
}
