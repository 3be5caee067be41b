/*
 * Lays out the on-disk folders for downloaded zips and their extracted content, and moves files
 * between them. Every path hangs off FileUtils.getLocatDirPath(). The isBackup flag picks where
 * archives go, api_save_zip or api_backup_zip, and where they are extracted, api_save_document or
 * api_backup_document. The unpack methods write the incoming stream to <zip folder><name>.zip,
 * pass it to ZipExtractor with the document folder as target, and report success as a boolean.
 * CopyFilePath later mirrors the backup document folder into the save one.
 */
package app.assets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ads.api.ApiLogger;
import ads.api.FileUtils;

public class ZipUtil {
    private static String API_SAVA_DOCUMENT = "api_save_document";
    private static String API_BACKUP_DOCUMENT = "api_backup_document";
    private static String API_SAVA_ZIP = "api_save_zip";
    private static String API_BACKUP_ZIP = "api_backup_zip";

    private static String TAG = "ComZipUtil";

    /**
     * Deletes everything under path first, so files that exist only in the destination do not
     * survive. The result is that of copyFolder alone.
     */
    public static boolean CopyFilePath(String backupPath, String path) {
        ApiLogger.LogD("CopyFilePath", " backupPath : " + backupPath);
        ApiLogger.LogD("CopyFilePath", " path : " + path);

        deleteFile(new File(path));
        boolean isSuccess = copyFolder(backupPath, path);
        return isSuccess;
    }

    /**
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     * @return boolean
     */
    public static boolean copyFolder(String oldPath, String newPath) {

        // Copies files one at a time and recurses into subfolders. It returns false at the first
        // source entry that is missing, not a regular file or unreadable, and files copied before
        // that stay copied. Any exception is caught and yields false, including the one thrown
        // when oldPath is not a directory and list() returns null.
        try {
            File newFolder = new File(newPath);
            if (!newFolder.exists() && !newFolder.mkdirs()) { //如果文件夹不存在 则建立新文件夹
                ApiLogger.LogD("--Method--", "copyFolder: cannot create directory.");
                return false;
            }
            File oldFolder = new File(oldPath);
            String[] file = oldFolder.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {

                // Source names are joined with or without an extra separator depending on how
                // oldPath ends, while destination names are always joined with "/".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isDirectory()) {   //如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                    continue;
                }


                if (!temp.exists()) {
                    ApiLogger.LogD("--Method--", "copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    ApiLogger.LogD("--Method--", "copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    ApiLogger.LogD("--Method--", "copyFolder:  oldFile cannot read.");
                    return false;
                }


                FileInputStream fis = new FileInputStream(temp);
                FileOutputStream fos = new FileOutputStream(newPath + "/" + temp.getName());
                // Copies in 1 KB chunks and overwrites any destination file with the same name.
                byte[] b = new byte[1024];
                int len;
                while ((len = fis.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                fis.close();
                fos.flush();
                fos.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Recurses depth-first, so a folder's children are removed before the folder itself.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Example: with root "/data/files" and fileName "x", isBackup false gives
     * "/data/files/api_save_document/x". A root that already ends in the separator gets no second
     * one.
     */
    public static String getDocumentPath(String fileName, boolean isBackup) {
        String path = FileUtils.getLocatDirPath();
        String suffix = "";
        if (isBackup) {
            suffix = API_BACKUP_DOCUMENT;
        } else {
            suffix = API_SAVA_DOCUMENT;
        }
        if (path.endsWith(File.separator)) {
            path = path + suffix + File.separator + fileName;
        } else {
            path = path + File.separator + suffix + File.separator + fileName;
        }
        return path;
    }

    /**
     * Returns null when the file is missing, and BitmapFactory also returns null for content it
     * cannot decode.
     */
    public static Bitmap getImageFromFilePath(String localPath) {
        Bitmap bitmap = null;
        File file = new File(localPath);
        if (!file.exists()) {
            ApiLogger.LogD("getImageFromFilePath", "exists fail : ");
        } else {
            bitmap = BitmapFactory.decodeFile(localPath);
        }
        return bitmap;
    }

    /**
     * Returns null when the root is empty. Otherwise the path ends with a separator, so a file
     * name can be appended directly.
     */
    public static String getZipPatch(boolean isBackup) {
        String path = FileUtils.getLocatDirPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String suffix = "";
        if (isBackup) {
            suffix = API_BACKUP_ZIP;
        } else {
            suffix = API_SAVA_ZIP;
        }
        if (path.endsWith(File.separator)) {
            path = path + suffix + File.separator;
        } else {
            path = path + File.separator + suffix + File.separator;
        }
        return path;
    }

    /**
     * Follows the same steps as unPackZipFile, with extra logging. It returns true only if writing
     * and extracting both finish without an IOException or UnZipException. When there is no root,
     * it returns false without touching the disk.
     */
    public static boolean unPackApiConfigZipFile(final String fileName, final boolean isBackup, InputStream inputStream) {
        boolean isSuccess = false;
        try {
            String zipPath = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPath)) {
                return isSuccess;
            }
            ApiLogger.LogD(TAG, "zipPath : " + zipPath);
            File file = new File(zipPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File downloadFile = new File(zipPath + fileName + AssetsFile._ZIP);
            // createNewFile does nothing if the zip already exists, and the write that follows
            // truncates and rewrites it.
            downloadFile.createNewFile();
            ApiLogger.LogD(TAG, "zipFile : " + downloadFile.getAbsolutePath());
            writeStreamToFile(inputStream, downloadFile);
            String documentPath = getDocumentPath(isBackup);
            File documentFile = new File(documentPath);
            if (!documentFile.exists()) {
                documentFile.mkdirs();
            }
            ApiLogger.LogD(TAG, "documentPath : " + documentFile.getAbsolutePath());
            // The target passed is the document folder root, not a subfolder named after the zip.
            ZipExtractor.instance.unZip(zipPath + fileName + AssetsFile._ZIP, documentPath);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            ApiLogger.LogE(TAG, "zipPath e: " + e.getMessage());
        } catch (UnZipException unzipExp) {
            ApiLogger.LogE(TAG, "zipPath UnZipException e: " + unzipExp.getMessage());
        }
        return isSuccess;
    }

    public static boolean unPackZipFile(final String fileName, final boolean isBackup, InputStream inputStream) {
        boolean isSuccess = false;
        try {
            String zipPath = getZipPatch(isBackup);
            if (TextUtils.isEmpty(zipPath)) {
                return isSuccess;
            }
            File file = new File(zipPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File downloadFile = new File(zipPath + fileName + AssetsFile._ZIP);
            downloadFile.createNewFile();
            writeStreamToFile(inputStream, downloadFile);
            String documentPath = getDocumentPath(isBackup);
            File documentFile = new File(documentPath);
            if (!documentFile.exists()) {
                documentFile.mkdirs();
            }
            ZipExtractor.instance.unZip(zipPath + fileName + AssetsFile._ZIP, documentPath);
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            ApiLogger.LogE(TAG, "zipPath e: " + e.getMessage());
        } catch (UnZipException unzipExp) {
            ApiLogger.LogE(TAG, "UnZipException e: " + unzipExp.getMessage());
        }
        return isSuccess;
    }

    /**
     * filePath and fileName are joined without a separator, so filePath must end with one. mkdir
     * creates only the last folder level.
     */
    public static void writeBytes(byte[] buffer, String filePath, String fileName) throws IOException {
        File createFile = new File(filePath);
        if (!createFile.exists()) {
            createFile.mkdir();
        }
        File file = new File(filePath + fileName);
        file.createNewFile();
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buffer);
        } finally {
            if (bos != null)
                bos.close();
            if (fos != null)
                fos.close();
        }
    }

    /**
     * Copies in 5 KB chunks and closes the given input stream along with the file, so callers must
     * not reuse the stream afterwards.
     */
    public static void writeStreamToFile(InputStream inputStream, File file) throws IOException {
        BufferedInputStream inputStreamBf = null;
        BufferedOutputStream outputStreamBf = null;
        FileOutputStream fos = null;
        try {
            inputStreamBf = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(file);
            outputStreamBf = new BufferedOutputStream(fos);

            byte[] buffer = new byte[5 * 1024];
            int length;
            while ((length = inputStreamBf.read(buffer)) != -1) {
                outputStreamBf.write(buffer, 0, length);
            }
            outputStreamBf.flush();
        } finally {
            if (inputStreamBf != null) {
                inputStreamBf.close();
            }
            if (outputStreamBf != null) {
                outputStreamBf.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Unlike getDocumentPath(String, boolean), the result has no trailing separator. For example,
     * isBackup true under root "/data/files" gives "/data/files/api_backup_document".
     */
    public static String getDocumentPath(boolean isBackup) {
        String path = FileUtils.getLocatDirPath();
        String suffix = "";
        if (isBackup) {
            suffix = API_BACKUP_DOCUMENT;
        } else {
            suffix = API_SAVA_DOCUMENT;
        }
        if (path.endsWith(File.separator)) {
            path = path + suffix;
        } else {
            path = path + File.separator + suffix;
        }
        return path;
    }
}
