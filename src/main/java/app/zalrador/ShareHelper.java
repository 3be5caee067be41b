package app.zalrador;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import java.io.File;

public class ShareHelper {

    private static void shareToApp(Context context, String filePath, String packageName, String activityName) {
        // This runs before the null check, so the process VM policy is replaced by one built from
        // a fresh builder even when nothing is shared.
        enableFileUriExposure();

        if (filePath == null) return;

        try {
            Intent shareIntent = new Intent();

            // A target is set only when both names are given. With either name null, the chooser
            // lists every app that accepts the intent.
            if (packageName != null && activityName != null) {
                // 微博使用 setPackage 方式分享
                if (packageName.equals("com.sina.weibo")) {
                    // That one package is addressed by package alone, so the system picks its
                    // receiving activity.
                    shareIntent.setPackage(packageName);
                } else {
                    shareIntent.setComponent(new ComponentName(packageName, activityName));
                }
            }

            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".ComFileProvider",
                        new File(filePath));

                // 授予常见分享目标的临时读权限
                context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.sina.weibo", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.facebook.orca", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.facebook.katana", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.twitter.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("jp.naver.line.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.skype.raider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.grantUriPermission("com.android.chrome", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // This flag lets whichever app receives the intent read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            }

            shareIntent.setType("image/*");
            startActivitySafely(context, Intent.createChooser(shareIntent, "Share"));

        } catch (Exception e) {
            // Any failure, such as getUriForFile rejecting a path outside the provider's
            // configured folders, ends in this toast rather than an exception.
            ClickGuard.showToast(context, "Share failed");
        }
    }

    public static boolean shareToInstagram(Context context, String filePath) {
        shareToApp(context, filePath,
                "com.instagram.android",
                "com.instagram.share.handleractivity.ShareHandlerActivity");
        // Returns true however the share went, because shareToApp reports nothing back.
        return true;
    }

    public static boolean shareToTikTok(Context context, String filePath) {
        shareToApp(context, filePath,
                "com.zhiliaoapp.musically",
                "com.ss.android.ugc.aweme.share.SystemShareActivity");
        return true;
    }

    public static boolean shareToFacebook(Context context, String filePath) {
        try {
            shareToApp(context, filePath,
                    "com.facebook.katana",
                    "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // ================ 公共文件分享方法（复用） ================
    public static void shareFile(Context context, String filePath, String type, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Unlike shareToApp, this method has no try, so a getUriForFile failure reaches the
            // caller.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ComFileProvider", new File(filePath));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(filePath));
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType(type);
        Intent chooser = Intent.createChooser(share, title);

        // The check is made on the inner intent. When no app accepts the type, nothing is shown
        // and no error is reported.
        if (share.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, chooser);
        }
    }

    public static void shareVideo(Context context, String filePath) {
        // The chooser gets no title of its own here.
        shareFile(context, filePath, "video/*", null);
    }

    public static void shareGeneric(Context context, String filePath) {
        shareToApp(context, filePath, null, null); // 通用分享选择器
    }

    // ================ Android 7.0+ FileUriExposureException 处理 ================
    private static void enableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    // 记录日志后启动 Activity，intent 为空时忽略
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // The log line is written before the null check, so it appears even when nothing starts.
        if (intent == null) {
            return;
        }
        // Exceptions from startActivity, such as ActivityNotFoundException, are not caught here.
        context.startActivity(intent);
    }
}
