package com.galvevex.incolor.manager;

import android.text.TextUtils;

import com.galvevex.incolor.bean.challenge.ChallengeGroup;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.beautify.AccountManager;
import app.zalrador.CacheStore;

/**
 * The player's progress in the challenges, kept per player as one JSON list
 * ("SP_KEY_CHALLENGE_PROGRESS" + user id). The home activity hands it the challenge actions it
 * receives as events: "source_done" counts the finished picture (SourceItemEntity) in the
 * challenge it belongs to, once.
 */
public class ChallengeManager {
    public static final String ACTION_SOURCE_DONE = "source_done";
    private static final ChallengeManager INSTANCE = new ChallengeManager();
    private ArrayList<ChallengeProgress> challenges;
    private String loadedFor;

    public static ChallengeManager getInstance() {
        return INSTANCE;
    }

    public void handle(String id, Object data) {
        if (ACTION_SOURCE_DONE.equals(id) && data instanceof SourceItemEntity) {
            SourceItemEntity source = (SourceItemEntity) data;
            if (source.getChallengesId() <= 0) {
                return;
            }
            ChallengeProgress progress = findOrCreate(source.getChallengesId());
            if (!progress.getDoneSourceIds().contains(source.id)) {
                progress.getDoneSourceIds().add(source.id);
                progress.setDoneItemCount(progress.getDoneSourceIds().size());
                save();
            }
        }
    }

    public synchronized ArrayList<ChallengeProgress> getChallenges() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        if (challenges == null || !TextUtils.equals(uid, loadedFor)) {
            loadedFor = uid;
            challenges = null;
            String json = CacheStore.getString(key(), "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    challenges = new Gson().fromJson(json, new TypeToken<ArrayList<ChallengeProgress>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (challenges == null) {
                challenges = new ArrayList<>();
            }
        }
        return challenges;
    }

    /** Where a picture stands in its challenge group; 0 when the group does not list it. */
    public int findSourceIndex(int sourceId, ChallengeGroup group) {
        if (group == null || group.getSources() == null) {
            return 0;
        }
        for (int i = 0; i < group.getSources().size(); i++) {
            if (group.getSources().get(i).id == sourceId) {
                return i;
            }
        }
        return 0;
    }

    private ChallengeProgress findOrCreate(int challengeId) {
        for (ChallengeProgress progress : getChallenges()) {
            if (progress.getChallengeId() == challengeId) {
                if (progress.getDoneSourceIds() == null) {
                    progress.setDoneSourceIds(new ArrayList<Integer>());
                }
                return progress;
            }
        }
        ChallengeProgress progress = new ChallengeProgress();
        progress.setChallengeId(challengeId);
        progress.setDoneSourceIds(new ArrayList<Integer>());
        progress.setChildCounts(new ArrayList<Integer>());
        getChallenges().add(progress);
        return progress;
    }

    private String key() {
        return "SP_KEY_CHALLENGE_PROGRESS" + loadedFor;
    }

    private synchronized void save() {
        CacheStore.setString(key(), new Gson().toJson(challenges));
    }
}
