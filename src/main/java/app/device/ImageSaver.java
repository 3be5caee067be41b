/*
 * Copies an image file from a path into the device's shared picture storage and reports the
 * outcome through CopyCallback codes: 0 when storage permission is denied, 1 on failure, 2 on
 * success. Below Android 10 (Q), saveToDcim checks write permission and requests it through
 * PermissionRequestHelper if it is missing. copyFile then copies into DCIM/Camera and asks the
 * media scanner to index the result. From Android 10 on, the file is inserted through MediaStore
 * under Pictures with a timestamped name, and writeStream pipes the bytes into the new content
 * URI. The host activity must forward permission results to onRequestPermissionsResult so a
 * pending request can resume.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import permission.PermissionFlowCallback;
import permission.PermissionRequestHelper;
import permission.PermissionUtils;

public class ImageSaver {
    private static volatile ImageSaver instance;

    /**
     * Used as the log tag; getTag exposes it so the anonymous permission callback can log under
     * the same tag.
     */
    private static String TAG = "CopyFileUtil";


    public interface CopyCallback {
        public void onResult(int state);
    }


    public static ImageSaver getInstance() {
        if (instance == null) {
            synchronized (ImageSaver.class) {
                if (instance == null) {
                    instance = new ImageSaver();
                }
            }
        }
        return instance;
    }

    private ImageSaver() {
    }


    /**
     * Makes the display name unique by inserting the current millisecond time and a random number
     * from 0 to 99 before the first dot. For example, "/cat.png" at time 1000 with random 7
     * becomes "/cat10007.png". fileName must contain a dot; with none, indexOf returns -1 and
     * substring throws.
     */
    private void insertImageToMediaStore(Context context, InputStream ins, String fileName, CopyCallback callback){
        if(ins == null){
            callback.onResult(1);
            return;
        }
        ContentValues values = new ContentValues();
        Random random = new Random();
        String time = System.currentTimeMillis() + "";
        String num = random.nextInt(100) + "";
        String suffix = time + num;
        // Splits at the first dot, so "a.b.png" gets the suffix after "a", giving
        // "a<suffix>.b.png".
        int last = fileName.indexOf(".");
        String before = fileName.substring(0, last);
        String displayName = before + suffix + fileName.substring(last);
        Logger2.logDebug(TAG,"fileName:"+displayName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME,displayName);
        // Android 10 and later place the entry through RELATIVE_PATH under Pictures. Older
        // versions set DATA to an absolute path in the external Pictures directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }else{
            values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_PICTURES +File.separator+displayName);
        }
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // insert can return null; writeStream then reports 1 without writing.
        Uri insertUri = resolver.insert(external, values);
        writeStream(context, insertUri, ins, callback);
    }

    /**
     * Copies ins into the content URI in 1 KB chunks, flushing after each chunk. It reports 2 once
     * the input reaches end of stream, then closes both streams.
     */
    private static void writeStream(Context context, Uri insertUri, InputStream ins, CopyCallback callback) {
        if(insertUri == null || ins==null){
            callback.onResult(1);
            return;
        }

        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(insertUri);
            int readBytes;
            byte[] buffer = new byte[1024];
            while ((readBytes = ins.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
                out.flush();
            }
            callback.onResult(2);
            ins.close();
            out.close();
        } catch (Exception e) {
            callback.onResult(1);
            e.printStackTrace();
        }finally {
            if(out!=null){
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Holds the request created by saveToDcim so onRequestPermissionsResult can route the system's
     * answer to it. It is null until the first request and is replaced by each later one.
     */
    private PermissionRequestHelper permissionRequest;

    public static String getTag() {
        return TAG;
    }


    /**
     * The result is ignored when no request has been made yet.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger2.logDebug(TAG,"requestPermissionsResult---requestCode:"+requestCode+",permissions:"+permissions+",grantResults:"+grantResults);
        if(getPermissionRequest()!=null){
            getPermissionRequest().onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public PermissionRequestHelper getPermissionRequest() {
        return permissionRequest;
    }

    /**
     * 把文件copy到系统相册目录下,适配10版本.
     * @param context
     * @param reource
     * @param callback
     */
    public void saveToDcim(Context context, String reource, CopyCallback callback) {
        // context must be an Activity whenever permission has to be requested, because it is cast
        // for PermissionRequestHelper.
        final String copyFile = reource;
        Logger2.logDebug(TAG,"copy2SystemDCIM---copyFile:"+copyFile);
        // Keeps the leading slash, e.g. "/data/x/cat.png" gives "/cat.png", which is appended
        // directly to the Camera directory path. A path with no slash makes lastIndexOf return -1,
        // and substring throws.
        final String fileName = copyFile.substring(copyFile.lastIndexOf("/"), copyFile.length());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Logger2.logDebug(TAG,"copy2SystemDCIM---10以下");
            // Only write permission is checked here, but the request asks for both read and write.
            // The copy resumes from onAllGranted.
            if (PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Logger2.logDebug(TAG,"copy2SystemDCIM---hasPermission");
                // rewrite is false, so an existing target is not deleted first; FileOutputStream
                // still truncates and overwrites it.
                copyFile(context, new File(copyFile),
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+
                                "/Camera"+fileName), Boolean.FALSE,callback);
            } else {
                permissionRequest = new PermissionRequestHelper((Activity) context, new PermissionFlowCallback() {
                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }

                    @Override
                    public int getRequestCode() {
                        return 2333;
                    }

                    @Override
                    public void onAllGranted() {
                        Logger2.logDebug(getTag(),"requestPermissionsSuccess");
                        copyFile(context, new File(copyFile),
                                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+
                                        "/Camera"+fileName), Boolean.FALSE,callback);
                    }

                    @Override
                    public void onSomeDenied() {
                        Logger2.logDebug(getTag(),"requestPermissionsFail");
                        // A denial reports 0, which callers can tell apart from a copy failure
                        // (1).
                        callback.onResult(0);
                    }
                });
                permissionRequest.requestMissingPermissions();
            }
        } else {
            Logger2.logDebug(TAG,"copy2SystemDCIM---10以上");
            try {
                // writeStream closes this input stream after a successful copy. A missing source
                // file is caught here and reported as 1.
                insertImageToMediaStore(context, new FileInputStream(copyFile), fileName, callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onResult(1);
            }
        }
    }

    /**
     * 复制文件(可以从内部拷到外部，也可以从外部拷到内部)，完成后通知媒体库扫描目标文件
     * @param context
     * @param fromFile
     * @param toFile
     * @param rewrite
     */
    public void copyFile(Context context,File fromFile, File toFile, Boolean rewrite, CopyCallback callback) {
        // Each of the three source checks reports 1 and returns before any target directory or
        // file is created.
        if (!fromFile.exists()) {
            Logger2.logDebug(TAG,"copyfile---!fromFile.exists");
            callback.onResult(1);
            return;
        }

        if (!fromFile.isFile()) {
            Logger2.logDebug(TAG,"copyfile---!fromFile.isFile");
            callback.onResult(1);
            return;
        }
        if (!fromFile.canRead()) {
            Logger2.logDebug(TAG,"copyfile---!fromFile.canRead");
            callback.onResult(1);
            return;
        }
        //目标目录不存在则创建
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        //目标文件已存在且需要覆盖则删除
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            //源文件输入流
            fosfrom = new FileInputStream(fromFile);
            //目标文件输出流
            fosto = new FileOutputStream(toFile);
            byte[] bt = new byte[1024];
            int c;
            // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
            // never returns 0.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            Logger2.logDebug(TAG,"copy file success");
            callback.onResult(2);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onResult(1);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onResult(1);
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs even after the copy failed with an IOException, asking the media scanner to index
        // whatever is at the target path.
        MediaScannerConnection.scanFile(context, new String[]{toFile.getAbsolutePath()}, null, null);
    }

}
