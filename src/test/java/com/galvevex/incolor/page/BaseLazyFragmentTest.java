package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseLazyFragmentTest {

    /** A page that counts what the lazy life cycle calls. */
    public static class CountingPage extends BaseLazyFragment {
        int lazyInits;
        int lazyLoads;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void lazyInit() {
            super.lazyInit();
            lazyInits++;
        }

        @Override
        public void onLazyLoad() {
            lazyLoads++;
        }
    }

    @Test
    public void lazyInitRunsOncePerViewAndLoadOncePerCreate() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        CountingPage page = new CountingPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, page.lazyInits);
        assertEquals(1, page.lazyLoads);

        // Pausing and resuming the same view does not init again.
        controller.pause().resume();
        assertEquals(1, page.lazyInits);

        // A new view (detach/attach) inits again, but the one-time load does not repeat.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, page.lazyInits);
        assertEquals(1, page.lazyLoads);
        assertEquals(2, page.loadCount);
    }

    @Test
    public void hiddenPageWaitsForAVisibleResume() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        CountingPage page = new CountingPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).hide(page).commitNow();
        assertEquals(0, page.lazyInits);

        activity.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.lazyInits);
    }

    @Test
    public void taskPostedAfterTheViewIsGoneNeverRuns() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        CountingPage page = new CountingPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final int[] runs = {0};
        page.runWhenResumed(() -> runs[0]++, 100);
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, runs[0]);
    }
}
