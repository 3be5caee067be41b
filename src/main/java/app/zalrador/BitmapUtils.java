/*
 * Bitmap decode and PNG save helpers, plus composeShareImage, which builds a share picture on a
 * white RGB_565 canvas. It draws in a fixed order: the picture, inset inside the frame when one is
 * given, then the frame, the decals, the overlay, the rotated like badge, and the dial with its
 * caption and the signature below. Later layers cover earlier ones, so the frame hides the
 * picture's edges and the badges sit on top.
 */
package app.zalrador;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.eivw.DecalView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class BitmapUtils {
    public static Bitmap decodeBitmap(String path) {
        try {
            // Only OutOfMemoryError is caught here; a missing or unreadable file makes decodeFile
            // return null.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes path at 1/sampleSize of its size; mutable gives a bitmap that can be drawn on.
     * Returns null when the file is missing or memory runs out.
     */
    public static Bitmap loadBitmap(String path, int sampleSize, boolean mutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 0 or a negative value is raised to 1, which means full resolution.
        options.inSampleSize = Math.max(1, sampleSize);
        options.inMutable = mutable;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveBitmapAsPng(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try {
            // Makes the whole directory chain before the file, so a path inside new folders can
            // still be written.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap composeShareImage(Bitmap img, Bitmap frameImg, Bitmap overlay, Bitmap like, List<DecalView.DecalItem> items,
                                           Bitmap dial, Bitmap signature) {

        // With no picture there is nothing to frame, so the method returns null without allocating
        // a canvas.
        if (img == null) {
            return null;
        }
        int frameWidth = img.getWidth();
        int frameHeight = img.getHeight();

        // The output takes the frame's size when a frame is given; otherwise it takes the
        // picture's own size.
        int frameResWidth = frameWidth;
        int frameResHeight = frameHeight;
        if (frameImg != null) {
            frameResWidth =frameImg.getWidth();
            frameResHeight =frameImg.getHeight();
        }

        Bitmap resBmp;
        // The canvas grows below the picture only when both the dial and the signature are given.
        // For example, a 1000x1000 frame, an 80 px dial and a 120 px signature give 1000 x (1000 +
        // 120 + 80 + 100) = 1000x1300.
        if (dial != null && signature != null) {
            int dialPadding = 100;
            resBmp = Bitmap.createBitmap(frameResWidth, frameResHeight + signature.getHeight() + dial.getHeight() + dialPadding,Bitmap.Config.RGB_565);
        } else {
            resBmp = Bitmap.createBitmap(frameResWidth, frameResHeight, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(resBmp);
        // RGB_565 has no alpha channel, so the white fill becomes the background for every area
        // that no layer covers, including the extra strip below.
        canvas.drawColor(Color.WHITE);

        if (frameImg != null) {
            int insetWidth = frameImg.getWidth();
            int insetHeight = frameImg.getHeight();
            // For an 800x600 frame the margins are 40 and 30, so the picture is scaled into
            // (40,30)-(760,570). The frame is drawn afterwards at full size so that it overlaps
            // the picture's edges.
            int marginLeftRight = (int) (insetWidth * 0.05f);
            int marginTopBottom = (int) (insetHeight * 0.05f);
            canvas.drawBitmap(img, new Rect(0, 0, frameWidth, frameHeight), new Rect(marginLeftRight, marginTopBottom, frameResWidth - marginLeftRight, frameResHeight - marginTopBottom), null);
            canvas.drawBitmap(frameImg, new Rect(0, 0, insetWidth, insetHeight), new Rect(0, 0, insetWidth, insetHeight), null);
        } else {
            // With no frame the picture is copied 1:1 and fills the whole canvas.
            canvas.drawBitmap(img, new Rect(0, 0, frameWidth, frameHeight), new Rect(0, 0, frameWidth, frameHeight), null);
        }

        if (items != null && !items.isEmpty()) {
            // One 9-float scratch array is shared by all decals and is passed to
            // updateMatrixForSize together with the output size. That call runs before each decal
            // is drawn with its own matrix.
            float prefix[] = new float[9];
            for (int i = 0; i < items.size(); i++) {
                DecalView.DecalItem decalItem = items.get(i);
                DecalView.updateMatrixForSize(decalItem, prefix, frameResWidth, frameResHeight);
                canvas.drawBitmap(decalItem.bitmap, decalItem.matrix, null);
            }
        }

        if (overlay != null) {
            // postScale(1,1) leaves the size unchanged, so the overlay is drawn at its natural
            // size, offset by 20% of its own size. A 200x100 overlay lands at (40,20).
            int waterMarkWith = overlay.getWidth();
            int waterMarkHeight = overlay.getHeight();
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            //缩放系数
            matrix.postScale(1f, 1f);
            //偏移坐标系
            matrix.postTranslate(waterMarkWith * 0.2f, waterMarkHeight * 0.2f);
            canvas.drawBitmap(overlay, matrix, null);
        }

        if (like != null) {
            int waterMarkWith = like.getWidth();
            int waterMarkHeight = like.getHeight();
            // postRotate turns the badge by -20 degrees about its own top-left corner before the
            // translate. That corner then lands at (frameResWidth - width, frameResHeight -
            // height), the bottom-right area of the picture.
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            //缩放系数
            matrix.postScale(1f, 1f);
            //旋转系数
            matrix.postRotate(-20f);
            //偏移坐标系
            matrix.postTranslate(frameResWidth - waterMarkWith, frameResHeight - waterMarkHeight);
            canvas.drawBitmap(like, matrix, null);
        }


        // dialTop holds the y below which the signature is placed; it stays 0 when there is no
        // dial.
        float dialTop = 0;
        if (dial != null) {
            int dialWidth = dial.getWidth();
            int dialHeight = dial.getHeight();
            Matrix dialMatrix = new Matrix();
            dialMatrix.postScale(1f, 1f);
            // The dial is centred horizontally and begins 15 px below the framed picture.
            dialTop = frameResHeight + 15;
            dialMatrix.postTranslate(frameResWidth / 2f - dialWidth / 2f, dialTop);
            canvas.drawBitmap(dial, dialMatrix, null);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#434242"));
            paint.setTextSize(30f);//字体大小
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The text height is descent - ascent, since ascent is negative. Taking the dial's
            // centre, adding half that height and subtracting descent puts the baseline so the
            // caption is vertically centred on the dial.
            float baseline = dialTop + dialHeight / 2f + (fontMetrics.descent - fontMetrics.ascent) / 2f - fontMetrics.descent;
            // The text is centre-aligned at 30 px left of the canvas centre. The string resource
            // is followed by " |".
            canvas.drawText(AppBaseApp.cur().getString(R.string.tuse_text_377) + " |", frameResWidth / 2f - 30f, baseline, paint);

            // This moves dialTop to the dial's bottom edge, so the signature starts below the
            // dial.
            dialTop += dialHeight;
        }


        // The signature is scaled by 0.9 and centred using its scaled width; it starts 35 px below
        // dialTop. With no dial, dialTop is 0, so it is drawn at y = 35 over the picture.
        if (signature != null) {
            int waterMarkWith = signature.getWidth();
            int waterMarkHeight = signature.getHeight();
            Matrix matrix = new Matrix();
            //缩放系数
            matrix.postScale(0.9f, 0.9f);
            //偏移坐标系
            matrix.postTranslate(frameResWidth / 2f - waterMarkWith / 2f * 0.9f, dialTop + 35);
            canvas.drawBitmap(signature, matrix, null);
        }

        canvas.save();
        canvas.restore();

        return resBmp;
    }
}
