package com.galvevex.incolor.util;

import android.widget.ImageView;

import com.galvevex.incolor.manager.ImageLoader;

import java.io.File;

/**
 * Loads the cover of a list item. A local cover is either a file on the device (an absolute path,
 * such as a work's progress image) or a picture bundled in the assets (a path relative to them, see
 * CacheKeyUtil.getLocalPath); an online cover is a url. Width and height null keep the image's size.
 */
public class CoverLoader {

    public static void load(ImageView view, String path, Integer width, Integer height) {
        if (path == null || path.isEmpty()) return;
        if (path.startsWith("/")) {
            ImageLoader.loadFileImage(view, new File(path), width, height);
        } else {
            ImageLoader.loadAssetImage(view, path, width, height, null);
        }
    }

    public static void load(ImageView view, File file, Integer width, Integer height) {
        ImageLoader.loadFileImage(view, file, width, height);
    }

    public static void loadOnline(ImageView view, String url, Integer width, Integer height) {
        if (url == null || url.isEmpty()) return;
        ImageLoader.load(view, url, width, height, null);
    }

    /** A cover whose url is not known yet loads nothing. */
    public static void load(String url, ImageView view) {
        loadOnline(view, url, null, null);
    }
}
