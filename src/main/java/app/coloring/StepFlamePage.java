/*
 * Drives the decoration screen for a finished step. After attachView binds the layout, it wires up
 * the two tab buttons, the next and save buttons, a FlamePanel in the bottom frame, and two guide
 * animations. Panel choices either show a flame image over the cover or add decals to the
 * DecalView, and loadPreview fills the screen from saved data. Saving navigates on, stores the
 * chosen flame and decal set, logs their counts, and sets stepDiy to 3 in the step's cached paint
 * state. The static methods give other classes in the package access to private state and actions.
 */
package app.coloring;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.AccountManager;
import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;
import app.beautify.PaintProgressCache;
import app.dialog.BackRequestDialog;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.eivw.DecalView;
import com.galvevex.incolor.dialog.FlamePanel;

import app.listeners.AdEventListener;
import app.listeners.ResultCallback;
import app.util2.DensityUtil;
import common.EventLogger;

/**
 * 步骤火焰选择/装饰页
 * 用户可以在这里为已涂完颜色的步骤添加火焰效果和贴面装饰
 */
public class StepFlamePage extends BaseView2<View> {
    /**
     * Posts the move-hint timers started from panel callbacks; loadPreview uses the handler passed
     * to it instead.
     */
    private final Handler handler;
    private final SourceItemEntity stepInfo;
    private final String pageId;
    private ImageView coverView;
    private DecalView decalView;
    private FlamePanel flamePicker;
    /**
     * The last flame picked in the panel. While it is null, saving stores no flame and logs
     * "none".
     */
    private WallpaperItem selectedFlame = null;
    private ImageView finishFlameView;
    private ImageView tieziView;
    private ImageView flameView;
    private TextView nextButton;
    private LottieAnimationView clickLottie;
    private LottieAnimationView moveLottie;
    /**
     * Label of the active tab. Each tab handler restyles the buttons only when the label differs
     * from its own, so repeated clicks do nothing.
     */
    private String currentType = "tiezi"; // 当前选中的标签
    private View saveButton;
    /**
     * Read by initFlamePicker: 1 or less opens the panel's flame tab, and anything higher opens
     * the decal tab. It must be set before attachView.
     */
    public int stepLevel = 1;

    public StepFlamePage(Handler handler, SourceItemEntity stepInfo, String stepId) {
        this.handler = handler;
        this.stepInfo = stepInfo;
        this.pageId = stepId;
    }

    private void bindClicks() {
        View homeBtn = findViewById(R.id.step_flame_home);
        // The home button asks for confirmation through BackRequestDialog and navigates up from
        // the dialog's callback.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler drops clicks that ClickGuard reports as too fast, so a double tap
                // acts only once.
                if (ClickGuard.isFastClick()) return;
                EventLogger.logEvent("DIY_step_page", "home");
                BackRequestDialog backRequestDialog = new BackRequestDialog(AppBaseApp.cur().getMainAct());
                backRequestDialog.show();
                backRequestDialog.setCallback(new BackRequestDialog.BackRequestCallback() {
                    @Override
                    public void onResult(boolean result) {
                        NavHelper.navigateUp2();
                    }
                });
            }
        });
        
        tieziView = (ImageView) findViewById(R.id.step_flame_tiezi);
        tieziView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                // Selecting this tab restyles both tab buttons, sets the next button's text, hides
                // the save button and switches the panel to its flame tab.
                if (!"teizi".equalsIgnoreCase(currentType)) {
                    currentType = "teizi";
                    tieziView.setBackgroundResource(com.galvevex.incolor.R.drawable.qw01549155246);
                    tieziView.setImageResource(com.galvevex.incolor.R.mipmap.qw01651849621);
                    flameView.setBackgroundResource(R.color.tuse_color_22);
                    flameView.setImageResource(com.galvevex.incolor.R.mipmap.qw01738285175);
                    nextButton.setText(com.galvevex.incolor.R.string.cy3_205);
                    saveButton.setVisibility(View.GONE);
                    flamePicker.selectFlameTab();
                }
            }
        });
        
        flameView = (ImageView) findViewById(R.id.step_flame_flame);
        flameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                selectFlame();
            }
        });
        
        // The next button and the flame tab both end in selectFlame.
        nextButton = (TextView) findViewById(R.id.step_flame_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                refreshFlame();
            }
        });
        
        saveButton = findViewById(R.id.step_flame_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                saveWork();
            }
        });
    }

    private void initLotties() {
        clickLottie = (LottieAnimationView) findViewById(R.id.step_flame_lottie_click);
        moveLottie = (LottieAnimationView) findViewById(R.id.step_flame_lottie_move);
    }

    private void initViews() {
        View middleView = findViewById(R.id.step_flame_mid);
        // Wallpaper items get a 1.7:1 middle area, shrunk to 70% in both directions.
        if (NavHelper.isWallpaperItem(stepInfo)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) middleView
                    .getLayoutParams();
            params.dimensionRatio = "w,1.7:1";
            middleView.setLayoutParams(params);
            middleView.setScaleX(0.7f);
            middleView.setScaleY(0.7f);
        }
        coverView = (ImageView) findViewById(R.id.color_cover);
        finishFlameView = (ImageView) findViewById(R.id.color_finish_flame);
        decalView = (DecalView) findViewById(R.id.color_finish_decal);
    }

    private void initFlamePicker() {
        FrameLayout bottomFrame = (FrameLayout) findViewById(R.id.step_flame_bottom_fl);
        flamePicker = new FlamePanel(stepInfo);
        // onSuccess shows the chosen flame over the cover, using the wallpaper-sized image for
        // wallpaper items. The default item instead hides the overlay and clears its bitmap.
        flamePicker.setPanelCallback(new AdEventListener() {
            @Override
            public void onSuccess(WallpaperItem flame) {
                selectedFlame = flame;
                // Compared by reference with FlameManager's default item.
                if (flame != FlameManager.getInstance().getDefaultItem()) {
                    finishFlameView.setVisibility(View.VISIBLE);
                    if (NavHelper.isWallpaperItem(stepInfo)) {
                        BeautifyRepository.getInstance().loadThumbnail(finishFlameView, flame.getBigPathWallpaper());
                    } else {
                        BeautifyRepository.getInstance().loadThumbnail(finishFlameView, flame.getBigPath());
                    }
                } else {
                    finishFlameView.setVisibility(View.GONE);
                    finishFlameView.setImageBitmap(null);
                }
            }

            // onFailure adds the given item to the DecalView as a decal and enables the view.
            // Before that, it plays the move hint if the DIY guide isn't done.
            @Override
            public void onFailure(WallpaperItem flame) {
                if (!AccountManager.getInstance().isDiyGuideDone()) {
                    startMoveHint(StepFlamePage.this, handler);
                }
                decalView.addDecal(stepInfo, flame);
                decalView.setEnabled(true);
            }

            // onRequest clears all decals, and onShow tells the view its decals changed.
            @Override
            public void onRequest() {
                decalView.clearAll();
            }

            @Override
            public void onShow() {
                decalView.onDecalChanged();
            }

            @Override
            public void onDismiss() {
                hasView();
            }
        });
        // When the panel reports a result, the page navigates up whatever the value is.
        flamePicker.setResultListener(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean removed) {
                NavHelper.navigateUp2();
            }
        });
        if (stepLevel <= 1) {
            flamePicker.selectFlameTab();
        } else {
            flamePicker.selectDecalTab();
        }
        flamePicker.show(bottomFrame);
    }

    /**
     * Must run after attachView, since it uses the views found there. It loads the cover image,
     * any completed non-default flame, and any saved decal set for this item.
     */
    public void loadPreview(final Handler handler) {
        // 1. 加载作品封面图
        ImageLoader.load(coverView,
                NavHelper.encodeText("" + stepInfo.getId()), null, null,
                new RoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(), 16.0f)));

        // 2. 加载已选火焰
        WallpaperItem existingFlame = FlameManager.getInstance().getCompletedItem(stepInfo.getId());
        // Nothing is loaded into the overlay when the completed flame is the default item.
        if (existingFlame != FlameManager.getInstance().getDefaultItem()) {
            if (NavHelper.isWallpaperItem(stepInfo)) {
                BeautifyRepository.getInstance().loadThumbnail(finishFlameView, existingFlame.getBigPathWallpaper());
            } else {
                BeautifyRepository.getInstance().loadThumbnail(finishFlameView, existingFlame.getBigPath());
            }
        }

        // 3. 加载已存贴纸数据
        MyDecal existingDecal = DecalStore.getInstance().findDecalByPaintId(stepInfo.getId());
        if (existingDecal != null) {
            decalView.loadDecalSet(existingDecal);
        }

        // Until the DIY guide has started, the click hint is scheduled 1000 later and shown only
        // if the page still has its view.
        if (!AccountManager.getInstance().isDiyGuideStarted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasView()) {
                        startClickHint(StepFlamePage.this, handler);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Restyles both buttons, blanks the next button's text, shows the save button and switches the
     * panel to its decal tab.
     */
    private void selectFlame() {
        if (!"flame".equalsIgnoreCase(currentType)) {
            currentType = "flame";
            tieziView.setBackgroundResource(R.color.tuse_color_22);
            tieziView.setImageResource(com.galvevex.incolor.R.mipmap.qw794228633);
            flameView.setBackgroundResource(com.galvevex.incolor.R.drawable.qw01549155246);
            flameView.setImageResource(com.galvevex.incolor.R.mipmap.qw110603867);
            nextButton.setText("");
            saveButton.setVisibility(View.VISIBLE);
            flamePicker.selectDecalTab();
        }
    }

    /**
     * Static entry points like this one call the private actions for code outside the class.
     */
    public static void onFlameClicked(StepFlamePage page) {
        page.selectFlame();
    }

    /**
     * Records guide step 1, plays the click animation, and hides it after 4000 if the view is
     * still attached.
     */
    private void showClickHint(final Handler handler) {
        AccountManager.getInstance().setDiyGuideStep(1L);
        clickLottie.setVisibility(View.VISIBLE);
        clickLottie.playAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasView()) {
                    hideClickHint(StepFlamePage.this);
                }
            }
        }, 4000);
    }

    public static void startClickHint(StepFlamePage page, Handler handler) {
        page.showClickHint(handler);
    }

    private void hideClickLottie() {
        clickLottie.setVisibility(View.GONE);
    }

    public static void hideClickHint(StepFlamePage page) {
        page.hideClickLottie();
    }

    /**
     * Records guide step 2, plays the move animation, and hides it after 3600 if the view is still
     * attached.
     */
    private void showMoveHint(final Handler handler) {
        AccountManager.getInstance().setDiyGuideStep(2L);
        moveLottie.setVisibility(View.VISIBLE);
        moveLottie.playAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasView()) {
                    hideMoveHint(StepFlamePage.this);
                }
            }
        }, 3600);
    }

    public static void startMoveHint(StepFlamePage page, Handler handler) {
        page.showMoveHint(handler);
    }

    private void hideMoveLottie() {
        moveLottie.setVisibility(View.GONE);
    }

    public static void hideMoveHint(StepFlamePage page) {
        page.hideMoveLottie();
    }

    private void refreshFlame() {
        selectFlame();
    }

    public static void onNextStep(StepFlamePage page) {
        page.refreshFlame();
    }

    /**
     * Pops this page and opens the step-complete screen first, so the writes below happen after
     * navigation has been requested.
     */
    private void saveWork() {
        // 1. 返回上一页
        NavHelper.navigateUp2();

        // 2. 跳转到下一页面
        NavHelper.navigateToStepComplete(stepInfo, "stepStart");

        // 3. 持久化选择的火焰
        if (selectedFlame != null) {
            // Stores the flame's uid for this item and logs its name to both event loggers.
            FlameManager.getInstance().saveCompleted(stepInfo.getId(), selectedFlame.getUId());
            Analytics.logEvent(null,
                    "flame_" + selectedFlame.getName());
            EventLogger.logEventWithValue("DIY_step_page",
                    "saveFlame", selectedFlame.getName());
        } else {
            EventLogger.logEventWithValue("DIY_step_page",
                    "saveFlame", "none");
        }

        // 4. 提交贴面装饰并记录数量
        if (decalView != null) {
            // The decal set is saved before counting. Zero or fewer decals is logged as "none";
            // three decals is logged as "decalCount_3".
            decalView.saveDecalSet();
            int decalCount = decalView.getDecalCount();
            if (decalCount <= 0) {
                EventLogger.logEventWithValue("DIY_step_page", "saveDecal", "none");
            } else {
                EventLogger.logEventWithValue("DIY_step_page", "saveDecal", "decalCount_" + decalCount);
            }
        }

        // 5. 更新步骤状态
        UserInfo currentUser = AccountManager.getInstance().getUserInfo();
        // Unlike the finish runnable, this sets stepDiy to 3 and saves the state by item id.
        // Nothing changes when no cached state exists.
        PaintState stepState = PaintProgressCache.getInstance()
                .loadPaintState(currentUser.userId, "" + stepInfo.id);
        if (stepState != null) {
            stepState.stepDiy = 3;
            PaintProgressCache.getInstance().savePaintState("" + stepInfo.id);
        }
    }

    public static void onSaveClicked(StepFlamePage page) {
        page.saveWork();
    }

    @Override
    public void attachView(View decorView) {
        super.attachView(decorView);
        bindClicks();
        initViews();
        initFlamePicker();
        initLotties();
    }

    /**
     * Static accessors and setters for other classes in the package; each setter returns the value
     * it stored.
     */
    public static Handler getHandler(StepFlamePage page) {
        return page.handler;
    }

    public static WallpaperItem setSelectedFlame(StepFlamePage page, WallpaperItem flame) {
        page.selectedFlame = flame;
        return flame;
    }

    public static String setCurrentType(StepFlamePage page, String type) {
        page.currentType = type;
        return type;
    }

    public static SourceItemEntity getStepInfo(StepFlamePage page) {
        return page.stepInfo;
    }

    public static ImageView getFinishFlameView(StepFlamePage page) {
        return page.finishFlameView;
    }

    public static DecalView getDecalView(StepFlamePage page) {
        return page.decalView;
    }

    public static String getCurrentType(StepFlamePage page) {
        return page.currentType;
    }

    public static ImageView getTieziView(StepFlamePage page) {
        return page.tieziView;
    }

    public static ImageView getFlameView(StepFlamePage page) {
        return page.flameView;
    }

    public static TextView getNextButton(StepFlamePage page) {
        return page.nextButton;
    }

    public static FlamePanel getFlamePicker(StepFlamePage page) {
        return page.flamePicker;
    }

    public static View getSaveButton(StepFlamePage page) {
        return page.saveButton;
    }
}
