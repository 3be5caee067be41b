/*
 * Shows a single challenge and loads its details. onCreate reads the ChallengeItem argument, logs
 * a ui_open analytics event and builds the ChallengeModel. onViewCreated wraps that model in a
 * ChallengeView, binds it to the inflated layout and sets up the header, list, footer and back
 * button. lazyInit schedules loadChallenge, which asks the model for the detail. On success the
 * detail is stored in the model and the view is refreshed; on failure a toast is shown and the
 * screen navigates up.
 */
package com.galvevex.incolor.page;

import app.core.stats.AnalyticsUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.util.AppLogger;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.challenge.ChallengeDetail;
import com.galvevex.incolor.bean.challenge.ChallengeItem;
import app.zalrador.NavHelper;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.controller.ChallengeModel;
import com.galvevex.incolor.controller.ChallengeView;

import java.util.HashMap;

public class ChallengeFragment extends BaseFragment {

    private ChallengeModel challengeModel;
    private ChallengeView challengeView;
    private AppCompatImageView backButton;
    private View loadingContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments carry the challenge under "Challenge" and the previous screen's name
            // under "lastUIName", which is logged as ui_name_last. The model is only created when
            // arguments exist.
            ChallengeItem item = (ChallengeItem) getArguments().getSerializable("Challenge");
            String lastUIName = getArguments().getString("lastUIName");
            HashMap<String, Object> map = new HashMap<>();
            map.put("ui_name", "challenge");
            map.put("ui_name_last", lastUIName);
            AnalyticsUtils.trackEvent("ui_open", map);
            challengeModel = new ChallengeModel(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log("onCreateView:" + ChallengeFragment.class.getSimpleName());
        return inflater.inflate(R.layout.fragment_challenge, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view was created in onViewCreated and is released here, so a fresh one is built each
        // time the view is recreated.
        challengeView.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view reads the model built in onCreate. The header, list and footer setup comes
        // after bindViews because it works on the bound widgets.
        challengeView = new ChallengeView(challengeModel);
        challengeView.bindViews(view);
        loadingContainer = view.findViewById(R.id.loading_container);

        backButton = (AppCompatImageView) view.findViewById(R.id.challenge_back_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.navigateUpView(backButton);
            }
        });

        challengeView.setupHeader();
        challengeView.setupList();
        challengeView.setupFooter();
    }

    public void loadChallenge() {
        // viewDestroyed is checked both before the request and again inside the callback, because
        // the result can arrive after the view is gone.
        if (viewDestroyed) {
            return;
        }
        if (challengeModel != null) {
            challengeModel.loadDetail(new Callback<ChallengeDetail>() {
                @Override
                public void onResult(ChallengeDetail item) {
                    if (viewDestroyed) {
                        return;
                    }

                    // A null detail counts as a failure. The back button navigates up only if it
                    // was bound. The loading container is hidden in both branches.
                    if (item != null) {
                        challengeModel.setDetail(item);
                        challengeView.showDetail();
                        challengeView.updateProgress();
                    } else {
                        ClickGuard.showToast(AppBaseApp.cur(), R.string.load_fail);
                        if (backButton != null) {
                            NavHelper.navigateUpView(backButton);
                        }
                    }
                    loadingContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();

        // The no-argument Handler posts to the calling thread's looper, and loadChallenge runs
        // about 300 ms later. The view can be destroyed during that gap, which loadChallenge
        // checks for.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadChallenge();
            }
        }, 300);

    }
}
