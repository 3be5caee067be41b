/*
 * Prepares one video ad for playback from its AdData. setVideoData must run first: it stores the
 * data, picks offline mode from getDbtApiResponse, derives the local video file name and copies
 * the event map. load then gets the video, either by downloading it on a background task or from
 * the extracted config directory in offline mode. It then takes the video's last frame as an end
 * image, settles the duration, builds the progress map and reports through VideoStateListener.
 * loadImage resolves the cover and icon file names at the same time, and when online it queues
 * Volley downloads for them.
 */
package video.ad;

import app.device.PriceFormatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.ixnovio.api.video.SerializableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.api.ApiUtils;
import ads.api.ApiLogger;
import ads.api.AdData;
import ads.api.FileUtils;
import app.assets.AssetsFile;
import app.assets.ZipUtil;

/**
 * All state belongs to one ad, so each ad needs its own instance; every getter except isOffline
 * reads mData or names derived from it, so they need setVideoData first.
 */
public class VideoAdHelper {

    /**
     * Shared Volley request queue used by downImg for cover and icon images.
     */
    public VolleySingleton volleySingleton;
    /**
     * Duration in seconds: the ad data's vdura when at least 1, otherwise the duration read from
     * the file. It stays 0 until loadVideoEndImage succeeds.
     */
    private int mVideoDura;
    /**
     * Log tag; setVideoData replaces it with the ad's position type.
     */
    private String ADAPTERTYPE = "video";
    /**
     * Local name of the video file, built by setVideoFileName; the naming scheme depends on
     * isOffline.
     */
    private String mVurlFileName;
    private String mIconFileName;
    private String mCadEndFileName;
    private String mCadStartFileName;
    private String mVideoEndFileName;
    /**
     * Progress points keyed by remaining seconds as strings, filled only for "percent" progress
     * data.
     */
    private Map<String, Object> mPgtMap = new HashMap<>();
    private Map<String, Object> mEvtMap = new HashMap<>();
    /**
     * Only setVideoData changes this and only ever to true, so an instance that was once offline
     * stays offline.
     */
    private boolean isOffline = false;

    private AdData mData;
    private static final String KEY_VIDEO_FILE_LOAD_TIME = "key_video_file_load_time";

    private static final int VIDEO_FILE_REMOVE_DAY = 7;
    private VideoStateListener mVideoStateListener;

    /**
     * Deletes each file under a directory tree, recursing into subdirectories; the directories
     * themselves are kept. A directory whose listFiles returns null or nothing returns at once,
     * and a missing plain file is skipped.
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
        } else {
            if (file.exists()) {
                file.delete();
            }
            return;
        }
    }

    /**
     * Passes the application context rather than the caller's, so the singleton holds no
     * shorter-lived context.
     */
    public VideoAdHelper(Context context) {
        super();
        volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());
    }

    /**
     * Downloads the video into the local directory in the background. onPostExecute runs on the
     * main thread and either continues with loadVideoEndImage or reports failure.
     */
    private class CoverDownloadTask extends AsyncTask<Object, Integer, Boolean> {

        @Override
        public Boolean doInBackground(Object... params) {
            ApiLogger.LogD(ADAPTERTYPE, "开始处理视频广告 file : " + mVurlFileName);
            String filePath = FileUtils.getLocatDirPath() + File.separator + mVurlFileName;
            File file = new File(filePath);
            InputStream is;
            OutputStream out;
            try {
                // A file already on disk counts as a finished download and skips the network.
                if (file.exists()) {
                    ApiLogger.LogD(ADAPTERTYPE, "file.exists() true ");
                    return true;
                }
                file.createNewFile();
                URL url = new URL(mData.getVideoVurl());
                is = url.openConnection().getInputStream();
                // Copies the stream in 1024-byte chunks until read returns -1.
                byte[] buff = new byte[1024];
                int len;
                out = new FileOutputStream(file);
                while ((len = is.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                out.close();
                is.close();
                ApiLogger.LogD(ADAPTERTYPE, "开始处理视频广告end : ");


            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file so the exists check above won't treat it as cached on
                // the next load.
                if (file.exists()) {
                    file.delete();
                }
                ApiLogger.LogD(ADAPTERTYPE, "开始处理视频广告 e : " + e.getMessage());
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean o) {
            boolean result = o;
            if (result) {
                // Success continues to the frame and duration step, which then reports to the
                // listener itself.
                loadVideoEndImage();
            } else {
                if (mVideoStateListener != null) {
                    mVideoStateListener.LoadSuccess(false);
                }
            }
        }
    }

    /**
     * Opens the video at the path for the current mode and reads its duration. It grabs a frame
     * near the end, saves it as the end image if none exists yet, builds the progress map and
     * reports success.
     */
    private void loadVideoEndImage() {
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            if (isOffline) {
                String filePath = ZipUtil.getDocumentPath(AssetsFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVurlFileName;
                File file = new File(filePath);
                ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage filePath :" + filePath);
                ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage exists :" + file.exists());
                media.setDataSource(filePath);

            } else {
                media.setDataSource(FileUtils.getLocatDirPath() + File.separator + mVurlFileName);

            }
            // The frame position is in microseconds, so seconds are multiplied by 1,000,000: 15 s
            // becomes 15,000,000. OPTION_CLOSEST_SYNC picks the nearest key frame, which may
            // differ a little from that exact time. mVideoDura is set first, by setVideoDura.
            String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Metadata duration is in milliseconds and integer division truncates: 15,480 ms gives
            // 15 s. A missing key gives null and Integer.valueOf throws, which lands in the catch
            // below.
            int intTime = Integer.valueOf(time) / 1000;
            ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage time :" + intTime);
            setVideoDura(intTime);
            Bitmap bitmap = media.getFrameAtTime(mVideoDura * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Swaps the extension: "clip.mp4" becomes "clip.jpg". A name with no dot makes
            // lastIndexOf return -1, so substring throws and the load fails.
            int lastNum = mVurlFileName.lastIndexOf(".");
            mVideoEndFileName = mVurlFileName.substring(0, lastNum) + ".jpg";
            ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage mVideoEndFileName :" + mVideoEndFileName);

            File mVideoEndFileNamePath;
            if (isOffline) {
                String mVideoEndFileNamePath1 = ZipUtil.getDocumentPath(AssetsFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVideoEndFileName;
                mVideoEndFileNamePath = new File(mVideoEndFileNamePath1);

            } else {
                mVideoEndFileNamePath = new File(FileUtils.getLocatDirPath() + File.separator + mVideoEndFileName);
            }
            ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage mVideoEndFileNamePath :" + mVideoEndFileNamePath.getAbsolutePath());
            // An end image already saved is kept, and the frame just taken is dropped.
            if (!mVideoEndFileNamePath.exists()) {
                if (isOffline) {
                    saveApiCadImg(bitmap, mVideoEndFileName);
                } else {
                    saveCadImg(bitmap, mVideoEndFileName);

                }
            }
            // Must come after setVideoDura, since the progress points are computed from
            // mVideoDura.
            setPgtMap();
            if (mVideoStateListener != null) {
                mVideoStateListener.LoadSuccess(true);
            }
        } catch (Exception e) {
            ApiLogger.LogD(ADAPTERTYPE, "loadVideoEndImage e :" + e.toString());
            String filePath = FileUtils.getLocatDirPath() + File.separator + mVurlFileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (mVideoStateListener != null) {
                mVideoStateListener.LoadSuccess(false);
            }
        }

    }

    /**
     * Wraps the given map in a SerializableMap; the getters below return these wrappers as
     * Serializable.
     */
    public static Serializable getSerializableMap(Map<String, Object> map) {
        SerializableMap sm = new SerializableMap();
        sm.setMap(map);
        return sm;
    }

    // Percent-based progress points are keyed by the remaining seconds of the video
    private void setPgtMap() {
        String pgty = mData.getVideoPgty();
        if (TextUtils.equals("percent", pgty)) {
            Map<String, Object> map = mData.getVideoPgtd();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> mapEntry = iterator.next();
                // Keys must be integer percentages; a non-numeric key throws into
                // loadVideoEndImage's catch and fails the load. Example: a 30 s video with key
                // "25" gives 30*25/100 = 7, stored under "23". On a 10 s video, keys "1" and "5"
                // both give 0 and land on "10", so the later entry wins.
                int value = Integer.parseInt(mapEntry.getKey());
                int time = (mVideoDura * value / 100);
                mPgtMap.put(String.valueOf(mVideoDura - time), mapEntry.getValue());
            }
        }
    }

    /**
     * The parameter is only a fallback. Ad vdura 20 with a 15 s file gives 20; vdura 0 gives 15.
     */
    private void setVideoDura(int videoDura) {
        mVideoDura = mData.getVideoVdura();
        ApiLogger.LogD(ADAPTERTYPE, "setVideoDura mVideoDura :" + mVideoDura);
        if (mVideoDura < 1) {
            mVideoDura = videoDura;
        }
    }

    /**
     * Keeps the map reference from AdData itself.
     */
    private void setEvtMap() {
        mEvtMap = mData.getVideoEvt();
    }

    /**
     * Same path rule as loadVideoEndImage, so this names the file that was loaded.
     */
    public String getFilePath() {
        if (isOffline) {
            return ZipUtil.getDocumentPath(AssetsFile.API_CONFIG_ZIP_NAME, false) + File.separator + mVurlFileName;
        } else {
            return FileUtils.getLocatDirPath() + File.separator + mVurlFileName;
        }
    }

    public String getIconFile() {
        return mIconFileName;

    }

    public Serializable getTrackMap() {
        return getSerializableMap(mData.getTracking());
    }

    public String getSubhead() {
        return mData.getSubhead();
    }

    public String getTitle() {
        return mData.getTitle();
    }

    public String getText() {
        return mData.getText();
    }

    public int getClickPosType() {
        return mData.getClickPositionType();
    }

    /**
     * Integer.parseInt throws NumberFormatException if the action type is null or not numeric.
     */
    public int getUrlAtt() {
        return Integer.parseInt(mData.getActionType());
    }


    public String getUrlAtu() {
        Map<String, Object> urlAction = mData.getUrlAction();
        // A missing "atu" entry gives null, which PriceFormatter.asString maps to the null
        // default.
        Object atu = urlAction.get("atu");
        String atuStr = PriceFormatter.asString(atu, null);
        if (atuStr != null) {
            // The regex " " strips only space characters, not tabs or other whitespace.
            atuStr = atuStr.replaceAll(" ", "");
        }
        return atuStr;
    }

    public String getDlPkg() {
        return mData.getDownloadPackageName();
    }

    public String getDeepLink() {

        String deepLink = mData.getAdDeepLink();
        if (deepLink != null) {
            deepLink = deepLink.replaceAll(" ", "");

        }
        return deepLink;
    }

    public boolean isOffline() {
        return isOffline;
    }

    /**
     * Builds a new list with spaces removed from each link; null entries stay null, and a null or
     * empty source gives an empty list. The cast holds because ArrayList is Serializable.
     */
    public Serializable getDeepLinkList() {
        List<String> deepLinksList = new ArrayList<>();
        List<String> deepLinks = mData.getAdDeepLinkList();
        if (deepLinks != null && deepLinks.size() > 0) {
            for (String deepLink : deepLinks) {
                if (deepLink != null) {
                    deepLink = deepLink.replaceAll(" ", "");
                }
                deepLinksList.add(deepLink);
            }
        }
        return (Serializable) deepLinksList;

    }

    public String getId() {
        return mData.getId();
    }

    /**
     * Prefers the ad's cover image but falls back to the extracted end frame when there is no
     * cover name or its file is not on disk yet. That covers an online cover download still in
     * flight or one that failed. The fallback is null until loadVideoEndImage has succeeded.
     */
    public String getCadEndFile() {
        if (TextUtils.isEmpty(mCadEndFileName)) {

            return mVideoEndFileName;
        }
        File file;
        if (isOffline) {
            String filePath = ZipUtil.getDocumentPath(AssetsFile.API_CONFIG_ZIP_NAME, false) + File.separator + mCadEndFileName;
            file = new File(filePath);
        } else {
            file = new File(FileUtils.getLocatDirPath() + File.separator + mCadEndFileName);
        }
        if (!file.exists()) {
            return mVideoEndFileName;
        }
        return mCadEndFileName;
    }

    public String getCadStartFile() {
        return mCadStartFileName;

    }

    public int getKeepTime() {
        return mData.getVideoKeep();
    }

    public Serializable getEvtMap() {
        return getSerializableMap(mEvtMap);

    }

    public int getVideoDura() {
        return mVideoDura;

    }

    public Serializable getPgtMap() {
        return getSerializableMap(mPgtMap);

    }

    /**
     * Mode is settled before setVideoFileName, because the file name scheme depends on it.
     */
    public void setVideoData(AdData data) {
        mData = data;
        if (mData.getDbtApiResponse()) {
            isOffline = true;
        }
        ADAPTERTYPE = mData.getPositionType();
        setVideoFileName();
        setEvtMap();
    }

    private void setVideoFileName() {
        if (isOffline) {
            mVurlFileName = getApiFileName(mData.getVideoVurl());
        } else {
            mVurlFileName = ApiUtils.getUrlFileName(mData.getVideoVurl(), ".mp4");
        }
    }

    /**
     * Online, the video download runs asynchronously while loadImage starts its image requests at
     * once. Offline, loadVideoEndImage runs synchronously, so the listener fires before loadImage
     * has set the cover and icon names. Set the listener before calling load.
     */
    public void load() {
        if (!isOffline) {
            new CoverDownloadTask().execute();
        } else {
            loadVideoEndImage();
        }
        loadImage();
    }

    /**
     * Only the first cadType entry is used, and its "cAdRes" value must be a String or the cast
     * throws.
     */
    private void loadImage() {
        List<Map<String, Object>> cadTypeList = mData.getVideoCadType();
        if (cadTypeList == null || cadTypeList.size() < 1) {
            return;
        }
        Map<String, Object> map = cadTypeList.get(0);
        String cadRes = (String) map.get("cAdRes");
        ApiLogger.LogD(ADAPTERTYPE, "loadImage cadRes : " + cadRes);
        if (!TextUtils.isEmpty(cadRes)) {
            if (isOffline) {
                mCadEndFileName = getApiFileName(cadRes);
            } else {
                mCadEndFileName = ApiUtils.getUrlFileName(cadRes, ".jpg");
                downImg(cadRes, mCadEndFileName);
            }
        }
        // Offline, the icon comes from getIcon and is named only, since the file is expected in
        // the config directory; online uses getIconUrl and downloads it.
        if (isOffline) {
            String iconLoad = mData.getIcon();
            if (!TextUtils.isEmpty(iconLoad)) {
                mIconFileName = getApiFileName(mData.getIcon());
            }
        } else {
            String iconRes = mData.getIconUrl();
            ApiLogger.LogD(ADAPTERTYPE, "loadImage iconRes : " + iconRes);
            if (!TextUtils.isEmpty(iconRes)) {
                mIconFileName = ApiUtils.getUrlFileName(iconRes, ".jpg");
                downImg(iconRes, mIconFileName);
            }
        }
    }

    /**
     * Queues a download only when the target file is missing, so saved images are reused across
     * loads. Max width and height of 0 leave the decoded bitmap unscaled, and RGB_565 drops alpha.
     * The result is saved by CoverImageListener; failures go to doCadFail.
     */
    private void downImg(String url, String fileName) {

        File cadEndFilePath = new File(FileUtils.getLocatDirPath() + File.separator + fileName);
        if (!cadEndFilePath.exists()) {
            CoverImageListener listener = new CoverImageListener();
            listener.setPathName(fileName);
            ImageRequest request = new ImageRequest(url, listener, 0, 0
                    , ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, doCadFail) {

                @Override
                public String getBizName() {
                    return "";
                }
            };
            volleySingleton.addToRequestQueue(request);

        }

    }

    /**
     * One instance per request, carrying the file name its bitmap is saved under.
     */
    private class CoverImageListener implements Response.Listener<Bitmap> {
        private String fileName;

        private void setPathName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onResponse(Bitmap response) {
            ApiLogger.LogD(ADAPTERTYPE, "网络请求视频覆盖页成功 filename : " + fileName);
            saveCadImg(response, fileName);
        }
    }

    /**
     * Shared by all image requests and only logs; nothing retries, and getCadEndFile falls back to
     * the end frame.
     */
    private Response.ErrorListener doCadFail = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ApiLogger.LogD(ADAPTERTYPE, "网络请求视频覆盖页失败");
        }
    };

    /**
     * Writes into the extracted config directory, used offline. PNG is lossless, so the quality
     * argument of 90 has no effect.
     */
    private void saveApiCadImg(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            ApiLogger.LogD(ADAPTERTYPE, "获取视频覆盖页为空");
        } else {
            ApiLogger.LogD(ADAPTERTYPE, "获取视频覆盖页成功");
            if (FileUtils.getLocatDirPath() != null) {
                String mCadPath = ZipUtil.getDocumentPath(AssetsFile.API_CONFIG_ZIP_NAME, false) + File.separator + fileName;
                File photoFile = new File(mCadPath);
                try {
                    FileOutputStream fileoutputstream = new FileOutputStream(photoFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileoutputstream);
                    fileoutputstream.flush();
                    fileoutputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes into the local download directory; a null bitmap or null directory writes nothing.
     * Write errors are printed and swallowed, so callers learn of a missing image only through the
     * file checks elsewhere.
     */
    private void saveCadImg(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            ApiLogger.LogD(ADAPTERTYPE, "获取视频覆盖页为空");

        } else {
            ApiLogger.LogD(ADAPTERTYPE, "获取视频覆盖页成功");
            String mCadPathName = FileUtils.getLocatDirPath();
            if (mCadPathName != null) {
                File photoFile = new File(mCadPathName + File.separator + fileName);
                try {
                    FileOutputStream fileoutputstream = new FileOutputStream(photoFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileoutputstream);
                    fileoutputstream.flush();
                    fileoutputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    public void setVideoStateListener(VideoStateListener videoStateListener) {
        this.mVideoStateListener = videoStateListener;
    }

    /**
     * Called once per load with the outcome: on the main thread after a download, or on load's
     * caller thread offline.
     */
    public interface VideoStateListener {
        void LoadSuccess(Boolean isSuccess);
    }

    public String getApiFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String uri = null;
        try {
            uri = new URL(url).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        Pattern p = Pattern.compile("[/?:]");
        Matcher matcher = p.matcher(uri);
        String fileName = matcher.replaceAll("").trim();
        ApiLogger.LogD(ADAPTERTYPE, "getApiFileName " + fileName);
        return fileName;
    }

}
