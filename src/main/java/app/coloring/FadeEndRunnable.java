/*
 * Runs after a fade ends and shows the page's tip for the reward's type.
 */
package app.coloring;

/**
 * 淡出动画结束后的回调处理
 */
public class FadeEndRunnable implements Runnable {
    public final AlphaFadeListener listener;

    public FadeEndRunnable(final AlphaFadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ColorInPage.showTipOf(listener.page, listener.reward.getType());
    }
}
