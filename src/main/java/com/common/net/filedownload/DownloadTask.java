/*
 * Describes one file download: its URL, where the file is saved, optional request headers, a tag,
 * a listener and a status that starts as pending. Setters return the task so calls can be chained.
 * The save location is built from mPath and mFilename in one of two modes chosen by
 * mPathAsDirectory. getId derives an id from the URL and the resolved path and caches it on the
 * first call.
 */
package com.common.net.filedownload;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.net.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@Keep
public class DownloadTask implements BaseDownloadTaskIml, Serializable {

    private String mUrl = null;
    private String mTag;
    private boolean mPathAsDirectory = true;
    // 是否将path作为存放目录，true:下载路径为path/filename;false:下载路径为path
    public static final String TAG = "FileDownloader-DownloadTask";
    private String mPath, mFilename;
    private int mId;
    private DownloadStatus mDownloadStatus = DownloadStatus.DOWNLOAD_PENDING;
    private DownloadListener mListener;
    private HashMap<String, String> mHeaderMap;

    public DownloadTask(String url) {
        // An empty URL leaves mUrl, mPath and mFilename null and only logs a warning, so getId
        // later returns 0.
        if (TextUtils.isEmpty(url)) {
            if (mListener != null) {
                mListener.onError(this, "下载链接不能为空");
                throw null;
            }
            Logger.INSTANCE.warn(TAG, "下载链接不能为空");
            return;
        }
        this.mUrl = url;
        // Takes the text after the last slash, e.g. a URL ending in /files/app.apk gives app.apk;
        // with no slash, lastIndexOf gives -1 and the whole URL is used.
        mFilename = mUrl.substring(mUrl.lastIndexOf("/") + 1);// 默认为url中的文件名
        mPath = DownloadUtils.getDefaultSavePath(DownloadConfig.appContext);
    }

    @Override
    public int getId() {
        if (TextUtils.isEmpty(mUrl)) {
            return 0;
        }
        // 0 means not yet computed; once an id is set, later setPath or setFileName calls do not
        // change what is returned.
        if (mId != 0) {
            return mId;
        }
        String path = mPath;
        // In directory mode the full path is joined here, e.g. /sdcard/dl plus app.apk gives
        // /sdcard/dl/app.apk; otherwise mPath is used as it is.
        if (mPathAsDirectory) {
            path = mPath + File.separator + mFilename;
        }
        return (mId = DownloadUtils.generateId(mUrl, path, mPathAsDirectory));
    }

    /**
     * 获取下载状态
     *
     * @return DownloadStatus
     */
    @Override
    public DownloadStatus getDownloadStatus() {
        return mDownloadStatus;
    }

    /**
     * 设置下载状态
     *
     * @param status 下载状态
     */
    protected void setDownloadStatus(DownloadStatus status) {
        mDownloadStatus = status;
    }

    /**
     * 设置下载监听器
     *
     * @param l DownloadListener
     */
    protected void setListener(DownloadListener l) {
        mListener = l;
    }

    /**
     * 获取监听器
     *
     * @return 下载监听器
     */
    protected DownloadListener getListener() {
        return mListener;
    }

    /**
     * 设置下载任务的tag
     *
     * @param tag 设置tag 可以为空
     * @return 返回当前下载任务
     */
    @Override
    public DownloadTask setTag(String tag) {
        mTag = tag;
        return this;
    }

    /**
     * 设置文件下载的完整路径，文件名取自该路径
     *
     * @param path 下载文件路径
     * @return 返回当前下载任务
     */
    @Override
    public DownloadTask setPath(String path) {
        return setPath(path, false);
    }

    /**
     * 对于不同情况，path可以是目录+文件名或者直接是完整文件路径：
     * 当pathAsDirectory == false path即为完整路径：/sdcard/dir/file
     * 当pathAsDirectory == true 目录路径：/sdcard/dir/
     *
     * @param path            下载路径
     * @param pathAsDirectory 是否将path当作目录使用
     * @return 返回当前下载任务
     */
    @Override
    public DownloadTask setPath(String path, boolean pathAsDirectory) {
        // An empty path is ignored, keeping the default save directory and the current mode.
        if (TextUtils.isEmpty(path)) {
            return this;
        }
        mPath = path;
        mPathAsDirectory = pathAsDirectory;
        // Full-path mode takes the file name from the path, e.g. /sdcard/dir/file.zip gives
        // file.zip; directory mode keeps the existing name.
        if (!mPathAsDirectory) {
            mFilename = new File(mPath).getName();
        }
        return this;
    }

    @Override
    public boolean isPathAsDirectory() {
        return mPathAsDirectory;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    /**
     * 设置文件保存的文件名
     *
     * @param filename 文件名
     * @return 当前下载任务
     */
    @Override
    public DownloadTask setFileName(String filename) {
        // 文件名称可以为空，为空时使用url中的文件名
        if (TextUtils.isEmpty(filename)) {
            return this;
        }
        // In full-path mode the name set here does not reach getId, which then passes mPath alone.
        this.mFilename = filename;
        return this;
    }

    @Override
    public String getFilename() {
        return mFilename;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public DownloadTask addHeader(String key, String value) {
        // Empty keys or values are skipped with a warning rather than stored.
        if (TextUtils.isEmpty(key)) {
            Logger.INSTANCE.warn(TAG, "key 不能为空");
            return this;
        }
        if (TextUtils.isEmpty(value)) {
            Logger.INSTANCE.warn(TAG, "value 不能为空");
            return this;
        }
        // The map is created on the first accepted header, so getHeaders returns null until then;
        // a repeated key replaces its earlier value.
        if (mHeaderMap == null) {
            mHeaderMap = new HashMap<>();
        }
        mHeaderMap.put(key, value);
        return this;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return mHeaderMap;
    }

}
