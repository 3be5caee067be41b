package com.galvevex.incolor.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.weltaria.app.base.AppBaseApp;

import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import app.beautify.AccountManager;
import app.beautify.PaintProgressCache;
import app.zalrador.CacheStore;
import app.zalrador.NavArgs;

/**
 * Loads the app's pictures into views with Glide (covers from the net, works from files, built-in
 * art from the assets) and answers where a picture's files and progress are.
 */
public class ImageLoader {

    static final String ASSET_URI = "file:///android_asset/";

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void init() {
        NavArgs.getZipResDir("");
    }

    public static void clearCache() {
        Glide.get(AppBaseApp.cur()).clearMemory();
    }

    // ----- loading -----

    private static boolean usable(ImageView view) {
        if (view == null) return false;
        Context context = view.getContext();
        return !(context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed());
    }

    private static Object model(String path) {
        if (path == null) return null;
        if (path.startsWith("/")) return new File(path);
        return path;
    }

    /** An asset path relative to the assets, or already a full asset url. */
    private static String asset(String path) {
        return path.startsWith(ASSET_URI) ? path : ASSET_URI + path;
    }

    /** Width and height null keep the image's size; transformation null keeps it as it is. */
    @SuppressWarnings("unchecked")
    private static void into(ImageView view, Object model, Integer width, Integer height,
                             Transformation<android.graphics.Bitmap> transformation, boolean fresh) {
        if (!usable(view)) return;
        RequestBuilder<Drawable> request = Glide.with(view).load(model);
        if (width != null && height != null) {
            request = request.override(width, height);
        }
        if (transformation != null) {
            request = request.transform(new MultiTransformation<>(new CenterCrop(), transformation));
        }
        if (fresh) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(view);
    }

    public static void load(ImageView view, String path) {
        into(view, model(path), null, null, null, false);
    }

    public static void load(ImageView view, String path, Integer width, Integer height,
                            Transformation<android.graphics.Bitmap> transformation) {
        into(view, model(path), width, height, transformation, false);
    }

    public static void loadFile(ImageView view, String path) {
        into(view, model(path), null, null, null, false);
    }

    public static void loadLocal(ImageView view, String path, int width, int height,
                                 Transformation<android.graphics.Bitmap> transformation) {
        into(view, new File(path), width, height, transformation, false);
    }

    public static void loadFileSized(ImageView view, String path, int width, int height,
                                     Transformation<android.graphics.Bitmap> transformation) {
        into(view, model(path), width, height, transformation, false);
    }

    public static void loadFileImage(ImageView view, File file, Integer width, Integer height) {
        into(view, file, width, height, null, false);
    }

    /** A work's image is rewritten while it is painted, so it is read afresh each time. */
    public static void loadTransformedImage(ImageView view, String path, Integer width, Integer height,
                                            Transformation<android.graphics.Bitmap> transformation) {
        into(view, new File(path), width, height, transformation, true);
    }

    public static void loadTransformedImageSimple(ImageView view, String path) {
        loadTransformedImage(view, path, null, null, null);
    }

    public static void loadAsset(ImageView view, String assetPath) {
        into(view, asset(assetPath), null, null, null, false);
    }

    public static void loadAssetSized(ImageView view, String assetPath, int width, int height,
                                      Transformation<android.graphics.Bitmap> transformation) {
        into(view, asset(assetPath), width, height, transformation, false);
    }

    public static void loadAssetImage(ImageView view, String assetPath, Integer width, Integer height,
                                      Transformation<android.graphics.Bitmap> transformation) {
        into(view, asset(assetPath), width, height, transformation, false);
    }

    // ----- paths and progress -----

    /** The painted share (0..1) of a picture for the local player; 0 when never opened. */
    public static double getProgress(String itemId) {
        com.galvevex.incolor.entity.PaintState state = PaintProgressCache.getInstance()
                .loadPaintState(AccountManager.getInstance().getUserInfo().userId, itemId);
        return state == null ? 0.0 : state.progress;
    }

    /** The directory of a finished work (its progress image), as the finish screen takes it. */
    public static String getFinishedImagePath(String itemId) {
        return NavArgs.getZipResDir(itemId);
    }

    /**
     * The image to show for a key: the player's progress image when one is saved, a url or path
     * as it is, and "" for a picture without a work.
     */
    public static String getImagePath(String key) {
        if (TextUtils.isEmpty(key)) return "";
        if (key.contains("/")) return key;
        String work = NavArgs.getImagePath(NavArgs.getZipResDir(key));
        return new File(work).exists() ? work : "";
    }

    /** The outline art of an unzipped picture, or "" when it is not on the device. */
    public static String getSvgPath(String itemId) {
        String svg = NavArgs.svg2PngPath(NavArgs.zipDirPath(itemId));
        return new File(svg).exists() ? svg : "";
    }

    public static String getSmallImgPath(String name) {
        return ASSET_URI + NavArgs.getAssetImagePath(name);
    }

    public static String formatImagePath(String url) {
        return url == null ? "" : url.trim();
    }

    /** The lines of a list in the assets, as ",a,b,c," so a name is found by contains(",a,"). */
    public static String readAssetList(Context context, String assetPath) {
        StringBuilder list = new StringBuilder(",");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) list.append(line).append(',');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list.toString();
    }

    /** True until the first-paint guide has been shown once. */
    public static boolean needShowGuide() {
        if (CacheStore.getBool("IMAGE_LOADER_GUIDE_SHOWN", false)) return false;
        CacheStore.setBool("IMAGE_LOADER_GUIDE_SHOWN", true);
        return true;
    }

    // ----- moving between screens -----

    /**
     * Opens the picture of a jump event with the home activity's nav controller; false when the
     * event has no item or navigation fails, so the caller may retry.
     */
    public static boolean navigate(com.galvevex.incolor.event.JumpEvent event, androidx.navigation.NavController navController) {
        if (event == null || event.item == null || navController == null) {
            return false;
        }
        try {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putSerializable("sourceItemEntity", event.item);
            bundle.putString("lastUIName", event.lastUIName);
            bundle.putBoolean("isRedraw", event.isRedraw);
            bundle.putBoolean("isVideoAdLock", event.isVideoAdLock);
            navController.navigate(event.action, bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** The data the activity was started with (a deep link), or null. */
    public static String readLaunchData(android.app.Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getDataString();
    }
    // Opening pictures and going back from a view are NavHelper's (handleItemClick,
    // navigateWithViewBundle, navigateWithItemView, navigateUpView); these set up toolbars.

    /** The toolbar's navigation button goes back. */
    public static void navigateUp(final Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Navigation.findNavController(toolbar).navigateUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
