/*
 * Shows the single work for the current day: its cover, date label, gift badge and a flame image.
 * Data arrives through one ResultCallback registered with UserManager2; each result is cached in
 * lastItem and bound when a view exists, and later visits replay the cached item. bindItem chooses
 * the gift and label state from the unlock flag and the coloring progress, and wires the clicks:
 * an unlocked work opens through NavHelper.clickColorIn, while a locked one is paid for and
 * revealed after a Lottie animation. Views are looked up in bindViews from onViewCreated, so
 * bindItem depends on that having run.
 */
package com.galvevex.incolor.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.galvevex.incolor.R;
import app.listeners.ResultCallback;
import com.galvevex.incolor.manager.ColorManager;
import app.beautify.FlameManager;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.manager.UserManager2;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.bean.daily.DailyItem;
import com.galvevex.incolor.eivw.CoverContentView;
import com.galvevex.incolor.view.GiftIconView;
import app.zalrador.NavHelper;
import app.model.util.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class DailyTodayFragment extends BaseFragment {
    /**
     * Root container; it starts transparent and is faded in on each onPageVisible.
     */
    private View parentLayout;

    private View todayImage;

    private View colorInButton;

    private TextView dayText;

    private TextView todayText;

    private CoverContentView coverView;

    private View giftLayout;

    private GiftIconView giftImage;

    private LottieAnimationView lottieView;

    private ImageView flameImage;

    private ResultCallback<SourceItemEntity> itemListener;

    private SourceItemEntity lastItem;

    public static DailyTodayFragment newInstance() {
        return new DailyTodayFragment();
    }

    /**
     * Needs bindViews to have run first, since giftImage is only assigned there.
     */
    public void startGift() {
        giftImage.startAnimation();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        if (getView() != null) {
            getView().requestLayout();
        }

        // A single listener is added on the first onVisible call and kept for the fragment's life.
        // Each result rebinds all views and click handlers for the given work.
        if (itemListener == null) {
            itemListener = new ResultCallback<SourceItemEntity>() {
                @Override
                public void onResult(SourceItemEntity w) {
                    // Cached even with no view present, so the result is not lost and can be bound
                    // on a later visit.
                    lastItem = w;
                    if (getView() != null) {
                        bindItem(w);
                    }
                }
            };
            UserManager2.get().addListener(itemListener);
        } else if (lastItem != null && getView() != null) {
            bindItem(lastItem);
        }
        // Fades in on every visible call, even before any work has arrived.
        fadeIn(parentLayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_only_today, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    void bindViews(View view) {

        parentLayout = view.findViewById(R.id.parent_cl);
        // Kept invisible until onPageVisible fades it in.
        parentLayout.setAlpha(0.0f);

        dayText = (TextView) view.findViewById(R.id.daily_f_day_tv);
        coverView = (CoverContentView) view.findViewById(R.id.daily_f_today_cover);
        giftLayout = view.findViewById(R.id.daily_f_today_gift_cl);
        giftImage = (GiftIconView) view.findViewById(R.id.daily_f_today_gift_iv);

        colorInButton = view.findViewById(R.id.daily_f_color_in_btn);

        lottieView = (LottieAnimationView) view.findViewById(R.id.daily_today_lottie);

        flameImage = view.findViewById(R.id.daily_f_today_flame);

        todayImage = view.findViewById(R.id.daily_f_today_iv);
        todayText = (TextView) view.findViewById(R.id.daily_f_today_tv);

    }

    private void fadeIn(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(300);
        fadeIn.start();
    }


    /**
     * Opens the work through NavHelper with the fixed tags "unlock" and "today".
     */
    void unlockToday(SourceItemEntity w) {
        NavHelper.clickColorIn(coverView, w, "unlock", "today");
    }

    void bindItem(SourceItemEntity w) {
        // Wraps the work with today's date fields from UserManager2; only the month string and day
        // are displayed below.
        DailyItem item = new DailyItem();
        item.setDay(UserManager2.get().getDay());
        item.setMonth(UserManager2.get().getMonth());
        item.setYear(UserManager2.get().getYear());
        item.setMonthStr(UserManager2.get().getMonthStr());
        item.setSourceItemEntity(w);

        SourceItemEntity work = item.getSourceItemEntity();

        // The button always goes straight to unlockToday, with no unlock check.
        colorInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockToday(w);
            }
        });

        // Read once per bind; it decides which cover click handler is installed and whether the
        // gift shows.
        boolean isUnlock = UserManager2.get().isUnlocked(work.getId());

        if (isUnlock) {
            // Already unlocked at bind time: a cover tap behaves exactly like the button.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unlockToday(w);
                }
            });
        } else {
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rechecked at click time, because the unlock state can change after this
                    // bind.
                    boolean unlock = UserManager2.get().isUnlocked(work.getId());
                    if (unlock) {
                        unlockToday(w);
                    } else {
                        // Pay the unlock cost, then reveal the cover once the animation ends
                        int cost = ColorManager.getInstance().getUnlockCost();
                        // When unlockWithCost returns false the tap ends here: no animation plays
                        // and the cover is left unchanged.
                        if (!UserManager2.get().unlockWithCost(cost, work.getId())) {
                            return;
                        }
                        playLottie(new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean d) {
                                giftImage.setVisibility(View.GONE);
                                giftLayout.setBackgroundResource(R.color.transparent);
                                // Rebinds the cover at the same 485 by 485 size as the initial
                                // bind.
                                coverView.bind(item.getSourceItemEntity(), 485, 485);
                            }
                        });
                    }
                }
            });
        }


        // A month string M and day 5 give the label "M 5".
        dayText.setText(item.getMonthStr() + " " + item.getDay());
        todayText.setVisibility(View.VISIBLE);
        todayImage.setVisibility(View.VISIBLE);

        // Progress is looked up by the work id as a string and falls into three cases: exactly 0
        // (not started), 1 or more (finished), anything between (in progress).
        double progress = NavHelper.getProgress("" + item.getSourceItemEntity().getId());
        coverView.bind(item.getSourceItemEntity(), 485, 485);

        // The gift badge shows only for a work that is both untouched and still locked.
        if (progress == 0) {
            if (isUnlock) {
                giftImage.setVisibility(View.GONE);
                giftLayout.setBackgroundResource(R.color.transparent);
            } else {
                giftImage.setVisibility(View.VISIBLE);
                giftLayout.setBackgroundResource(R.color.white);
                startGift();
            }
        } else if (progress >= 1) {
            // A finished work also hides the today label and icon that were just made visible
            // above.
            todayText.setVisibility(View.GONE);
            todayImage.setVisibility(View.GONE);
            giftImage.setVisibility(View.GONE);
            giftLayout.setBackgroundResource(R.color.transparent);
        } else {
            giftImage.setVisibility(View.GONE);
            giftLayout.setBackgroundResource(R.color.transparent);
        }

        // The flame uses the default wallpaper item unless the work is finished, in which case it
        // uses the completed item for this work id.
        WallpaperItem defaultImage = FlameManager.getInstance().getDefaultItem();

        WallpaperItem showImage = defaultImage;

        if (progress >= 1) {
            showImage = FlameManager.getInstance().getCompletedItem(item.getSourceItemEntity().getId());
        }

        ImageLoader.getInstance().load(flameImage, showImage.getBigPath());
        // Posts RefreshEvent(1) whenever UserManager2 reports a new reward.
        if (UserManager2.get().hasNewReward()) {
            EventBus.getDefault().post(new RefreshEvent(1));
        }
    }

    /**
     * Shows and plays the Lottie view, then reports true to the callback when the animation ends
     * and hides the view; with a null callback the view stays visible after playing.
     */
    public void playLottie(ResultCallback<Boolean> callback) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();

        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onResult(true);
                    lottieView.setVisibility(View.GONE);
                }
            }
        });
    }
}
