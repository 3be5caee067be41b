/*
 * Fades a reward view out as the animator's progress rises from 0 to 1, nudging it up one pixel
 * per frame. When progress reaches 1 it hides the view and, 500 later, a FadeEndRunnable shows the
 * tip for that reward.
 */
package app.coloring;

import android.animation.ValueAnimator;
import android.view.View;

import com.galvevex.incolor.bean.Reward;

/**
 * 透明度渐变动画监听器
 * 用于管理视图的淡出效果
 */
public class AlphaFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final Reward reward;
    public final View targetView;
    public final ColorInPage page;

    public AlphaFadeListener(final ColorInPage page, final View targetView, final Reward reward) {
        this.page = page;
        this.targetView = targetView;
        this.reward = reward;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // Frames are skipped once the page has lost its view or input is locked, so the fade stops
        // part-way and the tip is never shown.
        if (!page.hasView() || ColorInPage.isInputLocked(page)) {
            return;
        }
        
        final float progress = (Float) animation.getAnimatedValue();
        if (targetView == null || ColorInPage.isInputLocked(page)) {
            return;
        }
        
        // 计算透明度并更新视图
        final float alpha = Math.min(1.0f, 1.0f - progress);
        targetView.setAlpha(alpha);
        targetView.setTranslationY(targetView.getTranslationY() - 1.0f);
        
        // 动画结束时显示提示
        if (progress >= 1.0f) {
            targetView.setVisibility(View.GONE);
            ColorInPage.getHandler(page).postDelayed(new FadeEndRunnable(this), 500L);
        }
    }
}
