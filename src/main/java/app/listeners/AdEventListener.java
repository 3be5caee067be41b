/*
 * Callbacks for request, show and dismiss, plus success or failure carrying a WallpaperItem.
 */
package app.listeners;

import com.galvevex.incolor.bean.beautify.WallpaperItem;

public interface AdEventListener {
    void onRequest();
    void onShow();
    void onDismiss();
    void onSuccess(WallpaperItem item);
    void onFailure(WallpaperItem item);
}
