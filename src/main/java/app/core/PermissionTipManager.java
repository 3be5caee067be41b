/*
 * Shows a permission explanation banner on the main activity and chooses its text from three
 * sources: the caller, an online config or a bundled asset. Both lists are parsed with Gson on
 * first need and cached in fields. The caller's tip wins, then the online one, then the asset one,
 * and nothing is shown when all three are empty.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.shell.bean.PermissionInfo;
import com.app.shell.base.MainActivity;
import com.app.shell.base.AppHost;

import app.bridge.AdManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionTipManager {
    private static PermissionTipManager instance;
    public List<PermissionInfo> assetPermissions;

    public List<PermissionInfo> cachedPermissions;

    public static PermissionTipManager getInstance() {
        if (instance == null) {
            synchronized (PermissionTipManager.class) {
                if (instance == null) {
                    instance = new PermissionTipManager();
                }
            }
        }
        return instance;
    }

    public void showTip(String showPermission, String permissionTip) {
        String remoteTip = "";
        // When AdManager reports a domestic build, no tip is shown at all.
        if (AdManager.isDomestic()) {
            return;
        }
        List<PermissionInfo> myPermission = this.cachedPermissions;
        if (myPermission == null) {
            // Set to an empty list before parsing, so an empty or absent config is not fetched
            // again on later calls.
            this.cachedPermissions = new ArrayList<>();
            String configJson = AdManager.getOnlineConfig(AppHost.cur().getMainAct(), "app_permission", "");
            if (!TextUtils.isEmpty(configJson)) {
                this.cachedPermissions = (List) new Gson().fromJson(configJson, new TypeToken<ArrayList<PermissionInfo>>() {
                }.getType());
            }
        }
        if (this.cachedPermissions != null && !this.cachedPermissions.isEmpty()) {
            Iterator<PermissionInfo> it = this.cachedPermissions.iterator();
            while (true) {
                if (it.hasNext()) {
                    PermissionInfo permission = it.next();
                    // showPermission must be non-null. The first entry whose name matches supplies
                    // the description.
                    if (showPermission.equals(permission.name)) {
                        remoteTip = permission.desc;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // The bundled asset is consulted only when neither the caller nor the online config gave a
        // tip.
        if (TextUtils.isEmpty(remoteTip) && TextUtils.isEmpty(permissionTip)) {
            if (this.assetPermissions == null) {
                this.assetPermissions = new ArrayList<>();
                String assetJson = AssetReader.readAsset(AppHost.cur().getMainAct(), "app_permission.json");
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(assetJson)) {
                    this.assetPermissions = (List) gson.fromJson(assetJson, new TypeToken<ArrayList<PermissionInfo>>() {
                    }.getType());
                }
            }
            if (this.assetPermissions != null && !this.assetPermissions.isEmpty()) {
                Iterator<PermissionInfo> it2 = this.assetPermissions.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        PermissionInfo permission2 = it2.next();
                        if (showPermission.equals(permission2.name)) {
                            permissionTip = permission2.desc;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Falls back to the online tip when the caller gave none. An asset tip can only be present
        // here if the online tip was empty.
        if (TextUtils.isEmpty(permissionTip)) {
            permissionTip = remoteTip;
        }
        // The cast requires the host's main activity to be a MainActivity.
        if (!TextUtils.isEmpty(permissionTip)) {
            ((MainActivity) AppHost.cur().getMainAct()).showPermissionTopTips(permissionTip);
        }
    }
}
