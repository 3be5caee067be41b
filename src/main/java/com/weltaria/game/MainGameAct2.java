/*
 * Hosts the app's home screen and acts as the central receiver for EventBus messages. onCreate
 * prepares images, resources, colors and unlock state before calling super, then wires the bottom
 * tab bar to the navigation graph and starts the init task and SDKs. Navigation requests arrive as
 * JumpEvent; they run at once while resumed, are stored in IntentCache.pendingJump while paused
 * and replayed in onResume, and are retried on a 200 ms timer when navigation fails. The isResumed
 * flag, set in onResume and cleared in onPause, controls this split and how the tab bar is shown.
 * Other events drive music playback, badge refreshes and delayed unlock dialogs.
 */
package com.weltaria.game;

import app.core.stats.AnalyticsUtils;
import app.core.stats.AppLaunch;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.base.AppCompatMainAct;
import com.weltaria.app.util.AppLogger;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.third.manager.DBTFacebookShareManager;
import com.galvevex.incolor.R;
import com.com.comtask.TaskStateManager;
import app.device.UriPathUtil;
import callback.ActivityCallback;
import app.listeners.ResultCallback;
import com.galvevex.incolor.controller.AppInitTask;
import app.coloring.MainTabBar;
import com.galvevex.incolor.dialog.AlbumUnlockDialog;
import com.galvevex.incolor.dialog.CollectionUnlockDialog;
import com.galvevex.incolor.olaidg.HapticHelper;
import com.galvevex.incolor.event.ChallengeEvent;
import com.galvevex.incolor.event.FestivalEvent;
import com.galvevex.incolor.event.JumpEvent;
import com.galvevex.incolor.event.ListRefreshEvent;
import com.galvevex.incolor.event.MenuUpdateEvent;
import com.galvevex.incolor.event.PayStatusEvent;
import com.galvevex.incolor.event.PermissionTipsEvent;
import app.model.util.RefreshEvent;
import com.galvevex.incolor.event.StoryLoadEvent;
import com.galvevex.incolor.event.SubStatusEvent;
import com.galvevex.incolor.event.TipHideEvent;
import com.galvevex.incolor.event.TipShowEvent;
import com.galvevex.incolor.event.ToggleEvent;
import com.galvevex.incolor.event.UnlockEvent;
import com.galvevex.incolor.gl.service.GLProgressConnection;
import com.galvevex.incolor.manager.ActivityRegistry;
import com.galvevex.incolor.manager.ChallengeManager;
import com.galvevex.incolor.manager.ColorManager;
import com.galvevex.incolor.manager.ConfigManager;
import com.galvevex.incolor.manager.FestivalManager;
import com.galvevex.incolor.manager.LifecycleManager;
import app.media.MusicPlayer;
import com.galvevex.incolor.manager.NewUserManager;
import com.galvevex.incolor.manager.ReminderManager;
import com.galvevex.incolor.manager.ResourceRepository;
import app.store.SdkManager;
import com.galvevex.incolor.manager.StoryLoader;
import com.galvevex.incolor.manager.TaskExecutor;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.UserManager;
import com.galvevex.incolor.manager.ViewInjector;
import com.galvevex.incolor.aebn.EventMessage;
import com.galvevex.incolor.util.AppFlags;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.util.ImageConfig;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import com.galvevex.incolor.util.IntentCache;
import com.galvevex.incolor.util.SdkInitializer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class MainGameAct2 extends AppCompatMainAct {
    /**
     * Null until the first PermissionTipsEvent looks it up; onResume hides it again when it is
     * set.
     */
    private View permissionTipsView;
    /**
     * Tab bar controller created in onCreate; most event handlers null-check it before use.
     */
    private ActivityCallback contentController;
    /**
     * NavController
     */
    private NavController navController;
    /**
     * Bound in onCreate and unbound in onDestroy; getConnection exposes it to other code.
     */
    private GLProgressConnection connection;

    public GLProgressConnection getConnection() {
        return connection;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.dbt_activity_main2;
    }

    /**
     * Time of the last back press on a top-level tab, used for the two-press exit check.
     */
    private long lastBackPressTime;
    /**
     * True only between onResume and onPause; decides whether a JumpEvent navigates now or waits
     * for onResume.
     */
    private boolean isResumed = false;

    @Override
    public void onBackPressed() {
        // If the nav controller cannot be found, the exception is logged and navDestination stays
        // null, so the press goes to the default back handling.
        NavDestination navDestination = null;
        try {
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            navDestination = navController.getCurrentDestination();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the four top-level tab destinations use exit handling; any deeper screen pops
        // normally through super.onBackPressed().
        if (null != navDestination && (navDestination.getId() == R.id.libraryFragment ||
                navDestination.getId() == R.id.exploreFragment || navDestination.getId() == R.id.fbActiveFragment || navDestination.getId() == R.id.myWorkFragment)) {
            // An exit dialog takes priority over the double-press rule when analytics says to show
            // one.
            if (AnalyticsUtils.shouldShowExitDialog()) {
                AnalyticsUtils.showExitDialog(this);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: a press at t=0 shows the toast and stores 0; a press at t=1500 finishes the
            // activity, while one at t=2500 stores the new time and shows the toast again.
            if (currentTime - lastBackPressTime < 2000) {
                finish();
            } else {
                lastBackPressTime = currentTime;
                ClickGuard.showToast(AppBaseApp.cur(), R.string.exit);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These setup steps run before super.onCreate(), so they are done before anything the base
        // class does while creating the activity.
        AppBaseApp.cur().setMainAct(this);
        //=====start======初始化一些配置
        //初始化最基础的数据
        UserAppHelper.getInstance().setMainAct(this);
        if (!AppFlags.isPrivacyAgreed()) {
            AnalyticsUtils.preInit();
        }
        setGameId(1017);
        ImageLoader.init();
        ResourceRepository.getInstance().prepare();
        ResourceRepository.getInstance().load();
        ColorManager.getInstance().init();
        //=====end======初始化一些配置
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; all @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);

        // On API 28 and up the window may extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        AnalyticsUtils.logEvent(this, "YTuseshu", "AppOpen");
        UnlockManager2.getInstance().init();
        TaskStateManager.getInstance().loadTaskGroups(this, UriPathUtil.readPathValue(this, "comtask.json"), 0);
        ActivityRegistry.getInstance().register(this);
        placeholderSetup();
        initSdks();

        HashMap<String, Object> params = new HashMap<>();
        // The day count is sent as a string through concatenation, while count is sent as
        // returned.
        params.put("day", "" + AnalyticsUtils.getActiveDays());
        params.put("count", AnalyticsUtils.getOpenCount());
        // Time from AppLaunch.startTime to this point in home creation, in milliseconds.
        params.put("_duration_ms", System.currentTimeMillis() - AppLaunch.startTime);
        AnalyticsUtils.trackEvent("app_home", params);

        connection = new GLProgressConnection();
        connection.bind(this);

        contentController = new MainTabBar();
        contentController.initTabs(this);

        // If the nav host fragment is missing, navController stays null and later JumpEvents are
        // dropped by their null check.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
                @Override
                public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                    // The tab bar is shown on the four top-level destinations and hidden on all
                    // others; isResumed is passed along with the show call.
                    if ((destination.getId() == R.id.libraryFragment ||
                            destination.getId() == R.id.exploreFragment ||
                            destination.getId() == R.id.fbActiveFragment ||
                            destination.getId() == R.id.myWorkFragment)) {
                        contentController.showMainBar(MainGameAct2.this, isResumed);
                    } else {
                        contentController.hideMainBar(MainGameAct2.this);
                    }
                }
            });
        }
        // Cleared before the init task starts; the callback sets both flags to true whatever
        // Boolean it receives.
        IntentCache.initFinished = false;
        new AppInitTask().start(this, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean b) {
                IntentCache.initFinished = true;
                IntentCache.initSucceeded = true;
            }
        });
        if (ClickGuard.isFirstLaunch()) {
            // The no-argument Handler uses the calling thread's looper, which is the main thread
            // in onCreate; isFinishing guards against the activity closing within that second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        NewUserManager.getInstance().start();
                    }
                }
            }, 1000);
        }
        UnlockManager2.getInstance().checkOnStart();
    }

    private void placeholderSetup() {
    }

    @Override
    public void onDestroy() {
        // Releases ads, the event subscription, the service connection, music, unlock state and
        // lifecycle hooks that onCreate and initSdks set up.
        super.onDestroy();
        SdkManager.getInstance().releaseAd();
        EventBus.getDefault().unregister(this);
        if (connection != null) {
            connection.unbind(this);
        }
        MusicPlayer.getInstance().stop();
        UnlockManager2.getInstance().release();
        LifecycleManager.getInstance().onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(StoryLoadEvent message) {
        // Forwards the key, data and listener unchanged to the story loader.
        if (message == null) {
            return;
        }
        StoryLoader.getInstance().load(message.getKey(), message.getData(), message.getListener());
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so JumpEvents from this point on are stored as pending
        // instead of navigating.
        isResumed = false;
        super.onPause();
        // Music is paused only if prepared, and onResume resumes it only if it was paused this
        // way.
        if (MusicPlayer.getInstance().isPrepared()) {
            MusicPlayer.getInstance().pauseForBackground();
        }
        LifecycleManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Set before the rest of resume work so events handled during it see the activity as
        // resumed.
        isResumed = true;
        super.onResume();
        if (MusicPlayer.getInstance().isPausedInBackground()) {
            MusicPlayer.getInstance().resume();
        }
        LifecycleManager.getInstance().onResume();
        if (null != permissionTipsView) {
            permissionTipsView.setVisibility(View.GONE);
        }
        if (contentController != null) {
            contentController.onResume();
        }
        if (AppFlags.isReminderEnabled()) {
            ReminderManager.getInstance().check();
        }
        // The jump is read when the runnable runs 100 ms later, not when it is posted, and is then
        // cleared; unlike the JumpEvent handler, a failed navigation here schedules no retry.
        if (IntentCache.pendingJump != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NavHelper.navigateFromEvent(IntentCache.pendingJump, navController);
                    IntentCache.pendingJump = null;
                }
            }, 100);
        }
        // The flag is cleared before the check so each request runs the unlock check only once.
        if (IntentCache.needUnlockCheck) {
            IntentCache.needUnlockCheck = false;
            UnlockManager2.getInstance().checkUnlock((Activity) AppBaseApp.cur().getMainAct());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The virtual navigation bar is hidden again each time the window regains focus.
        if (hasFocus) {
            BaseActivityHelper.hideVirtualNavigation(this);
        }
        if (contentController != null) {
            contentController.onWindowFocusChanged(hasFocus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventMessage message) {
        // Dispatches on the event ID string; IDs that match none of the four festival music
        // actions are ignored.
        if (message == null) {
            return;
        }
        String eventId = message.getEventId();
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if ("event_start_play_festival_music".equals(eventId)) {
            // The start event must carry its URL as a String in params; any other type makes this
            // cast throw.
            String url = (String) message.getParams();
            MusicPlayer.getInstance().play(url);
        } else if ("event_play_festival_music".equals(eventId)) {
            MusicPlayer.getInstance().resume();
        } else if ("event_pause_festival_music".equals(eventId)) {
            MusicPlayer.getInstance().pause();
        } else if ("event_stop_festival_music".equals(eventId)) {
            MusicPlayer.getInstance().stop();
        }
    }

    /**
     * 初始化各项sdk
     */
    private void initSdks() {
        SdkInitializer.initCore();
        SdkInitializer.initExtras();
        UserManager.getInstance().init();
        // Read on the calling thread, before the background task is queued.
        IntentCache.launchData = ImageLoader.readLaunchData(MainGameAct2.this);
        // Asset lists and config are loaded on a worker; until it finishes, the ImageConfig fields
        // keep whatever values they held before.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 后台读取本地资源列表
                ImageConfig.zips = ImageLoader.readAssetList(AppBaseApp.cur(), "local_google/zips.txt");
                ImageConfig.covers = ImageLoader.readAssetList(AppBaseApp.cur(), "local_google/covers.txt");
                // The third list is read only when its flag is on, otherwise ImageConfig.sexPngs
                // is left as it was.
                if (AppFlags.isSexPngEnabled()) {
                    ImageConfig.sexPngs = ImageLoader.readAssetList(AppBaseApp.cur(), "local_google/sexPngs.txt");
                }
                DBTClient.registerManager(DBTFacebookShareManager.class, "com.weltaria.third.manager.DBTFacebookShareManagerImp");
                ConfigManager.getInstance().load();
            }
        });
        SdkManager.getInstance().enable();
        // the home's banner, which releaseAd takes down in onDestroy
        SdkManager.getInstance().showVideo();
        // Both purchase tasks get a main-looper Handler, so their scheduled work runs on the main
        // thread.
        app.beautify.PurchaseManager.getInstance().scheduleProductFetch(new Handler(Looper.getMainLooper()));
        app.beautify.PurchaseManager.getInstance().scheduleRestoreSync(new Handler(Looper.getMainLooper()));

        TextFormatter.getInstance().init();
        // When the injector finishes loading, the tab badge is refreshed if the tab bar exists.
        ViewInjector.getInstance().load(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (contentController != null) {
                    contentController.refreshMyBadge();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(FestivalEvent event) {
        if (event == null) {
            return;
        }
        // Passes the festival ID and data through to the festival manager.
        FestivalManager.getInstance().handle(event.getId(), event.getData());
    }

    /**
     * Counts retry attempts; reset to 0 each time a new retry sequence starts and when the limit
     * is reached.
     */
    private int playRetryCount = 0;
    private Handler mainHandler;
    private Runnable videoAdCheckTask;
    /**
     * Only the most recent failed JumpEvent is kept, so a new failure replaces any event still
     * being retried.
     */
    private JumpEvent retryJumpEvent;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ChallengeEvent event) {
        if (event == null) {
            return;
        }
        // Passes the challenge ID and data through to the challenge manager.
        ChallengeManager.getInstance().handle(event.getId(), event.getData());
    }

    // 跳转失败时每200ms重试，最多约200次
    private void scheduleVideoAdRetry(JumpEvent event) {
        // Resetting the count and removing a pending run restarts the sequence for the new event
        // instead of running two loops.
        playRetryCount = 0;
        retryJumpEvent = event;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (videoAdCheckTask == null) {
            // The Runnable is built once and reads the latest event from retryJumpEvent, so later
            // calls reuse it and retry the newest event.
            videoAdCheckTask = new Runnable() {
                @Override
                public void run() {
                    AppLogger.log("devuser", "playVideoAd:playSuccess8:" + playRetryCount);
                    // The count is checked before incrementing, so attempts run for counts 1
                    // through 201; at 200 ms apart that is about 40 seconds before the loop stops.
                    if (playRetryCount > 200) {
                        playRetryCount = 0;
                        return;
                    }
                    playRetryCount++;
                    AppLogger.log("devuser", "playVideoAd:playSuccess9:" + playRetryCount);
                    // A successful navigation posts nothing more, which ends the loop without
                    // touching the count.
                    if (!NavHelper.navigateFromEvent(retryJumpEvent, navController)) {
                        AppLogger.log("devuser", "playVideoAd:playSuccess10:" + playRetryCount);
                        mainHandler.postDelayed(videoAdCheckTask, 200);
                    }
                }
            };
        } else {
            mainHandler.removeCallbacks(videoAdCheckTask);
        }
        mainHandler.postDelayed(videoAdCheckTask, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(JumpEvent event) {
        if (event == null) {
            return;
        }
        // Without a nav controller the event is dropped, neither run nor stored.
        if (navController == null) {
            return;
        }
        if (isResumed) {
            if (!NavHelper.navigateFromEvent(event, navController)) {
                scheduleVideoAdRetry(event);
            }
        } else {
            // Only one pending jump is kept; a second event while paused overwrites the first.
            IntentCache.pendingJump = event;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ToggleEvent event) {
        if (event == null) {
            return;
        }
        if (contentController != null) {
            // Lets other screens show or hide the tab bar directly, outside the destination
            // listener.
            if (event.enabled) {
                contentController.showMainBar(MainGameAct2.this, isResumed);
            } else {
                contentController.hideMainBar(MainGameAct2.this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ListRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (contentController != null) {
            contentController.refreshMyBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MenuUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (contentController != null) {
            // Switches the tab bar to the library tab.
            contentController.selectLibraryTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(TipShowEvent event) {
        if (event == null) {
            return;
        }
        if (contentController != null) {
            contentController.refreshMyBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(TipHideEvent event) {
        if (event == null) {
            return;
        }
        if (contentController != null) {
            contentController.hideMyTip();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PermissionTipsEvent event) {
        if (event == null) {
            return;
        }
        // The view is looked up again on each event and stored so onResume can hide it.
        permissionTipsView = findViewById(R.id.colorin_permission_tips_cv);
        permissionTipsView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayStatusEvent event) {
        if (event == null) {
            return;
        }
        // Only a payStatus of "1" triggers a badge refresh; any other value, including null, is
        // ignored.
        if ("1".equals(event.payStatus)) {
            if (contentController != null) {
                contentController.refreshMyBadge();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SubStatusEvent event) {
        if (event == null) {
            return;
        }
        // Requires both the subscription feature flag and a subStatus of "1".
        if (AppFlags.isSubscriptionEnabled() && "1".equals(event.subStatus)) {
            if (contentController != null) {
                contentController.refreshMyBadge();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UnlockEvent event) {
        if (event == null) {
            return;
        }
        // Only the first non-null of picture, album and collection is handled, in that order, each
        // after a 1000 ms delay.
        if (event.picture != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the main activity looked up when the delayed task
                    // runs, not when the event arrived.
                    HapticHelper dialog = new HapticHelper(AppBaseApp.cur().getMainAct(), event.picture, true);
                    dialog.show();
                }
            }, 1000);
        } else if (event.album != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumUnlockDialog dialog = new AlbumUnlockDialog(AppBaseApp.cur().getMainAct(), event.album, true);
                    dialog.show();
                    // After showing the album dialog, a RefreshEvent with the album ID is posted
                    // so other subscribers can update.
                    EventBus.getDefault().post(new RefreshEvent(event.album.id));
                }
            }, 1000);
        } else if (event.collection != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CollectionUnlockDialog dialog = new CollectionUnlockDialog(AppBaseApp.cur().getMainAct(), event.collection, true);
                    dialog.show();
                }
            }, 1000);
        }
    }

}
