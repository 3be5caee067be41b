/*
 * One-shot receiver that reads which app the user picked in the system share sheet, logs it and
 * reports it as a "share" event of type "system".
 */
package com.common.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;

import java.util.HashMap;

public class ShareComponentBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregisters itself first, so each registration handles at most one broadcast;
        // ShareHelper registers a fresh instance for every share.
        context.unregisterReceiver(this);

        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // Fallback used when the intent carries no chosen component; it is logged and reported in
        // place of a package name.
        String pkgName = "Android13，获取不到分享目标包名";

        if (chosen != null) {
            pkgName = chosen.getPackageName();
        }
        UserApp.LogD("COM-ShareHelper", "share component:" + pkgName);

        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "system");
        map.put("component", pkgName);
        BaseActivityHelper.onNewEvent("share", map);
    }
}
