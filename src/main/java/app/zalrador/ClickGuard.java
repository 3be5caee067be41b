package app.zalrador;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltaria.app.base.AppBaseApp;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import app.beautify.AccountManager;
import app.beautify.VipManager;
import app.bridge.AdManager;
import app.dialog.ReviewDialog;

/**
 * The app's small guards and switches: the double-tap guard for buttons, toasts, screen size, what
 * a VIP player may use, the online switches of the colouring screens, and saving a work to the
 * gallery. VIP comes only from VipManager; nothing here grants it.
 */
public class ClickGuard {

    /** Taps closer together than this count as one. */
    static final long MIN_CLICK_INTERVAL_MS = 500L;

    private static long lastClickTime = 0L;

    /** Cover image names that are known not to load; those pictures are skipped in the lists. */
    public static final Set<String> blockedImageNames = new HashSet<>();

    private static final String KEY_FIRST_LAUNCH = "CLICK_GUARD_FIRST_LAUNCH";
    private static final String KEY_TIP_SHOWN = "CLICK_GUARD_AUTO_TIP_SHOWN";
    private static final String KEY_FREE_USED = "CLICK_GUARD_FREE_USED";
    private static final String KEY_GROUP_SIZE = "CLICK_GUARD_GROUP_SIZE";

    // ----- double taps -----

    /**
     * True when this tap comes within MIN_CLICK_INTERVAL_MS of the last accepted one; such a tap is
     * not remembered, so a burst of taps lets through only the first.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ----- toasts -----

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        showToast(context, context.getString(resId));
    }

    // ----- screen -----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A short buzz; pattern null uses one 30 ms pulse. */
    public static void vibrate(Context context, long[] pattern) {
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(pattern == null ? VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE)
                    : VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern == null ? new long[]{0L, 30L} : pattern, -1);
        }
    }

    // ----- the player -----

    /** The local player's id, which keys the player's own settings. */
    public static String getUserKey(Context context) {
        return AccountManager.getInstance().getUserInfo().userId;
    }

    public static boolean isVipUser() {
        return VipManager.getInstance().isVipActive();
    }

    public static boolean isAdEnabled() {
        return !isVipUser();
    }

    public static boolean shouldShowAds() {
        return !isVipUser();
    }

    /** Works carry the watermark unless the player is VIP or the switch is off. */
    public static boolean isWatermarkEnabled() {
        return !isVipUser() && flag("OpenWatermark", "1");
    }

    // ----- online switches -----

    private static boolean flag(String key, String def) {
        return "1".equals(AdManager.getOnlineConfig(AppBaseApp.cur(), key, def));
    }

    private static int number(String key, int def) {
        try {
            return Integer.parseInt(AdManager.getOnlineConfig(AppBaseApp.cur(), key, String.valueOf(def)).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean isSubscribeEnabled() {
        return flag("OpenSubscribe", "1");
    }

    /** VIP players paint tips and auto paint without counts while this is on. */
    public static boolean isEnabled() {
        return flag("VipFreeTools", "1");
    }

    public static boolean canShowReward() {
        return flag("OpenColorReward", "1");
    }

    public static boolean isAllowed() {
        return flag("OpenChallenge", "1");
    }

    public static boolean useAlternateLayout() {
        return flag("ColorPlateStyle", "0");
    }

    public static int getTipsDjCount() {
        return number("TipsDJCount", 3);
    }

    public static int getAutoDjCount() {
        return number("AutoDJCount", 1);
    }

    /** Delay before the home screen's prompt, or null when the prompt is off (negative value). */
    public static Integer getDelayMillis(Context context) {
        int delay = number("HomePromptDelay", -1);
        return delay < 0 ? null : delay;
    }

    // ----- tips -----

    /**
     * Hints cost nothing for VIP players while isEnabled, and for anyone while the free uses granted
     * online (FreeHintCount) are not used up.
     */
    public static boolean isHintFree() {
        if (isVipUser() && isEnabled()) return true;
        return CacheStore.getLong(KEY_FREE_USED, 0L) < number("FreeHintCount", 0);
    }

    public static void consumeFreeUse() {
        CacheStore.setLong(KEY_FREE_USED, CacheStore.getLong(KEY_FREE_USED, 0L) + 1L);
    }

    public static void markTipShown() {
        CacheStore.setBool(KEY_TIP_SHOWN, true);
    }

    public static boolean shouldShowBrushTips() {
        return !CacheStore.getBool(KEY_TIP_SHOWN, false);
    }

    public static void setCurrentGroupSize(Context context, int size) {
        CacheStore.setLong(KEY_GROUP_SIZE, (long) size);
    }

    public static int getCurrentGroupSize(Context context) {
        return CacheStore.getLong(KEY_GROUP_SIZE, 0L).intValue();
    }

    /** True on the first call ever, false after. */
    public static boolean isFirstLaunch() {
        if (CacheStore.getBool(KEY_FIRST_LAUNCH, false)) return false;
        CacheStore.setBool(KEY_FIRST_LAUNCH, true);
        return true;
    }

    /** Asks for a review unless the player gave one or said no three times. */
    public static void tryShowComment() {
        Context main = AppBaseApp.cur() == null ? null : AppBaseApp.cur().getMainAct();
        if (main == null) return;
        String user = getUserKey(main);
        if (CacheStore.getBool("SP_KEY_COMMENT_ED" + user, false)) return;
        if (CacheStore.getLong("SP_KEY_COMMENT_REJECT" + user, 0L) >= 3L) return;
        new ReviewDialog(main).show();
    }

    // ----- gallery -----

    /** Saves the picture as a PNG into the pictures collection; false when it could not be written. */
    public static boolean saveToGallery(String name, Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) return false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
