/*
 * Builds the coloring canvas once the page is ready. It creates a ColorPageListener tied to this
 * starter and wraps the canvas state in a ZoomSurfaceView that reports to that listener. The view
 * is stored as the page's callback and added full-size to the guide layout, and painting then
 * starts for the session's item. The listener later reads this starter's page and handler.
 */
package app.coloring;

import android.os.Handler;
import android.view.ViewGroup;

import app.gl.render.CanvasState;
import app.gl.render.ZoomSurfaceView;

import com.weltaria.app.base.AppBaseApp;

/**
 * 染色页面启动器
 * 负责初始化 ZoomSurfaceView 并设置渲染监听器
 */
public class ColorPageStarter implements Runnable {
    public final ColorInPage page;
    public final Handler handler;
    public final CanvasState canvasState;

    public ColorPageStarter(final ColorInPage page, final Handler handler, final CanvasState canvasState) {
        this.page = page;
        this.handler = handler;
        this.canvasState = canvasState;
    }

    @Override
    public void run() {
        if (!page.hasView()) {
            return;
        }
        
        // 创建 ZoomSurfaceView
        final ColorPageListener listener = new ColorPageListener(this);
        final ZoomSurfaceView surfaceView = new ZoomSurfaceView(
                AppBaseApp.cur().getMainAct(),
                canvasState,
                listener
        );
        ColorInPage.setCallback(page, surfaceView);
        
        // 添加到布局
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Index 0 puts the surface below the layout's other children, such as the long-press hint
        // that is added later without an index.
        ColorInPage.getGuideLayout(page).addView(ColorInPage.getCallback(page), 0, params);
        
        // 开始染色流程
        page.onFinishPaint(
                ColorInPage.getSession(page),
                "" + ColorInPage.getSession(page).getItem().getId()
        );
    }
}
