/*
 * Draws the picture part of a material card in one of three states, chosen by progress from
 * NavHelper.getProgress. Untouched materials show the small cover, from a bundled asset when its
 * file name is listed in PathConfig.basePath and otherwise from a local path. Finished ones show
 * the transformed finished image. Partly colored ones stack a bottom image, a top image and a
 * clipped progress bar with a percentage. bind hides every view first and views are looked up
 * lazily, so a reused view shows only what the current state needs.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import java.io.File;

import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;
import app.zalrador.PathConfig;

public class CoverContentView extends ConstraintLayout {

    private ImageView bottomImage;
    private ImageView topImage;

    /**
     * The progress views are looked up only when a partly colored material is bound.
     */
    private ImageView progressBgImage;
    private ImageView progressFgImage;
    private TextView progressText;

    public CoverContentView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CoverContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoverContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qw737227334, this, true);
    }

    public void ensureProgressViews() {
        if (null == progressBgImage) {
            progressBgImage = findViewById(R.id.cover_progress_logo_bg_iv);
        }

        if (null == progressFgImage) {
            progressFgImage = findViewById(R.id.cover_progress_logo_fg_iv);
        }

        if (null == progressText) {
            progressText = findViewById(R.id.cover_progress_tv);
        }
    }

    public void bind(SourceItemEntity materialBean, Integer parentWidth, Integer parentHeight) {

        // Clears views left visible by the previous material. Views not yet looked up are skipped.
        hideAll();
        ensureTopImage();

        double progress = NavHelper.getProgress("" + materialBean.getId());

        if (progress <= 0) {
            String tempPhtoPath = NavHelper.getLocalPath(materialBean.getSmallImg());
            // Nothing is shown when the small image has no local path.
            if (!TextUtils.isEmpty(tempPhtoPath)) {
                String path = tempPhtoPath.trim();
                String fileName = materialBean.materialName + ".jpg";
                topImage.setVisibility(VISIBLE);

                // basePath is searched as a comma-delimited list, and wrapping the name in commas
                // avoids partial matches such as a.jpg inside ba.jpg. A listed name therefore
                // needs a comma on both sides, even at the ends of the list.
                if (PathConfig.basePath.contains("," + fileName + ",")) {
                    String assetsFile = NavArgs.assetCoverUrl(fileName);
                    ImageLoader.loadAssetImage(topImage, assetsFile,
                            parentWidth, parentHeight, null);
                } else {
                    ImageLoader.load(topImage,
                            path,
                            parentWidth,
                            parentHeight,
                            null);
                }

            }

        } else {
            if (progress >= 1) {
                /**
                 * 已经创作完毕了
                 */
                topImage.setVisibility(VISIBLE);
                // The finished image path is built by encodeText from the material id.
                ImageLoader.loadTransformedImage(topImage,
                        NavHelper.encodeText("" + materialBean.getId()),
                        parentWidth,
                        parentHeight,
                        null);
            } else {

                // Progress here is above 0 and below 1.
                ensureBottomImage();
                bottomImage.setVisibility(VISIBLE);

                ensureProgressViews();

                progressBgImage.setVisibility(VISIBLE);
                progressFgImage.setVisibility(VISIBLE);
                progressText.setVisibility(VISIBLE);

                String wrapPath = NavHelper.wrapText(""+materialBean.getId());
                if (!TextUtils.isEmpty(wrapPath)) {
                    File wrapFile = new File(wrapPath);
                    // If the path is set but the file is missing, the bottom image stays VISIBLE
                    // with nothing newly loaded. INVISIBLE is used only for an empty path.
                    if (wrapFile.exists()) {
                        ImageLoader.loadFileImage(bottomImage,
                                wrapFile, parentWidth, parentHeight);
                    }
                } else {
                    bottomImage.setVisibility(INVISIBLE);
                }

                String decodePath = NavHelper.decodeText(""+materialBean.getId());
                if (!TextUtils.isEmpty(decodePath)) {

                    // The top image is kept only when the decoded file exists on disk; otherwise
                    // it ends up GONE.
                    topImage.setVisibility(VISIBLE);
                    File wrapContentFile = new File(decodePath);
                    if (wrapContentFile.exists()) {
                        ImageLoader.loadTransformedImage(topImage,
                                decodePath,
                                parentWidth,
                                parentHeight,
                                null);
                    } else {
                        topImage.setVisibility(GONE);
                    }
                } else {
                    topImage.setVisibility(GONE);
                }

                progressBgImage.setVisibility(VISIBLE);
                progressFgImage.setVisibility(VISIBLE);

                // The cast requires the foreground image in the layout to be a ClipDrawable, whose
                // level runs from 0 to 10000.
                ClipDrawable progressDrawable = (ClipDrawable) progressFgImage.getDrawable();
                double numP = progress * 100;
                // Below 10% the bar is held at level 1000 so some fill always shows. For example,
                // progress 0.05 gives numP 5 and level 1000, while 0.42 gives numP 42 and level
                // 4200.
                if (numP < 10) {
                    progressDrawable.setLevel(1000);
                } else {
                    progressDrawable.setLevel(100 * (int) numP);
                }
                progressText.setVisibility(VISIBLE);

                // Progress under 1% would truncate to 0%, so it reads 1%; for example, 0.004 gives
                // numP 0.4 and the text 1%. Otherwise the value is truncated, so 0.999 reads 99%.
                if (0 < numP && numP < 1) {
                    progressText.setText("1%");
                } else {
                    progressText.setText((int) numP + "%");
                }

            }

        }
    }

    public void ensureTopImage() {

        if (topImage == null) {
            topImage = findViewById(R.id.cover_top_iv);
        }
    }

    public void ensureBottomImage() {

        if (bottomImage == null) {
            bottomImage = findViewById(R.id.cover_bottom_iv);
        }
    }

    public void hideAll() {
        if (null != bottomImage) {
            bottomImage.setVisibility(GONE);
        }
        if (null != topImage) {
            topImage.setVisibility(GONE);
        }
        if (null != progressBgImage) {
            progressBgImage.setVisibility(GONE);
        }
        if (null != progressFgImage) {
            progressFgImage.setVisibility(GONE);
        }
        if (null != progressText) {
            progressText.setVisibility(GONE);
        }
    }
}
