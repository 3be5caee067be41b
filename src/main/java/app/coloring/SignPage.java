/*
 * Shows a finished artwork with its frame, decals and an optional typed signature, and saves or
 * shares it. attachView binds the views and handlers. refreshCover must then run to choose between
 * the normal and the wallpaper layout: each has its own cover image, frame image and decal view,
 * and only one set is shown. Text typed into the name field is copied into the signature line as
 * it changes, and the signature underline is hidden when the text is empty. Each share button
 * reports which button was used and calls submitSign. Without a signature it saves and shares the
 * plain image; with one, it shares with the signature view.
 */
package app.coloring;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;
import app.beautify.WatermarkHelper;
import app.beautify.WatermarkPrefs;
import app.dialog.WatermarkDialog;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.model.decal.MyDecal;
import com.galvevex.incolor.eivw.DecalView;

import java.util.List;

public class SignPage extends BaseView2<View> {
    /**
     * The artwork shown; its id selects the cover image, the frame, the decals and the watermark
     * state.
     */
    private final SourceItemEntity item;

    /**
     * Passed on unchanged to NavHelper when saving or sharing.
     */
    private final String stepKey;
    private final String stepName;
    private View coverCv;
    private ImageView coverIv;
    private ImageView coverFlame;
    private DecalView finishDecal;
    /**
     * The fields ending in Wallpaper form the second layout; refreshCover shows one set and hides
     * the other.
     */
    private View coverCvWallpaper;
    private ImageView coverIvWallpaper;
    private ImageView coverFlameWallpaper;
    private DecalView finishDecalWallpaper;
    private View coverTopHeight;
    private View signView;
    private AppCompatEditText nameEdit;
    private TextView signText;
    private View signLine;

    public SignPage(SourceItemEntity item, String stepKey, String stepName) {
        this.item = item;
        this.stepKey = stepKey;
        this.stepName = stepName;
    }

    private void setSignText(String text) {
        signText.setText(text);
        // The underline follows the text: it is invisible, still taking its space, when the text
        // is empty, and visible otherwise.
        if (TextUtils.isEmpty(text)) {
            signLine.setVisibility(View.INVISIBLE);
        } else {
            signLine.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        coverTopHeight = findViewById(R.id.cover_top_height);
        coverFlame = (ImageView) findViewById(R.id.org_cover_flame);
        coverCv = findViewById(R.id.org_cover_cv);
        coverIv = (ImageView) findViewById(R.id.org_cover_iv);

        coverFlameWallpaper = (ImageView) findViewById(R.id.org_cover_flame_wallpaper);
        coverCvWallpaper = findViewById(R.id.org_cover_cv_wallpaper);
        coverIvWallpaper = (ImageView) findViewById(R.id.org_cover_iv_wallpaper);

        finishDecal = (DecalView) findViewById(R.id.color_finish_decal);
        // Both decal views are disabled on this page; they receive their data only through
        // loadDecalSet in refreshCover.
        finishDecal.setEnabled(false);

        finishDecalWallpaper = (DecalView) findViewById(R.id.color_finish_decal_wallpaper);
        finishDecalWallpaper.setEnabled(false);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.navigateUp2();
            }
        });

        // Watermark setup runs before the signature views are bound and does not use them.
        setupWatermark();

        signView = findViewById(R.id.view_sign);
        signText = (TextView) findViewById(R.id.tv_sign);
        signLine = findViewById(R.id.line_sign);

        nameEdit = (AppCompatEditText) findViewById(R.id.write_name_tv);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit updates the signature, including the delete button's setText(""),
                // which empties it and hides its underline.
                setSignText(nameEdit.getText().toString());
            }
        });

        findViewById(R.id.sign_del_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        findViewById(R.id.sign_share_others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportElementUse(item, "otherShare");
                // A null share target here, and "FB" or "INS" below, are passed through to
                // NavHelper as the share choice.
                submitSign(null);
            }
        });
        findViewById(R.id.sign_share_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportElementUse(item, "fbShare");
                submitSign("FB");
            }
        });
        findViewById(R.id.sign_share_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.reportElementUse(item, "insShare");
                submitSign("INS");
            }
        });
    }

    private void submitSign(String shareStr) {
        // The choice rests on the signature text, which the watcher keeps equal to the field.
        // Without a signature the image is saved and shared with no extra view; with one, signView
        // is handed to shareWithLayers together with the decal data.
        if (TextUtils.isEmpty(signText.getText().toString())) {
            // Wallpaper items take decal data from the wallpaper decal view and other items from
            // the normal one, matching the view that refreshCover filled.
            if (NavHelper.isWallpaperItem(item)) {
                List data = null;
                if (finishDecal != null) {
                    data = finishDecalWallpaper.getData();
                }
                NavHelper.saveAndShare(stepKey, item, null, shareStr, data);
            } else {
                List data = null;
                if (finishDecal != null) {
                    data = finishDecal.getData();
                }
                NavHelper.saveAndShare(stepKey, item, null, shareStr, data);
            }
        } else {
            if (NavHelper.isWallpaperItem(item)) {
                List data = null;
                if (finishDecal != null) {
                    data = finishDecalWallpaper.getData();
                }
                NavHelper.shareWithLayers(stepKey, item, signView, data);
            } else {
                List data = null;
                if (finishDecal != null) {
                    data = finishDecal.getData();
                }
                NavHelper.shareWithLayers(stepKey, item, signView, data);
            }
        }
    }


    public void setupWatermark() {
        ImageView watermarkIcon = (ImageView) findViewById(R.id.iv_watermark);
        WatermarkHelper.getInstance().setWatermark(watermarkIcon);
        // The watermark is shown only for a non-null item when ClickGuard says ads should show and
        // WatermarkPrefs has not hidden it for this item id; in every other case it is gone.
        if (item != null && ClickGuard.shouldShowAds() && !WatermarkPrefs.getInstance(
        ).isWatermarkHidden(item.getId() + "")) {
            watermarkIcon.setVisibility(View.VISIBLE);
            watermarkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WatermarkDialog watermarkDialog =
                            new WatermarkDialog(AppBaseApp.cur().getMainAct(), item);
                    watermarkDialog.setUnlockCallback(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // Only a true unlock result hides the icon; false leaves it visible
                            // for another try.
                            if (result) {
                                watermarkIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                    watermarkDialog.setAdCallback(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            NavHelper.noop();
                        }
                    });
                    watermarkDialog.show();
                }
            });
        } else {
            watermarkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        initViews();
    }

    @Override
    public void onPause() {

    }

    public void refreshCover(Handler handler) {
        // completedItem is fetched once and used for the frame path. The checks below fetch it
        // again and compare it with the default item by identity, so a frame loads only when the
        // completed frame is a different object from the default one.
        WallpaperItem completedItem = FlameManager.getInstance().getCompletedItem(item.getId());
        // Wallpaper items hide the normal cover, its top spacer and its decal view and show the
        // wallpaper cover instead; the other branch does the reverse.
        if (NavHelper.isWallpaperItem(this.item)) {
            finishDecal.setVisibility(View.GONE);
            MyDecal decalPack = DecalStore.getInstance().findDecalByPaintId(item.getId());
            // With no decal set stored for this paint id, the decal view keeps whatever it already
            // holds.
            if (decalPack != null) {
                finishDecalWallpaper.loadDecalSet(decalPack);
            }
            coverTopHeight.setVisibility(View.GONE);
            coverCv.setVisibility(View.GONE);
            coverIv.setVisibility(View.GONE);

            coverIvWallpaper.setVisibility(View.VISIBLE);
            coverCvWallpaper.setVisibility(View.VISIBLE);
            // The image key is the item id turned into text and encoded by NavHelper.
            ImageLoader.loadTransformedImageSimple(coverIvWallpaper,
                    NavHelper.encodeText(item.getId() + ""));

            if (FlameManager.getInstance().getCompletedItem(item.getId()) != FlameManager.getInstance().getDefaultItem()) {
                // The wallpaper layout uses getBigPathWallpaper for its frame, while the normal
                // layout below uses getBigPath.
                BeautifyRepository.getInstance().loadThumbnail(coverFlameWallpaper,
                        completedItem.getBigPathWallpaper());
            }
        } else {
            finishDecalWallpaper.setVisibility(View.GONE);
            MyDecal decalPack = DecalStore.getInstance().findDecalByPaintId(item.getId());
            if (decalPack != null) {
                finishDecal.loadDecalSet(decalPack);
            }

            coverTopHeight.setVisibility(View.VISIBLE);
            coverCv.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.VISIBLE);

            coverIvWallpaper.setVisibility(View.GONE);
            coverCvWallpaper.setVisibility(View.GONE);
            ImageLoader.loadTransformedImageSimple(coverIv, NavHelper.encodeText(item.getId() + ""));
            if (FlameManager.getInstance().getCompletedItem(item.getId()) != FlameManager.getInstance().getDefaultItem()) {
                BeautifyRepository.getInstance().loadThumbnail(coverFlame, completedItem.getBigPath());
            }
        }
    }
}
