/*
 * Shows a colored picture full screen on a black background. For wallpaper items it also offers a
 * bottom sheet to set that picture as the home screen or lock screen wallpaper. The image is found
 * by encoding the item's id, both for display and for decoding the bitmap given to
 * WallpaperManager. A BottomDialog is built each time the set-wallpaper button is tapped, and it
 * is kept in a field so its item listeners can dismiss it before the wallpaper is applied. A
 * saving flag blocks re-entry while one apply is running.
 */
package app.dialog;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.zalrador.Analytics;
import app.zalrador.BitmapFileUtils;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

public class LargePictureDialog extends ImmersiveDialog {

    private final SourceItemEntity item;

    /**
     * Holds the most recently created sheet, so its own item listeners can close it.
     */
    private BottomDialog dialog;
    /**
     * True only while saveWallpaper runs; a nested call during that time returns at once.
     */
    private boolean saving = false;

    public LargePictureDialog(@NonNull Context context, SourceItemEntity item) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.item = item;
    }



    /**
     * Runs on the calling thread and returns only after the wallpaper is set. When lock is true,
     * API 24+ targets the lock screen and otherwise the home screen; below API 24 only
     * setBitmap(b) is called, so lock has no effect.
     */
    private void saveWallpaper(boolean lock) {
        if(saving){
            return;
        }
        saving = true;
        try {
            WallpaperManager wallpaperManager = (WallpaperManager) AppBaseApp.cur().getMainAct().getSystemService(Context.WALLPAPER_SERVICE);
            if (null != wallpaperManager) {
                // The bitmap comes from the same encoded-id path that bindListeners uses to
                // display the picture.
                Bitmap b = BitmapFileUtils.decodeBitmapUnscaled(NavHelper.encodeText(item.getId() + ""), false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (lock){
                        // The rect covers the whole bitmap, so no cropping hint is passed to the
                        // system.
                        wallpaperManager.setBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), true, WallpaperManager.FLAG_LOCK);
                    }else {
                        wallpaperManager.setBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), true, WallpaperManager.FLAG_SYSTEM);
                    }
                } else {
                    wallpaperManager.setBitmap(b);
                }
            }
            // The toast is also shown when no WallpaperManager was returned. An exception skips it
            // and only prints the stack trace.
            ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_347));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // The flag is cleared after both success and a caught exception, so later taps can apply
        // again.
        saving = false;
    }


    private void bindListeners() {
        this.findViewById(R.id.show_big_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                dismiss();
            }
        });

        // Wallpaper items and other items use separate image views from the layout; only one of
        // the two is loaded.
        if(NavHelper.isWallpaperItem(item)){
            ImageLoader.loadTransformedImage((ImageView) this.findViewById(R.id.show_big_wallpaper_iv), NavHelper.encodeText(item.getId() + ""),null,null,null);
        }else{
            ImageLoader.loadTransformedImage((ImageView) this.findViewById(R.id.show_big_iv), NavHelper.encodeText(item.getId() + ""),null,null,null);
        }

        View settingBtn = this.findViewById(R.id.show_big_set_wallpaper);
        // Non-wallpaper items hide the button and return before a listener is attached, so it can
        // never open the sheet.
        if(NavHelper.isWallpaperItem(item)){
            settingBtn.setVisibility(View.VISIBLE);
        }else{
            settingBtn.setVisibility(View.GONE);
            return;
        }
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                showBottomDialog();
            }
        });
    }

    private void showBottomDialog() {
        // The sheet is built on the main activity, not on this dialog's context; without one,
        // nothing is shown.
        Context mainAct = AppBaseApp.cur().getMainAct();
        if(mainAct==null){
            return;
        }
        BottomDialog.BottomDialogBuilder bDialog = new BottomDialog.BottomDialogBuilder(mainAct);
        Resources resources = mainAct.getResources();
        bDialog.addColoredItem(resources.getString(R.string.tuse_text_344), R.color.tuse_color_39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }

                // A row with alpha 0 or less is treated as not really visible and ignores the tap.
                if(v.getAlpha()<=0){
                    return;
                }

                if(dialog!=null){
                    dialog.dismiss();
                }
                // This first row applies the picture to the home screen; the second row applies it
                // to the lock screen.
                saveWallpaper(false);
            }
        });

        bDialog.addColoredItem(resources.getString(R.string.tuse_text_343), R.color.tuse_color_39, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                if(v.getAlpha()<=0){
                    return;
                }
                if(dialog!=null){
                    dialog.dismiss();
                }
                saveWallpaper(true);

            }
        });

        // The field is assigned before show(), so the row listeners, which read it at tap time,
        // dismiss this exact sheet.
        dialog = bDialog.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qw1986363133);

        Analytics.reportUiOpen(item, "large_picture_page", "color_success_page");
        // Outside touches do not close the viewer, so it ends through the close button or the back
        // key.
        this.setCanceledOnTouchOutside(false);

        Window win = this.getWindow();
        if (win != null) {
            // An opaque black background frames the picture over the whole screen, unlike the
            // transparent dialogs.
            win.setBackgroundDrawable(new ColorDrawable(0xFF000000));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            win.setGravity(Gravity.CENTER);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Views and listeners are bound after the layout is set, because every lookup depends on
        // it.
        this.bindListeners();


    }
}
