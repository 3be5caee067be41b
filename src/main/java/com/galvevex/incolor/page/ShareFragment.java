/*
 * Shows the share screen through a SignPage presenter, built for each view from the source item,
 * zipResParentPath and lastName read from the arguments. Lifecycle callbacks are forwarded to the
 * presenter, and lazyInit asks it to refresh its cover using the UI Handler. A back press logs a
 * message and navigates up through NavHelper. onLazyLoad reports the screen opening to analytics.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.coloring.SignPage;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.util2.Logger2;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;

public class ShareFragment extends BaseLazyFragment {
    private SignPage sharePresenter;
    private SourceItemEntity sourceItem;
    /**
     * Bundle.getString returns null when "zipResParentPath" is missing, and that null is passed
     * straight to SignPage.
     */
    private String zipResParentPath;
    private String lastName;

    /**
     * Static entry point used by the back callback to reach the private navigation method.
     */
    public static void finishFlow(ShareFragment fragment) {
        fragment.releaseAdsFlow();
    }

    private void releaseAdsFlow() {
        NavHelper.navigateUp2();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(sourceItem,"share_f",lastName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            zipResParentPath = getArguments().getString("zipResParentPath");
            lastName = getArguments().getString("lastName");
        }
        // Bound to this fragment's lifecycle and enabled, so while the fragment is started, back
        // presses go to navigateUp2 instead of the default back action.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger2.log("===--------","handleOnBackPressed");
                finishFlow(ShareFragment.this);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw1517626196, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has already detached the presenter by the time this runs.
        if(sharePresenter!=null)sharePresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sharePresenter!=null)sharePresenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(sharePresenter!=null)sharePresenter.deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the parent's onResume, so on the first resume the presenter is activated
        // after lazyInit has refreshed the cover.
        if(sharePresenter!=null)sharePresenter.activate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharePresenter = new SignPage( sourceItem,zipResParentPath,lastName);
        sharePresenter.attachView(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        refreshPresenter();
    }

    public void refreshPresenter() {
        // This requires sharePresenter from onViewCreated, so it may only run while a view exists.
        sharePresenter.refreshCover(getUiHandler());
    }
}
