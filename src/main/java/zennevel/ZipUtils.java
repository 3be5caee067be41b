/*
 * Extracts zip archives from a file or from app assets into a subdirectory named after the
 * archive. Both entry points validate the paths first, create outDir/<name without extension>, and
 * then stream every entry into it through unzipStream. unzipStream refuses any entry that would
 * resolve outside that directory. Failures surface as UnZipException.
 */
package zennevel;


import app.device.Logger2;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.zipfile.UnZipException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * For zipPath "dir/pack.zip" and outDir "/out", the target becomes "/out/pack"; it is created
     * when missing and reused when it already exists.
     */
    public static File prepareOutputDir(String zipPath, String outDir) throws UnZipException {

        String fileName = new File(zipPath).getName();
        fileName = stripExtension(fileName);
        String dirOutPath = outDir + File.separator + fileName;
        File output = new File(dirOutPath);
        if (!output.exists())
            output.mkdirs();
        return output;
    }

    public static String unzipFromFile(String zipPath, String outPath) throws UnZipException {
        checkPaths(zipPath, outPath);

        File output = prepareOutputDir(zipPath, outPath);

        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            // The canonical path is used as the root so the containment check in unzipStream
            // compares like with like.
            String path = output.getCanonicalPath();
            return unzipStream(zis, path);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    public static String unzipFromAssets(String zipPath, String outPath) throws UnZipException {
        checkPaths(zipPath, outPath);
        // The output directory is named from the full path before the prefix is removed;
        // File.getName gives the same last segment either way.
        File output = prepareOutputDir(zipPath, outPath);
        // "@assets/res/pack.zip" becomes the asset path "res/pack.zip"; replace removes every
        // occurrence of the prefix, not just the leading one.
        zipPath = zipPath.replace("@assets/", "");
        try {
            AssetManager assetManager = UserApp.curApp().getResources().getAssets();
            try (ZipInputStream zis = new ZipInputStream(assetManager.open(zipPath))) {
                String path = output.getCanonicalPath();
                return unzipStream(zis, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }


    /**
     * root must be a canonical directory path; entries are written in stream order and the same
     * root is returned once the stream is exhausted.
     */
    public static String unzipStream(ZipInputStream zis, String root) throws UnZipException, IOException {
        ZipEntry zipEntry = zis.getNextEntry();
        while (zipEntry != null) {
            //for each entry to be extracted

            File file = new File(root + File.separator, zipEntry.getName());
            // Rejects entries whose names escape the target, for example "../evil.txt" under root
            // "/out/pack" resolves to "/out/evil.txt" and aborts the whole extraction, leaving any
            // earlier entries in place.
            if (!file.getCanonicalPath().startsWith(root +File.separator)){
                Logger2.logDebug("ZipUtils", "doOtherFileUnPack: file canonicalPath is outside of the target directory");
                throw new UnZipException("Entry is outside of the target directory");
            }
            if (zipEntry.isDirectory()) {
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        Logger2.logDebug("ZipUtils", "doUnPack: can't create/delete dir");
                        throw new UnZipException("doUnPack: can't create/delete dir");
                    }
                }
            } else {
                // Parent directories are created because an archive can list a file before, or
                // without, its directory entry.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file at this path is overwritten.
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {

                    //writes the files to the output folder
                    byte[] buffer = new byte[4096];
                    int len;
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each loop copies exactly one entry.
                    while ((len = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }

                }

            }

            //move on to the next entry
            zis.closeEntry();
            // After the last entry getNextEntry returns null, which ends the loop.
            zipEntry = zis.getNextEntry();

        }
        return root;
    }

    public static String stripExtension(String file) throws UnZipException {
        int idx = file.lastIndexOf(".");
        // Names with no dot, a leading dot only (".zip"), or a trailing dot ("pack.") are
        // rejected; only the text after the last dot is removed, so "a.b.zip" gives "a.b".
        if (idx <= 0 || idx >= file.length() - 1)
            throw new UnZipException("FileName without extension");
        return file.substring(0, idx);
    }

    public static void checkPaths(String zipPath, String outPath) throws UnZipException {
        if (TextUtils.isEmpty(zipPath)) {
            throw new UnZipException("Source path Empty");
        }
        // The output path must already exist as a directory; only the per-archive subdirectory is
        // created later.
        if (TextUtils.isEmpty(outPath) || !(new File(outPath).isDirectory())) {
            throw new UnZipException("Output path Empty or not directory");
        }

    }
}
