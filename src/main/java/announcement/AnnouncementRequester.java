/*
 * Fetches the announcement list and resolves announcement pictures to local files, reporting both
 * through a RippleRenderer. fetchAnnouncements fills an AnnouncementGetInfoRequest and passes it
 * to NetRequestHelper.execute, which posts it to serverUrl plus the getInfo path. loadImage turns
 * a picture path into a file name with getImgName. If a cached PNG with that name is already in
 * the app's external files dir, it reports it at once on the UI thread; otherwise it starts an
 * ImageDownloadTask. The name given to onSuccess has no ".png" suffix, so callers must add it to
 * open the file.
 */
package announcement;

import app.device.AppConfigHolder;
import app.device.AppVersionHelper;
import app.device.Logger2;
import app.device.UnionIdUtils;
import app.channel.ConfigPreferences;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.announcement.net.AnnouncementGetInfoRequest;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.LocaleUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class AnnouncementRequester {

    private static String tag = "AnnouncementNetUtil";

    /** The announcement server and the host of its pictures: settings, so that a test build can point them elsewhere. */
    public static String serverUrl = "https://announcement.service.example:8629";
    public static String fileHost = "https://files.service.example";

    private static void log(String msg) {
        Logger2.logDebug(tag, tag + "---" + msg);
    }

    /**
     * Keeps the last segment after "/" and strips its extension. For example, "host/a/pic.jpg"
     * gives "pic" and "x/doc.tar.gz" gives "doc", because it cuts at the first dot. A path with no
     * "/" returns defaultName unchanged. String.split drops trailing empty strings, so "a/b/"
     * gives "b".
     */
    public static String getImgName(String path, String defaultName) {
        log("getImgName---path:"+path);
        if (path.contains("/")) {
            String[] split = path.split("/");
            if (split != null && split.length > 0) {
                defaultName = split[split.length - 1];
                // contains is used rather than endsWith, so every ".jpg" or ".png" anywhere in the
                // name is removed: "a.png.jpg" becomes "a".
                if (defaultName.contains(".jpg") || defaultName.contains(".png")) {
                    defaultName = defaultName.replace(".jpg", "").replace(".png", "");
                } else if (defaultName.contains(".")) {
                    int i = defaultName.indexOf(".");
                    // The i > 0 guard keeps a name that starts with a dot, such as ".cache",
                    // whole.
                    if (i > 0) {
                        defaultName = defaultName.substring(0, i);
                    }
                }
            }
        }
        log("getImgName---result:"+defaultName);
        return defaultName;
    }

    public static void fetchAnnouncements(Context context, RippleRenderer<AnnouncementGetInfoResponse> renderer) {
        AnnouncementGetInfoRequest request = new AnnouncementGetInfoRequest();
        if (ConfigPreferences.getAdsBoolean("IsBuildTest", false)) {
            request.setAnnouncementState(1);
        } else {
            request.setAnnouncementState(2);
        }
        request.setChannelCode(AppConfigHolder.getInstance().getChannelFlag());
        request.setCtime(System.currentTimeMillis());
        // SDK-type apps send the UnionIdUtils id as dbtId; other app types send the Umeng app key
        // instead.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            request.setDbtId(UnionIdUtils.getId(UserAppHelper.curApp()));
        } else {
            request.setDbtId(UserAppHelper.getUmengAppKey());
        }
        request.setLanguageCode(LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()));
        request.setVersionNo(AppVersionHelper.getInstance().getFormattedVersion(context));
        // The empty md5 key value and name mean no extra field is added, so the form carries only
        // ENCODE_DATA.
        NetRequestHelper.execute(request, serverUrl, "/AnnouncementServ/announcement/getInfo",
                new TypeToken<AnnouncementGetInfoResponse>() {
                }.getType(), "", "", renderer);
    }


    public static void loadImage(final Context context, String imgPath, final String imgId, final RippleRenderer<String> renderer) {
        // The path is appended to fileHost with nothing in between, so imgPath must begin with
        // "/".
        String fullPath = fileHost + imgPath;
        long time = System.currentTimeMillis();
        // fileHost itself contains "/", so the last path segment normally decides the name; imgId
        // is used only if the combined path has no slash.
        String fileName = getImgName(fullPath, imgId);
        File externalFilesDir = context.getExternalFilesDir(null);
        // The cache is keyed by name alone, so pictures with the same last segment in different
        // directories share one file.
        File file = new File(externalFilesDir, fileName + ".png");
        if (file.exists()) {
            Logger2.logDebug("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - time));
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.onSuccess(fileName);
                    }
                }
            });
        } else {
            // Each miss starts its own thread, so two calls for the same picture both download it.
            new Thread(new ImageDownloadTask(fullPath, context, fileName, time, renderer, imgId)).start();
        }
    }

}
