/*
 * Runs the controls around a coloring canvas. Bind methods look up views by resource id and
 * install click handlers for the hint and auto-paint tools, settings, music, zoom and reward
 * views, and user picks are forwarded to the ZoomSurfaceView held in colorInCallback. Tool counts
 * flow from ItemManager into toolItems and the PropAdapter. Rewards from dialogs or rewarded video
 * are written back through ItemManager and then animated onto the tip views. Most handlers read
 * item, paint state and progress from the shared PaintSession. Each view must be bound before its
 * handlers fire, and static methods taking a ColorInPage expose private fields and methods to code
 * outside the class.
 */
package app.coloring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.AdManager;
import app.beautify.AccountManager;
import manager.AdCacheManager;
import app.beautify.DiamondStore;
import app.beautify.DelayedTaskTimer;
import app.beautify.EncodedAssetManager;
import app.beautify.ItemManager;
import manager.Heartbeat;
import app.beautify.PaintProgressCache;
import app.beautify.PaintRules;
import app.beautify.PurchaseManager;
import app.beautify.RedTipConfig;
import app.beautify.VideoRewardManager;
import bus.AdRegistry;
import app.listeners.ResultCallback;
import app.callback.SelectCallback;
import app.dialog.ChooseAwardDialog;
import app.dialog.LightRewardDialog;
import app.dialog.LoadingDialog;
import app.dialog.RewardDialog;
import app.dialog.VibrationDialog;
import app.model.util.RewardEvent;
import event.SoundEvent;
import app.gl.render.CanvasState;
import app.gl.render.ZoomSurfaceView;
import app.media.ExecutorManager;
import app.media.SoundEffectManager;
import app.reward.RewardInfo;
import app.zalrador.Analytics;
import app.zalrador.AnimUtils;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;
import app.util2.DensityUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.etpadar.PropAdapter;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.bean.Reward;
import com.galvevex.incolor.bean.UserAllEntity;
import com.galvevex.incolor.bean.PropItem;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.content.catalog.CatalogEntry;
import com.galvevex.incolor.eivmotsucw.ColorInPlateView;
import com.galvevex.incolor.eivmotsucw.CountdownRewardView;
import com.galvevex.incolor.dialog.EffectSettingDialog;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Inherits findViewById, hasView and the lifecycle hooks overridden below from BaseView2. Many
 * delayed callbacks check hasView before touching views, because they may run after the view is
 * gone.
 */
public class ColorInPage extends BaseView2<View> {
    /**
     * Canvas that receives selections, zooms, effects and hints. It stays null until the static
     * setCallback assigns it. Several paths check it for null, but autoPaintNext, the plate
     * listener and the tool listener call it directly, so it must be set before those can fire.
     */
    private ZoomSurfaceView colorInCallback;
    private final Heartbeat paintHelper;
    private final DelayedTaskTimer shareHelper;
    private ColorInPlateView plateView;
    private TextView autoCountText;
    public boolean resume;
    private final Handler handler;
    private ProgressBar progressBar;
    public AdCacheManager pageListener;
    private CountdownRewardView rewardAnimView;
    private RelativeLayout contentLayout;
    private TextView tipCountText;
    private ImageView guideImage;
    /**
     * Shared paint session. It supplies the item, its id, the zip path, groups, progress and the
     * persisted PaintState that most handlers read.
     */
    private final PaintSession colorSession;
    private RecyclerView toolRecycler;
    /**
     * Backing list for the tool row. Index 0 is always the hint tool. Index 1 exists only when
     * FeatureFlags.isAutoToolEnabled was true in bindTools, so code that touches index 1 checks
     * the same flag or runs only when that row was tapped.
     */
    private ArrayList<PropItem> toolItems;
    private PropAdapter toolAdapter;
    private LottieAnimationView guideAnimView;
    private RelativeLayout guideLayout;
    private LottieAnimationView scaleAnimView;
    private View tipView;
    private View autoTipView;
    private ImageView musicIcon;
    /**
     * Total count taken from the CanvasState passed to setActive.
     */
    private int colorCount;
    /**
     * Latest auto-paint run. autoPaintNext replaces it on each call, and release stops whichever
     * one is current.
     */
    private ProgressTimer autoPaintTask;
    /**
     * While true, plate taps, the zoom button, tool taps and showTipHint do nothing. It is also
     * passed to the canvas pause in deactivate, and is changed only through the static
     * setInputLocked.
     */
    private boolean inputLocked = false;
    /**
     * Makes showTipAt show one count tip at a time. It is cleared when that tip's hide runs, or
     * through setTipShowing.
     */
    private boolean tipShowing = false;
    /**
     * Latch so that the auto-finish dialog in setProgressValue opens at most once for this
     * instance.
     */
    private boolean autoStarted = false;
    private ImageView tipAddIcon;

    /**
     * Stores the injected collaborators. No views are looked up here, so the bind and init methods
     * must run before the matching fields can be used.
     */
    public ColorInPage(Handler handler, PaintSession colorSession, AdCacheManager pageListener, Heartbeat paintHelper, DelayedTaskTimer shareHelper) {
        this.handler = handler;
        this.colorSession = colorSession;
        this.pageListener = pageListener;
        this.paintHelper = paintHelper;
        this.shareHelper = shareHelper;
    }

    /**
     * Toggles canvas zoom. A true value calls resetViewWithCallback and false calls
     * resetZoomWithCallback, and both pass empty callbacks. The Lottie zoom button is then synced
     * to the same state. With no canvas set, neither the canvas nor the button changes.
     */
    public void setTipPlaying(boolean play) {
        if (colorInCallback != null) {
            if (play) {
                colorInCallback.resetViewWithCallback(new ResultCallback<Float>() {
                    @Override
                    public void onResult(Float args) {

                    }
                });
            }else{
                colorInCallback.resetZoomWithCallback(new ResultCallback<Float>() {
                    @Override
                    public void onResult(Float args) {

                    }
                });
            }
            setScaleButton(play);
        }
    }

    /**
     * Shows the settings entry only when the feature flag is on. Its dot is shown while
     * RedTipConfig still reports the TIP_POP_SETTING tip as unseen.
     */
    private void initSettingEntry() {
        View settingEntry = findViewById(R.id.color_in_setting_ll);
        if (FeatureFlags.isSettingEnabled()){
            settingEntry.setVisibility(View.VISIBLE);
            View tipDot = findViewById(R.id.color_in_setting_tip);
            if (RedTipConfig.getInstance().shouldShowTip("TIP_POP_SETTING")){
                tipDot.setVisibility(View.VISIBLE);
            }else{
                tipDot.setVisibility(View.GONE);
            }
            settingEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View v) {
                    // Drops rapid repeat taps so a second dialog is not stacked on the first.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    RedTipConfig cfg = RedTipConfig.getInstance();
                    // Marks the tip as seen before the dialog opens, so the dot stays hidden from
                    // then on.
                    cfg.setTipShown("TIP_POP_SETTING");
                    tipDot.setVisibility(View.GONE);
                    EffectSettingDialog settingDialog = new EffectSettingDialog(AppBaseApp.cur().getMainAct(), colorSession.getItem());
                    // Each pick is routed to a dispatch method that rechecks hasView and the
                    // canvas, so a pick made after the page is gone is dropped.
                    settingDialog.setCallback(new SelectCallback() {
                        @Override
                        public void onMosaicPick(MediaItem2 data) {
                            dispatchColorItem(data);
                        }

                        @Override
                        public void onFlamePick(CatalogEntry data) {
                            dispatchPaintItem(data);
                        }

                        @Override
                        public void onEffectPick(ResourceItem data) {
                            dispatchEffect(data);
                        }
                    });
                    settingDialog.show();
                    // Scrolls the canvas to the top once the dialog is shown.
                    if (colorInCallback != null){
                        colorInCallback.scrollToTop();
                    }

                }
            });
        }else {
            settingEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the seasonal music button. It is hidden when NavHelper reports it should not be
     * visible for this item. Otherwise its icon reflects the current isChristmasItem state.
     */
    private void initMusicButton(Handler handler) {
        musicIcon = (ImageView) findViewById(R.id.color_in_mus);
        if (!NavHelper.isChristmasVisible(colorSession.getItem())){
            musicIcon.setVisibility(View.GONE);
        }else {
            if (NavHelper.isChristmasItem(colorSession.getItem())){
                musicIcon.setImageResource(R.mipmap.qw1254511401);
            }else{
                musicIcon.setImageResource(R.mipmap.qw55867771);
            }
            musicIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag, then reads it back. The icon, the play or pause
                    // SoundEvent posted on AdRegistry, and the rotation all follow the new value.
                    NavHelper.setBeepChristmas(!NavHelper.isChristmasItem(colorSession.getItem()));
                    if (NavHelper.isChristmasItem(colorSession.getItem())){
                        musicIcon.setImageResource(R.mipmap.qw1254511401);
                        AdRegistry.getInstance().post(new SoundEvent(R.raw.shendanjie, "event_play_music"));
                        setMusicRotation(true);
                    }else{
                        musicIcon.setImageResource(R.mipmap.qw55867771);
                        AdRegistry.getInstance().post(new SoundEvent(R.raw.shendanjie, "event_pause_music"));
                        setMusicRotation(false);
                    }

                }
            });
            if (NavHelper.isChristmasItem(colorSession.getItem())){
                // 延迟播放音乐
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasView())return;
                        if (NavHelper.isChristmasItem(colorSession.getItem())){
                            AdRegistry.getInstance().post(new SoundEvent(R.raw.shendanjie, "event_play_music"));
                            setMusicRotation(true);
                        }
                    }
                },1500);
            }
        }
    }

    /**
     * Shows a loading dialog and schedules two steps. At 1500 ms the relaxReward unlock is
     * attempted. At 2000 ms the dialog is dismissed and grantReward(1) runs. Both steps are
     * skipped if the view is gone by then.
     */
    private void showUnlockDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(AppBaseApp.cur().getMainAct(),colorSession.getItem());
        loadingDialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasView())return;
                loadingDialog.dismiss();
                grantReward(1);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasView()){
                    VideoRewardManager.getInstance().tryUnlockOnce("relaxReward");
                }
            }
        },1500);
    }

    /**
     * Runs one automatic paint pass. If the current group has no next items left, it first
     * advances the session to the first unpainted group. It then consumes one auto-paint charge
     * and starts a ProgressTimer that drives the canvas.
     */
    private void autoPaintNext() {
        // 拿取下一笔
        if (colorSession.ensurePaintState().getNextPaintItemIds() != null &&
                colorSession.ensurePaintState().getNextPaintItemIds().isEmpty()){
            ArrayList<Integer> groupIds = colorSession.ensurePaintState().unPaintGroupIds;
            if (!groupIds.isEmpty()){
                int nextGroup = groupIds.get(0);
                // Persists the new group through PaintProgressCache and copies it into the
                // session, so the session and the cache agree before the canvas selection changes.
                PaintState group = PaintProgressCache.getInstance().setNextPaintGroup("" + colorSession.getItem().getId(),nextGroup);
                colorSession.setPaintStateValue(group);
                colorInCallback.setSelection(group.nextPaintItemIds);
            }
        }
        Analytics.trackEvent("coloring_creation", "coloring_creation_automatic");
        // One charge is consumed on every call, including the hint-free path in the tool listener,
        // which did not decrement the displayed count.
        ItemManager.getInstance().consumeAutoPaint(AccountManager.getInstance().getUserInfo().userId);
        autoPaintTask = new ProgressTimer(colorSession);
        autoPaintTask.start(new ProgressTimer.ProgressListener() {
            @Override
            public void onStart(){
                colorInCallback.markFinished();
                // 显示手指引导
                showGuideOf(ColorInPage.this);
            }

            @Override
            public void onProgress(float progress) {
                // Progress outside 0..1 is ignored so the canvas zoom stays within its range.
                if (progress>=0&&progress<=1){
                    colorInCallback.zoomTo(progress);
                }
            }

            @Override
            public void onEnd() {
                colorInCallback.reset();
                hideGuideOf(ColorInPage.this);
            }

            @Override
            public void onItemPainted(PaintRegion position,float progress) {
                // Converts region position to a fraction of region size. For example, x 250 with w
                // 1000 gives 0.25, and y 400 with h 800 gives 0.5.
                float leftX = position.getX()/(position.getW()*1.0f);
                float leftY = position.getY()/(position.getH()*1.0f);
                colorInCallback.placeAt(position,leftX,leftY);
            }
        });
    }
    /**
     * Static entry point so code outside the class can trigger a count tip.
     */
    public static void showTipOf(ColorInPage colorInPage,int type) {
        colorInPage.showTipAt(type);
    }

    /**
     * Shows a count tip for 5000 ms. Type 0 uses tipCountText and type 1 uses autoCountText. Only
     * the auto tip also calls ClickGuard.markTipShown. The tipShowing flag is set before the type
     * is checked.
     */
    private void showTipAt(int countType) {
        if (tipShowing){
            return;
        }
        tipShowing = true;
        Animation anim = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(),
                R.anim.qw0727585182);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        if (countType==0 && tipCountText != null){
            tipCountText.setVisibility(View.VISIBLE);
            tipCountText.startAnimation(anim);
            hideAfterDelay(5000,tipCountText);
        }else if (countType==1){
            if (autoCountText != null){
                autoCountText.setVisibility(View.VISIBLE);
                autoCountText.startAnimation(anim);
                ClickGuard.markTipShown();
                hideAfterDelay(5000,autoCountText);
            }
        }
    }

    /**
     * A null delay hides the view at once. Otherwise the flag is cleared and the fade-out runs
     * after the delay. fadeOutView rechecks hasView, so the delayed task itself does not need to.
     */
    private void hideAfterDelay(Integer integer, View tipView) {
        if (integer != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShowing = false;
                    fadeOutOf(ColorInPage.this,tipView);
                }
            }, integer);
        }else{
            tipShowing = false;
            fadeOutView(tipView);
        }
    }

    /**
     * The dispatch methods forward settings-dialog picks to the canvas only while the view exists
     * and a canvas is set.
     */
    private void dispatchEffect(ResourceItem data) {
        if (hasView() && colorInCallback!=null){
            colorInCallback.applyEffect(data);
        }
    }

    private void dispatchPaintItem(CatalogEntry data) {
        if (hasView() && colorInCallback!=null){
            colorInCallback.applyOverlay(data);
        }
    }

    private void dispatchColorItem(MediaItem2 data) {
        if (hasView() && colorInCallback!=null){
            colorInCallback.setTheme(data);
        }
    }
    /**
     * Expects progress as a fraction. For example, 0.537 is shown as 53, because the cast
     * truncates. The first time auto-start is enabled and the session can finish, the latch is set
     * and a dialog opens.
     */
    private void setProgressValue(double progress) {
        progressBar.setProgress((int) (progress*100));
        if (!autoStarted){
            if (FeatureFlags.isAutoStartEnabled() && colorSession.canFinish()){
                autoStarted = true;
                // With ads removed the choice dialog opens at once. Otherwise the unlock loading
                // flow runs, which later grants a reward.
                if (PurchaseManager.getInstance().isAdsRemoved()){
                    showDiyDialog();
                }else{
                    showUnlockDialog();
                }
            }
        }
    }

    /**
     * Records the step and posts a RewardEvent, but only while no reward is pending. A call made
     * while ConfigHolder.pendingReward is set is dropped.
     */
    private void grantReward(int step) {
        if (ConfigHolder.pendingReward == null) {
            ConfigHolder.pendingReward = step;
            AdRegistry.getInstance().post(new RewardEvent());
        }
    }

    private void initSharkButton() {
        View sharkLayout = findViewById(R.id.color_in_shark);
        sharkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationDialog dialog = new VibrationDialog(AppBaseApp.cur().getMainAct(), colorSession.getItem());
                dialog.show();
            }
        });
    }

    /**
     * Fades out a visible view and then hides it. Running animations are cleared first so the fade
     * replaces them.
     */
    private void fadeOutView(View tipView) {
        if (tipView != null) {
            if (hasView()){
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.clearAnimation();

                    Animation anim = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(),
                            R.anim.qw02147005151);
                    LinearInterpolator lin = new LinearInterpolator();
                    anim.setInterpolator(lin);
                    tipView.startAnimation(anim);
                    // Hides the view after the fade's own duration. Visibility is checked again
                    // because another path may have hidden it in the meantime.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasView())return;
                            if (tipView.getVisibility() == View.VISIBLE) {
                                tipView.setVisibility(View.GONE);
                            }
                        }
                    },anim.getDuration());
                }
            }
        }
    }

    public static void showRewardOf(ColorInPage colorInPage, Reward reward,int countType,int type) {
        colorInPage.showRewardDialog(reward,countType,type);
    }

    /**
     * Opens the reward dialog, unless the view is gone or ads are disabled. countType picks the
     * video multiplier, 3 for 0 and 4 for any other value. type picks the tag prefix.
     */
    private void showRewardDialog(Reward reward,int countType, int type) {
        if (!hasView())return;
        if (!ClickGuard.isAdEnabled()) return;
        int multi;
        if (countType == 0){
            multi = 3;
        }else{
            multi = 4;
        }

        String adTag;
        if (type == 0){
            // Example: type 0, count 2 and countType 1 give the tag "tips_tools+2_x4".
            adTag = "tips_tools+" + reward.getCount() + "_x" + multi;
        } else if (1 == type) {
            adTag = "float_tips_+" + reward.getCount() + "_x" + multi;
        } else {
            adTag = "reward_tips_+" + reward.getCount() + "_x" + multi;
        }
        RewardDialog rewardDialog = new RewardDialog(AppBaseApp.cur().getMainAct(), reward,countType,type);
        rewardDialog.setCanceledOnTouchOutside(false);
        String finalAdTag = adTag;
        int finalMulti = multi;
        rewardDialog.setListener(new RewardDialog.RewardListener() {
            @Override
            public void onClaim(Reward reward) {
                applyReward(reward);
            }

            @Override
            public void onDoubleClaim(Reward reward) {

                // Result code 1 multiplies the reward in place before applying it. Code 2 shows a
                // toast and applies the base count. Any other code also applies the base count, so
                // the user keeps the plain reward in every case.
                VideoRewardManager.getInstance().playVideo(colorSession.getItem(), (Activity) AppBaseApp.cur().getMainAct(), finalAdTag, "1","" + colorSession.getItem().getId(), new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer success) {
                        if (success == 2) {
                            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                            applyReward(reward);
                        }else if(success == 1){
                            int count = reward.getCount();
                            // Example: a count of 2 with multiplier 4 becomes 8. The Reward object
                            // itself is changed, so later reads see 8.
                            reward.setCount(count* finalMulti);
                            applyReward(reward);
                        }else{
                            applyReward(reward);
                        }
                    }
                });
            }
        });
        rewardDialog.show();
    }

    /**
     * Credits a reward through ItemManager and reports it. Type 0 adds hint charges and any other
     * type adds auto-paint charges. The reported total is the prior count plus the grant.
     */
    private void applyReward(Reward reward) {
        int originCount;
        if (reward.getType() == 0){
            // Takes the prior count from the session's level progress, or from ClickGuard's stored
            // count when level progress is null.
            originCount = colorSession.loadLevelProgress()==null?ClickGuard.getTipsDjCount():colorSession.loadLevelProgress().getTipCount();
            ItemManager.getInstance().addTips(AccountManager.getInstance().getUserInfo().userId, reward.getCount());
        }else{
            originCount = colorSession.loadLevelProgress()==null?ClickGuard.getAutoDjCount():colorSession.loadLevelProgress().getAutoPaintCount();
            ItemManager.getInstance().addAutoPaint(AccountManager.getInstance().getUserInfo().userId, reward.getCount());
        }
        Analytics.reportItemGetDetailed(colorSession.getItem(), 1, reward.getCount(), originCount + reward.getCount(), "tipDj");
        // Type 0 animates on tipView and any other type animates on autoTipView.
        animateReward(reward,reward.getType()==0?tipView:autoTipView,tipAddIcon);
    }

    /**
     * Refreshes the tool row, then plays two animations. The plus icon flies in from near the
     * screen center, and the tip view then fades in with the reward amount.
     */
    private void animateReward(Reward reward,View tipView,ImageView addIcon) {
        if (toolItems != null && toolAdapter != null){
            if (reward.getType() == 0){
                int count = colorSession.loadLevelProgress().tipCount;
                toolItems.get(0).setText(count);
            }else{
                // Index 1 is written only under the same flag that decided in bindTools whether
                // that item was added.
                if (FeatureFlags.isAutoToolEnabled()) {
                    int count = colorSession.loadLevelProgress().autoPaintCount;
                    toolItems.get(1).setText(count);
                }
            }
            toolAdapter.notifyDataSetChanged();
        }
        long delayAppear = 0L;
        // The fly-in runs only when the icon is not already visible, so an overlapping reward does
        // not restart it.
        if (addIcon != null && addIcon.getVisibility() != View.VISIBLE) {
            int screenWidth = DensityUtil.getScreenWidth((Activity) AppBaseApp.cur().getMainAct());
            int xCenter = screenWidth / 2;
            int offset = DensityUtil.dpToPx(AppBaseApp.cur(),50.0f);
            // The icon starts offset toward the screen center, 50 dp to the left, and translates
            // back to 0. Example: width 1080, icon x 900 and 50 dp of 150 px give a toX of 540 -
            // 900 - 150 = -510.
            int toX = (int)(xCenter - addIcon.getX()) - offset;
            int screenHeight = DensityUtil.getScreenHeight((Activity) AppBaseApp.cur().getMainAct());
            int yCenter = screenHeight / 2;
            int toY = (int)(yCenter - addIcon.getY());

            addIcon.setVisibility(View.VISIBLE);
            ObjectAnimator translateX = ObjectAnimator.ofFloat(addIcon,
                    "translationX", toX, 0);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(addIcon,
                    "translationY", toY, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(addIcon,
                    "alpha", 1f, 0.98f, 0.80f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(addIcon,
                    "scaleX", 1f, 0.5f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(addIcon,
                    "scaleY", 1f, 0.5f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(translateX, translateY, scaleX, scaleY,alpha);
            animSet.setDuration(1000);
            animSet.start();
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (hasView()) {
                        addIcon.setVisibility(View.GONE);
                    }
                }
            });
            // Pushes the tip fade-in back so it starts as the fly-in ends.
            delayAppear = 1000L;
        }
        // The tip view is animated only if it is hidden, so a reward arriving mid-animation
        // updates the counts but does not replay the tip.
        if (tipView != null && tipView.getVisibility() != View.VISIBLE){
            int count = reward.getCount();
            if (tipView instanceof  ImageView) {
                // An ImageView tip has images for counts 1, 2, 3, 4, 6 and 8. Any other count
                // keeps the current image.
                if (count ==1){
                    ((ImageView)tipView).setImageResource(R.mipmap.qw071822064);
                } else if (count ==2) {
                    ((ImageView)tipView).setImageResource(R.mipmap.qw070898543);
                } else if (count ==3) {
                    ((ImageView)tipView).setImageResource(R.mipmap.qw069975022);
                } else if (count ==4) {
                    ((ImageView)tipView).setImageResource(R.mipmap.qw069051501);
                } else if (count ==6) {
                    ((ImageView)tipView).setImageResource(R.mipmap.qw067204459);
                } else if (count ==8) {
                    ((ImageView)tipView).setImageResource(R.mipmap.qw065357417);
                }
            }else {
                ((TextView)tipView).setText("+" + count);
            }
            // Resets alpha and offset before showing, so AlphaFadeListener animates from a known
            // start.
            tipView.setAlpha(0f);
            tipView.setTranslationY(0);
            tipView.setVisibility(View.VISIBLE);
            ValueAnimator trans = ValueAnimator.ofFloat(0.0f, 1.0f);
            trans.setDuration(1000);
            trans.setStartDelay(delayAppear);
            trans.addUpdateListener(new AlphaFadeListener(this, tipView, reward));
            trans.start();
        }
    }

    /**
     * The static show and hide wrappers need both guide views bound, and do nothing otherwise.
     */
    public static void hideGuideOf(ColorInPage colorInPage) {
        colorInPage.hideGuideLayout();
    }

    public static void showGuideOf(ColorInPage colorInPage) {
        colorInPage.showGuideLayout();
    }

    private void hideGuideLayout(){
        if (guideLayout != null && guideAnimView != null){
            guideLayout.setVisibility(View.GONE);
            guideAnimView.cancelAnimation();
        }
    }

    private void showGuideLayout() {
        if (guideLayout != null && guideAnimView != null){
            guideLayout.setVisibility(View.VISIBLE);
            guideAnimView.playAnimation();
        }
    }

    /**
     * Binds the countdown reward view, starting it invisible until tryShowReward runs. When its
     * animations finish, the count tip matching its countType is shown: 0 gives the hint tip and
     * any other value gives the auto tip.
     */
    public void bindRewardView(int resourceId)  {
        rewardAnimView = (CountdownRewardView) findViewById(resourceId);
        rewardAnimView.setVisibility(View.INVISIBLE);

        rewardAnimView.setOnAllAnimFinish(new CountdownRewardView.OnAllAnimFinishListener() {
            @Override
            public void onFinish() {
                if (!hasView())return;
                rewardAnimView.setVisibility(View.INVISIBLE);
                rewardAnimView.cancelAnimations();
                if (rewardAnimView.getCountType() == 0){
                    showTipOf(ColorInPage.this, 0);
                }else{
                    showTipOf(ColorInPage.this, 1);
                }
            }

            @Override
            public void onContentClick(Reward reward) {
                // Picks 0 or 1 before the video plays. That value becomes the countType passed to
                // showRewardDialog, so the later multiplier is 3 or 4 at random.
                Random random = new Random();
                int randomly = random.nextInt(2); // [0-1]
                rewardAnimView.setVisibility(View.GONE);
                rewardAnimView.cancelAnimations();
                int countType = rewardAnimView.getCountType();
                int count = reward.getCount();
                // Uses a float tag with the count for countType 0, and gift_reward for any other
                // countType.
                String adTag = "float_tips_+" + count;
                if(countType != 0){
                    adTag = "gift_reward";
                }
                VideoRewardManager.getInstance().playVideo(colorSession.getItem(),(Activity)AppBaseApp.cur().getMainAct(), adTag, "1", ""+colorSession.getItem().getId(), new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        handleChoice(reward,randomly,data);
                    }
                });
            }

            // Result 1 opens the reward dialog with type 1, the float tag. Result 2 shows a toast.
            // Any other result grants nothing.
            private void handleChoice(Reward reward, int rewardType, Integer data) {
                if (data == 1){
                    showRewardOf(ColorInPage.this,reward,rewardType,1);
                }else if (data == 2){
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

            }
        });

    }

    /**
     * Sets up the shake entry, settings, the sound switch and the music button, in that order. The
     * music button receives the handler for its delayed start. Nothing runs if the view is gone.
     */
    public void initPage(Handler handler) {
        if (!hasView())return;
        initSharkButton();
        initSettingEntry();
        initMusicSwitch();
        initMusicButton(handler);
    }

    /**
     * Toggles the stored sound-effect flag and mirrors it in the icon. The same flag decides
     * whether showDiyDialog plays its sound.
     */
    private void initMusicSwitch() {
        ImageView musicSwitchIcon = (ImageView) findViewById(R.id.color_in_mus_switch);
        if (NavHelper.getBeepStateSound()){
            musicSwitchIcon.setImageResource(R.mipmap.qw0949366884);
        }else{
            musicSwitchIcon.setImageResource(R.mipmap.qw0132793396);
        }
        musicSwitchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.setBeepSoundState(!NavHelper.getBeepStateSound());
                if (NavHelper.getBeepStateSound()){
                    musicSwitchIcon.setImageResource(R.mipmap.qw0949366884);
                }else{
                    musicSwitchIcon.setImageResource(R.mipmap.qw0132793396);
                }
            }
        });
    }

    /**
     * Seeds the bar from the session's progress fraction. Later updates arrive through
     * setProgressValue.
     */
    public void bindProgress(int resourceId) {
        progressBar = (ProgressBar) findViewById(resourceId);
        progressBar.setProgress((int)(colorSession.getProgress()*100));
    }

    /**
     * Starts the guide animation as soon as it is bound. showGuideLayout and hideGuideLayout later
     * start and cancel it together with the layout.
     */
    public void bindGuideViews(int relativeLayout, int lottieview) {
        guideLayout = (RelativeLayout) findViewById(relativeLayout);
        guideAnimView = (LottieAnimationView) findViewById(lottieview);
        guideAnimView.playAnimation();
    }
    /**
     * Built lazily by setMusicRotation and cancelled in onDetach, so its infinite repeat does not
     * outlive the view.
     */
    private ValueAnimator rotateAnimator;
    @Override
    public void onDetach() {
        super.onDetach();
        if (rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }
    }

    /**
     * Rotates the music icon one full turn every 3000 ms, linear and endless, while rotate is
     * true. The animator is bound to the musicIcon present when it is first built.
     */
    public void setMusicRotation(boolean rotate) {
        if (musicIcon == null){
            return;
        }
        if (rotateAnimator == null){
            rotateAnimator = ObjectAnimator.ofFloat(musicIcon,
                    "rotation", 0f, 360f);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        }
        if (rotate) {
            if (!rotateAnimator.isRunning()){
                rotateAnimator.start();
            }
        }else{
            if (rotateAnimator.isRunning()){
                rotateAnimator.cancel();
            }
        }
    }

    /**
     * The plus icon always comes from a fixed id, while the two tip views come from the given ids.
     * Type 0 rewards use the first and other types use the second.
     */
    public void bindTips(int resource0, int resource1) {
        tipAddIcon = (ImageView) findViewById(R.id.color_in_tip_add_iv);
        tipView = findViewById(resource0);
        autoTipView = findViewById(resource1);
    }

    public void bindTipTexts(int tipTextId, int autoTextId) {
        tipCountText = (TextView) findViewById(tipTextId);
        autoCountText = (TextView) findViewById(autoTextId);
    }

    /**
     * Fills the plate with the session's groups. A tap selects the next items at that index,
     * unless the view is gone or input is locked.
     */
    public void bindPlate(int resourceId) {
        plateView = (ColorInPlateView) findViewById(resourceId);
        plateView.setPlateData(colorSession.getGroups());
        plateView.setIColorInViewClickListener(new ColorInPlateView.IColorInViewClickListener() {
            @Override
            public void onColorSelected(int index, int num) {
                if (!hasView()){
                    return;
                }
                if (inputLocked) {
                    return;
                }
                // Indexes below 1 are ignored, so index 0 never changes the canvas selection.
                if (index < 1) {
                    return;
                }
                colorInCallback.setSelection(colorSession.getNextPaintItemIdsAt(index));
            }

            @Override
            public void onSpecialGroupShown() {
                showTipOf(ColorInPage.this,1);
            }

            @Override
            public void onCenterChanged(int x, int y) {
            }
        });

    }

    /**
     * Starts the countdown reward only when a video is ready, the hint-free mode is off,
     * ClickGuard allows a reward and the view is bound. It returns whether the countdown started.
     */
    public boolean tryShowReward(int countType, int type) {
        boolean videoReady = VideoRewardManager.getInstance().isVideoReady();
        if (hasView() && videoReady && !ClickGuard.isHintFree() && ClickGuard.canShowReward() && rewardAnimView !=null){
            Reward reward = new Reward(type,countType);
            rewardAnimView.setVisibility(View.VISIBLE);
            rewardAnimView.setCountType(reward);
            rewardAnimView.startCount();
            return true;
        }
        return false;
    }

    /**
     * The finger guide image starts hidden and is shown only by startHandHint.
     */
    public void bindContent(int contentLayout) {
        this.contentLayout = (RelativeLayout) findViewById(contentLayout);
        guideImage = (ImageView) findViewById(R.id.color_in_gl_guid_iv);
        guideImage.setVisibility(View.GONE);
    }

    /**
     * Runs the one-time finger guide. It returns false without doing anything when ads cannot show
     * or the guide was already done. Otherwise it marks the guide done first, so it runs at most
     * once even if the rest finds no tile.
     */
    public boolean startHandHint() {
        if (!AdManager.canShowAd()){
            return false;
        }
        if (!NavHelper.isGuideNew()){
            return false;
        }
        NavHelper.markGuideDone();
        UserInfo user = AccountManager.getInstance().getUserInfo();
        // 获取本次绘画的进度
        PaintState paintGroup = PaintProgressCache.getInstance().loadPaintState(user.getUserId(), colorSession.getItem().id+"");
        // If saved progress has a next item, the canvas focuses on that item's region over 600 ms,
        // using the region position as a fraction of its size.
        if (paintGroup != null){
            ArrayList<Integer> ids = paintGroup.nextPaintItemIds;
            if (ids != null && !ids.isEmpty()){
                Integer nextId = paintGroup.nextPaintItemIds.get(0);
                List<PaintRegion> positions = PaintRules.getInstance().getItems(colorSession.getItem().id+"", colorSession.getZipPath());
                if (positions != null && !positions.isEmpty()){
                    for (PaintRegion position : positions) {
                        if (position.identify == nextId.intValue()){
                            float leftX = position.getX() / (position.getW() * 1.0f);
                            float leftY = position.getY() / (position.getH() * 1.0f);
                            colorInCallback.focusOnTile(600L,position,leftX,leftY);
                            break;
                        }
                    }
                }
            }
        }
        // Example: a 1080x1920 layout with 30 dp of 90 px starts the finger at (630, 1050) and
        // moves it to (540, 960) and back.
        int w2 = contentLayout.getWidth()/2;
        int h2 = contentLayout.getHeight()/2;
        int translate = DensityUtil.dpToPx(AppBaseApp.cur(),30);

        // 播放手指引导
        guideImage.setTranslationX(w2+translate);
        guideImage.setTranslationY(h2+translate);
        guideImage.setImageResource(R.mipmap.qw0621788588);
        int delay = 600;
        // Keeps the finger hidden for the same 600 ms as the focus and the animator start delay.
        guideImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideImage.setVisibility(View.VISIBLE);
            }
        },delay);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(guideImage,
                "translationX",w2+translate,w2,w2+translate);
        // A repeat count of 2 gives three passes of 1000 ms each after the delay, about 3600 ms in
        // all before the finger hides.
        translateX.setRepeatCount(2);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(guideImage,
                "translationY",h2+translate,h2,h2+translate);
        translateY.setRepeatCount(2);
        int bDuration = 1000;
        handAnimator = new AnimatorSet();
        handAnimator.playTogether(translateX,translateY);
        handAnimator.setDuration(bDuration);
        handAnimator.setStartDelay(delay);
        handAnimator.setInterpolator(new LinearInterpolator());
        handAnimator.start();
        handAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                guideImage.setVisibility(View.GONE);
            }
        });
        return true;
    }

    /**
     * Kept so it can be read through getHandAnimator.
     */
    private AnimatorSet handAnimator;

    /**
     * Opens the choice dialog shown on auto-finish. A type of "tips" in any case adds hint charges
     * and animates them once the light dialog is dismissed. Any other type adds diamonds and
     * reports the new diamond total.
     */
    public void showDiyDialog() {
        ChooseAwardDialog awardDialog = new ChooseAwardDialog(AppBaseApp.cur().getMainAct(), colorSession.getItem());
        awardDialog.show();
        awardDialog.setCallback(new ChooseAwardDialog.ChoiceCallback() {
            @Override
            public void onChoice(String type, int count) {
                if (NavHelper.getBeepStateSound()) {
                    // The sound plays through ExecutorManager rather than inline, and only while
                    // the sound flag is on.
                    ExecutorManager.getInstance().executeDeep(new Runnable() {
                        @Override
                        public void run() {
                            // 播放音效
                            SoundEffectManager.getInstance().play(R.raw.diy_done);
                        }
                    });
                }
                UserInfo user = AccountManager.getInstance().getUserInfo();
                if ("tips".equalsIgnoreCase(type)) {
                    ItemManager.getInstance().addTips(user.getUserId(), count);
                    Analytics.logGrant(colorSession.getItem(), 3, "tipDJ");
                    Reward reward = new Reward(0, count);
                    LightRewardDialog rewardDialog = new LightRewardDialog(AppBaseApp.cur().getMainAct(), new RewardInfo(count, 0));
                    rewardDialog.show();
                    rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (hasView()) {
                                animateReward(reward, reward.getType() == 0 ? tipView : autoTipView, tipAddIcon);
                            }
                        }
                    });
                } else {
                    DiamondStore.getInstance().addDiamonds(count);
                    Analytics.reportItemGetDetailed(colorSession.getItem(), 101, count, DiamondStore.getInstance().getDiamondCount(), "progress50");
                    new LightRewardDialog(AppBaseApp.cur().getMainAct(), new RewardInfo(0, 0, count)).show();
                }
            }
        });
    }

    /**
     * The tag records the target state, so a repeated request for the same state returns early.
     * When idle, the speed sign is set and play starts from the opposite end. When already
     * animating, reversing the speed turns it back from the current frame.
     */
    public void setScaleButton(boolean playScale) {
        if (playScale){
            if ("isMax".equals(scaleAnimView.getTag())){
                return;
            }
            scaleAnimView.setTag("isMax");
            if (!scaleAnimView.isAnimating()){
                if (scaleAnimView.getSpeed()<0){
                    scaleAnimView.reverseAnimationSpeed();
                }
                scaleAnimView.setProgress(0);
                scaleAnimView.playAnimation();
            }
            else {
                scaleAnimView.reverseAnimationSpeed();
            }
        }
        else {
            if ("isMin".equals(scaleAnimView.getTag())) {
                return;
            }
            scaleAnimView.setTag("isMin");
            if (!scaleAnimView.isAnimating()) {
                if (scaleAnimView.getSpeed() > 0) {
                    scaleAnimView.reverseAnimationSpeed();
                }
                scaleAnimView.setProgress(1);
                scaleAnimView.playAnimation();
            }
            else {
                scaleAnimView.reverseAnimationSpeed();
            }
        }

    }
    /**
     * Loads the zoom animation from a decrypted asset, starting in the min state at 1.5x speed
     * with no repeat. A tap requests zoom-in when the tag is isMin and zoom-out otherwise, unless
     * input is locked.
     */
    public void bindScaleButton(int playButton) {
        scaleAnimView = (LottieAnimationView) findViewById(playButton);
        scaleAnimView.setVisibility(View.VISIBLE);          //播放放大镜动画
        String animFile = EncodedAssetManager.getInstance().readDecryptedAsset(AppBaseApp.cur(), "lottie/sacle.json");
        scaleAnimView.setAnimationFromJson(animFile, "sacle");
        scaleAnimView.setTag("isMin");
        scaleAnimView.setSpeed(1.5f);
        scaleAnimView.setRepeatCount(0);
        scaleAnimView.resumeAnimation();
        scaleAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasView()){
                    return;
                }
                if (inputLocked){
                    return;
                }
                setTipPlaying("isMin".equals(scaleAnimView.getTag()));
            }
        });
    }

    /**
     * Plays the group-complete sound through ExecutorManager.
     */
    public void playGroupOk() {
        ExecutorManager.getInstance().executeDeep(new Runnable() {
            @Override
            public void run() {
                // 播放音效
                SoundEffectManager.getInstance().play(R.raw.group_ok);
            }
        });
    }

    /**
     * Logs a start event when saved progress is 0 and a progress event otherwise. It then marks
     * the drawing done and restarts the session timer.
     */
    public void onFinishPaint(PaintSession session,String finishTime) {
        if (session.ensurePaintState().progress != 0){
            Analytics.logPaintProgress(session.getItem());
        }else{
            Analytics.logPaintStart(session.getItem());
        }
        PaintProgressCache.getInstance().markDrawn(finishTime);
        session.startTimer();
    }

    /**
     * Pauses the canvas and reports play time only when the session has a zip and a canvas is set.
     * The resume flag is cleared either way.
     */
    @Override
    public void deactivate() {
        resume = false;
        PaintSession colorSession = this.colorSession;
        if (colorSession !=null && colorSession.hasZip() && colorInCallback != null) {
            colorInCallback.pause(inputLocked);
            this.colorSession.reportPlayTime();
        }
    }

    /**
     * Mirrors deactivate: it resumes the canvas and restarts the session timer under the same
     * conditions.
     */
    @Override
    public void activate() {
        resume = true;
        PaintSession colorSession = this.colorSession;
        if (colorSession != null && colorSession.hasZip() && colorInCallback != null) {
            colorInCallback.onResume();
            this.colorSession.startTimer();
        }
    }

    /**
     * Releases the canvas and stops countdown animations only under the zip and canvas checks. The
     * auto-paint task is stopped regardless.
     */
    @Override
    public void release() {
        PaintSession colorSession = this.colorSession;
        if (colorSession != null && colorSession.hasZip() && colorInCallback != null) {
            colorInCallback.release();
            if (rewardAnimView != null) {
                rewardAnimView.cancelAnimations();
            }
        }
        if (autoPaintTask != null) {
            autoPaintTask.stop();
        }
    }

    public void refreshCanvas() {
        if (colorInCallback != null) {
            colorInCallback.startGame();
        }
    }

    public void restoreCanvas() {
        if (colorInCallback != null) {
            colorInCallback.resetView();
        }
    }

    /**
     * Does nothing without a session. Otherwise it stores the total count and posts
     * ColorPageStarter 100 ms later on the given handler.
     */
    public void setActive(CanvasState session, Handler handler){
        if (colorSession == null) return;

        colorCount = session.getTotalCount();
        handler.postDelayed(new ColorPageStarter(this,handler,session), 100);
    }

    /**
     * These static accessors and wrappers read, set or call private members of the given instance.
     * Setters return the value just assigned.
     */
    public static Heartbeat getPaintHelper(ColorInPage colorInPage) {
        return colorInPage.paintHelper;
    }
    public static ImageView getTipAddIcon(ColorInPage colorInPage) {
        return colorInPage.tipAddIcon;
    }

    public static boolean setTipShowing(ColorInPage colorInPage,boolean s) {
        return colorInPage.tipShowing = s;
    }

    public static View getAutoTipView(ColorInPage colorInPage) {
        return colorInPage.autoTipView;
    }

    public static View getTipView(ColorInPage colorInPage) {
        return colorInPage.tipView;
    }

    public static RelativeLayout getGuideLayout(ColorInPage colorInPage) {
        return colorInPage.guideLayout;
    }

    public static PaintSession getSession(ColorInPage colorInPage) {
        return colorInPage.colorSession;
    }

    public static Handler getHandler(ColorInPage colorInPage) {
        return colorInPage.handler;
    }

    public static ZoomSurfaceView getCallback(ColorInPage colorInPage) {
        return colorInPage.colorInCallback;
    }

    public static ZoomSurfaceView setCallback(ColorInPage colorInPage, ZoomSurfaceView data) {
        return colorInPage.colorInCallback = data;
    }

    public static CountdownRewardView getRewardAnimView(ColorInPage colorInPage) {
        return colorInPage.rewardAnimView;
    }

    public static LottieAnimationView getScaleAnimView(ColorInPage colorInPage) {
        return colorInPage.scaleAnimView;
    }

    public static ImageView getMusicIcon(ColorInPage colorInPage) {
        return colorInPage.musicIcon;
    }

    public static TextView getTipCountText(ColorInPage colorInPage) {
        return colorInPage.tipCountText;
    }

    public static boolean setInputLocked(ColorInPage colorInPage,boolean s) {
        return colorInPage.inputLocked = s;
    }

    public static boolean isInputLocked(ColorInPage colorInPage) {
        return colorInPage.inputLocked;
    }

    public static void animateRewardOf(ColorInPage colorInPage, Reward reward, View tipView, ImageView addIcon) {
        colorInPage.animateReward(reward,tipView,addIcon);
    }

    public static void setProgressOf(ColorInPage colorInPage, double progress) {
        colorInPage.setProgressValue(progress);
    }

    public static PropAdapter getToolAdapter(ColorInPage colorInPage) {
        return colorInPage.toolAdapter;
    }

    public static TextView getAutoCountText(ColorInPage colorInPage) {
        return colorInPage.autoCountText;
    }

    public static ArrayList getToolItems(ColorInPage colorInPage) {
        return colorInPage.toolItems;
    }

    public static void grantRewardOf(ColorInPage colorInPage,int step) {
        colorInPage.grantReward(step);
    }

    public static void fadeOutOf(ColorInPage colorInPage, View tipView) {
        colorInPage.fadeOutView(tipView);
    }

    public static AnimatorSet getHandAnimator(ColorInPage colorInPage) {
        return colorInPage.handAnimator;
    }

    public static ImageView getGuideImage(ColorInPage colorInPage) {
        return colorInPage.guideImage;
    }

    public static RelativeLayout getContentLayout(ColorInPage colorInPage) {
        return colorInPage.contentLayout;
    }

    public static ColorInPlateView getPlateView(ColorInPage colorInPage) {
        return colorInPage.plateView;
    }

    public static void dispatchColorItemOf(ColorInPage colorInPage, MediaItem2 data2) {
        colorInPage.dispatchColorItem(data2);
    }

    public static void dispatchEffectOf(ColorInPage colorInPage, ResourceItem data1) {
        colorInPage.dispatchEffect(data1);
    }

    public static void dispatchPaintItemOf(ColorInPage colorInPage, CatalogEntry data0) {
        colorInPage.dispatchPaintItem(data0);
    }

    public static DelayedTaskTimer getShareHelper(ColorInPage colorInPage) {
        return colorInPage.shareHelper;
    }

    public static void runAutoPaint(ColorInPage colorInPage) {
        colorInPage.autoPaintNext();
    }

    public static void applyRewardOf(ColorInPage page, Reward reward) {
        page.applyReward(reward);
    }

    /**
     * Wobbles the first tool item when hint charges remain. The item view is cached on first
     * success, and stays uncached while its holder has not been laid out.
     */
    public void showTipHint() {
        Log.d("tester","showTipTip");
        if (inputLocked || !hasView()){
            return;
        }
        if (toolRecycler==null) return;
        if (firstToolView==null){
            RecyclerView.ViewHolder holder = toolRecycler.findViewHolderForAdapterPosition(0);
            if (holder!=null){
                firstToolView = holder.itemView;
            }
        }
        int currentTipCount = ItemManager.getInstance().getTipCount(AccountManager.getInstance().getUserInfo().userId);
        if (firstToolView!=null && currentTipCount>0){
            // 伸缩动画
            Animator scalAnim = AnimUtils.createWobbleAnimator(firstToolView, 0.8F, 1.0F, 6.0F, 2000L);
            scalAnim.start();
        }
    }

    private View firstToolView;

    /**
     * Builds the tool row from stored user counts: the hint tool first, then auto-paint only when
     * the feature flag is on. Taps are handled below.
     */
    public void bindTools(int color_in_rv_tools) {
        toolRecycler = (RecyclerView) findViewById(color_in_rv_tools);
        // user tool count
        UserAllEntity count = ItemManager.getInstance().loadUserData(AccountManager.getInstance().getUserInfo().userId);
        toolItems = new ArrayList<>();
        PropItem tip = new PropItem(R.mipmap.qw2001942191, count.tipCount,false);
        toolItems.add(tip);
        if (FeatureFlags.isAutoToolEnabled()) {
            PropItem auto = new PropItem(R.mipmap.qw01431343291, count.autoPaintCount,false);
            toolItems.add(auto);
        }
        toolAdapter = new PropAdapter(AppBaseApp.cur().getMainAct(), toolItems);

        toolRecycler.setLayoutManager(new LinearLayoutManager(AppBaseApp.cur().getMainAct(), RecyclerView.HORIZONTAL, false));
        toolRecycler.setAdapter(toolAdapter);

        toolAdapter.setListener(new PropAdapter.PropSelectListener() {
            @Override
            public void onPropSelected(int index, PropItem item) {
                if (!hasView()) return;
                if (inputLocked) return;
                // Hint tool. The hint-free mode finds and focuses the next item without touching
                // the displayed count. The paid path decrements the displayed count first, and a
                // count of 0 offers a video instead.
                if (index == 0 ) {
                    if (tipCountText != null) fadeOutOf(ColorInPage.this, tipCountText);
                    if (ClickGuard.isHintFree()) {
                        int paintItemId = ItemManager.getInstance().consumeNextPaint(AccountManager.getInstance().getUserInfo().userId, colorSession.getItem());
                        // A result of -1 means no next item was available. The first unpainted
                        // group is then made current and the consume is tried once more. If no
                        // groups remain, the id stays -1 and no hint is shown.
                        if (paintItemId==-1){
                            ArrayList<Integer> groupIds = colorSession.ensurePaintState().unPaintGroupIds;
                            if (groupIds != null && !groupIds.isEmpty()) {
                                int groupId = groupIds.get(0);
                                PaintState group = PaintProgressCache.getInstance().setNextPaintGroup(colorSession.getItem().id + "", groupId);
                                colorInCallback.setSelection(group.nextPaintItemIds);
                                paintItemId = ItemManager.getInstance().consumeNextPaint(AccountManager.getInstance().getUserInfo().userId, colorSession.getItem());
                            }
                        }
                        if (paintItemId != -1){
                            Analytics.trackEvent("coloring_creation", "coloring_creation_tips");
                            List<PaintRegion> positions = PaintRules.getInstance().getItems(colorSession.getItem().id+"", colorSession.getZipPath());
                            if (positions != null && !positions.isEmpty()){
                                for (PaintRegion position : positions) {
                                    // Finds the region whose identify matches the consumed id, and
                                    // focuses the canvas on it using position as a fraction of
                                    // size.
                                    if (position.identify == paintItemId){
                                        float leftX = position.getX()/(position.getW()*1.0f);
                                        float leftY = position.getY()/(position.getH()*1.0f);
                                        colorInCallback.focusOnHint(position,leftX,leftY);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    else{
                        int tipCount = item.getText();
                        if (tipCount >0){
                            // Updates the row from the tapped item's own count. The stored count
                            // is changed separately through consumeNextPaint.
                            toolItems.get(0).setText(tipCount-1);
                            toolAdapter.notifyDataSetChanged();

                            // log
                            Analytics.logToolUse(colorSession.getItem(), 1);

                            int paintItemId = ItemManager.getInstance().consumeNextPaint(AccountManager.getInstance().getUserInfo().userId, colorSession.getItem());
                            if (paintItemId==-1){
                                ArrayList<Integer> groupIds = colorSession.ensurePaintState().unPaintGroupIds;
                                if (groupIds != null && !groupIds.isEmpty()) {
                                    int groupId = groupIds.get(0);
                                    PaintState group = PaintProgressCache.getInstance().setNextPaintGroup(colorSession.getItem().id + "", groupId);
                                    colorInCallback.setSelection(group.nextPaintItemIds);
                                    paintItemId = ItemManager.getInstance().consumeNextPaint(AccountManager.getInstance().getUserInfo().userId, colorSession.getItem());
                                }
                            }
                            if (paintItemId != -1){
                                Analytics.trackEvent("coloring_creation", "coloring_creation_tips");
                                List<PaintRegion> positions = PaintRules.getInstance().getItems(colorSession.getItem().id+"", colorSession.getZipPath());
                                if (positions != null && !positions.isEmpty()){
                                    for (PaintRegion position : positions) {
                                        if (position.identify == paintItemId){
                                            float leftX = position.getX()/(position.getW()*1.0f);
                                            float leftY = position.getY()/(position.getH()*1.0f);
                                            colorInCallback.focusOnHint(position,leftX,leftY);
                                            break;
                                        }
                                    }
                                }
                            }
                        }else{
                            //视频广告
                            VideoRewardManager.getInstance().playVideo(colorSession.getItem(),(Activity)AppBaseApp.cur().getMainAct(), "tips_tools", "1", ""+colorSession.getItem().getId(), new ResultCallback<Integer>() {
                                @Override
                                public void onResult(Integer success) {
                                    // Result 1 grants nothing directly. It opens the reward dialog
                                    // with one hint, a random multiplier and type 0, which grants
                                    // on claim. Result 2 shows a toast.
                                    if (success == 2) {
                                        ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                                    }else if(success == 1){
                                        Reward reward = new Reward(0,1);
                                        Random random = new Random();
                                        int randomly = random.nextInt(2); // [0-1]
                                        showRewardOf(ColorInPage.this,reward,randomly,0);
                                    }
                                }
                            });
                        }
                    }

                } else if (index == 1 ) {
                    if (autoCountText != null) fadeOutOf(ColorInPage.this, autoCountText);

                    // Auto-paint tool. The hint-free mode runs a pass right away. The paid path
                    // needs a positive displayed count and also consumes a ClickGuard free use.
                    if (ClickGuard.isHintFree()) {
                        autoPaintNext();
                    } else {
                        int autoCount = item.getText();
                        if (autoCount>0){
                            toolItems.get(1).setText(autoCount-1);
                            toolAdapter.notifyDataSetChanged();
                            // log
                            Analytics.logToolUse(colorSession.getItem(), 2);
                            ClickGuard.consumeFreeUse();

                            autoPaintNext();
                        }else{
                            // 播放广告
                            VideoRewardManager.getInstance().playVideo(colorSession.getItem(),(Activity)AppBaseApp.cur().getMainAct(), "auto_tools", "1", ""+colorSession.getItem().getId(), new ResultCallback<Integer>() {
                                @Override
                                public void onResult(Integer success) {
                                    if (success == 2) {
                                        ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                                    }else if(success == 1){
                                        // log
                                        Analytics.reportItemGetDetailed(colorSession.getItem(), 2, 1, autoCount + 1, "autoDj");
                                        ItemManager.getInstance().addAutoPaint(AccountManager.getInstance().getUserInfo().userId, 1);
                                        toolItems.get(1).setText(autoCount + 1);
                                        toolAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }

}
