/*
 * Builds and launches system share sheets for plain text, an encoded link, an image or a file.
 * shareApp reports a "share" event, then on the main Activity's UI thread picks a method by
 * shareType and passes it the market share URL. Each method fills "%s" placeholders in title and
 * content from args, appends the URL when the text lacks it, and hands off to BaseActivityHelper
 * with a PendingIntent from createShareCallbackIntent. The two fields keep the latest receiver and
 * its Context, so a later share can unregister it before registering a new one.
 */
package com.common.share;

import app.device.Logger2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;

import java.util.HashMap;

public class ShareHelper {
    /**
     * Receiver from the latest createShareCallbackIntent call; it stays null until the first share
     * on API 22 or above.
     */
    private ShareComponentBroadcastReceiver mShareReceiver;
    /**
     * Context that mShareReceiver was registered on, so it is unregistered from that same Context.
     */
    private Context mShareReceiverContext;
    /**
     * 格式化分享模板
     */
    private String formatTemplate(String baseURL, final String[] itemIds) {
        // Filling starts at args[0]; surplus args are ignored and surplus "%s" markers stay in the
        // text as written.
        String testURL = baseURL;
        // 尝试进行格式化
        return fillPlaceholders(testURL, itemIds, 0);
    }

    /**
     * 格式化分享文本
     */
    private String fillPlaceholders(String template, String[] args, int startIndex) {
        // Example: "Hi %s, lv %s" with {"Ann"} becomes "Hi Ann, lv %s", because the recursive call
        // on ", lv %s" has startIndex 1, equal to args.length. The inserted arg is never
        // rescanned, so a "%s" inside it stays literal, and a null arg becomes "null". Null args
        // throw only if the template holds "%s", since contains is checked first.
        if (template.contains("%s") && args.length > startIndex) {
            int index = template.indexOf("%s") + 2; // 第一个"%s"之后的位置
            String before = template.substring(0, index); // 取出到第一个"%s"为止的子字符串（含"%s"）
            String after = template.substring(index); // 取出第一个"%s"之后的子字符串
            // Only the slice up to the first "%s" is filled, so each call consumes exactly one
            // arg.
            return before.substring(0, before.length() - 2) + args[startIndex] + fillPlaceholders(after, args, startIndex + 1); // 递归调用，并连接子字符串
        } else {
            return template; // 返回原始的文本
        }
    }

    /**
     * 感知系统分享的目标包名，会触发一个广播
     */
    private PendingIntent createShareCallbackIntent(Context activity) {
        // Below API 22 no receiver is registered and null is passed on to the BaseActivityHelper
        // share calls.
        if(Build.VERSION.SDK_INT < 22) {
            return null;
        }

        String strShareAction = "com.common.remover.SHARE_ACTION";
        Intent intent = new Intent(strShareAction);
        // setPackage makes the broadcast explicit, so only this app's receiver gets it.
        intent.setPackage(activity.getPackageName());
        // Drops the receiver from an earlier share; it may already have unregistered itself in
        // onReceive, which makes this call throw the IllegalArgumentException ignored here.
        if (mShareReceiver != null) {
            try {
                mShareReceiverContext.unregisterReceiver(mShareReceiver);
            } catch (IllegalArgumentException e) {
                // 已经注销
            }
        }
        mShareReceiver = new ShareComponentBroadcastReceiver();
        mShareReceiverContext = activity;
        // The flag overload and RECEIVER_NOT_EXPORTED exist from API 33; the flag stops other apps
        // from delivering this action.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(mShareReceiver, new IntentFilter(strShareAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mShareReceiver, new IntentFilter(strShareAction));
        }

        PendingIntent intentSender;
        // From API 31 a PendingIntent must state its mutability; FLAG_MUTABLE lets the system add
        // the chosen-component extra before delivery. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses one PendingIntent across shares.
        if (Build.VERSION.SDK_INT >= 31) {
            intentSender = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            intentSender = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return intentSender;
    }

    /**
     * shareType 0 shares text, 1 an encoded link, 2 an image and 4 a file; any other value only
     * logs and reports the event. imgFile is passed on only for types 2 and 4.
     */
    public void shareApp(final int shareType, final String title, final String content, final String imgFile, String[] ss){
        Logger2.log("COM-ShareHelper", "shareApp---type:" + shareType + ",title:" + title + ",content:" + content + ",imgFile:" + imgFile);

        HashMap<String, Object> mapInfo = new HashMap<>();
        mapInfo.put("type", "system");
        mapInfo.put("share_type", "" + shareType);
        BaseActivityHelper.onNewEvent("share", mapInfo);

        // A null ss becomes an empty array so args.length can be read safely;
        // shareAppWithEncodedLink still needs at least one arg.
        final String[] args;
        if (ss == null) {
            args = new String[]{};
        } else {
            args = ss;
            for (int i = 0; i < args.length; i++) {
                String arg = args[i];
                Logger2.log("COM-ShareHelper", "args[" + i + "]:" + arg);
            }
        }
        // Nothing is shared when there is no main Activity or it is finishing.
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if(activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(shareType == 0) {
                        shareAppText(activity, title, content, GameActHelper.getMarketShareUrl(), args);
                    }else if(shareType == 1) {
                        shareAppWithEncodedLink(activity, title, content, GameActHelper.getMarketShareUrl(), args);
                    }else if(shareType == 2) {
                        shareImage(activity, title, content, GameActHelper.getMarketShareUrl(), imgFile, args);
                    } else if(shareType == 4) {
                        shareFile(activity, title, content, GameActHelper.getMarketShareUrl(), imgFile, args);
                    }
                }
            });
        }
        // Runs on every call, even when no share is posted, and without waiting for the Runnable
        // to finish.
        UserGameHelper.afterShareApp(0);
    }

    /**
     * The same args also fill the title and content templates, so the last arg can be consumed by
     * a "%s" too.
     */
    public void shareAppWithEncodedLink(Context activity, String title, String content, String shareUrl, final String[] args) {
        if(activity == null) {
            activity = UserApp.curApp();
        }
        // The last arg must hold a "{". The text before it is kept as URL parameters, and the rest
        // is URL-safe Base64 on one line. For example, "?p=" + "{\"a\":1}" gives shareUrl + "?p=" +
        // Base64. An empty args array or a missing "{" throws.
        String strJsonAll = args[args.length - 1];
        int index = strJsonAll.indexOf("{");
        String strParams = strJsonAll.substring(0, index);
        String strJson = strJsonAll.substring(index);
        // getBytes uses the default charset, which is UTF-8 on Android.
        byte[] json = strJson.getBytes();
        // Padding "=" is still emitted because NO_PADDING is not set.
        String strJsonBase64 = new String(Base64.encode(json, Base64.URL_SAFE | Base64.NO_WRAP));
        // No separator is added between shareUrl and strParams, so strParams has to carry its own
        // "?" or "&".
        String encodedLink = shareUrl + strParams  + strJsonBase64;
        if(!TextUtils.isEmpty(title)) {
            title = formatTemplate(title, args);
        }
        String text;
        if(TextUtils.isEmpty(content)) {
            text = encodedLink;
        }else {
            text = formatTemplate(content, args);
            if(text != null) {
                // The link is appended only when the filled content does not already contain it,
                // so it never appears twice.
                if (!text.contains(encodedLink)) {
                    text = text + " " + encodedLink;
                }
            }
        }

        // encodedLink is sent both inside the text and as the separate link argument.
        BaseActivityHelper.shareAppBySys(activity, title, text, encodedLink, createShareCallbackIntent(activity));
    }

    /**
     *  分享文件
     */
    public void shareFile(Context activity, String title, String content, String shareUrl, final String mimeTypes, final String[] args) {
        if(activity == null) {
            activity = UserApp.curApp();
        }
        if(!TextUtils.isEmpty(title)) {
            title = formatTemplate(title, args);
        }
        String text;
        if(TextUtils.isEmpty(content)) {
            // With no content, the shared text is only the URL.
            text = shareUrl;
        }else {
            text = formatTemplate(content, args);
            if(text != null) {
                if (!text.contains(shareUrl)) {
                    text = text + " " + shareUrl;
                }
            }
        }
        BaseActivityHelper.shareFileBySys(activity, title, text, shareUrl, mimeTypes, createShareCallbackIntent(activity));
    }

    /**
     * Here the combined text travels in the shareUrl variable, and the link argument is left
     * empty.
     */
    public void shareAppText(Context activity, String title, String content, String shareUrl, final String[] args) {
        if(activity == null) {
            activity = UserApp.curApp();
        }
        if(!TextUtils.isEmpty(title)) {
            title = formatTemplate(title, args);
        }
        if(!TextUtils.isEmpty(content)) {
            String text = formatTemplate(content, args);
            content = text;
            // Example: content "Play %s" with {"now"} and URL u gives "Play now u"; if the filled
            // text already contains u, it is shared alone. A null shareUrl would throw in
            // contains.
            if (content != null && !content.contains(shareUrl)) {
                shareUrl = text + " " + shareUrl;
            } else {
                shareUrl = text;
            }
        }
        BaseActivityHelper.shareAppBySys(activity, title, shareUrl, "", createShareCallbackIntent(activity));
    }

    /**
     * Builds the text the same way as shareFile, then passes shareUrl and imgFile separately to
     * shareImageBySys.
     */
    public void shareImage(Context activity, String title, String content, String shareUrl, String imgFile, final String[] args) {
        if(activity == null) {
            activity = UserApp.curApp();
        }
        if(!TextUtils.isEmpty(title)) {
            title = formatTemplate(title, args);
        }
        String text = "";
        if(TextUtils.isEmpty(content)) {
            text = shareUrl;
        }else {
            text = formatTemplate(content, args);
            content = text;
            if(content != null) {
                // The URL is appended with a space only when the filled content lacks it; a null
                // shareUrl would throw here.
                if (!content.contains(shareUrl)) {
                    text = text + " " + shareUrl;
                }
            }
        }
        // The callback PendingIntent is created here, so each image share replaces the previous
        // receiver.
        BaseActivityHelper.shareImageBySys(activity, title, text, shareUrl, imgFile, createShareCallbackIntent(activity));
    }

}
