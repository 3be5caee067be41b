/*
 * Asks the user for a one-to-five star rating. Tapping a star fills that many icons and switches
 * which button row is visible; four or five stars request the in-app review shortly after and
 * close the dialog. The feedback button opens the feedback screen, and the two decline buttons add
 * one to a stored reject counter. Both the review and feedback paths set a per-user "comment done"
 * flag. Its key is a fixed prefix plus ClickGuard's user key. onCreate sets the layout and then
 * calls bindViews, which looks up all views once.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.bridge.AdManager;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;

/**
 * 好评弹窗
 */
public class ReviewDialog extends ImmersiveDialog {

    /**
     * Star views filled up to the chosen rating; they are assigned in bindViews, so star handling
     * depends on onCreate having run.
     */
    private ImageView star1, star2, star3, star4, star5;
    private View reviewFeedback, reviewCancel, reviewNotNow;
    /**
     * Made visible for ratings 1–3 and invisible for 4–5 by setCancelBarVisible.
     */
    private View reviewFeedbackBar;

    public ReviewDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bindViews, which finds every view in it.
        setContentView(R.layout.qw0967692197);

        setCanceledOnTouchOutside(true); // 是否 点击外部 关闭

        Window window = getWindow();
        // Window settings are applied only when a window is present; the star and button bindings
        // below run either way.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }

        // 点击事件绑定
        bindViews();
    }

    /**
     * Example: tapping star 3 fills stars 1–3, hides the "not now" view, shows the feedback bar
     * and launches nothing; tapping star 4 or 5 also schedules launchReview.
     */
    private void onStarSelected(int star) {
        // 更新 star图标更新
        setStarImages(star);

        // 根据星级切换按钮显示
        updateFeedbackButtons(star);

        // 4星以上 自动触发打分
        if (star >= 4) {
            // 延迟触发
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs about 100 ms after the tap on the looper of the thread that built the
                    // Handler, so the click handler returns first. launchReview then sets the
                    // "comment done" flag, requests the in-app review on the main activity and
                    // dismisses.
                    launchReview();
                }
            }, 100);
        }
    }

    /**
     * Ratings of 0 or below leave all stars empty, and ratings above 5 fill all five.
     */
    private void setStarImages(int count) {
        // 星星等级选择
        resetStars(); // 图标重置
        // resetStars runs first, so lowering a rating from 5 to 2 empties stars 3–5 before stars
        // 1–2 are filled.
        if (count >= 1) star1.setImageResource(R.mipmap.qw0543342605);
        if (count >= 2) star2.setImageResource(R.mipmap.qw0543342605);
        if (count >= 3) star3.setImageResource(R.mipmap.qw0543342605);
        if (count >= 4) star4.setImageResource(R.mipmap.qw0543342605);
        if (count >= 5) star5.setImageResource(R.mipmap.qw0543342605);
    }

    private void resetStars() {
        star1.setImageResource(R.mipmap.qw0298878449);
        star2.setImageResource(R.mipmap.qw0298878449);
        star3.setImageResource(R.mipmap.qw0298878449);
        star4.setImageResource(R.mipmap.qw0298878449);
        star5.setImageResource(R.mipmap.qw0298878449);
    }

    /**
     * Ratings 4 and 5 show the "not now" view and hide the feedback bar; all lower ratings do the
     * reverse.
     */
    private void updateFeedbackButtons(int star) {
        if (star >= 4) {
            // 4~5
            setFeedbackVisible(true);
            setCancelBarVisible(false);
        } else {
            // 1~3
            setFeedbackVisible(false);
            setCancelBarVisible(true);
        }
    }

    /**
     * Toggles the "not now" view; INVISIBLE keeps its space, so the layout does not shift when the
     * rating changes.
     */
    private void setFeedbackVisible(boolean isVisible) {
        if (isVisible) {
            reviewNotNow.setVisibility(View.VISIBLE);
        } else {
            reviewNotNow.setVisibility(View.INVISIBLE);
        }
    }

    private void setCancelBarVisible(boolean isVisible) {
        if (isVisible) {
            reviewFeedbackBar.setVisibility(View.VISIBLE);
        } else {
            reviewFeedbackBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择评价打分
     */
    private void launchReview() {
        // 记录已评价
        CacheStore.setBool("SP_KEY_COMMENT_ED" + ClickGuard.getUserKey(AppBaseApp.cur()), true);

        // 跳转好评
        AdManager.requestInAppReview((Activity) AppBaseApp.cur().getMainAct());

        // 关闭弹窗
        dismiss();
    }


    /**
     * Must run after setContentView; each listener below captures the dialog itself, so handlers
     * act on this instance.
     */
    private void bindViews(){
        reviewFeedbackBar     = findViewById(R.id.review_feedback_bar);
        // 初始化 view
        reviewFeedback = findViewById(R.id.review_feedback);
        reviewCancel   = findViewById(R.id.review_cancel);
        reviewNotNow   = findViewById(R.id.review_not_now);

        // star点击事件
        star1 = (ImageView) findViewById(R.id.review_star_1);
        star2 = (ImageView) findViewById(R.id.review_star_2);
        star3 = (ImageView) findViewById(R.id.review_star_3);
        star4 = (ImageView) findViewById(R.id.review_star_4);
        star5 = (ImageView) findViewById(R.id.review_star_5);

        // Each star passes its own fixed rating, 1 to 5, to onStarSelected.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarSelected(1);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarSelected(2);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarSelected(3);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarSelected(4);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStarSelected(5);
            }
        });

        //  1⃣ 反馈状态
        findViewById(R.id.review_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录已评价
                CacheStore.setBool("SP_KEY_COMMENT_ED" + ClickGuard.getUserKey(AppBaseApp.cur()), true);

                // 跳转反馈 分支界面
                AdManager.showFeedback((Activity) AppBaseApp.cur().getMainAct());

                // The flag is written and the feedback screen is requested before the dialog is
                // dismissed.
                dismiss();
            }
        });

        //2⃣取消状态
        findViewById(R.id.review_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录拒绝次数
                int reTime = CacheStore.getLong("SP_KEY_COMMENT_REJECT" + ClickGuard.getUserKey(AppBaseApp.cur()), 0L).intValue();

                // Example: a stored count of 2 is written back as 3, and a missing key reads as 0
                // and becomes 1; the cancel button below updates the same key, so both add to one
                // total.
                CacheStore.setLong("SP_KEY_COMMENT_REJECT" + ClickGuard.getUserKey(AppBaseApp.cur()), reTime + 1L);

                dismiss();
            }
        });

        //3⃣取消状态
        findViewById(R.id.review_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录拒绝次数
                int reTime = CacheStore.getLong("SP_KEY_COMMENT_REJECT" + ClickGuard.getUserKey(AppBaseApp.cur()), 0L).intValue();

                // Same increment as the "not now" handler, then the dialog closes without setting
                // the "comment done" flag.
                CacheStore.setLong("SP_KEY_COMMENT_REJECT" + ClickGuard.getUserKey(AppBaseApp.cur()), reTime + 1L);

                dismiss();
            }
        });
    }

}
