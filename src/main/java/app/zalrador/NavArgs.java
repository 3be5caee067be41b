package app.zalrador;

import com.weltaria.app.base.AppBaseApp;

import java.io.File;

/**
 * Where the colouring files live. Each picture has one directory under the app's files dir
 * (zip/<id>): its material is unzipped there (the original art, the region mask, the distance field
 * used to draw outlines, the region positions and groups), and the player's work on it is kept
 * beside it: the progress image, and once finished the work's image and replay video. The screens
 * get that directory as zipResParentPath (getZipResDir), so the finish screen's replay and share
 * read the one folder. Built-in pictures come from the assets under local_google/.
 */
public class NavArgs {

    static final String ASSET_DIR = "local_google/";

    private static String root() {
        return new File(AppBaseApp.cur().getFilesDir(), "color").getPath();
    }

    private static String ensure(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return dir;
    }

    // ----- a picture's material -----

    public static String zipDirPath(String name) {
        return root() + "/zip/" + name;
    }

    public static String ensureZipDir(String name) {
        return ensure(zipDirPath(name));
    }

    public static String dataZipPath(String zipDir) {
        return zipDir + "/data.zip";
    }

    public static String orgPngPath(String zipDir) {
        return zipDir + "/org.png";
    }

    public static String maskPngPath(String zipDir) {
        return zipDir + "/mask.png";
    }

    public static String maskCombinePngPath(String zipDir) {
        return zipDir + "/mask_combine.png";
    }

    public static String sdfPngPath(String zipDir) {
        return zipDir + "/sdf.png";
    }

    public static String svg2PngPath(String zipDir) {
        return zipDir + "/svg2png.png";
    }

    public static String tempPngPath(String zipDir) {
        return zipDir + "/temp.png";
    }

    public static String positionJsonPath(String zipDir) {
        return zipDir + "/position.json";
    }

    public static String groupJsonPath(String zipDir) {
        return zipDir + "/group.json";
    }

    public static String coverVideoPath(String zipDir) {
        return zipDir + "/cover.mp4";
    }

    // ----- a work -----

    public static String getZipResDir(String key) {
        return ensureZipDir(key);
    }

    public static String getDataPath(String resDir) {
        return resDir + "/data";
    }

    /** The progress image of a work, rewritten as regions are painted. */
    public static String getImagePath(String resDir) {
        return resDir + "/progress.png";
    }

    public static String getShareImagePath(String path) {
        return path + "_share.png";
    }

    /** The finished image of a work, kept with its material. */
    public static String getFullPath(String zipResParentPath) {
        return zipResParentPath + "/finish.png";
    }

    /** The replay video of a finished work, kept with its material. */
    public static String getFilePath(String zipResParentPath) {
        return zipResParentPath + "/finish.mp4";
    }

    // ----- picture editing: ImageEditor fills the progress image from the original art where the
    // region mask has the region's colour; like the renderer it takes mask.png, else the combined
    // mask, whose blue channel carries the outlines (from which it writes its own edit mask) -----

    public static String getSourcePath(String dir) {
        return maskPngPath(dir);
    }

    public static String getRawSourcePath(String dir) {
        return maskCombinePngPath(dir);
    }

    public static String getOriginalPath(String dir) {
        return orgPngPath(dir);
    }

    public static String getMaskPath(String dir) {
        return dir + "/edit_mask.png";
    }

    // ----- built-in pictures -----

    public static String getAssetImagePath(String fileName) {
        return ASSET_DIR + fileName;
    }

    public static String assetCoverUrl(String fileName) {
        return ASSET_DIR + fileName;
    }
}
