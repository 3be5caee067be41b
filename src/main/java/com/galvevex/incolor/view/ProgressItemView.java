/*
 * Shows an item's coloring progress. Each constructor inflates the custom_item_view_two layout
 * into this ConstraintLayout and then looks up its child views. bind reads the stored progress,
 * picture path and SVG path from ImageLoader, keyed by the item's id as a string. The progress
 * drives both a clip-filled bar and a percentage label. CoverLoader draws whichever image files
 * exist, sized by the parent dimensions passed in.
 */
package com.galvevex.incolor.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.eivw.CustomImageView;
import com.galvevex.incolor.util.CoverLoader;
import com.galvevex.incolor.manager.ImageLoader;

import java.io.File;

public class
ProgressItemView extends ConstraintLayout  {
    private CustomImageView progressImage;
    private CustomImageView svgImage;
    private TextView progressText;
    /**
     * bind casts this view's drawable to ClipDrawable, so the layout must supply one or binding
     * throws ClassCastException.
     */
    private CustomImageView progressRedImage;

    public ProgressItemView(@NonNull Context context) {
        super(context);
        // Attaching to this view makes the layout's children its own children, which initViews
        // relies on to find them by id.
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_two, this, true);
        initViews(this, context, null);
    }

    public void reset() {

    }


    public void bind(SourceItemEntity data, boolean isLevelLock, Integer parentWidth, Integer parentHeight) {
        // The stored value is scaled by 100, so 0.456 becomes 45.6. The level below casts before
        // multiplying: 45.6 gives (int)45*100 = 4500, while 7.0 falls under 10 and gives 1000.
        double progress = ImageLoader.getProgress("" + data.getId()) * 100f;
        svgImage.setVisibility(VISIBLE);
        progressImage.setVisibility(VISIBLE);
        // ClipDrawable levels run 0..10000; below 10% a fixed minimum fill is shown
        if (progress < 10) {
            ((ClipDrawable) progressRedImage.getDrawable()).setLevel(1000);
        } else {
            ((ClipDrawable) progressRedImage.getDrawable()).setLevel((int) progress*100);
        }
        progressText.setVisibility(VISIBLE);
        // A tiny progress such as 0.5 reads 1% instead of 0%. Anything else is truncated, so 45.6
        // reads 45%.
        if (progress > 0 && progress < 1) {
            progressText.setText("1" + "%");
        } else{
            progressText.setText((int)progress + "%");
        }

        String imagePath = ImageLoader.getImagePath("" + data.getId());
        if (!TextUtils.isEmpty(imagePath)) {
            progressImage.setVisibility(VISIBLE);
            File file = new File(imagePath);
            // If the path is set but the file is missing, the view stays visible and keeps its
            // earlier content; only a log line is written.
            if (file.exists()) {
                CoverLoader.load(progressImage, file, parentWidth, parentHeight);
            } else {
                Log.d("CustomItemView", "setViewData:" + "file not exists ");
            }
        } else {
            // INVISIBLE keeps the picture's space in the layout, whereas a missing SVG path below
            // uses GONE.
            progressImage.setVisibility(INVISIBLE);
        }
        String svgPath = ImageLoader.getSvgPath("" + data.getId());
        Log.d("CustomItemView", "getTitneofnitniapresuy: lin" + svgPath);
        if (!TextUtils.isEmpty(svgPath)) {
            svgImage.setVisibility(VISIBLE);
            File svgFile = new File(svgPath);
            if (svgFile.exists()) {
                // The SVG is passed as a path string, while the picture above is passed as a File.
                CoverLoader.load(svgImage, svgPath, parentWidth, parentHeight);
            } else {
                Log.d("CustomItemView", "getTitneofnitniapresuy: " + "file not exits ");
            }
        } else {
            svgImage.setVisibility(GONE);
        }
    }




    public ProgressItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_two, this, true);
        initViews(this, context, attrs);
    }

    public ProgressItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_two, this, true);
        initViews(this, context, attrs);
    }


    /**
     * Fields stay null unless the layout with these ids is already inflated. Each constructor
     * inflates it.
     */
    private void initViews(ProgressItemView thizView , Context context, AttributeSet attrs) {

        ConstraintLayout container = findViewById(R.id.category_container);

        progressImage = findViewById(R.id.iv_progress);
        svgImage = findViewById(R.id.iv_svg);
        progressText = findViewById(R.id.tv_progress);
        progressRedImage = findViewById(R.id.iv_progress_red);
    }

}
