package com.galvevex.incolor.manager;

import android.text.TextUtils;
import android.content.Context;
import app.listeners.ResultCallback;
import app.zalrador.ImageUrls;
import com.galvevex.incolor.bean.festival.FestivalDetail;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.util.CacheKeyUtil;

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
        ImageUrls.loadZipDetail(context, "festival", CacheKeyUtil.getKey(festival), festival.getZipUrl(),
                FestivalDetail.class, callback);
    }

    private String key() {
        return "SP_KEY_FESTIVAL_PROGRESS" + loadedFor;
    }

    private synchronized void save() {
        CacheStore.setString(key(), new Gson().toJson(progresses));
    }
}
