/*
 * Sends the user to an app-store details page for a package, preferring one store app when it is
 * installed and falling back step by step when a launch throws. rateApp and jumpToMarketPackage
 * both delegate to openMarketIntent, which starts the intent from a Context as a new task.
 * jumpToMarketWithFallback instead starts it from an Activity for a result under
 * ACTIVITY_GOOD_REQUEST_CODE, and that result is handled by handleActivityResult. Each path tries
 * up to three launches in order: the store's details page, the store app itself, then any app that
 * handles the market URI.
 */
package com.common.common.utils;

import app.daltalor.CrashReportHelper;

import app.device.ChannelChecker;
import app.device.DialogHelper;
import app.device.Logger2;
import app.device.PriceFormatter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.common.BaseActivityHelper;
import com.common.common.R;
import com.common.common.UserAppHelper;
import com.safedk.android.utils.Logger;

import app.provider.bridge.ContextInitHelper;

import java.util.List;

public class MarketUtils {

    /**
     * Request code shared by every startActivityForResult call in jumpToMarketWithFallback;
     * handleActivityResult recognises only this value, so changing one without the other leaves
     * the result unhandled.
     */
    public static final int ACTIVITY_GOOD_REQUEST_CODE = 119;

    //評分
    public static boolean rateApp(Context context) {

        // Rates the running app in the store named by CommonUtil.getChannelApp, passing true so
        // openMarketIntent may report a missing store and divert EMUI devices to feedback.
        String pkgName = UserAppHelper.getAppPkgName(context);
        String channelApp = CommonUtil.getChannelApp();
        return openMarketIntent(context, pkgName, channelApp, true);
    }

    public static void initMarket(Context context) {
        ContextInitHelper.init(context);
    }

    /**
     * Returns true only for ACTIVITY_GOOD_REQUEST_CODE; resultCode and data are ignored, so a
     * cancelled store visit counts the same as a completed one.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_GOOD_REQUEST_CODE:
                // COMMENT is written only while it is null or empty, so the first value from
                // PriceFormatter.getCommentValue is kept and later results leave it unchanged.
                String comment = UserAppHelper.getSharePrefParamValue("COMMENT", "");
                if (comment == null || "".equals(comment)) {
                    UserAppHelper.setSharePrefParamValue("COMMENT", PriceFormatter.getCommentValue());
                }
                return true;
        }
        return false;
    }

    /**
     * 直接跳转市场页面，不查询是否支持评分
     * 带有回调提示
     */
    public static boolean jumpToMarketWithFallback(Activity activity) {
        // A null activity falls back to the top activity from UserAppHelper; with neither, nothing
        // is launched and false is returned.
        if (activity == null) {
            activity = UserAppHelper.getTopAct();
            if (activity == null) {
                return false;
            }
        }
        // Holds a single store package name, used both for the installed check and as the intent's
        // target package.
        String pkgList = CommonUtil.getChannelApp();
        final String pkgName = UserAppHelper.curApp().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the current application's package rather than a parameter; no
        // FLAG_ACTIVITY_NEW_TASK is added because the launch goes through an Activity.
        intent.setData(Uri.parse("market://details?id=" + pkgName));

        boolean next = false;
        boolean enough = false;

        // next is true only when the store app is installed; only then is the intent pinned to it,
        // and only then are the second and third attempts tried after a failure.
        if (pkgList != null) {
            next = ChannelChecker.getInstance().isPackageInstalled(activity, pkgList);
            if (next) {
                intent.setPackage(pkgList);
            }
        }
        try {
            //good1
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, ACTIVITY_GOOD_REQUEST_CODE);
            Logger2.log("好评1启动");
            enough = true;
        } catch (Exception e) {
            // When the intent was never pinned to a store, a failed first attempt goes straight to
            // the no-market toast in the else branch.
            if (e != null && next) {
                boolean opened = false;
                //good2
                try {
                    // Second attempt opens the store's launcher activity instead of its details
                    // page; iterator().next() throws on an empty list, which the catch below
                    // absorbs, leaving opened false.
                    PackageManager packageManager = activity.getPackageManager();
                    PackageInfo info = packageManager.getPackageInfo(pkgList, 0);

                    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    resolveIntent.setPackage(info.packageName);
                    List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0);
                    ResolveInfo resolveinfo = resolveinfoList.iterator().next();
                    if (resolveinfo != null) {
                        String packageName = resolveinfo.activityInfo.packageName;
                        String className = resolveinfo.activityInfo.name;
                        Intent actualIntent = new Intent(Intent.ACTION_MAIN);
                        actualIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        actualIntent.setComponent(new ComponentName(packageName, className));
                        //good2
                        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, actualIntent, ACTIVITY_GOOD_REQUEST_CODE);
                        enough = true;
                        opened = true;
                        Logger2.log("好评2启动");
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Third attempt clears the package so any installed handler of the market URI can
                // take it; if that also throws, a toast on the application context reports that no
                // market is available.
                if (!opened) {
                    try {
                        intent.setPackage(null);
                        //good3
                        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, ACTIVITY_GOOD_REQUEST_CODE);
                        Logger2.log("好评3启动");
                        enough = true;
                    } catch (final Exception goodre) {
                        goodre.printStackTrace();
                        DialogHelper.getInstance().showToastWithDuration(UserAppHelper.curApp(), UserAppHelper.curApp().getString(R.string.no_market_hint), true);
                    }
                }
            } else {
                e.printStackTrace();
                DialogHelper.getInstance().showToastWithDuration(UserAppHelper.curApp(), UserAppHelper.curApp().getString(R.string.no_market_hint), true);
            }
        }
        // True if any of the three launches returned without throwing.
        return enough;
    }

    /**
     * 直接选择性地跳转某个市场评分，不做评分提示
     */
    public static boolean jumpToMarketPackage(Context context, String pkgName, String selectApp) {

        // Passes false, so a missing store never triggers the crash report or the EMUI feedback
        // shortcut.
        boolean ok = openMarketIntent(context, pkgName, selectApp, false);
        return ok;
    }

    /**
     * Returns true when the details page, the store app or the unpinned details intent was
     * started, and also when EMUI feedback is shown instead; false after the no-market message.
     * setAllowShowInter(false) runs before any check, on every path.
     */
    public static boolean openMarketIntent(Context context, String pkgName, String selectApp, boolean showRateAppDialog) {
        //good start
        UserAppHelper.setAllowShowInter(false);

        boolean pubChannelAppInstalled = false;
        boolean started = false;
        boolean good1 = false;
        boolean good2 = false;
        boolean good3 = false;

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + pkgName));

        //good1
        pubChannelAppInstalled = UserAppHelper.checkInstallPkg(context, selectApp);

        UserAppHelper.LogD("即将跳转市场：pubChannelApp：" + selectApp + ", is install:" + pubChannelAppInstalled
                + ", 当前设备系统：" + OSUtils.getRom().ordinal());
        if (selectApp != null && pubChannelAppInstalled) {
            intent.setPackage(selectApp);
            good1 = true;
        } else {
            UserAppHelper.LogD("即将跳转市场：原渠道不存在");
            // With showRateAppDialog set, a missing store is reported as a caught Throwable, and
            // on an EMUI ROM BaseActivityHelper.showFeedback replaces the store jump and the
            // method returns true without starting any intent.
            if(showRateAppDialog){
                CrashReportHelper.broadcastCaughtException(new Throwable("跳转评价时，安装渠道非当前市场渠道"));
                if(OSUtils.getRom().ordinal() == OSUtils.ROM.EMUI.ordinal()) {
                    BaseActivityHelper.showFeedback(context);
                    return true;
                }
            }
        }

        try {
            //good1
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            started = true;
            UserAppHelper.LogD("好评1启动");
        } catch (Exception e) {
            if (e != null && good1) {
                //good2
                boolean res2 = UserAppHelper.getInstance().doOpenApp(selectApp);
                if (res2) {
                    UserAppHelper.LogD("好评2启动");
                    good2 = true;
                } else {
                    good2 = false;
                }

                if (!good2) {
                    try {
                        intent.setPackage(null);
                        //good3
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                        UserAppHelper.LogD("好评3启动");
                        good3 = true;
                    } catch (final Exception goodre) {
                        goodre.printStackTrace();
                        UserAppHelper.showMessage(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint));
                    }
                }
            } else {
                e.printStackTrace();
                UserAppHelper.showMessage(context, context.getString(R.string.hint), context.getString(R.string.no_market_hint));
            }
        }

        // Example: the pinned start throws, doOpenApp returns false and the unpinned start
        // succeeds, so only good3 is true and the method returns true.
        boolean finalGood = good3;
        return started || good2 || finalGood;
    }

    /**
     * Logs the call through the SafeDK logger, then starts the intent for a result; a null intent
     * returns without launching and without throwing.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)return;
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Same as the wrapper above but for a plain startActivity; a null intent returns without
     * launching and without throwing.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)return;
        context.startActivity(intent);
    }
}
