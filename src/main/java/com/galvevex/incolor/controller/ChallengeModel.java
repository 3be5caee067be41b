package com.galvevex.incolor.controller;

import android.os.Handler;
import android.os.Looper;

import com.galvevex.incolor.bean.challenge.ChallengeDetail;
import com.galvevex.incolor.bean.challenge.ChallengeItem;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.manager.ChallengeManager;
import com.weltaria.app.base.AppBaseApp;

import java.util.ArrayList;

import app.listeners.ResultCallback;
import app.zalrador.ImageUrls;

/**
 * The data of one challenge screen: the challenge from the list, its detail (groups of pictures,
 * shipped as a zip holding one JSON file, downloaded and unpacked once per challenge version) and
 * the player's progress in it.
 */
public class ChallengeModel {
    private final ChallengeItem item;
    private ChallengeDetail detail;

    public ChallengeModel(ChallengeItem item) {
        this.item = item;
    }

    public ChallengeItem getItem() {
        return item;
    }

    public ChallengeDetail getDetail() {
        return detail;
    }

    public void setDetail(ChallengeDetail detail) {
        this.detail = detail;
    }

    /** The player's progress; a challenge not started yet has an empty one. */
    public ChallengeProgress getProgress() {
        for (ChallengeProgress progress : ChallengeManager.getInstance().getChallenges()) {
            if (item != null && progress.getChallengeId() == item.getChallengeId()) {
                return progress;
            }
        }
        ChallengeProgress progress = new ChallengeProgress();
        progress.setChallengeId(item == null ? 0 : item.getChallengeId());
        progress.setDoneSourceIds(new ArrayList<Integer>());
        progress.setChildCounts(new ArrayList<Integer>());
        return progress;
    }

    private String dirName() {
        return "challenge_" + item.getChallengeId() + "_" + item.getVersion();
    }

    /** Gives the detail on the main thread, or null when it cannot be downloaded or read. */
    public void loadDetail(final Callback<ChallengeDetail> callback) {
        if (item == null) {
            deliver(null, callback);
            return;
        }
        ImageUrls.loadZipDetail(AppBaseApp.cur(), "challenge", dirName(), item.getZipUrl(), ChallengeDetail.class,
                new ResultCallback<ChallengeDetail>() {
                    @Override
                    public void onResult(ChallengeDetail result) {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    private void deliver(final ChallengeDetail result, final Callback<ChallengeDetail> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
