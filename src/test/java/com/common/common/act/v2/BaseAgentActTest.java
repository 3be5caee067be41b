package com.common.common.act.v2;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.MotionEvent;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.page.PageController;
import app.router.PageRouter;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class BaseAgentActTest {

    /** A page that notes the hooks the router hands it, then runs the activity's own. */
    public static class NotingPage extends PageController {
        final List<String> hooks = new ArrayList<>();

        @Override
        public void onStart() {
            hooks.add("start");
            super.onStart();
        }

        @Override
        public void onStop() {
            hooks.add("stop");
            super.onStop();
        }

        @Override
        public void onBackPressed() {
            hooks.add("back");
            super.onBackPressed();
        }

        @Override
        public void onLowMemory() {
            hooks.add("lowMemory");
            super.onLowMemory();
        }

        @Override
        public boolean onGenericMotion(MotionEvent event) {
            hooks.add("genericMotion");
            return super.onGenericMotion(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            hooks.add("touch");
            return super.onTouchEvent(ev);
        }

        @Override
        public void onSaveState() {
            hooks.add("saveState");
            super.onSaveState();
        }
    }

    /** Hands the router the page, as the start case does. */
    private static NotingPage routeTo(NotingPage page) throws Exception {
        Field current = PageRouter.class.getDeclaredField("page");
        current.setAccessible(true);
        current.set(PageRouter.getInstance(), page);
        return page;
    }

    /** The activity starting reaches the page's start hook, not its stop hook. */
    @Test
    public void startReachesThePageStartHook() throws Exception {
        // This app's start screen is no page, so the router is handed one directly.
        NotingPage page = new NotingPage();
        Field current = PageRouter.class.getDeclaredField("page");
        current.setAccessible(true);
        current.set(PageRouter.getInstance(), page);
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onStart();

        assertEquals(Arrays.asList("start"), page.hooks);
    }

    /** The activity stopping reaches the page's stop hook. */
    @Test
    public void stopReachesThePageStopHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onStop();

        assertEquals(Arrays.asList("stop"), page.hooks);
    }

    /** A back press reaches the page's back hook, not its start hook. */
    @Test
    public void backPressReachesThePageBackHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onBackPressed();

        assertEquals(Arrays.asList("back"), page.hooks);
    }

    /** Low memory reaches the page's low-memory hook. */
    @Test
    public void lowMemoryReachesThePageLowMemoryHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onLowMemory();

        assertEquals(Arrays.asList("lowMemory"), page.hooks);
    }

    /** A hover event reaches the page's generic-motion hook, not its touch hook. */
    @Test
    public void genericMotionReachesThePageGenericMotionHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 0, 0, 0));

        assertEquals(Arrays.asList("genericMotion"), page.hooks);
    }

    /** A touch no view took reaches the page's touch hook, not its generic-motion hook. */
    @Test
    public void touchReachesThePageTouchHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        assertEquals(Arrays.asList("touch"), page.hooks);
    }

    /** The activity saving its state reaches the page's save-state hook, which saves the app info. */
    @Test
    public void saveInstanceStateReachesThePageSaveStateHook() throws Exception {
        NotingPage page = routeTo(new NotingPage());
        BaseAgentAct act = Robolectric.buildActivity(BaseAgentAct.class).get();

        act.onSaveInstanceState(new Bundle());

        assertEquals(Arrays.asList("saveState"), page.hooks);
    }
}
