/*
 * Shows a coloring screen: a loading cover stays up while a coloring session prepares its content,
 * and then a page controller is wired to the layout. The lifecycle sets the order of work.
 * onCreate reads the arguments and restores paint state. onViewCreated builds the PaintSession,
 * the three timer helpers and the ColorInPage controller, and looks up the views. lazyInit loads
 * the cover and calls loadGame 300 ms later; loadGame downloads the content and then binds the
 * game views. While its view exists the fragment is registered on AdRegistry for color, ad and
 * game events. The controller and timers are paused and resumed along with the fragment.
 */
package com.galvevex.incolor.gape;

import com.galvevex.incolor.page.BaseLazyFragment;

import app.device.Logger2;
import app.device.DialogHelper;
import app.device.AdSwitchConfig;

import app.listeners.ResultCallback;
import app.listeners.PairCallback;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import bus.AdRegistry;

import app.coloring.PaintSession;
import app.coloring.ColorInPage;

import app.beautify.AccountManager;
import manager.AdCacheManager;
import manager.Heartbeat;
import app.beautify.ItemManager;
import app.beautify.PaintProgressCache;
import app.beautify.DelayedTaskTimer;
import app.beautify.VideoRewardManager;

import com.weltaria.app.base.AppBaseApp;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.UserInfo;

import com.galvevex.incolor.manager.ImageLoader;

import app.util2.DensityUtil;
import app.daltalor.EventTracker;

import app.zalrador.Analytics;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.BottomDialog;

import app.model.util.AdEvent;
import event.ColorEvent;
import event.GameEvent;
import event.SoundEvent;

import app.gl.render.CanvasState;

public class ColorInFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Item being colored, read from the "sourceItemEntity" argument; when it is null, loadGame
     * navigates back with a toast instead of loading.
     */
    private SourceItemEntity entity;
    private String source;
    private String lastUiName;
    private boolean isRedraw;
    private boolean isVideoAdLock;
    /**
     * Created in onViewCreated and shared with the controller, so loadGame and startColoring can
     * run only after the view exists.
     */
    private PaintSession loader;
    private View loadingView;
    private ImageView backButton;
    private ImageView coverImage;
    private ProgressBar progressBar;
    private BottomDialog replayDialog;
    private AdCacheManager timerHelper;
    private DelayedTaskTimer lottieState;
    private ColorInPage gameManager;
    private LinearLayout topBar;
    private Heartbeat heartbeat;
    /**
     * True only when this is the first color-in visit counted by NavHelper.incrementColorInTimes;
     * it is handed to the PaintSession.
     */
    private boolean fromEvent = false;
    private int retryCount = 0;

    /**
     * Static accessors like this one let the anonymous callbacks and outside callers reach private
     * state.
     */
    public static ColorInPage getGameManager(ColorInFragment fragment) {
        return fragment.gameManager;
    }

    public static BottomDialog getReplayDialog(ColorInFragment fragment) {
        return fragment.replayDialog;
    }

    /**
     * Binds the game views once the content is ready. When the zip is already cached it binds
     * immediately. Otherwise it binds after a 2000 ms fallback or when the path download returns,
     * whichever comes first.
     */
    private void startColoring(CanvasState e) {
        if (loader.isZipCached()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            e.setHintEnabled(true);
            setupGameViews(e);
            return;
        }

        // 超时后不再等待路径，直接进入
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (loadingView == null || viewDestroyed) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                setupGameViews(e);
            }
        };
        getUiHandler().postDelayed(r, 2000);

        // An empty or null result returns early and leaves the 2000 ms fallback to open the page.
        loader.downloadHdline(new ResultCallback<String>() {
            @Override
            public void onResult(final String result) {
                if (isDetached()) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                NavHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Checking visibility makes setupGameViews run only once. If the path
                        // arrives at 1500 ms, the pending fallback is cancelled and run now. If it
                        // arrives at 2500 ms, the cover is already GONE, so only hints are enabled
                        // and the canvas refreshed.
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            getUiHandler().removeCallbacks(r);
                            r.run();
                        }
                        e.setHintEnabled(true);
                        getGameManager(ColorInFragment.this).refreshCanvas();
                    }
                });
            }
        });
    }

    public static ProgressBar getProgressBar(ColorInFragment fragment) {
        return fragment.progressBar;
    }

    public static void startColoringExternal(ColorInFragment colorInFragment, CanvasState state) {
        colorInFragment.startColoring(state);
    }

    /**
     * Builds a one-item bottom sheet on the main activity; it does nothing if no activity is
     * available.
     */
    private void showReplayDialog() {
        Context context = AppBaseApp.cur().getMainAct();
        if (context == null) {
            return;
        }
        EventTracker.onNewEventWithLabel("color_in", "clickReplay");
        BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder(context);
        Resources res = context.getResources();
        builder.addItem(res.getString(R.string.cy3_212), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // A fully transparent item is treated as not clickable.
                if (v.getAlpha() <= 0) {
                    return;
                }
                if (getReplayDialog(ColorInFragment.this) != null) {
                    getReplayDialog(ColorInFragment.this).dismiss();
                }
                // Records the item as in progress and restarts its saved progress. The app then
                // pops this screen and navigates to color_in again with the same entity, so a
                // fresh fragment loads from the start.
                ItemManager.getInstance().addIngPaint(AccountManager.getInstance().getUserInfo().userId, getEntity(ColorInFragment.this));
                PaintProgressCache.getInstance().restartPaint(AccountManager.getInstance().getUserInfo().userId, entity.id + "");
                NavHelper.navigateUp2();
                NavHelper.navigateWithBundle(getEntity(ColorInFragment.this), "color_in", true, false, R.id.action_global_toColorIn);
                VideoRewardManager.getInstance().tryUnlockOnce("gameReplay");
            }
        });
        builder.setTitle(res.getString(R.string.cy3_210));
        replayDialog = builder.create();
        replayDialog.show();
    }

    /**
     * Attaches the controller to each part of the layout by view id and activates it with the
     * canvas state; initPage is called after every binding.
     */
    private void setupGameViews(CanvasState e) {
        // 绑定游戏逻辑
        gameManager.bindContent(R.id.color_in_gl_rl);
        gameManager.setActive(e, getUiHandler());
        gameManager.bindPlate(R.id.color_in_plate_view);
        gameManager.bindScaleButton(R.id.color_in_revert);
        gameManager.bindGuideViews(R.id.rl_auto_paint, R.id.lottie_auto_paint);
        gameManager.bindProgress(R.id.color_in_top_progress);
        gameManager.bindRewardView(R.id.color_in_ad_award);
        gameManager.bindTools(R.id.color_in_prop);
        gameManager.bindTipTexts(R.id.color_in_tip_tv, R.id.color_in_tip_tv_auto);
        gameManager.bindTips(R.id.color_in_tip_add_tv, R.id.color_in_auto_add_iv);
        gameManager.initPage(getUiHandler());
    }

    public static View getLoadingView(ColorInFragment fragment) {
        return fragment.loadingView;
    }

    public static void setupGameViewsExternal(ColorInFragment colorInFragment, CanvasState state) {
        colorInFragment.setupGameViews(state);
    }

    public static SourceItemEntity getEntity(ColorInFragment fragment) {
        return fragment.entity;
    }

    /**
     * Navigates up from the back button's view and may unlock a reward video under the
     * "colorInClose" key.
     */
    public void onCloseClicked() {
        NavHelper.navigateUpView(backButton);
        VideoRewardManager.getInstance().tryUnlockOnce("colorInClose");
    }

    /**
     * Called from lazyInit after a 300 ms delay; returns if the view has been destroyed
     * meanwhile.
     */
    public void loadGame() {
        if (viewDestroyed) {
            return;
        }

        // Logs the load and marks its start time before the download so the analytics cover the
        // whole load.
        if (entity != null) {
            Analytics.logEvent(entity, "coloring_load", "");
            Analytics.markStart(entity);
            loader.startLoadingAnimation(new ResultCallback<Integer>() {
                @Override
                public void onResult(final Integer result) {
                    if (viewDestroyed) {
                        return;
                    }
                    // Progress ticks can arrive after the view is destroyed or before the bar
                    // exists, and they only update a visible bar.
                    if (getProgressBar(ColorInFragment.this) == null) {
                        return;
                    }
                    if (getProgressBar(ColorInFragment.this).getVisibility() == View.VISIBLE) {
                        getProgressBar(ColorInFragment.this).setProgress(result.intValue());
                    }
                }
            });
            loader.downloadZip(AppBaseApp.cur().getMainAct(), entity, source, lastUiName, new PairCallback<Boolean, CanvasState>() {
                @Override
                public void onPair(Boolean result, final CanvasState canvasState) {
                    if (viewDestroyed) {
                        return;
                    }
                    // On failure the user is sent back with a toast. On success, the page either
                    // binds at once or, when path waiting is enabled, goes through startColoring.
                    if (!result) {
                        NavHelper.navigateUp2();
                        DialogHelper.getInstance().showToast(AppBaseApp.cur().getMainAct().getString(R.string.tuse_text_9));
                        return;
                    }
                    if (!FeatureFlags.isPathWaitEnabled()) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        setupGameViews(canvasState);
                    } else {
                        startColoring(canvasState);
                    }
                }
            });
        } else {
            NavHelper.navigateUp2();
            DialogHelper.getInstance().showToast(getString(R.string.tuse_text_9));
        }
    }

    /**
     * Shows the tip hint before closing whenever the controller exists; the back icon and the
     * system back key both come here.
     */
    public void exitPage() {
        if (gameManager != null) {
            gameManager.showTipHint();
        }
        onCloseClicked();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.color_in_back_iv) {
            exitPage();
        } else if (v.getId() == R.id.color_in_back_restart) {
            showReplayDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only read when present. Otherwise every field keeps its default value.
        if (getArguments() != null) {
            entity = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            if (entity != null) {
                Logger2.debug("ColorIn", "entity:" + entity.getMaterialName());
            }
            lastUiName = getArguments().getString("lastUIName");
            isRedraw = getArguments().getBoolean("isRedraw");
            isVideoAdLock = getArguments().getBoolean("isVideoAdLock");
            source = entity.source;
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            PaintState creation = PaintProgressCache.getInstance().loadPaintState(userInfo.getUserId(), entity.getMaterialName());
            // If saved progress already has drawing, it is flagged as a continuation and saved
            // back under the material name.
            if (creation != null && creation.haveDraw) {
                creation.isContinue = true;
                PaintProgressCache.getInstance().savePaintState(entity.getMaterialName());
            }
            int times = NavHelper.incrementColorInTimes();
            if (times == 1) {
                fromEvent = true;
            }

        }

        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 处理返回键，退出页面
                exitPage();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        VideoRewardManager.getInstance().trackVideoPlay();
        if (FeatureFlags.isAutoPlayOn()) {
            VideoRewardManager.getInstance().tryUnlockOnce("gameStart");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw01644034292, container, false);
    }

    @Override
    public void onDestroy() {
        // The controller is paused here as well as in onPause.
        super.onDestroy();
        if (gameManager != null) {
            gameManager.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onViewCreated so events stop reaching a fragment without
        // a view.
        AdRegistry.getInstance().unregister(this);
        gameManager.release();
        if (entity != null) {
            ImageLoader.clearCache();
        }
        // Christmas items post a sound event that pauses the music.
        if (NavHelper.isChristmasItem(loader.getItem())) {
            AdRegistry.getInstance().post(new SoundEvent(R.raw.shendanjie, "event_pause_music"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ColorEvent me) {
        if (me == null) {
            return;
        }
        if (gameManager == null) {
            return;
        }
        if (viewDestroyed) {
            return;
        }
        boolean canUse = gameManager.tryShowReward(me.colorId, me.count);
        if (timerHelper != null) {
            if (canUse) {
                timerHelper.schedule(getUiHandler(), 45000);
            } else {
                timerHelper.schedule(getUiHandler(), 20000);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the controller and all three timers so nothing runs on the UI handler while the
        // fragment is paused; onResume restarts them.
        super.onPause();
        if (gameManager != null) {
            gameManager.deactivate();
        }
        if (timerHelper != null) {
            timerHelper.stop(getUiHandler());
        }
        if (lottieState != null) {
            lottieState.stop(getUiHandler());
        }
        if (heartbeat != null) {
            heartbeat.stop(getUiHandler());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gameManager != null) {
            gameManager.activate();
        }
        if (timerHelper != null) {
            timerHelper.start(getUiHandler());
        }
        if (heartbeat != null) {
            heartbeat.start(getUiHandler());
        }
        if (lottieState != null) {
            lottieState.schedule(getUiHandler());
        }
        // A guide step above 20 marks a DIY dialog that was put off while the fragment was not
        // resumed (see the GameEvent handler, which stores 21). The step is cleared before the
        // dialog is shown so it appears once.
        if (gameManager != null && ConfigHolder.guideStep != null && ConfigHolder.guideStep > 20) {
            ConfigHolder.guideStep = null;
            gameManager.showDiyDialog();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdRegistry.getInstance().register(this);
        // The session and timers are created before the controller because the controller's
        // constructor receives them.
        loader = new PaintSession(entity, lastUiName, isRedraw, isVideoAdLock, source, fromEvent);
        timerHelper = new AdCacheManager();
        heartbeat = new Heartbeat(getUiHandler());
        lottieState = new DelayedTaskTimer();
        gameManager = new ColorInPage(getUiHandler(), loader, timerHelper, heartbeat, lottieState);
        gameManager.attachView(view);
        loadingView = view.findViewById(R.id.color_in_loading_rv);
        CardView coverContainer = (CardView) view.findViewById(R.id.color_in_loading_cover_cv);
        // Wallpaper items get a cover with a width-to-height ratio of 1.6:1 instead of the layout
        // default.
        if (NavHelper.isWallpaperItem(entity)) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) coverContainer.getLayoutParams();
            lp.dimensionRatio = "w,1.6:1";
            coverContainer.setLayoutParams(lp);
        }
        coverImage = (ImageView) view.findViewById(R.id.color_in_loading_cover);
        progressBar = (ProgressBar) view.findViewById(R.id.color_in_loading_pbar);
        TextView auth = (TextView) view.findViewById(R.id.color_in_auth);
        // Shows "From " plus the author, or blank text when there is no author.
        if (!TextUtils.isEmpty(entity.author)) {
            String authPrefix = "From ";
            auth.setText(authPrefix + entity.author);
        } else {
            auth.setText("");
        }
        backButton = (ImageView) view.findViewById(R.id.color_in_back_iv);
        backButton.setOnClickListener(this);
        view.findViewById(R.id.color_in_back_restart).setOnClickListener(this);
        topBar = (LinearLayout) view.findViewById(R.id.color_in_top_bar);
        LinearLayout notchLL = (LinearLayout) view.findViewById(R.id.notch_ll);
        AdSwitchConfig mgr = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct());
        int safeHeight = mgr.getSavedNotchHeight();
        // A saved notch height above zero sizes the spacer above the top bar; zero or below keeps
        // the layout height.
        if (safeHeight > 0) {
            ViewGroup.LayoutParams lp = notchLL.getLayoutParams();
            lp.height = safeHeight;
            notchLL.setLayoutParams(lp);
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();

        // 将 dp 转换为 px
        int pixelRadius = DensityUtil.dpToPx(AppBaseApp.cur(), 12);
        NavHelper.loadImageInto(entity, entity.getSmallImg(), coverImage, new GranularRoundedCorners(pixelRadius, pixelRadius, pixelRadius, pixelRadius));
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadGame();
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(AdEvent me) {
        if (me == null) {
            return;
        }
        if (gameManager == null) {
            return;
        }
        if (viewDestroyed) {
            return;
        }
        gameManager.showTipHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(GameEvent event) {
        if (event == null) {
            return;
        }
        if (gameManager == null) {
            return;
        }
        if (ConfigHolder.guideStep != null && ConfigHolder.guideStep == 1) {
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed) {
                        return;
                    }
                    if (resumed) {
                        ConfigHolder.guideStep = null;
                        getGameManager(ColorInFragment.this).showDiyDialog();
                    } else {
                        ConfigHolder.guideStep = 21;
                    }
                }
            }, 300);
        }
    }
}
