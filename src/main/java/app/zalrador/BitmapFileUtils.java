/*
 * Static helpers for bitmap and text files. The unscaled and sampled decoders build BitmapFactory
 * options and pass them to decodeFileWithOptions, which turns an OutOfMemoryError or any exception
 * into a null result. The two index helpers copy chosen PaintRegion entries, or just their
 * colours, into new CopyOnWriteArrayLists in the order the indexes are given.
 */
package app.zalrador;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvevex.incolor.model.PaintRegion;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BitmapFileUtils {
    /**
     * Sample size 1 keeps full resolution; ARGB_8888 is requested, so each pixel takes four bytes.
     */
    public static Bitmap decodeBitmapUnscaled(String filePath, boolean mutable) {
        return decodeSampled(filePath, 1, mutable);
    }

    /**
     * Null indexes give an empty list; an index outside rawList makes List.get throw. Duplicate
     * indexes add the same colour more than once.
     */
    public static List<Integer> colorsFromIndexes(List<PaintRegion> rawList, List<Integer> indexes) {
        List<Integer> colors = new CopyOnWriteArrayList<>();
        if (indexes != null) {
            for (Integer index : indexes)
                colors.add(rawList.get(index).areaColorARGB);
        }
        return colors;
    }

    public static String readTextFile(String path) {
        File file = new File(path);
        StringBuilder sb = null;
        try {
            // File.length is 0 both for an empty file and for one that does not exist, so either
            // case returns null before any stream is opened.
            if (file.length() == 0) {
                return null;
            }
            FileInputStream inputStream = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(streamReader);
            String lineStr;
            sb = new StringBuilder();
            while ((lineStr = reader.readLine()) != null) {
                // readLine strips line breaks and none are added back, so a file holding "a" and
                // "b" on two lines reads as "ab".
                sb.append(lineStr);
            }
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(sb);
    }

    /**
     * Same rules as colorsFromIndexes: null indexes give an empty list, and each index must be
     * valid for files.
     */
    public static List<PaintRegion> selectByIndexes(List<PaintRegion> files, List<Integer> indexes) {
        List<PaintRegion> selected = new CopyOnWriteArrayList<>();
        if (indexes != null) {
            for (Integer index : indexes)
                selected.add(files.get(index));
        }
        return selected;
    }

    public static Bitmap decodeFileWithOptions(String pathName, BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeFile(pathName, opts);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike BitmapUtils.saveBitmapAsPng, this creates no parent directories, so the folder must
     * already exist or createNewFile throws an IOException, which is only printed.
     */
    public static void writeBitmapPng(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * inSampleSize 2 decodes at half width and half height, so a 2000x1000 file gives a 1000x500
     * bitmap with a quarter of the pixels.
     */
    public static Bitmap decodeSampled(String pathName, int sampleSize, boolean mutable) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        opts.inMutable = mutable;
        // Set to false so that pixels are decoded and a bitmap is returned, not only the image
        // bounds.
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decodeFileWithOptions(pathName, opts);
    }

    /**
     * Uses BitmapFactory's default options; any failure, including running out of memory, returns
     * null.
     */
    public static Bitmap decodeFile(String pathName) {
        try {
            return BitmapFactory.decodeFile(pathName);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
