/*
 * Drives a results screen for one SourceItemEntity that arrives in the fragment arguments. A
 * ColorFinishPresenter is built on the inflated view and set up by a fixed series of calls.
 * Depending on the item's challenge id, either a ChallengePresenter is attached or two text views
 * are filled from a ChallengeGroup. Lifecycle callbacks forward pause, resume, unbind and destroy
 * to whichever presenters exist. Back presses go through a dispatcher callback that either leaves
 * them to the presenter or passes them on.
 */
package com.galvevex.incolor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.challenge.ChallengeGroup;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.olaidg.ExitAdHelper;
import com.galvevex.incolor.olaidg.HapticHelper;
import com.galvevex.incolor.olaidg.SoundEffects;
import com.galvevex.incolor.manager.ChallengeManager;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.ViewInjector;
import com.galvevex.incolor.page.BaseFragment;
import com.galvevex.incolor.presenter.ChallengePresenter;
import com.galvevex.incolor.presenter.ColorFinishHelper;
import com.galvevex.incolor.presenter.ColorFinishPresenter;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.util.ConfigHelper;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.util.IntentCache;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ColorFinishFragment extends BaseFragment {
    private ColorFinishHelper helper;
    /**
     * Read from the arguments in onCreate and null when there are none; most methods below
     * dereference it without a check.
     */
    private SourceItemEntity sourceItem;
    private String zipPath;
    /**
     * Both challenge views are looked up only when the item's challenge id is above zero, and
     * otherwise stay null, which loadSourceDetail uses as its gate.
     */
    private TextView challengeTitleView;
    private TextView challengeContentView;
    private ColorFinishPresenter presenter;
    private ChallengePresenter challengePresenter;
    /**
     * Kept so goHome can switch this callback off around a forwarded back press.
     */
    private OnBackPressedCallback backCallback;

    /**
     * Fills the challenge title and content for this item, doing nothing when initChallengeViews
     * did not find the views.
     */
    private void loadSourceDetail() {
        if (challengeTitleView == null) {
            return;
        }

        // The views are touched only inside the callback, and a null group leaves them as the
        // layout defines them.
        ChallengeManager.getInstance().loadChallengeGroup(sourceItem.getId(), sourceItem.getChallengesId(), new com.galvevex.incolor.callback.Callback<ChallengeGroup>() {
            @Override
            public void onResult(ChallengeGroup group) {
                if (group != null) {
                    // Titles and contents are parallel lists read at the same index, so an index
                    // of 2 shows the third title together with the third content.
                    int index = ChallengeManager.getInstance().findSourceIndex(sourceItem.id, group);
                    ArrayList<String> titles = group.getSourceTitles();
                    ArrayList<String> contents = group.getSourceContents();
                    String title = titles.get(index);
                    String content = contents.get(index);

                    challengeTitleView.setText(TextFormatter.getInstance().format(title));
                    challengeContentView.setText(TextFormatter.getInstance().format(content));
                    challengeTitleView.setVisibility(View.VISIBLE);
                    challengeContentView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sourceItem and zipPath both stay null.
        if (getArguments() != null) {
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            zipPath = getArguments().getString("zipResParentPath");
            // Passes the item id in string form together with the fixed label "RedrawBack".
            UnlockManager2.getInstance().unlock((Activity) AppBaseApp.cur().getMainAct(), sourceItem.id + "", "RedrawBack");
        }

        // Enabled from the start, so every back press reaches handleBack until goHome turns it
        // off.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        };
        // Tied to this fragment as lifecycle owner, so the dispatcher only uses it while the
        // fragment is at least started and drops it on destroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        backCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_finish, container, false);
        return rootView;
    }

    /**
     * The presenter is destroyed only with the fragment; onDestroyView merely unbinds it, because
     * the view can be recreated while the fragment lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (helper != null) {
            helper.unbindView();
        }
        if (presenter != null) {
            presenter.unbindView();
        }
        if (challengePresenter != null) {
            challengePresenter.unbindView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewInjector.getInstance().inject(view);

        // The helper is bound to the inflated view and then to getRootView().
        helper = new ColorFinishHelper();
        helper.bindView(view);
        helper.bindView(getRootView());

        LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.color_finish_lottie);
        // The animation is shown and started only when launchCount exceeds 1; at 1 or 0 it keeps
        // the layout's visibility.
        if (IntentCache.launchCount > 1) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.POOIG();
        }

        // model is inherited from BaseFragment; the presenter's setup calls that follow run in
        // this order on the freshly bound view.
        presenter = new ColorFinishPresenter(sourceItem, zipPath, "coloring_finish", model);
        presenter.bindView(view);
        presenter.loadContent();
        presenter.setupListeners();
        // When the presenter reports a result, the shared ImageLoader cache is cleared.
        presenter.setResultCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                ImageLoader.clearCache();
            }
        });
        presenter.setupShare();
        presenter.setupLayout();
        presenter.startAnimation();
        presenter.loadRewards();
        presenter.loadBanners();
        presenter.loadTips();
        presenter.loadStatistics();
        presenter.checkPermissions();

        // A ChallengePresenter exists only for items whose challenge id is 0, whereas
        // initChallengeViews needs an id above 0, so for a given item at most one of the two
        // challenge paths is set up.
        if(shouldShowChallenge()) {
            challengePresenter = new ChallengePresenter(sourceItem);
            challengePresenter.bindView(view);
            challengePresenter.setSource("coloring_finish");
        }

        initChallengeViews(view);
    }

    private void initChallengeViews(View view) {
        if (sourceItem != null && sourceItem.getChallengesId() > 0) {
            challengeTitleView = (TextView) view.findViewById(R.id.color_finish_gl_challenge_title_tv);
            challengeContentView = (TextView) view.findViewById(R.id.color_finish_gl_challenge_title_content);
        }
    }
    
    /**
     * While the presenter reports completion, the press is consumed here and nothing further
     * happens; otherwise, or with no presenter, it is passed on.
     */
    private void handleBack() {
        if (presenter != null) {
            if (presenter.isCompleted()) {
                // the presenter has handled the back press
            } else {
                goHome();
            }
        } else {
            goHome();
        }
    }

    /**
     * Disabling the callback before re-dispatching makes the dispatcher skip it and pass the press
     * to the next callback or the activity's default handling; if it stayed enabled, the dispatch
     * would come straight back into handleBack.
     */
    private void goHome() {
        ImageLoader.clearCache();
        if (backCallback != null) {
            backCallback.setEnabled(false);
            requireActivity().getOnBackPressedDispatcher().onBackPressed();
            backCallback.setEnabled(true);
        }
    }

    /**
     * True only when ClickGuard allows it and the item has challenge id 0; an id of 5, for
     * example, gives false.
     */
    boolean shouldShowChallenge() {
        return ClickGuard.isAllowed() && sourceItem.getChallengesId() == 0;
    }

    @Override
    protected void trackPageView() {
        super.trackPageView();
    }

    /**
     * Assumes onViewCreated has already created the presenter, which is dereferenced here without
     * a null check.
     */
    @Override
    public void initContent() {
        super.initContent();
        presenter.bindView(getRootView());
        // The challenge refresh, status refresh and feedback run 300 ms later; sound or vibration
        // is chosen by ConfigHelper.useSound().
        runDelayed(new Runnable() {
            @Override
            public void run() {
                if (challengePresenter != null) {
                    challengePresenter.refreshChallenge();
                }
                presenter.refreshStatus();
                if (ConfigHelper.useSound()) {
                    SoundEffects.play();
                } else {
                    HapticHelper.vibrate();
                }
            }
        }, 300);
        // Scheduled 200 ms after the feedback task.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                ExitAdHelper.show();
            }
        }, 500);
        // Runs at once rather than with the delayed tasks.
        loadSourceDetail();
    }
}
