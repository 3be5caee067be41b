/*
 * Builds the explore screen: four horizontal story rows (diam, story, jianxuan, school), a sign-in
 * entry, a review entry and the outer scroll view. Each setup method finds its views and wires a
 * one-row layout manager, an adapter over a fresh empty list, spacing and click navigation. The
 * matching load method asks the ViewState presenter for data, refills that list, restores any
 * saved row scroll state and appends the count to the row header. deactivate writes each row's
 * layout state into the presenter for the next load. A row's setup must run before its load,
 * because the load callback uses fields that setup creates.
 */
package com.galvevex.incolor.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.ColorBookRepository;
import app.beautify.SignInManager;
import app.coloring.BaseView2;
import app.coloring.ViewState;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.view.SpacingItemDecoration;
import com.galvevex.incolor.adapter.StoryAdapter;
import com.galvevex.incolor.adapter.StoryListAdapter;

import app.zalrador.Analytics;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;
import app.util2.DensityUtil;
import app.listeners.ResultCallback;

import java.util.ArrayList;

/**
 * findViewById, hasView and deactivate are inherited from BaseView2 or its supertypes.
 */
public class ExploreView extends BaseView2<View> {
    /**
     * Serves all four row fetches and holds the saved row states and the outer scroll position
     * between deactivate and the next load or restore.
     */
    private final ViewState presenter;

    private RecyclerView storyRecycler;
    private TextView storyAllText;

    private RecyclerView.LayoutManager storyLayoutManager;
    /**
     * This list instance is handed to the StoryAdapter constructor. loadStoryItems clears and
     * refills it in place, then notifies the adapter, and the field is not reassigned after
     * setupStory. The other three item lists follow the same pattern.
     */
    private ArrayList<StoryDetail> storyItems;
    private StoryAdapter storyAdapter;
    /**
     * The diam row uses StoryListAdapter, whose tap hook is setClickListener; the other rows use
     * setListener.
     */
    private StoryListAdapter diamAdapter;
    private StoryAdapter schoolAdapter;
    private StoryAdapter jianxuanAdapter;

    private RecyclerView diamRecycler;
    private LinearLayoutManager diamLayoutManager;
    private ArrayList<StoryDetail> diamItems;
    private TextView diamAllText;

    private ArrayList<StoryDetail> schoolItems;
    private RecyclerView schoolRecycler;
    private TextView schoolAllText;
    private LinearLayoutManager schoolLayoutManager;

    private GridLayoutManager jianxuanLayoutManager;
    private ArrayList<StoryDetail> jianxuanItems;
    private RecyclerView jianxuanRecycler;
    private TextView jianxuanAllText;

    public ExploreView(ViewState presenter) {
        this.presenter = presenter;
    }

    public void fadeInStoryRecycler() {
        // Returns quietly if setupStory has not run or the view is gone.
        if (storyRecycler == null || !hasView()) {
            return;
        }

        // Alpha drops to 0 at once, so the row stays hidden through the 300 ms delay and then
        // fades in over 500 ms. It is fully shown 800 ms after the call.
        storyRecycler.setAlpha(0.0f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                storyRecycler,
                "alpha",
                0.0f, 1.0f
        );
        animator.setDuration(500);
        animator.setStartDelay(300);
        animator.start();
    }

    public void setupSignIn() {
        // Read once at setup, so the tip shows this value until setupSignIn runs again. The icon
        // tap below does not change the tip's visibility.
        final boolean signedIn = SignInManager.getInstance().shouldShowSignIn();
        final View signInLayout = findViewById(R.id.library_signin_fl);
        // The reward-ad flag alone decides whether the whole sign-in block shows. When the block
        // is GONE it takes no layout space.
        if (FeatureFlags.allowRewardAd()) {
            signInLayout.setVisibility(View.VISIBLE);
        } else {
            signInLayout.setVisibility(View.GONE);
        }
        final View signInIv = findViewById(R.id.library_signin_iv);
        final View tipView = findViewById(R.id.library_signin_tip);
        signInIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignInManager.getInstance().disableSignIn();
                SignInManager.getInstance().showSignInDialog();
            }
        });
        if (signedIn) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public void setupDiam() {
        final View diamLayout = findViewById(R.id.story_diam_cl);
        diamAllText = findViewById(R.id.story_diam_all_tv);
        diamLayout.setVisibility(View.VISIBLE);
        diamRecycler = findViewById(R.id.story_rv_diam);
        // A span count of 1 with HORIZONTAL orientation gives a single row. Returning false for
        // vertical scrolling leaves vertical drags to the parent views.
        diamLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 1, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        diamRecycler.setLayoutManager(diamLayoutManager);

        diamItems = new ArrayList<>();
        diamAdapter = new StoryListAdapter(diamItems);
        diamRecycler.setAdapter(diamAdapter);
        // The same 10 dp gap is used for every row. addItemDecoration adds rather than replaces,
        // so a second setupDiam on the same recycler would stack a second gap.
        final int itemSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0f);
        diamRecycler.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        // Each row's item taps go to the same destination action with the source tag "explore",
        // passing that row's recycler as the view.
        diamAdapter.setClickListener(new ResultCallback<StoryDetail>() {
            @Override
            public void onResult(StoryDetail detail) {
                NavHelper.navigateToStory(
                        detail,
                        "explore",
                        diamRecycler,
                        R.id.action_global_toStoryDesDiamond
                );
            }
        });
        // Opens the full list for the repository's recommendCategoryId with the row title. This
        // row passes 1, where the other three rows pass 0.
        diamAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String title = AppBaseApp.cur().getResources().getString(R.string.tuse_text_273);
                NavHelper.navigateToExplore(ColorBookRepository.getInstance().recommendCategoryId, 1,
                        R.id.action_global_toStoryAll, title);
            }
        });
    }

    public void setupStory() {
        // Unlike the diam, jianxuan and school setups, this method changes no container's
        // visibility, so the row shows as the layout defines it.
        storyRecycler = findViewById(R.id.story_rv);
        storyAllText = findViewById(R.id.story_zhuti_all_tv);
        storyLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 1, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        storyRecycler.setLayoutManager(storyLayoutManager);

        storyItems = new ArrayList<>();
        storyAdapter = new StoryAdapter(storyItems);
        storyRecycler.setAdapter(storyAdapter);
        final int itemSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0f);
        storyRecycler.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        storyAdapter.setListener(new ResultCallback<StoryDetail>() {
            @Override
            public void onResult(StoryDetail detail) {
                NavHelper.navigateToStory(
                        detail,
                        "explore",
                        storyRecycler,
                        R.id.action_global_toStoryDesDiamond
                );
            }
        });
        storyAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String title = AppBaseApp.cur().getResources().getString(R.string.tuse_text_61);
                // The hot-category list opens with flag 0 and the tuse_text_61 title.
                NavHelper.navigateToExplore(ColorBookRepository.getInstance().hotCategoryId, 0,
                        R.id.action_global_toStoryAll, title);
            }
        });
    }

    public void setupJianxuan() {
        final View jianxuanLayout = findViewById(R.id.story_jianxuan_cl);
        jianxuanLayout.setVisibility(View.VISIBLE);
        jianxuanAllText = findViewById(R.id.story_jianxuan_all_tv);
        jianxuanRecycler = findViewById(R.id.story_rv_jianxuan);
        // Same one-row horizontal grid as the diam and story rows. Its saved state goes to the
        // presenter's listState slot.
        jianxuanLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 1, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        jianxuanRecycler.setLayoutManager(jianxuanLayoutManager);

        jianxuanItems = new ArrayList<>();
        jianxuanAdapter = new StoryAdapter(jianxuanItems);
        jianxuanRecycler.setAdapter(jianxuanAdapter);
        final int itemSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0f);
        jianxuanRecycler.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        jianxuanAdapter.setListener(new ResultCallback<StoryDetail>() {
            @Override
            public void onResult(StoryDetail detail) {
                NavHelper.navigateToStory(
                        detail,
                        "explore",
                        jianxuanRecycler,
                        R.id.action_global_toStoryDesDiamond
                );
            }
        });
        jianxuanAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String title = AppBaseApp.cur().getResources().getString(R.string.tuse_text_233);
                // The "all" header uses newCategoryId, even though this row's items come from
                // fetchFeatured.
                NavHelper.navigateToExplore(ColorBookRepository.getInstance().newCategoryId, 0,
                        R.id.action_global_toStoryAll, title);
            }
        });
    }

    public void loadJianxuanItems() {
        // No request is made when there is no view.
        if (!hasView()) {
            return;
        }
        // A null or empty result returns early, leaving the current items and header text
        // unchanged.
        presenter.fetchFeatured(new ResultCallback<ArrayList<StoryDetail>>() {
            @Override
            public void onResult(ArrayList<StoryDetail> detailArrayList) {
                if (detailArrayList == null || detailArrayList.isEmpty()) {
                    return;
                }
                // hasView is checked again because the callback may run after the view has gone,
                // and the row must not be touched then.
                if (!hasView()) {
                    return;
                }

                jianxuanItems.clear();
                jianxuanItems.addAll(detailArrayList);
                jianxuanAdapter.notifyDataSetChanged();
                // The saved state is restored after the data change, so the row returns to its
                // saved position over the new items. It stays where it is when nothing was saved.
                if (presenter.getListState() != null && jianxuanLayoutManager != null) {
                    jianxuanLayoutManager.onRestoreInstanceState(presenter.getListState());
                }

                int size = detailArrayList.size();
                // Appends to whatever the header already shows. A header reading "X" with 12 items
                // becomes "X (12)", and a second non-empty load makes "X (12) (12)".
                final String text = jianxuanAllText.getText().toString() + " (" + size + ")";
                jianxuanAllText.setText(text);
            }
        });
    }

    // Keeps the scroll state of every list so it can be restored when the data comes back.
    @Override
    public void deactivate() {
        // The base deactivate runs before any layout state is saved.
        super.deactivate();
        // Each row has its own presenter slot: diam goes to the rootState field, jianxuan to
        // listState, school to detailState and story to gridState. A null manager means that row's
        // setup never ran, so its slot is left as it was.
        if (diamLayoutManager != null && presenter != null) {
            presenter.rootState = diamLayoutManager.onSaveInstanceState();
        }

        if (jianxuanLayoutManager != null && presenter != null) {
            presenter.setListState(jianxuanLayoutManager.onSaveInstanceState());
        }

        if (schoolLayoutManager != null && presenter != null) {
            presenter.setDetailState(schoolLayoutManager.onSaveInstanceState());
        }

        if (storyLayoutManager != null && presenter != null) {
            presenter.setGridState(storyLayoutManager.onSaveInstanceState());
        }
    }

    public void loadSchoolItems() {
        if (!hasView()) {
            return;
        }
        // fetchPopular feeds the school row, which restores from detailState, the slot that
        // deactivate fills from schoolLayoutManager.
        presenter.fetchPopular(new ResultCallback<ArrayList<StoryDetail>>() {
            @Override
            public void onResult(ArrayList<StoryDetail> detailArrayList) {
                if (detailArrayList == null || detailArrayList.isEmpty()) {
                    return;
                }
                if (!hasView()) {
                    return;
                }

                // Empty and null results are handled as in loadJianxuanItems. The list is replaced
                // wholesale, not merged.
                schoolItems.clear();
                schoolItems.addAll(detailArrayList);
                schoolAdapter.notifyDataSetChanged();
                if (presenter.getDetailState() != null && schoolLayoutManager != null) {
                    schoolLayoutManager.onRestoreInstanceState(presenter.getDetailState());
                }

                int size = detailArrayList.size();
                final String text = schoolAllText.getText().toString() + " (" + size + ")";
                schoolAllText.setText(text);
            }
        });
    }

    public void loadDiamItems() {
        if (!hasView()) {
            return;
        }
        // fetchLatest feeds the diam row. Its saved position lives in the public rootState field,
        // not behind a getter.
        presenter.fetchLatest(new ResultCallback<ArrayList<StoryDetail>>() {
            @Override
            public void onResult(ArrayList<StoryDetail> detailArrayList) {
                if (detailArrayList == null || detailArrayList.isEmpty()) {
                    return;
                }
                if (!hasView()) {
                    return;
                }

                diamItems.clear();
                diamItems.addAll(detailArrayList);
                diamAdapter.notifyDataSetChanged();
                if (presenter.getListState() != null && diamLayoutManager != null) {
                    diamLayoutManager.onRestoreInstanceState(presenter.rootState);
                }

                int size = detailArrayList.size();
                final String text = diamAllText.getText().toString() + " (" + size + ")";
                diamAllText.setText(text);
            }
        });
    }

    public void setupSchool() {
        final View root = findViewById(R.id.story_school_cl);
        root.setVisibility(View.VISIBLE);
        schoolAllText = findViewById(R.id.story_school_all_tv);
        schoolRecycler = findViewById(R.id.story_rv_school);
        // Uses a LinearLayoutManager rather than a one-span grid, but gives the same single
        // horizontal row with vertical scrolling refused.
        schoolLayoutManager = new LinearLayoutManager(AppBaseApp.cur().getMainAct(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        schoolRecycler.setLayoutManager(schoolLayoutManager);

        schoolItems = new ArrayList<>();
        schoolAdapter = new StoryAdapter(schoolItems);
        schoolRecycler.setAdapter(schoolAdapter);

        final int itemSpacing = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0f);
        schoolRecycler.addItemDecoration(new SpacingItemDecoration(itemSpacing));
        schoolAdapter.setListener(new ResultCallback<StoryDetail>() {
            @Override
            public void onResult(StoryDetail detail) {
                NavHelper.navigateToStory(
                        detail,
                        "explore",
                        schoolRecycler,
                        R.id.action_global_toStoryDesDiamond
                );
            }

        });
        schoolAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String title = AppBaseApp.cur().getResources().getString(R.string.tuse_text_223);
                // The school header opens popularCategoryId, matching fetchPopular for its items.
                NavHelper.navigateToExplore(ColorBookRepository.getInstance().popularCategoryId, 0,
                        R.id.action_global_toStoryAll, title);
            }
        });

    }

    public void restoreScrollPosition() {
        final NestedScrollView scrollView = findViewById(R.id.explore_scroll_view);
        // getFirstVisible is passed as the x coordinate and getFirstOffset as the y coordinate.
        scrollView.scrollTo(presenter.getFirstVisible(), presenter.getFirstOffset());

        // The listener is attached after the jump, so the restoring scroll is not reported back.
        // From then on, every scroll change sends the new x and y to setPosition.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                presenter.setPosition(scrollX, scrollY);
            }
        });
    }

    public void fadeInDiamRecycler() {
        // The same fade as fadeInStoryRecycler, applied to the diam row; it returns quietly if
        // setupDiam has not run or the view is gone.
        if (diamRecycler == null || !hasView()) {
            return;
        }

        diamRecycler.setAlpha(0.0f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                diamRecycler,
                "alpha",
                0.0f, 1.0f
        );
        animator.setDuration(500);
        animator.setStartDelay(300);
        animator.start();
    }

    public void loadStoryItems() {
        if (!hasView()) {
            return;
        }
        // fetchRecent feeds the story row, which restores from gridState, the slot that deactivate
        // fills from storyLayoutManager.
        presenter.fetchRecent(new ResultCallback<ArrayList<StoryDetail>>() {
            @Override
            public void onResult(ArrayList<StoryDetail> detailArrayList) {
                if (detailArrayList == null || detailArrayList.isEmpty()) {
                    return;
                }
                if (!hasView()) {
                    return;
                }

                storyItems.clear();
                storyItems.addAll(detailArrayList);
                storyAdapter.notifyDataSetChanged();
                if (presenter.getGridState() != null && storyLayoutManager != null) {
                    storyLayoutManager.onRestoreInstanceState(presenter.getGridState());
                }

                int size = detailArrayList.size();
                final String text = storyAllText.getText().toString() + " (" + size + ")";
                storyAllText.setText(text);
            }
        });
    }

    public void bindReviewClick() {
        final View view = findViewById(R.id.explore_review_ll);
        // The null check lets layouts without the review entry skip the binding. Every other
        // lookup in this class assumes its view exists.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.reportElementUse(null, "explore_email_click");
                    NavHelper.showRateDialog();
                }
            });
        }
    }
}
