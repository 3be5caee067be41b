/*
 * Base fragment that adds a lazy first load and deferred-task handling on top of the normal
 * lifecycle. onResume calls lazyInit when no content is loaded for the current view and the
 * fragment is not hidden. lazyInit calls onLazyLoad only once per onCreate, because onCreate
 * resets firstLoad. runWhenResumed posts work on a shared Handler; if the fragment is not resumed
 * when that work fires, it is parked in pendingRunnable and the next onResume runs it.
 * onDestroyView cancels posted work, drops the parked task and clears loaded, so a rebuilt view
 * gets lazyInit again.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.Logger2;

import app.zalrador.ImageUrls;

public class BaseFragment extends Fragment {
    public Handler uiHandler;
    /**
     * Set in onDestroyView and cleared in onViewCreated; tasks from runWhenResumed check it when
     * they fire and do nothing while it is true.
     */
    public boolean viewDestroyed;
    public boolean firstLoad;
    /**
     * Tracks whether lazyInit has run for the current view; onDestroyView resets it.
     */
    private boolean loaded;
    /**
     * Holds a single slot, so parking a second task before the next resume replaces the first.
     */
    private Runnable pendingRunnable;
    public boolean resumed;
    /**
     * Counts every lazyInit call since the last onCreate, including calls made for rebuilt views.
     */
    public int loadCount;

    public BaseFragment() {
        this.loaded=false
        ;this.viewDestroyed = false;this.firstLoad=true;this.resumed=false;
        this.loadCount = 0;
    }

    /**
     * delay is in milliseconds. When the task fires it runs at once if the fragment is resumed, is
     * parked if not, and is dropped if the view has been destroyed.
     */
    public void runWhenResumed(final Runnable task, long delay) {
        getUiHandler().postDelayed(new Runnable() {
            public void run() {
                if (!BaseFragment.this.viewDestroyed) {
                    if (BaseFragment.this.isResumed()) {
                        Runnable runnable = task;
                        if (runnable != null) {
                            runnable.run();
                            return;
                        }
                        return;
                    }
                    BaseFragment.this.pendingRunnable = task;
                }
            }
        }, delay);
    }

    /**
     * Handler() binds to the Looper of the thread that first calls this, so the first call must
     * happen on a thread with a Looper, normally the main thread.
     */
    public Handler getUiHandler() {
        if (this.uiHandler == null) {
            this.uiHandler = new Handler();
        }
        return this.uiHandler;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstLoad=true;
        Logger2.logDebug("onCreate:" + getClass().getSimpleName());
        this.loadCount = 0;
    }

    public void onDestroy() {
        super.onDestroy();
        Logger2.logDebug("onDestroy:" + getClass().getSimpleName());
    }

    public void onDestroyView() {
        this.viewDestroyed = true;
        super.onDestroyView();
        // Clearing this lets the next onResume call lazyInit for the new view, while firstLoad
        // stays false so onLazyLoad is not repeated.
        this.loaded=false;
        Logger2.logDebug("onDestroyView:" + getClass().getSimpleName());
        Handler handler = this.uiHandler;
        if (handler != null) {
            // A null token removes every pending callback and message, including tasks queued by
            // runWhenResumed.
            handler.removeCallbacksAndMessages(null);
        }
        ImageUrls.clearCache();
        this.pendingRunnable = null;
    }

    public void onPause() {
        super.onPause();
        this.resumed=false;
        Logger2.logDebug("onPause:" + getClass().getSimpleName());
    }

    public void onResume() {
        super.onResume();
        this.resumed=true;
        Logger2.logDebug("onResume:" + getClass().getSimpleName());
        // Example: on the first resume after onCreate, loaded is false, so lazyInit runs. If the
        // fragment was hidden with hide(), this is skipped and only logged, and nothing here
        // retries it when the fragment is later shown.
        if (!this.loaded && !isHidden()) {
            lazyInit();
            Logger2.logDebug("lazyInit:" + getClass().getSimpleName());
            this.loaded=true;
        }else{
            Logger2.logDebug("isLoaded:"+this.loaded+"isHidden():"+this.isHidden()+getClass().getSimpleName());
        }
        // Runs after lazyInit, so a parked task sees freshly loaded content; it runs even when the
        // fragment is hidden.
        if (this.pendingRunnable != null) {
            this.pendingRunnable.run();
            this.pendingRunnable = null;
        }
        if (!isHidden()) {
            onPageVisible();
        }
    }

    /** Called on each resume while the page is shown (e.g. to log the page view). */
    public void onPageVisible() {
    }

    public void onStart() {
        super.onStart();
        Logger2.logDebug("onStart:" + getClass().getSimpleName());
    }

    public void onStop() {
        super.onStop();
        Logger2.logDebug("onStop:" + getClass().getSimpleName());
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onViewCreated:" + getClass().getSimpleName());
        this.viewDestroyed = false;
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Subclasses that override this call super first, so the counter and the one-time onLazyLoad
     * happen before their own loading.
     */
    public void lazyInit() {
        this.loadCount++;
        if(this.firstLoad){
            this.firstLoad=false;
            onLazyLoad();
        }
    }

    public void onLazyLoad() {

    }
}
