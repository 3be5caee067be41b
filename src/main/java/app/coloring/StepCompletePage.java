/*
 * Shows a step-complete screen for one item, with its rounded cover and a continue button.
 * Pressing the button unlocks the step key, leaves the page and opens the step flow for the same
 * item. bindViews runs from attachView, and playCoverAnimation must come after it because it uses
 * the bound cover and button.
 */
package app.coloring;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.beautify.VideoRewardManager;
import app.zalrador.AnimUtils;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import app.util2.DensityUtil;

import com.weltaria.app.base.AppBaseApp;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

public class StepCompletePage extends BaseView2<View> {
    private final SourceItemEntity item;
    private final String stepKey;
    private View continueButton;
    private ImageView colorCover;

    public StepCompletePage(SourceItemEntity item, String stepKey) {
        this.item = item;
        this.stepKey = stepKey;
    }

    private void startStep() {
        // Unlocks once under the supplied step key, leaves this page, then opens the step flow for
        // the same item.
        VideoRewardManager.getInstance().tryUnlockOnce(stepKey);
        NavHelper.navigateUp2();
        NavHelper.navigateToStepFlame(item, stepKey);
    }

    private void bindViews() {
        continueButton = findViewById(R.id.step_complete_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses too close together are ignored, so one tap cannot start the step twice.
                if (!ClickGuard.isFastClick()) {
                    startStep();
                }
            }
        });

        View midView = findViewById(R.id.step_complete_mid);
        // Wallpaper items get a wider middle area, with a 1.7:1 width-to-height ratio and a 65
        // percent width; other items keep the layout's own sizing.
        if (NavHelper.isWallpaperItem(this.item)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) midView.getLayoutParams();
            params.dimensionRatio = "w,1.7:1";
            params.matchConstraintPercentWidth = 0.65f;
            midView.setLayoutParams(params);
        }

        colorCover = (ImageView) findViewById(R.id.color_cover);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        bindViews();
    }

    public void playCoverAnimation(Handler handler) {
        // Corners are rounded by 16 dp converted to pixels, for example 48 px at density 3.
        ImageLoader.loadTransformedImage(
                colorCover,
                NavHelper.encodeText(item.getId() + ""),
                null,
                null,
                new RoundedCorners(DensityUtil.dpToPx(AppBaseApp.cur(), 16f))
        );
        // The wobble starts one second later, and only if the page still has its view; a repeat
        // count of 5 makes it play six times in all.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasView()) {
                    ObjectAnimator anim = AnimUtils.createWobbleAnimator(continueButton, 0.95f, 1, 3, 2000);
                    anim.setRepeatCount(5);
                    anim.start();
                }
            }
        }, 1000);
    }
}
