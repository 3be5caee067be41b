/*
 * Finds the height of the screen's notch, keeps it in memory, and saves it with its bounds to
 * shared preferences. fetchNotchSize is the entry point, and a positive cached size is returned at
 * once. From API 28, the platform DisplayCutout is read through reflection after the decor view is
 * attached. On API 26 and 27, vendor probes for Huawei, Oppo, Vivo and Xiaomi run in that order,
 * and the first match supplies the size. Older releases only report the current value. Results
 * come back through a CompletionListener, and on API 28 and up it runs later on the view's thread.
 */
package app.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class AdSwitchConfig {
    /**
     * Set to true only when a probe or the cutout read finds a notch; this class never sets it
     * back to false.
     */
    public boolean hasNotch = false;
    // Whether a top banner is placed below the status bar.
    public boolean fitStatusBar = false;
    // Whether the game screen leaves full screen in portrait, so the status bar shows.
    public boolean quitFullScreenInPortrait = false;

    /**
     * Cached height in pixels. 0 means not yet found, and any positive value short-circuits
     * fetchNotchSize for the life of the singleton.
     */
    private int notchSize = 0;
    private static volatile AdSwitchConfig instance;

    /**
     * The context is not kept.
     */
    private AdSwitchConfig(Context context) {
    }

    /**
     * 保存刘海屏参数
     *
     * @param info left:top:right:bottom
     */
    private void saveNotchInfo(String info) {
        Logger2.logDebug("COM-NotchInScreen", "设置刘海屏信息:" + info);
        // Stored as left:top:right:bottom in pixels, for example 0:0:1080:80.
        SharedPreferencesUtil.getInstance().setString("app_notch_info", info);
    }

    /**
     * 保存刘海屏高度
     *
     * @param notchHeight 高度
     */
    private void saveNotchHeight(int notchHeight) {
        Logger2.logDebug("COM-NotchInScreen", "设置刘海屏高度:" + notchHeight);
        SharedPreferencesUtil.getInstance().setInt("app_notch_height", notchHeight);
    }

    private void getNotchSizeOppo(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "getNotchSizeOppo");
        // These are fixed values and are not read from the device.
        int width = 324;
        int height = 80;
        // Each vendor size helper builds {width, height, 0, 0} and keeps only index 1, the height.
        int[] ret = new int[]{width, height, 0, 0};
        notchSize = ret[1];
    }

    private void getNotchSizeVivo(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "getNotchSizeVivo");
        int width = CommonUtil.getScreenWidth(context);
        int height = CommonUtil.dip2px(context, 27);
        int[] ret = new int[]{width, height, 0, 0};
        notchSize = ret[1];
    }

    private void getNotchSizeHuawei(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "getNotchSizeHuawei");
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Index 1 of the returned int array is taken as the height. If loading or the call
            // fails, notchSize keeps its old value.
            notchSize = ((int[]) get.invoke(HwNotchSizeUtil))[1];
        } catch (Exception e) {
            Logger2.logDebug("COM-NotchInScreen", "huawei getNotchSize Exception");
        }
    }

    private void getNotchSizeXiaomi(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "getNotchSizeXiaomi");
        int width = 0;
        int height = 0;
        // Uses the system status bar height as the notch size; if that dimen is missing, the
        // height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        int[] ret = new int[]{width, height, 0, 0};
        notchSize = ret[1];
    }

    public int getSavedNotchHeight() {
        // Reads the height saved by the last fetch that reached a save step; 0 if nothing was
        // saved.
        return SharedPreferencesUtil.getInstance().getInt("app_notch_height", 0);
    }

    public String getSavedNotchInfo() {
        return SharedPreferencesUtil.getInstance().getString("app_notch_info", "");
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the context argument
     * of later calls is ignored.
     */
    public static AdSwitchConfig getInstance(Context context) {
        if (null == instance) {
            synchronized (AdSwitchConfig.class) {
                if (null == instance) {
                    instance = new AdSwitchConfig(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    private boolean hasNotchInScreenOppo(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "hasNotchInScreenOppo");
        // A declared system feature marks a notch, and the size then comes from getNotchSizeOppo.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private boolean hasNotchInScreenVivo(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "hasNotchInScreenVivo");
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The result goes through PriceFormatter.asString and Boolean.parseBoolean, so only
            // the text true, in any case, counts. Any exception leaves false.
            ret = Boolean.parseBoolean(PriceFormatter.asString(get.invoke(FtFeature, 0x00000020)));
        } catch (Exception e) {
            UserAppHelper.LogD("COM-NotchInScreen", "vivo hasNotchInScreen Exception");
        } finally {
            UserAppHelper.LogD("COM-NotchInScreen", "vivo hasNotchInScreen:" + ret);
        }

        return ret;
    }

    private boolean hasNotchInScreenXiaomi(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "hasNotchInScreenXiaomi");
        // Only a property value of 1 counts as a notch; the default of 0 counts as none.
        return SystemPropertyUtil.getIntProperty("ro.miui.notch", 0) == 1;
    }

    private boolean hasNotchInScreenHuawei(Context context) {
        Logger2.logDebug("COM-NotchInScreen", "hasNotchInScreenHuawei");
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi")
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // PriceFormatter.toBoolean, with a default of false, turns the returned object into
            // the answer; exceptions leave false.
            ret = PriceFormatter.toBoolean(get.invoke(HwNotchSizeUtil), false);
        } catch (Exception e) {
            UserAppHelper.LogD("COM-NotchInScreen", "huawei hasNotchInScreen Exception");
        } finally {
            UserAppHelper.LogD("COM-NotchInScreen", "huawei hasNotchInScreen:" + ret);
        }
        return ret;
    }


    @TargetApi(28)
    private void detectNotchAndroidP(final Context context, final CompletionListener callback) {
        Logger2.logDebug("COM-NotchInScreen", "开始调用Google函数获取异形屏参数");
        // The context must be an Activity. Otherwise this cast throws before anything is posted,
        // and the callback never runs.
        final View decorView = ((Activity) context).getWindow().getDecorView();
        // Posted so the insets are read once the view is attached; getRootWindowInsets returns
        // null for a detached view.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                try {
                    // Reflection is used for the cutout calls. Any failure here, including null
                    // insets, is caught and still ends in the finally block.
                    Method getDisplayCutoutMethod = insets.getClass().getMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutoutMethod.invoke(insets);
                    if (displayCutout != null) {
                        Class<?> cutoutClass = Class.forName("android.view.DisplayCutout");
                        Method getBoundingRectsMethod = cutoutClass.getMethod("getBoundingRects");
                        List<Rect> rects = (List<Rect>) getBoundingRectsMethod.invoke(displayCutout);
                        if (null != rects && rects.size() != 0) {
                            hasNotch = true;
                            Logger2.logDebug("COM-NotchInScreen", "获取异形屏数量:" + rects.size());
                            // Only SCREEN_ORIENTATION_PORTRAIT counts as portrait, and every other
                            // requested orientation uses the width. Example: rect {0, 0, 1080, 80}
                            // gives 80 in portrait and 1080 otherwise.
                            if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                Logger2.logDebug("COM-NotchInScreen", "竖屏状态，下高度-上高度");
                                notchSize = rects.get(0).bottom - rects.get(0).top;
                            } else {
                                Logger2.logDebug("COM-NotchInScreen", "横屏状态，右高度-左高度");
                                notchSize = rects.get(0).right - rects.get(0).left;
                            }
                            // Only the first rect is measured and saved, even when several are
                            // reported.
                            saveNotchHeight(notchSize);
                            saveNotchInfo(rects.get(0).left + ":" + rects.get(0).top + ":" + rects.get(0).right + ":" + rects.get(0).bottom);
                            for (Rect rect : rects) {
                                Logger2.logDebug("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}",
                                        rect.left, rect.top, rect.right, rect.bottom));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != callback) {
                        // Runs whether or not a notch was found or an exception occurred, passing
                        // notchSize as it stands, 0 if nothing was found.
                        callback.onComplete(notchSize);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void fetchNotchSize(Context context, CompletionListener callback) {
        // 结果固定则立即返回结果
        if (notchSize > 0) {
            if (null != callback) {
                callback.onComplete(notchSize);
            }
            return;
        }
        // On API 28 and up the reply comes later; the other branches reply before returning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logger2.logDebug("COM-NotchInScreen", "NotchInScreen---大于28");
            detectNotchAndroidP(context, callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The first match wins, so a device that passes more than one probe gets the earlier
            // vendor's size.
            if (hasNotchInScreenHuawei(context)) {
                Logger2.logDebug("COM-NotchInScreen", "NotchInScreen---huawei");
                getNotchSizeHuawei(context);
                hasNotch = true;
            } else if (hasNotchInScreenOppo(context)) {
                Logger2.logDebug("COM-NotchInScreen", "NotchInScreen---oppo");
                getNotchSizeOppo(context);
                hasNotch = true;
            } else if (hasNotchInScreenVivo(context)) {
                Logger2.logDebug("COM-NotchInScreen", "NotchInScreen---vivo");
                getNotchSizeVivo(context);
                hasNotch = true;
            } else if (hasNotchInScreenXiaomi(context)) {
                Logger2.logDebug("COM-NotchInScreen", "NotchInScreen---xiaomi");
                getNotchSizeXiaomi(context);
                hasNotch = true;
            }
            // Saved even when no vendor matched, which overwrites any earlier value with 0. The
            // bounds are not known on this path, so zeros are stored.
            saveNotchHeight(notchSize);
            saveNotchInfo("0:0:0:0");
            Logger2.logDebug("COM-NotchInScreen", String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}",
                    0, 0, 0, 0));
            if (null != callback) {
                callback.onComplete(notchSize);
            }
        } else {
            // Below API 26 nothing is probed or saved, and notchSize is still 0 here.
            if (null != callback) {
                callback.onComplete(notchSize);
            }
        }

    }
}
