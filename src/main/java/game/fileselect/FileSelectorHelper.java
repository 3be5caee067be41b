/*
 * Lets the user pick a file in the system picker and passes its path to UserGameHelper only when
 * the path ends with one of the given suffixes. It first requests the storage read permission. It
 * then launches an ACTION_GET_CONTENT picker through ActivityResultProxy on the main activity,
 * converts the returned URI to a path and checks that path against the suffixes.
 */
package game.fileselect;

import app.device.Logger2;
import app.device.UriPathUtil;

import permission.PermissionRequestDispatcher;
import permission.PermissionRequestCallback;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ActivityResultProxy;

public class FileSelectorHelper {
    public static void pickFile(final String maps) {
        final Context activity = UserAppHelper.getInstance().getMainAct();
        // An empty suffix list or no main activity ends the call silently, with no permission
        // prompt.
        if (TextUtils.isEmpty(maps) || activity == null) {
            return;
        }
        // Splits the entries on commas and uses them untrimmed. With "png,jpg", a.jpg is accepted;
        // with "png, jpg", the second entry is " jpg", including its leading space.
        final String[] exts = maps.split(",");

        PermissionRequestDispatcher.requestPermission(new PermissionRequestCallback() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public String[] getPermissionTitleDesc() {
                return null;
            }

            @Override
            public void onRequestResult(String[] permissions) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                ActivityResultProxy launcher = new ActivityResultProxy(activity);
                launcher.startForResult(intent, resultIntent -> {
                    if (resultIntent != null) {
                        Uri uri = resultIntent.getData();
                        if (uri != null) {
                            String filePath = UriPathUtil.getPath(activity, uri);
                            Logger2.log("FileSelector", filePath);
                            if (!TextUtils.isEmpty(filePath)) {
                                boolean ok = false;
                                for (String ext : exts) {
                                    // endsWith is case-sensitive: with the suffix jpg, a.JPG is
                                    // rejected and only logged.
                                    if (filePath.endsWith(ext)) {
                                        ok = true;
                                        break;
                                    }
                                }
                                if (ok) {
                                    UserGameHelper.serverFileSelectorCallBack(filePath);
                                } else {
                                    Logger2.log("FileSelector", "文件格式不正确");
                                }
                            }
                        }
                    }
                });
            }

        });

    }

}
