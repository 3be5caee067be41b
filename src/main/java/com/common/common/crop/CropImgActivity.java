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
import android.widget.LinearLayout;

/**
 * Crops a picture file to the asked width:height ratio: a CropImageView shows the picture under a
 * crop frame of that ratio, the user drags and pinches it into place, and Confirm writes the framed
 * area, scaled to width x height, as a JPEG to the output path and returns RESULT_OK; Cancel (or
 * back) returns RESULT_CANCELED.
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

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        final CropImageView image = new CropImageView(this);
        image.setAspectRatio(width, height);
        image.setImageBitmap(source);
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
                setResult(image.saveToFile(outPath) ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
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
