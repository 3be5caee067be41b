package com.common.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

/**
 * Crops a picture file to the asked width:height ratio: it shows the picture with the kept centre
 * area, and Confirm writes that area, scaled to width x height, as a JPEG to the output path and
 * returns RESULT_OK; Cancel (or back) returns RESULT_CANCELED.
 */
public class CropImgActivity extends Activity {
    private static final String EXTRA_SRC = "crop_src_path";
    private static final String EXTRA_OUT = "crop_out_path";
    private static final String EXTRA_W = "crop_width";
    private static final String EXTRA_H = "crop_height";

    private Bitmap source;

    public static void startForFile(Activity activity, String srcPath, int width, int height, String outPath, int requestCode) {
        Intent intent = new Intent(activity, CropImgActivity.class);
        intent.putExtra(EXTRA_SRC, srcPath);
        intent.putExtra(EXTRA_OUT, outPath);
        intent.putExtra(EXTRA_W, width);
        intent.putExtra(EXTRA_H, height);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String outPath = intent.getStringExtra(EXTRA_OUT);
        final int width = intent.getIntExtra(EXTRA_W, 700);
        final int height = intent.getIntExtra(EXTRA_H, 700);
        source = BitmapFactory.decodeFile(intent.getStringExtra(EXTRA_SRC));
        if (source == null || outPath == null || width <= 0 || height <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Bitmap preview = centerCrop(source, width, height, Math.min(width, 1080), Math.min(height, 1080 * height / Math.max(width, 1)));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(preview);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(save(outPath, width, height) ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private boolean save(String outPath, int width, int height) {
        Bitmap cropped = centerCrop(source, width, height, width, height);
        try (FileOutputStream os = new FileOutputStream(outPath)) {
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The largest centred area of src with the ratio ratioW:ratioH, scaled to outW x outH.
     */
    static Bitmap centerCrop(Bitmap src, int ratioW, int ratioH, int outW, int outH) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int cropW = srcW;
        int cropH = (int) ((long) srcW * ratioH / ratioW);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = (int) ((long) srcH * ratioW / ratioH);
        }
        int x = (srcW - cropW) / 2;
        int y = (srcH - cropH) / 2;
        Bitmap area = Bitmap.createBitmap(src, x, y, Math.max(cropW, 1), Math.max(cropH, 1));
        return Bitmap.createScaledBitmap(area, Math.max(outW, 1), Math.max(outH, 1), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (source != null) {
            source.recycle();
            source = null;
        }
    }
}
