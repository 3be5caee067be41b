/*
 * Drives taking or choosing a photo on Android: it checks and requests storage permission,
 * launches the camera, picker or crop screen with a fixed request code, and turns the result into
 * a file path passed to a PathCallback. Callers start with requestCameraOrAlbum or
 * pickPicFromAlbum, then forward their Activity's onRequestPermissionsResult and onActivityResult
 * here, and both route by request code. Camera shots and crop output use fixed file names in the
 * cache directory, so each capture overwrites the last. One static tip banner is shared across
 * calls: showPermissionTips adds it when permission is requested, and hideTips hides it once the
 * result is handled.
 */
package app.camera;

import app.device.PermissionDialogHelper;
import app.device.ForeignChecker;
import app.device.UriPathUtil;
import app.device.Logger2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.crop.CropImgActivity;
import com.common.common.ct.CtUrlHelper;
import com.common.common.interior.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraUtil {

    /**
     * Assigned only in showPermissionTips and never set back to null; other code only hides it, so
     * it keeps the banner from whichever Activity last requested permission.
     */
    private static View permissionTipView;

    /**
     * 是否有储存权限
     */
    public static boolean hasStoragePermission(Activity mContext, int requestCode) {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    0);
            int targetVersion = pi.applicationInfo.targetSdkVersion;
            // READ_MEDIA_IMAGES is chosen only when both the device and the app target are at
            // least TIRAMISU (33); for example, an app targeting 32 on an API 34 device still
            // checks WRITE_EXTERNAL_STORAGE.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && targetVersion >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES :
                    Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // Targets below M (23) are checked with PermissionChecker and its own granted
            // constant; targets of M or later use ContextCompat.
            if (targetVersion >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(mContext, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(mContext, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            // Any failure here, such as the package lookup throwing, is reported as not granted,
            // so the caller goes on to request the permission.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the app's external cache and falls back to internal cache when getExternalCacheDir
     * returns null. Capture and crop paths are rebuilt from this directory in onActivityResult, so
     * both calls must resolve to the same directory for the files to be found.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * 请求权限
     */
    public static void requestStoragePermission(Activity mContext, int requestCode) {
        // Requests only when not already granted; the permission string follows the same API 33
        // rule as the check, read here from getApplicationInfo instead of a package lookup.
        if (!hasStoragePermission(mContext, requestCode)) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && mContext.getApplicationInfo()
                    .targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
            // The banner appears alongside the system prompt; checkCameraAlbumPermissionResult
            // hides it once the result comes back.
            showPermissionTips(mContext);
        }
    }

    /**
     * sd卡是否挂载
     */
    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false, and
        // callers then show a toast instead of launching.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }


    private static void hideTips() {
        // Does nothing if no banner was ever created.
        if (permissionTipView != null) {
            Logger2.log("COM-CameraUtil", "....hideTips");
            Logger2.log("COM-CameraUtil", "onResume....topDesc GONE");
            permissionTipView.setVisibility(View.GONE);
        }
    }

    public static void requestStorageAccess(Activity activity, int requestCode) {
        // Same flow as requestStoragePermission, but the check goes through
        // isStoragePermissionGranted, which applies identical logic.
        if (!isStoragePermissionGranted(activity, requestCode)) {
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && activity.getApplicationInfo()
                    .targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            showPermissionTips(activity);
        }
    }

    public static void openAlbum(Activity activity) {
        // Checks only that storage is mounted; it does not check or request permission first.
        if (!isSdCardMounted()) {
            UserApp.showToast(activity, UserApp.curApp().getString(R.string.SD_not_exist));
            return;
        }

        // openAlbum and getPicFromCamera both call this before leaving the app for another
        // activity.
        UserApp.setAllowShowInter(false);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        // The result arrives as 9802 in onActivityResult, which resolves the returned content Uri
        // to a path through UriPathUtil.
        startActivityForResultSafely(activity, intent, 9802);
    }

    /**
     * 缩放图片
     */
    public static void scaleImage(Activity activity, Uri uri, PathCallback callback) {
        // Each call starts its own named thread, so the callback runs off the calling thread. It
        // is still invoked when compression throws, with an empty path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "";
                try {
                    path = ImageCompressor.compressImage(uri, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onPathSelected(path);
                }
            }
        }, "scaleImgThread").start();

    }

    /**
     * 是否是24(7.0)或更高版本
     */
    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void requestCameraOrAlbum(Activity activity, String type) {
        Logger2.log("COM-CameraUtil", "requsetCameraAlbum---type:" + type);
        // Only the exact strings "camera" and "album" are accepted; anything else, null included,
        // throws.
        if ("camera".equals(type)) {
            // 照相
            getPicFromCamera(activity);
        } else if ("album".equals(type)) {
            // 选择
            openAlbum(activity);
        } else {
            throw new RuntimeException("启动的入参不对 没有对应的type ");
        }
    }

    /**
     * 裁剪原始的图片
     */
    public static void cropRawPhoto(Activity activity, int w, int h, File tempCameraPhotoFile) {
        // The source file is cropped to w by h and the output goes to temp_img_after_crop.jpg in
        // the cache directory; the 9701 result reads it back by that same name.
        Logger2.log("COM-CameraUtil", "cropRawPhoto");

        // 裁剪头像的绝对路径, 原图文件
        String cropRawBigImgPath = tempCameraPhotoFile.getAbsolutePath();
        // 裁剪后的图片路径
        String cropAfterImgPath = getTempFile(activity, "temp_img_after_crop.jpg")
                .getAbsolutePath();

        // A width or height of 1 is treated as unset and both become 700; for example, (1, 400)
        // turns into (700, 700), while (0, 0) passes through unchanged.
        if (w == 1 || h == 1) {
            w = 700;
            h = 700;
        }
        CropImgActivity.startForFile(activity, cropRawBigImgPath, w, h, cropAfterImgPath,
                9701);

    }

    /***
     * 处理权限回调通用抽象代码
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults, FlagCallback callback) {
        // Other request codes return at once, so an Activity can forward every permission result
        // here.
        if (requestCode != 9911 && requestCode != 9912
                && requestCode != 9901 && requestCode != 9902) {
            return;
        }
        switch (requestCode) {
            // 9911 and 9912 share one callback-based handler and differ only in the settings text
            // shown on denial.
            case 9911:
                checkCameraAlbumPermissionResult(activity, permissions, grantResults, callback,
                        UserApp.curApp().getString(R.string.setting_camera_permission));
                break;
            case 9912:
                checkCameraAlbumPermissionResult(activity, permissions, grantResults, callback,
                        UserApp.curApp().getString(R.string.setting_album_permission));
                break;
            // 9901 needs two results and both granted; a request that asked for a single
            // permission therefore always falls to the settings dialog.
            case 9901:
                // 相机拍照权限回调
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 同意授予权限
                    getPicFromCamera(activity);
                } else {
                    // 申请拒绝权限
                    UserApp.showMessage2(activity, UserApp.curApp().getString(R.string.apply_permission)
                            , UserApp.curApp().getString(R.string.setting_camera_permission),
                            UserApp.curApp().getString(R.string.to_setting),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings so the user
                                    // can grant the permission there.
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(
                                            Uri.fromParts("package", activity.getPackageName(),
                                                    null));
                                    startActivitySafely(activity, intent);
                                }
                            }, null);
                }
                break;
            // 9902 looks only at the first result; on grant it goes straight to openAlbum.
            case 9902:
                // 相册权限回调
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 同意授予权限
                    openAlbum(activity);
                } else {
                    // 申请拒绝权限
                    UserApp.showMessage2(activity, UserApp.curApp().getString(R.string.apply_permission),
                            UserApp.curApp().getString(R.string.setting_album_permission),
                            UserApp.curApp().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(
                                            Uri.fromParts("package", activity.getPackageName(),
                                                    null));
                                    startActivitySafely(activity, intent);
                                }
                            }, null);
                }
                break;
        }

    }

    /**
     * Reports true on grant. If denied while the system still allows asking again, it reports
     * false with no dialog. Otherwise, as after a permanent denial or with empty arrays, it shows
     * a dialog pointing to settings and reports false. A null callback hides the banner and
     * returns with no dialog.
     */
    private static void checkCameraAlbumPermissionResult(Activity activity, String[] permissions,
            int[] grantResults, FlagCallback callback, String text) {
        if (callback == null) {
            CameraUtil.hideTips();
            Logger2.log("COM-CameraUtil", "checkCameraAlbumPermissionResult permissionBack is null");
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraUtil.hideTips();
            callback.onFlagChanged(true);
        } else if (permissions.length > 0
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            CameraUtil.hideTips();
            callback.onFlagChanged(false);
        } else {
            // The banner stays up while this dialog shows; both buttons hide it.
            PermissionDialogHelper.getInstance().showDialogOnActivity(activity
                    , UserApp.curApp().getString(R.string.apply_permission), text,
                    UserApp.curApp().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CameraUtil.dismissTips();
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            startActivitySafely(activity, intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CameraUtil.dismissTips();
                        }
                    });
            // Reported false at once, before the user picks a dialog button.
            callback.onFlagChanged(false);
        }
    }

    /**
     * 从手机相册里面取图
     */
    public static void pickPicFromAlbum(Activity activity, PathCallback callback) {
        Logger2.log("COM-CameraUtil", "pickPicFromAlbum");
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Launches only when some activity handles ACTION_PICK for images; otherwise the callback
        // gets an empty path at once.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The 9803 result returns the resolved path as-is, without the compression the other
            // cases apply.
            startActivityForResultSafely(activity, intent, 9803);
        } else {
            if (callback != null) {
                callback.onPathSelected("");
            }
        }
    }

    /**
     * 从相机里面获取图片
     */
    public static void getPicFromCamera(Activity activity) {
        Logger2.log("COM-CameraUtil", "getPicFromCamera");
        // The capture needs a cache file to write to, so it stops here when storage is not
        // mounted.
        if (!isSdCardMounted()) {
            // 打不了缓存暂存文件
            UserApp.showToast(activity, UserApp.curApp().getString(R.string.SD_not_exist));
            return;
        }

        UserApp.setAllowShowInter(false);
        // 调用系统照相
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建一个拍照用的缓存文件,将来拍照完毕就可以使用这个图片缓存文件了
        File f = getTempFile(activity, "temp_img.jpg");

        // 告诉Camera以intent传递的Uri作为它的PutExtra
        putCameraOutput(activity, f, intent);
        //不需要返回数据
        intent.putExtra("return-data", false);
        // 照完相之后回到onActivityResult
        try {
            // startActivityForResultSafely does not catch, so a missing camera app surfaces here
            // and is only logged.
            startActivityForResultSafely(activity, intent, 9801);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void putCameraOutput(Activity activity, File f, Intent intent) {
        // Sets EXTRA_OUTPUT so the camera writes the full photo to the temp file, which
        // onActivityResult reads back under 9801.
        Uri u = BaseActivityHelper.getFileUri(activity, f);
        // On N (24) and later, every activity that can handle the capture intent is granted read
        // and write access to the Uri, and the intent carries the same flags, so whichever camera
        // app runs can write the output.
        if (isAndroidNOrLater()) {
            List<ResolveInfo> resInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // With no handler a toast is shown, but the output is still set and the caller still
            // launches, which then throws ActivityNotFoundException inside getPicFromCamera.
            if (resInfoList.size() == 0) {
                UserApp.showToast(activity, UserApp.curApp().getString(R.string.no_camera_exist));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                return;
            }

            for (ResolveInfo resInfo : resInfoList) {
                String packageName = resInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, u,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.grantUriPermission(packageName, u,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent
                .putExtra(MediaStore.EXTRA_OUTPUT, u);
    }

    /**
     * w and h matter only when isNeedCrop is true; callback may be null, in which case results are
     * dropped.
     */
    public static void onActivityResult(boolean isNeedCrop, int w, int h, PathCallback callback,
            Activity activity, int requestCode, int resultCode, Intent data) {
        Logger2.log("COM-CameraUtil",
                "onActivityResult---requestCode:" + requestCode + ", resultCode:" + resultCode
                        + ", data:" + data);
        // Only codes this class starts are handled; anything else is left to the caller.
        if (requestCode != 9801
                && requestCode != 9802
                && requestCode != 9701
                && requestCode != 9803) {
            return;
        }

        String returnPath = "";
        // Any non-OK result, cancellation included, sends an empty path to the callback and skips
        // all file work.
        if (Activity.RESULT_OK != resultCode) {
            UserApp.LogD("zhuge", "取消：" + requestCode);
            if (callback != null) {
                callback.onPathSelected("");
            }
            return;
        }

        switch (requestCode) {
            // The crop output is read from its fixed cache name and compressed, so the path
            // reaches the callback from the background thread.
            case 9701: {
                //裁剪后回来
                Uri u = Uri.fromFile(new File(getCacheDirectory(activity),
                        "temp_img_after_crop.jpg"));
                // 进行压缩
                scaleImage(activity, u, callback);
                break;
            }

            case 9801: {
                Logger2.log("COM-CameraUtil",
                        "case GET_PIC_FROM_CAMERA---isNeedCrop:" + isNeedCrop);
                File f = new File(getCacheDirectory(activity),
                        "temp_img.jpg");
                // With cropping on, the callback is not called here; the path arrives later
                // through the 9701 result.
                if (isNeedCrop) {
                    cropRawPhoto(activity, w, h, f);
                } else {
                    scaleImage(activity, Uri.fromFile(f), callback);
                }
                break;
            }

            // The returned content Uri becomes a filesystem path via UriPathUtil: with cropping it
            // is the crop source, otherwise it is parsed back into a Uri for compression.
            case 9802: {
                //从相册获取照片 回调
                if (isNeedCrop) {
                    // 需要裁剪图片
                    if (Build.VERSION.SDK_INT >= 19) {
                        cropRawPhoto(activity, w, h, new File(
                                UriPathUtil.getPath(activity, data.getData())));
                    } else {
                        cropRawPhoto(activity, w, h, new File(
                                UriPathUtil.getPath(activity, data.getData())));
                    }
                } else {
                    // 进行压缩
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            Uri.parse(UriPathUtil.getPath(activity, data.getData())) :
                            Uri.parse(UriPathUtil.getPath(activity, data.getData()));
                    scaleImage(activity, uri, callback);
                }
                break;
            }
            case 9803: {
                // Without data the path stays empty and the callback receives "".
                if (data != null) {
                    returnPath = UriPathUtil.getPath(activity, data.getData());
                }
                Logger2.log("COM-CameraUtil", "PICK_PIC_FROM_ALBUM---path:" + returnPath);
                if (callback != null) {
                    callback.onPathSelected(returnPath);
                }
                break;
            }
        }
    }

    /**
     * Same check as hasStoragePermission; requestCode plays no part in the result.
     */
    public static boolean isStoragePermissionGranted(Activity activity, int requestCode) {
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    0);
            int targetVersion = pi.applicationInfo.targetSdkVersion;
            String permission =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && targetVersion >= Build.VERSION_CODES.TIRAMISU
                            ? Manifest.permission.READ_MEDIA_IMAGES
                            : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (targetVersion >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(activity, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void dismissTips() {
        // Public entry to hideTips so the dialog listeners in this class and outside callers can
        // hide the banner.
        hideTips();
    }

    public static File getTempFile(Activity activity, String fileName) {
        // Creates the file empty if missing so the camera or cropper has a target; an IOException
        // is only logged and the File is still returned.
        File f = new File(getCacheDirectory(activity), fileName);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return f;
    }

    private static void showPermissionTips(Activity mContext) {
        // With ForeignChecker.isAppLocationOne() true no banner is created, so permissionTipView stays
        // null and hideTips does nothing.
        if (ForeignChecker.isAppLocationOne()) {
            Logger2.log("COM-CameraUtil", "in Foreign not init top view");
            return;
        }

        // A banner that is still visible is reused, so repeated requests do not stack banners; a
        // hidden one is replaced by a newly inflated view.
        if (permissionTipView != null && permissionTipView.getVisibility() == View.VISIBLE) {
            return;
        }

        // The layout and view ids are looked up by name at runtime through CtUrlHelper rather than
        // through generated resource constants.
        permissionTipView = View.inflate(mContext,
                CtUrlHelper
                        .getIdByName("layout", "top_permission_desc"), null);
        int permissionNameId = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int permissionContentId = CtUrlHelper.getIdByName("id", "permission_content_tv");

        TextView permissionNameTV = permissionTipView.findViewById(permissionNameId);
        TextView permissionContentTV = permissionTipView.findViewById(permissionContentId);

        permissionNameTV.setText(
                UserApp.curApp().getString(R.string.storage_permissions_title));
        permissionContentTV.setText(
                UserApp.curApp().getString(R.string.storage_permissions_desc));

        permissionTipView.setVisibility(View.VISIBLE);
        // Added as an extra child of the activity's content area at full width and wrapped height;
        // it is later only hidden, never removed.
        mContext.addContentView(permissionTipView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        Logger2.log("COM-CameraUtil", "addContentView.....");
    }

    /**
     * Logs, ignores a null intent, then starts the activity; launch exceptions are not caught
     * here.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent,
            int requestCode) {
        // Same pattern with a request code; ActivityNotFoundException propagates to the caller.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
