package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.navigation.Navigation;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.activity.FeedBackActivity;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.common.common.helper.AdsManagerHelper;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.gape.DiamondStoreFragment2;
import com.tencent.mmkv.MMKV;
import com.weltaria.app.base.AppBaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import ads.AdsController;
import ads.config.AdConfigParser;
import app.beautify.AccountManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import app.beautify.SignInManager;
import app.beautify.VideoRewardManager;
import app.dialog.ClaimDialog;
import app.dialog.DiamondUnlockDialog;
import app.dialog.LightRewardDialog;
import app.dialog.SignInDialog;
import app.dialog.ReviewDialog;
import app.dialog.UnlockDialog;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.NavHelper;
import app.zalrador.Prefs;

/** The unlock, review and sign-in dialogs, each opened by the program's own code over the home activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class HomeDialogsTest {

    @After
    public void forgetThisTest() throws Exception {
        // MMKV's stand-in would keep this test's stores (a signed day, the counts), ItemManager its
        // counts and ClickGuard its last accepted tap, while the next test's app and clock start again
        Field stores = MMKV.class.getDeclaredField("instances");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        ItemManager.getInstance().cachedUserData = null;
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    private static SourceItemEntity picture(int id) {
        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.materialName = "" + id;
        return item;
    }

    private static void tap(int viewId) {
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(viewId));
    }

    /** The home's destination now, before the page of a picture with no material closes itself. */
    private static int destination() {
        return Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment)
                .getCurrentDestination().getId();
    }

    @Test
    public void diamondLockedPictureOpensStoreWhenShortElseUnlockDialogSpendsAndColours() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{}");
        // Stores outlive a test in this process: the balance is taken as found.
        int had = DiamondStore.getInstance().getDiamondCount();
        SourceItemEntity item = picture(6201);
        item.unlockDiamond = had + 10;
        assertEquals(DiamondStoreFragment2.class,
                HomeScreens.open(() -> NavHelper.clickColorIn(null, item, "library", "library")).getClass());
        assertEquals(had, DiamondStore.getInstance().getDiamondCount());

        HomeScreens.open(() -> {
            DiamondStore.getInstance().addDiamonds(15);
            NavHelper.clickColorIn(null, item, "library", "library");
        });
        assertEquals(DiamondUnlockDialog.class, ShadowDialog.getLatestDialog().getClass());
        tap(R.id.ll_button);

        assertEquals(had + 5, DiamondStore.getInstance().getDiamondCount());
        assertTrue(DiamondStore.getInstance().isItemUnlocked("6201"));
        assertEquals(R.id.colorInFragment, destination());
    }

    @Test
    public void videoLockedPictureBoughtForOnlinePriceOpensColouring() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"unlockPrice\":\"15\"}");
        SourceItemEntity item = picture(6202);
        item.isAdsUnlock = 1;
        int had = DiamondStore.getInstance().addDiamonds(15);
        HomeScreens.open(() -> NavHelper.clickColorIn(null, item, "library", "library"));
        assertEquals(UnlockDialog.class, ShadowDialog.getLatestDialog().getClass());
        tap(R.id.btn_ll);

        assertEquals(had - 15, DiamondStore.getInstance().getDiamondCount());
        assertTrue(VideoRewardManager.getInstance().isUnlocked("6202", 1));
        assertEquals(R.id.colorInFragment, destination());
    }

    /** A rewarded video that fails to load: the unlock says once that no ad is ready, and the picture stays locked. */
    @Test
    public void videoThatFailsToLoadLeavesThePictureLocked() throws Exception {
        // the ads start as the welcome screen starts them, then take a config (as the config sync
        // delivers one) whose video network has no ad id: its load fails
        AdsManagerHelper.getInstance().initAds(RuntimeEnvironment.getApplication());
        AdsController.getInstance().adzConfigs = AdConfigParser.getInstance().jsonBeanToConfig("{\"appId\":\"100000\",\"adzs\":["
                + "{\"adzId\":\"5\",\"zkey\":\"VIDEO\",\"zoneType\":4,\"jhType\":0,"
                + "\"idsInfo\":[{\"platformId\":108,\"idVals\":\"\",\"priority\":1,\"percent\":100,\"groupId\":1}]}]}");
        SourceItemEntity item = picture(6203);
        item.isAdsUnlock = 1;
        HomeScreens.open(() -> NavHelper.clickColorIn(null, item, "library", "library"));
        // the home asks for the video as it opens; a load answers on the main looper within this
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(UnlockDialog.class, ShadowDialog.getLatestDialog().getClass());
        int toasts = ShadowToast.shownToastCount();
        tap(R.id.ll_button);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tuse_text_35), ShadowToast.getTextOfLatestToast());
        assertFalse(VideoRewardManager.getInstance().isUnlocked("6203", 1));
        assertEquals(R.id.libraryFragment, destination());
    }

    /** The first Back from the diamond store offers the double reward, its amount highlighted. */
    @Test
    public void firstBackFromTheStoreOffersTheDoubleReward() {
        AccountManager.getInstance().setShowStoreBack(false);
        HomeScreens.open(NavHelper::navigateToDiamondStore);
        ((ComponentActivity) AppBaseApp.cur().getMainAct()).getOnBackPressedDispatcher().onBackPressed();

        assertEquals(ClaimDialog.class, ShadowDialog.getLatestDialog().getClass());
        Spanned title = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.top_title_tv)).getText();
        ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("Watch a video to get 100 diamonds for free", title.toString());
        assertEquals("100 diamonds", title.subSequence(title.getSpanStart(red), title.getSpanEnd(red)).toString());
    }

    /** The sign-in dialog that the library's entry opens (shown when the online isShowRateDialog is 0). */
    private static Dialog signInFromLibrary() {
        // the entry takes no second tap within 500 ms (ClickGuard.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.library_signin_fl));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SignInDialog.class, dialog.getClass());
        return dialog;
    }

    /** Sign in pays day one's hint; the dialog's day row, cells and buttons show, and its total line counts the days. */
    @Test
    public void libraryEntrySignsDayOneInAndTheTotalLineCountsIt() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"isShowRateDialog\":\"0\"}");
        String uid = AccountManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);
        HomeScreens.open(() -> { });
        Dialog dialog = signInFromLibrary();
        for (int id : new int[]{R.id.sigin_time, R.id.con_day_one, R.id.con_day_two, R.id.con_day_three, R.id.con_day_four,
                R.id.con_day_five, R.id.con_day_six, R.id.con_day_seven, R.id.cons_bottom_button, R.id.tv_sigin_acount}) {
            View v = dialog.findViewById(id);
            assertTrue(v + " " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        }
        tap(R.id.tv_direct_get);

        assertEquals(1, Prefs.get(SignInManager.HAD_SIGN_COUNT_KEY, 0));
        assertEquals(tips + 1, ItemManager.getInstance().getTipCount(uid));
        assertEquals(LightRewardDialog.class, ShadowDialog.getLatestDialog().getClass());
        ShadowDialog.getLatestDialog().dismiss();
        dialog = signInFromLibrary();
        View dayOneCheck = dialog.findViewById(R.id.iv_sigined_one);
        assertTrue(dayOneCheck.isShown() && dayOneCheck.getWidth() > 0 && dayOneCheck.getHeight() > 0);
        assertFalse(dialog.findViewById(R.id.iv_sigined_three).isShown());
        Spanned total = (Spanned) ((TextView) dialog.findViewById(R.id.tv_sigin_acount)).getText();
        ForegroundColorSpan count = total.getSpans(0, total.length(), ForegroundColorSpan.class)[0];
        assertEquals("1", total.subSequence(total.getSpanStart(count), total.getSpanEnd(count)).toString());
    }

    /** The words that the sign-in dialog's bottom button shows. */
    private static String bottomButtonWords(Dialog dialog) {
        ViewGroup button = dialog.findViewById(R.id.cons_bottom_button);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i) instanceof TextView && button.getChildAt(i).isShown()) {
                words.append(((TextView) button.getChildAt(i)).getText());
            }
        }
        return words.toString();
    }

    /** The bottom button offers the doubled claim until today is signed; then it and Sign in say so and pay nothing more. */
    @Test
    public void signedDialogSaysTodayIsClaimedAndPaysNothingMore() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"isShowRateDialog\":\"0\"}");
        HomeScreens.open(() -> { });
        Dialog dialog = signInFromLibrary();
        assertEquals(dialog.getContext().getString(R.string.tuse_text_654), bottomButtonWords(dialog));
        tap(R.id.tv_direct_get);
        ShadowDialog.getLatestDialog().dismiss();
        String uid = AccountManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);
        int diamonds = DiamondStore.getInstance().getDiamondCount();

        dialog = signInFromLibrary();
        assertEquals(dialog.getContext().getString(R.string.tuse_text_657), bottomButtonWords(dialog));
        assertEquals(dialog.getContext().getString(R.string.tuse_text_656),
                ((TextView) dialog.findViewById(R.id.tv_direct_get)).getText().toString());
        tap(R.id.tv_direct_get);
        tap(R.id.cons_bottom_button);
        assertEquals(diamonds, DiamondStore.getInstance().getDiamondCount());
        assertEquals(tips, ItemManager.getInstance().getTipCount(uid));
        assertEquals(1, Prefs.get(SignInManager.HAD_SIGN_COUNT_KEY, 0));
    }

    private static final String REVIEWED = "SP_KEY_COMMENT_ED";

    /** The tab bar asks a player who has not reviewed yet, after the online HomePromptDelay. */
    private static Dialog reviewFromHome() throws Exception {
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(), "{\"HomePromptDelay\":\"200\"}");
        ConfigHolder.state = 0;
        CacheStore.setBool(REVIEWED + ClickGuard.getUserKey(null), false);
        HomeScreens.open(() -> { });
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals(ReviewDialog.class, review.getClass());
        return review;
    }

    @Test
    public void fiveStarsRecordTheReview() throws Exception {
        Dialog review = reviewFromHome();
        tap(R.id.review_star_5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(CacheStore.getBool(REVIEWED + ClickGuard.getUserKey(null), false));
        assertFalse(review.isShowing());
    }

    @Test
    public void lowStarsFeedbackOpensFeedbackPage() throws Exception {
        reviewFromHome();
        tap(R.id.review_star_2);
        tap(R.id.review_feedback);

        assertTrue(CacheStore.getBool(REVIEWED + ClickGuard.getUserKey(null), false));
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap lights the stars up to the tapped one only; up to three stars swap "not now" for feedback and cancel. */
    @Test
    public void tappedStarLightsTheStarsUpToItAndLowStarsOfferFeedback() throws Exception {
        Dialog review = reviewFromHome();
        tap(R.id.review_star_3);
        tap(R.id.review_star_2);

        int[] stars = {R.id.review_star_1, R.id.review_star_2, R.id.review_star_3, R.id.review_star_4, R.id.review_star_5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = review.findViewById(stars[i]);
            assertEquals(i < 2 ? R.mipmap.qw0543342605 : R.mipmap.qw0298878449, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertTrue(review.findViewById(R.id.review_feedback).isShown());
        assertTrue(review.findViewById(R.id.review_cancel).isShown());
        assertFalse(review.findViewById(R.id.review_not_now).isShown());
    }
}
