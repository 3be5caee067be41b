/*
 * Turns canvas events from the render layer into updates on the coloring page. Each callback
 * reaches the page, its session, plate view and canvas callback through the owning
 * ColorPageStarter, and most return early once the page has no view. Region selection applies
 * paint to the session and then updates the plates, the canvas and the progress value. On
 * completion it locks input and hands over to ColorInFinishRunnable. Pointer events select the
 * matching plate, while resets and color changes restart the page's hint and share timers.
 */
package app.coloring;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.beautify.ColorBookRepository;
import app.gl.render.RenderListener;
import app.zalrador.CacheStore;
import app.zalrador.NavHelper;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.model.PaintRegion;
import com.galvevex.incolor.content.story.StoryDetail;

import bus.AdRegistry;
import event.GameOverEvent;

/**
 * 染色画面交互监听器（业务转接层）
 * 处理画布事件与业务逻辑的绑定
 */
public class ColorPageListener implements RenderListener {
    /**
     * Non-null once the long-press hint has been inflated, which stops this listener from adding
     * it a second time.
     */
    private View hintView;
    public final ColorPageStarter starter;

    public ColorPageListener(final ColorPageStarter starter) {
        this.starter = starter;
    }

    @Override
    public void onScaleChanged(int scale, float scaleX, float scaleY) {
        // On each scale change, while the page still has its view, this records an entry in the
        // session and remembers this picture as the last one painted.
        if (starter.page.hasView()) {
            ColorInPage.getSession(starter.page).recordEntry();
            NavHelper.setLastPaintId("" + ColorInPage.getSession(starter.page).getItem().getId());
        }
    }

    @Override
    public void onAlphaChanged(float alpha, boolean visible) {
        if (starter.page.hasView()) {
            starter.page.setScaleButton(visible);
        }
    }

    @Override
    public void onReset() {
        ColorInPage.getPlateView(starter.page).setChangeable(true);
        
        // The result of startHandHint sets the delays. True gives 30000 for the page listener and
        // 18000 for the share helper; false gives 20000 and 5000.
        boolean isFirstUser = starter.page.startHandHint();
        
        if (starter.page.pageListener != null) {
            if (isFirstUser) {
                starter.page.pageListener.start(starter.handler, 30000);
            } else {
                starter.page.pageListener.start(starter.handler, 20000);
            }
        }
        
        if (ColorInPage.getShareHelper(starter.page) != null) {
            if (isFirstUser) {
                ColorInPage.getShareHelper(starter.page).start(starter.handler, 18000);
            } else {
                ColorInPage.getShareHelper(starter.page).start(starter.handler, 5000);
            }
        }
    }

    @Override
    public void onRegionSelected(int result, int groupId, float x, float y, int[] colorInfo) {
        if (!starter.page.hasView()) {
            return;
        }
        
        // The session's result picks one of three paths. -1 ends the picture, 1 moves the
        // selection to the next items and plays feedback, and any other value is a plain region
        // fill.
        int paintState = ColorInPage.getSession(starter.page).applyPaintItem(groupId);
        if (paintState == -1) {
            // 染色完成
            ColorInPage.setInputLocked(starter.page, true);
            ColorInPage.getCallback(starter.page).setGameOver(true);
            ColorInPage.getPlateView(starter.page).setVisibility(View.INVISIBLE);
            NavHelper.clearLastPaintId();
            
            StoryDetail group = ColorBookRepository.getInstance()
                    .getGroupByMaterial(ColorInPage.getSession(starter.page).getItem().id);
            // The game-over event is posted only when the picture belongs to a story group; the
            // finish flow runs either way.
            if (group != null) {
                AdRegistry.getInstance().post(new GameOverEvent(
                        ColorInPage.getSession(starter.page).getItem().getId(),
                        group.getId(),
                        ColorInPage.getSession(starter.page).getItem().getSort()
                ));
            }
            
            // The finish runnable is handed to the canvas's centerView, which decides when it
            // runs.
            ColorInPage.getCallback(starter.page).centerView(new ColorInFinishRunnable(this));
        } else if (paintState == 1) {
            ColorInPage.getCallback(starter.page).setSelection(
                    ColorInPage.getSession(starter.page).ensurePaintState().nextPaintItemIds
            );
            
            if (NavHelper.isVibrationOn()) {
                NavHelper.showVibrationPrompt();
            }
            if (NavHelper.getBeepStateSound()) {
                starter.page.playGroupOk();
            }
            
            ColorInPage.getSession(starter.page).decrementGroupUnpaint(
                    ColorInPage.getPlateView(starter.page).getWorksDataEntities(),
                    result
            );
            // Plates are numbered one above region group ids, so the next group id is passed plus
            // one; group 2 maps to plate 3.
            ColorInPage.getPlateView(starter.page).updatePlates(
                    true,
                    ColorInPage.getSession(starter.page).ensurePaintState().nextPaintGroupId + 1
            );
            ColorInPage.getCallback(starter.page).refreshModel();
            ColorInPage.getCallback(starter.page).highlightAt(x, y, colorInfo, 0.7f);
        } else {
            // A plain fill still updates the unpainted counts and plates, but marks the canvas
            // with clickAt instead of highlightAt.
            ColorInPage.getSession(starter.page).decrementGroupUnpaint(
                    ColorInPage.getPlateView(starter.page).getWorksDataEntities(),
                    result
            );
            ColorInPage.getPlateView(starter.page).updatePlates(
                    false,
                    ColorInPage.getSession(starter.page).ensurePaintState().nextPaintGroupId + 1
            );
            ColorInPage.getCallback(starter.page).clickAt(x, y, colorInfo, 0.7f);
        }
        
        // Progress is refreshed after every path, including the finishing one.
        double completionRate = ColorInPage.getSession(starter.page).getProgress();
        ColorInPage.setProgressOf(starter.page, completionRate);
    }

    @Override
    public void onPointerEvent(float x, float y, PaintRegion color) {
        if (!starter.page.hasView() || ColorInPage.isInputLocked(starter.page)) {
            return;
        }
        
        // Group 0 selects plate 1 and loads that plate's next paint items into the canvas
        // selection.
        int groupId = color.groupId;
        ColorInPage.getPlateView(starter.page).selectPlate(groupId + 1);
        ColorInPage.getCallback(starter.page).setSelection(
                ColorInPage.getSession(starter.page).getNextPaintItemIdsAt(groupId + 1)
        );
        
        // The stored flag, true by default, is cleared before the hint is shown, so the hint
        // appears only while the flag is still unset. hintView prevents a second inflation in the
        // same listener.
        if (CacheStore.getBool("SP_KEY_SHOW_ONLONE_PRESS", true) && hintView == null) {
            CacheStore.setBool("SP_KEY_SHOW_ONLONE_PRESS", false);
            hintView = View.inflate(AppBaseApp.cur().getMainAct(), R.layout.qw01861419921, null);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            ColorInPage.getGuideLayout(starter.page).addView(hintView, params);
            
            // After a 3000 delay, the hint shrinks to 10% scale and fades to transparent over 500.
            AnimatorSet animator = new AnimatorSet();
            AnimatorSet.Builder builder = animator.play(ObjectAnimator.ofFloat(hintView, "scaleX", 1.0f, 0.1f));
            builder.with(ObjectAnimator.ofFloat(hintView, "scaleY", 1.0f, 0.1f));
            builder.with(ObjectAnimator.ofFloat(hintView, "alpha", 1.0f, 0.0f));
            animator.setDuration(500L);
            animator.setStartDelay(3000L);
            animator.start();
        }
    }

    @Override
    public void onColorChanged(int flag, int serialNumber, float progress) {
        if (!starter.page.hasView()) {
            return;
        }
        
        // A color change cancels any canvas hint and any running hand animation. It then starts
        // the paint helper with no delay and the share helper with a 3000 delay.
        if (ColorInPage.getCallback(starter.page) != null) {
            ColorInPage.getCallback(starter.page).cancelHint();
        }
        if (ColorInPage.getHandAnimator(starter.page) != null && ColorInPage.getHandAnimator(starter.page).isRunning()) {
            ColorInPage.getHandAnimator(starter.page).cancel();
        }
        if (ColorInPage.getPaintHelper(starter.page) != null) {
            ColorInPage.getPaintHelper(starter.page).start(starter.handler, 0L);
        }
        if (ColorInPage.getShareHelper(starter.page) != null) {
            ColorInPage.getShareHelper(starter.page).start(starter.handler, 3000L);
        }
    }

    @Override
    public void onOffsetChanged(float offsetX, float offsetY) {
    }
}
