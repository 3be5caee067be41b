package com.galvevex.incolor.manager;

import android.text.TextUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.listeners.ResultCallback;
import app.zalrador.FileUtil;
import app.zalrador.ImageUrls;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;
import com.galvevex.incolor.bean.festival.FestivalDetail;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.util.CacheKeyUtil;
import java.io.File;

import com.galvevex.incolor.bean.festival.FestivalProgress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.beautify.AccountManager;
import app.zalrador.CacheStore;

/**
 * The player's progress in the festivals, kept per player as one JSON list
 * ("SP_KEY_FESTIVAL_PROGRESS" + user id). The home activity hands it the festival actions it
 * receives as events: "progress" stores the FestivalProgress given as data.
 */
public class FestivalManager {
    public static final String ACTION_PROGRESS = "progress";
    private static final FestivalManager INSTANCE = new FestivalManager();
    private ArrayList<FestivalProgress> progresses;
    private String loadedFor;

    public static FestivalManager getInstance() {
        return INSTANCE;
    }

    public void handle(String id, Object data) {
        if (ACTION_PROGRESS.equals(id) && data instanceof FestivalProgress) {
            FestivalProgress progress = (FestivalProgress) data;
            ArrayList<FestivalProgress> list = getProgresses();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFestivalsId() == progress.getFestivalsId()) {
                    list.set(i, progress);
                    save();
                    return;
                }
            }
            list.add(progress);
            save();
        }
    }

    public synchronized ArrayList<FestivalProgress> getProgresses() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        if (progresses == null || !TextUtils.equals(uid, loadedFor)) {
            loadedFor = uid;
            progresses = null;
            String json = CacheStore.getString(key(), "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    progresses = new Gson().fromJson(json, new TypeToken<ArrayList<FestivalProgress>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progresses == null) {
                progresses = new ArrayList<>();
            }
        }
        return progresses;
    }

    /** The progress of one festival; a festival not started yet gets an empty one, stored. */
    public FestivalProgress getFestivalProgress(int festivalId) {
        for (FestivalProgress progress : getProgresses()) {
            if (progress.getFestivalsId() == festivalId) {
                return progress;
            }
        }
        FestivalProgress progress = new FestivalProgress();
        progress.setFestivalsId(festivalId);
        progress.setDoneSourceIds(new ArrayList<Integer>());
        progress.setChildCounts(new ArrayList<Integer>());
        getProgresses().add(progress);
        save();
        return progress;
    }

    /**
     * The groups of a festival, given on the main thread: read from its unpacked zip, downloaded
     * and unpacked first when this version is not on the device yet; null when that fails.
     */
    public void loadFestivalDetail(Context context, final FestivalItem festival,
                                   final ResultCallback<FestivalDetail> callback) {
        final String key = CacheKeyUtil.getKey(festival);
        FestivalDetail cached = readDetail(NavArgs.ensureZipDir(key));
        if (cached != null) {
            deliver(cached, callback);
            return;
        }
        String zipPath = new File(context.getCacheDir(), key + ".zip").getAbsolutePath();
        ImageUrls.download(context, "festival", festival.getZipUrl(), zipPath, new ResultCallback<String>() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    deliver(null, callback);
                    return;
                }
                NavHelper.processZipAsync(path, key, new ResultCallback<String>() {
                    @Override
                    public void onResult(String dir) {
                        deliver(dir == null ? null : readDetail(dir), callback);
                    }
                });
            }
        });
    }

    /** The first JSON file of an unpacked festival, read as its detail. */
    private FestivalDetail readDetail(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                try {
                    return new Gson().fromJson(FileUtil.readText(file.getAbsolutePath()), FestivalDetail.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    private void deliver(final FestivalDetail detail,
                         final ResultCallback<FestivalDetail> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(detail);
                }
            }
        });
    }

    private String key() {
        return "SP_KEY_FESTIVAL_PROGRESS" + loadedFor;
    }

    private synchronized void save() {
        CacheStore.setString(key(), new Gson().toJson(progresses));
    }
}
