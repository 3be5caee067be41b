/*
 * Process-wide singleton that loads the app's page classes by reflection and forwards every
 * activity event to the current page. attachActivity releases the previous instance's pages,
 * replaces the singleton with a router bound to the given activity and calls start. start loads
 * the StartAct and GameAct classes from the app's package and makes the start page current. Each
 * dispatch method passes the host's callback to that page unchanged. start raises the detached
 * flag, and it clears once a host or host listener that is a Context registers.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.page.GuardedPage;
import app.page.LifecyclePage;
import app.page.PageController;

import com.common.common.UserAppHelper;

import java.lang.ref.WeakReference;

import app.activity.Marker;
import app.activity.ActivityHost;
import app.activity.Supplier;
import app.activity.ActivityProvider;

public class PageRouter {
    public ActivityHost getHostListener() {
        return hostListener;
    }

    private ActivityHost hostListener;

    /**
     * Only a listener that is a Context clears detached; any other listener, null included, is
     * stored without touching the flag.
     */
    public void setHostListener(ActivityHost listener) {
        if (listener instanceof Context) {
            detached = false;
        }
        hostListener = listener;
    }

    /**
     * Weak, so the router does not keep the host alive; getHost returns null before setHost and
     * after the host is collected.
     */
    private WeakReference<ActivityProvider> hostRef;
    private static PageRouter instance;
    private GuardedPage startPage;
    private LifecyclePage gamePage;
    private PageController page;
    private Activity activity;

    private boolean detached = false;

    private PageRouter() {
    }

    public boolean isDetached() {
        return detached;
    }

    /**
     * Lazily creates a router with no activity and no pages; getPage returns null on it until
     * start runs, so its dispatch methods throw NullPointerException.
     */
    public static PageRouter getInstance() {
        if (instance == null) {
            instance = new PageRouter();
        }

        return instance;
    }

    /**
     * Pages of the old router are released before the singleton is replaced, so a reference to the
     * old instance obtained earlier still points at released pages.
     */
    public static void attachActivity(Activity activity) {
        if (instance != null) {
            if (instance.startPage != null) {
                instance.startPage.onRelease();
            }
            if (instance.gamePage != null) {
                instance.gamePage.onRelease();
            }
        }
        instance = new PageRouter();
        instance.activity = activity;
        instance.start();
    }

    private Bundle savedState;

    public ActivityProvider getHost() {
        if (hostRef == null) {
            return null;
        }
        return hostRef.get();
    }

    public void setHost(ActivityProvider host) {
        if (host instanceof Context) {
            detached = false;
        }
        hostRef = new WeakReference<>(host);
    }

    public void start() {
        detached = true;

        // Class names come from the app package, e.g. package com.example.game gives
        // com.example.game.StartAct; a loaded class that is a PageController but not a GuardedPage
        // fails this cast outside loadPage's catch and throws ClassCastException.
        startPage = (GuardedPage) loadPage(UserAppHelper.curApp().getPackageName() + ".StartAct");
        gamePage = (LifecyclePage) loadPage(UserAppHelper.curApp().getPackageName() + ".GameAct");

        // Either class failing to load aborts start, and with it attachActivity, leaving the new
        // instance as the singleton with no current page.
        if (startPage == null || gamePage == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }

        startPage.setPageListener(new Marker() {
        });
        gamePage.setPageListener(new Marker() {
        });

        // The start page becomes current; page is not reassigned anywhere in this class, so every
        // dispatch below reaches the start page.
        page = startPage;
        // The game page's load hook runs now, before any create event is dispatched.
        gamePage.onLoad();
    }

    // Instantiates the app's page class by reflection; returns null when it cannot be loaded.
    public PageController loadPage(String clazz) {
        PageController page = null;
        try {
            // Needs an accessible no-argument constructor; a class that is not a PageController
            // fails the cast and is reported the same way, as null.
            page = (PageController) Class.forName(clazz).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
        }
        return page;
    }

    public Activity getActivity() {
        return activity;
    }

    public PageController getPage() {
        return page;
    }

    /**
     * While the start page is current, the game page's onPreCreate and onPostCreate bracket the
     * start page's create, all receiving the same saved state; if no page is current, this call
     * throws.
     */
    public void dispatchCreate(Bundle savedInstanceState, Supplier<Object> callback) {
        savedState = savedInstanceState;
        if (gamePage != null && getPage() == startPage) {
            gamePage.onPreCreate(savedInstanceState);
        }
        getPage().dispatchCreate(savedInstanceState, callback);
        if (gamePage != null && getPage() == startPage) {
            gamePage.onPostCreate(savedInstanceState);
        }
    }

    public void dispatchSaveState(Supplier<Object> callback) {
        getPage().dispatchSaveState(callback);
    }

    public void dispatchRestoreState(Bundle savedInstanceState, Supplier<Object> callback) {
        getPage().dispatchRestoreState(savedInstanceState, callback);
    }

    public void dispatchResume(Supplier<Object> callback) {
        getPage().dispatchResume(callback);
    }

    /**
     * Despite its name, dispatches pause to the current page at once, like the other dispatch
     * methods.
     */
    public void setPauseCallback(Supplier<Object> callback) {
        getPage().dispatchPause(callback);
    }

    public void dispatchDestroy(Supplier<Object> callback) {
        getPage().dispatchDestroy(callback);
    }

    public void dispatchStart(Supplier<Object> callback) {
        getPage().dispatchStart(callback);
    }

    public void dispatchStop(Supplier<Object> callback) {
        getPage().dispatchStop(callback);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data,
                                       Supplier<Object> callback) {
        getPage().dispatchActivityResult(requestCode, resultCode, data, callback);
    }

    public void dispatchRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                           Supplier<Object> callback) {
        getPage().dispatchRequestPermissions(requestCode, permissions, grantResults, callback);
    }

    public void dispatchNewIntent(Intent intent, Supplier<Object> callback) {
        getPage().dispatchNewIntent(intent, callback);
    }

    public void dispatchRestart(Supplier<Object> callback) {
        getPage().dispatchRestart(callback);
    }

    public void dispatchPostResume(Supplier<Object> callback) {
        getPage().dispatchPostResume(callback);
    }

    public void dispatchConfigurationChanged(@NonNull Configuration newConfig, Supplier<Object> callback) {
        getPage().dispatchConfigurationChanged(newConfig, callback);
    }

    public boolean dispatchTouch(MotionEvent ev, Supplier<Boolean> callback) {
        return getPage().dispatchTouch(ev, callback);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        return getPage().dispatchKeyUp(keyCode, event, callback);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        return getPage().dispatchKeyDown(keyCode, event, callback);
    }

    public void dispatchReceiveBundle(Bundle data, Supplier<Object> callback) {
        getPage().dispatchReceiveBundle(data, callback);
    }

    public boolean dispatchGenericMotion(MotionEvent event, Supplier<Boolean> callback) {
        return getPage().dispatchGenericMotion(event, callback);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, Supplier<Boolean> callback) {
        return getPage().dispatchTouchEvent(ev, callback);
    }

    public void dispatchTrimMemory(int level, Supplier<Object> callback) {
        getPage().dispatchTrimMemory(level, callback);
    }

    public void dispatchBackPressed(Supplier<Object> callback) {
        getPage().dispatchBackPressed(callback);
    }

    public void dispatchLowMemory(Supplier<Object> callback) {
        getPage().dispatchLowMemory(callback);
    }
}
