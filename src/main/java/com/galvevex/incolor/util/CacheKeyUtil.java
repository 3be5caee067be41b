package com.galvevex.incolor.util;

import app.device.EncryptHelper;
import app.zalrador.NavArgs;

/**
 * Keys and paths of cached files: the bundled cover of a picture, and the key under which an
 * item's video is cached (built from the item id, then hashed so it is safe as a file name).
 */
public class CacheKeyUtil {

    /** The bundled picture of that file name, relative to the assets. */
    public static String getLocalPath(String fileName) {
        return NavArgs.getAssetImagePath(fileName);
    }

    public static String buildKey(String itemId) {
        return "video_" + itemId;
    }

    public static String hashKey(String key) {
        return EncryptHelper.md5Hex(key.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ----- a festival's unpacked zip: one directory per festival and version -----

    public static String getKey(com.galvevex.incolor.bean.festival.FestivalItem festival) {
        return "festival_" + festival.getFestivalsId() + "_" + festival.getVersion();
    }

    private static String festivalFile(String key, String name) {
        return NavArgs.ensureZipDir(key) + "/" + name;
    }

    /** The banner above the festival's groups. */
    public static String getHeaderImagePath(String key) {
        return festivalFile(key, "top.png");
    }

    /** The picture below the last group. */
    public static String getBottomImagePath(String key) {
        return festivalFile(key, "bottom.png");
    }

    public static String getMusicPath(String key) {
        return festivalFile(key, "music.mp3");
    }

    /** The main picture of the "continue" page shown before a group is coloured. */
    public static String getContinueImagePath(String key) {
        return festivalFile(key, "continue.png");
    }

    public static String getContinueTopImagePath(String key) {
        return festivalFile(key, "continue_top.png");
    }

    public static String getContinueBottomImagePath(String key) {
        return festivalFile(key, "continue_bottom.png");
    }
}
