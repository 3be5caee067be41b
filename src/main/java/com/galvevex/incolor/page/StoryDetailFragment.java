/*
 * Shows a story's detail screen. onCreate reads the story and the previous UI name from the
 * arguments, wraps the story in an ItemWrapper and calls tryUnlockOnce. Each onViewCreated builds
 * a new StoryDetailPresenter on the UI handler and attaches it to the view; onDestroyView detaches
 * it. lazyInit refreshes everything through it, and onLazyLoad reports a "theme_" ui-open event
 * when a story is present.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.beautify.VideoRewardManager;

import app.coloring.ItemWrapper;
import app.coloring.StoryDetailPresenter;

import app.zalrador.Analytics;

import app.util2.Logger2;

import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;

public class StoryDetailFragment extends BaseLazyFragment {

    private StoryDetailPresenter storyHelper;
    private StoryDetail story;
    private String lastUiName;
    private ItemWrapper presenter;

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (story != null) {
            Analytics.reportUiOpen(null, "theme_" + story.getStoryName(), lastUiName);
        }
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            story = (StoryDetail) getArguments().getSerializable("Etiyrotsm");
            lastUiName = getArguments().getString("lastUIName");
        }
        // Runs even without arguments, so the wrapper may hold a null story.
        presenter = new ItemWrapper(story);
        VideoRewardManager.getInstance().tryUnlockOnce("storyDesDiamIn");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw0447711382, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(storyHelper != null) {
            storyHelper.detachView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storyHelper = new StoryDetailPresenter(presenter, getUiHandler());
        storyHelper.attachView(view);
        storyHelper.init();
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The presenter is null until onViewCreated has run, so refreshAll happens only once a
        // view is attached.
        if(storyHelper != null) {
            storyHelper.refreshAll();
        } 
    }
}
