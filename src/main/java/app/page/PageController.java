/*
 * Abstract page that receives each activity lifecycle and input event from PageRouter through a
 * dispatch method carrying the host's callback. Each dispatch method stores that callback in its
 * own field and then calls an overridable hook, and the base hook runs the stored callback. A
 * subclass that overrides a hook without calling super therefore suppresses the host's handling.
 * Create, save, restore, resume and pause also sync app state through UserAppHelper and
 * BaseActivityHelper. The activity is read from the PageRouter singleton through getAct rather
 * than held here.
 */
package app.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import app.router.PageRouter;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import app.activity.Marker;
import app.activity.Supplier;

public abstract class PageController {

    /**
     * Null until initialize runs initHelper; each initHelper call replaces it with a new helper
     * bound to the router's current activity.
     */
    public BaseActivityHelper helper = null;
    /**
     * False until the first onResume2, which sets it through markInitialized; no code here sets it
     * back to false, so later resumes skip that step.
     */
    public boolean initialized = false;

    public void initHelper() {
        helper = new BaseActivityHelper();
        helper.init(getAct());
    }

    /**
     * A non-null savedInstanceState means the activity is being recreated, so app info is restored
     * first; the host's creation then runs before initialize, so the helper is built only after
     * the host's own setup.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        createCallback.get();

        initialize();
    }

    public void onRelease() {
    }

    /**
     * onPreInitialize runs before initHelper, so on first creation an override sees helper as
     * null.
     */
    public void initialize() {
        onPreInitialize();
        initHelper();
    }

    public void onPreInitialize() {
    }

    /**
     * App info is saved before the host's callback runs; onRestoreState uses the opposite order,
     * running the host's callback before restoring app info.
     */
    public void onSaveState() {
        UserAppHelper.getInstance().saveAppInfo();
        saveStateCallback.get();
    }

    public void onRestoreState(Bundle savedInstanceState) {
        restoreStateCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    /**
     * The host's resume runs first, then both helpers are notified with the current activity; only
     * the first resume reaches markInitialized, which subclasses can override to hook that moment.
     */
    public void onResume2() {
        resumeCallback.get();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());

        if (!initialized) {
            markInitialized();
        }
    }

    public void onPause() {
        pauseCallback.get();
        BaseActivityHelper.onPause(getAct());
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public void onDestroy() {
        destroyCallback.get();
    }

    public void onStart() {
        startCallback.get();
    }

    public void onStop() {
        stopCallback.get();
    }

    /**
     * Hooks like this one ignore their arguments and only run the host's callback, so an override
     * that needs requestCode or data must use them itself and call super to keep the host's
     * handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultCallback.get();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionCallback.get();
    }

    public void onNewIntent(Intent intent) {
        newIntentCallback.get();
    }

    public void onRestart() {
        restartCallback.get();
    }

    public void onPostResume() {
        postResumeCallback.get();
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        configChangedCallback.get();
    }

    /**
     * Boolean hooks return the host callback's result as the handled flag; if that supplier yields
     * null, unboxing throws NullPointerException.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return touchCallback.get();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyUpCallback.get();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyDownCallback.get();
    }

    public void onReceiveBundle(Bundle data) {
        receiveBundleCallback.get();
    }

    public boolean onGenericMotion(MotionEvent event) {
        return genericMotionCallback.get();
    }

    /**
     * Hook for dispatchTouchEvent, separate from onTouchEvent, which serves dispatchTouch; each
     * keeps its own callback field, so overriding one leaves the other path unchanged.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        return touchEventCallback.get();
    }

    public void onTrimMemory(int level) {
        trimMemoryCallback.get();
    }

    public void onBackPressed() {
        backPressedCallback.get();
    }

    public void onLowMemory() {
        lowMemoryCallback.get();
    }

    private Marker pageListener;

    public void setPageListener(Marker listener) {
        pageListener = listener;
    }

    /**
     * Finishes the router's current activity; finishAct routes through here, so a subclass
     * override such as GuardedPage's applies to both entry points.
     */
    public void finishActivity() {
        getAct().finish();
    }

    public void finishAct() {
        finishActivity();
    }

    /**
     * Returns null on a router created by getInstance alone, since only PageRouter.attachActivity
     * supplies an activity.
     */
    public Activity getAct() {
        return PageRouter.getInstance().getActivity();
    }

    // Each dispatch method stores the host's callback, then runs the matching lifecycle hook, which invokes it.
    private Supplier<Object> createCallback;
    private Supplier<Object> saveStateCallback;
    private Supplier<Object> restoreStateCallback;
    private Supplier<Object> resumeCallback;
    private Supplier<Object> pauseCallback;
    private Supplier<Object> destroyCallback;
    private Supplier<Object> startCallback;
    private Supplier<Object> stopCallback;
    private Supplier<Object> activityResultCallback;
    private Supplier<Object> permissionCallback;
    private Supplier<Object> newIntentCallback;
    private Supplier<Object> restartCallback;
    private Supplier<Object> postResumeCallback;
    private Supplier<Object> configChangedCallback;
    private Supplier<Object> trimMemoryCallback;
    private Supplier<Object> backPressedCallback;
    private Supplier<Object> lowMemoryCallback;
    private Supplier<Object> receiveBundleCallback;

    /**
     * Results of these suppliers become the return value of the matching boolean hook and dispatch
     * method.
     */
    private Supplier<Boolean> touchCallback;
    private Supplier<Boolean> touchEventCallback;
    private Supplier<Boolean> keyUpCallback;
    private Supplier<Boolean> keyDownCallback;
    private Supplier<Boolean> genericMotionCallback;

    /**
     * Every dispatch call overwrites its field, so a hook sees only the callback from the latest
     * dispatch of that event; calling a hook directly before its first dispatch throws
     * NullPointerException on the null field.
     */
    public void dispatchCreate(Bundle savedInstanceState, Supplier<Object> callback) {
        createCallback = callback;
        onCreate(savedInstanceState);
    }

    public void dispatchSaveState(Supplier<Object> callback) {
        saveStateCallback = callback;
        onSaveState();
    }

    public void dispatchRestoreState(Bundle savedInstanceState, Supplier<Object> callback) {
        restoreStateCallback = callback;
        onRestoreState(savedInstanceState);
    }

    public void dispatchResume(Supplier<Object> callback) {
        resumeCallback = callback;
        onResume2();
    }

    public void dispatchPause(Supplier<Object> callback) {
        pauseCallback = callback;
        onPause();
    }

    public void dispatchDestroy(Supplier<Object> callback) {
        destroyCallback = callback;
        onDestroy();
    }

    public void dispatchStart(Supplier<Object> callback) {
        startCallback = callback;
        onStart();
    }

    public void dispatchStop(Supplier<Object> callback) {
        stopCallback = callback;
        onStop();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data,
                                       Supplier<Object> callback) {
        activityResultCallback = callback;
        onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                           Supplier<Object> callback) {
        permissionCallback = callback;
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dispatchNewIntent(Intent intent, Supplier<Object> callback) {
        newIntentCallback = callback;
        onNewIntent(intent);
    }

    public void dispatchRestart(Supplier<Object> callback) {
        restartCallback = callback;
        onRestart();
    }

    public void dispatchPostResume(Supplier<Object> callback) {
        postResumeCallback = callback;
        onPostResume();
    }

    public void dispatchConfigurationChanged(@NonNull Configuration newConfig, Supplier<Object> callback) {
        configChangedCallback = callback;
        onConfigurationChanged(newConfig);
    }

    public boolean dispatchTouch(MotionEvent ev, Supplier<Boolean> callback) {
        touchCallback = callback;
        return onTouchEvent(ev);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        keyUpCallback = callback;
        return onKeyUp(keyCode, event);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Supplier<Boolean> callback) {
        keyDownCallback = callback;
        return onKeyDown(keyCode, event);
    }

    public void dispatchReceiveBundle(Bundle data, Supplier<Object> callback) {
        receiveBundleCallback = callback;
        onReceiveBundle(data);
    }

    public boolean dispatchGenericMotion(MotionEvent event, Supplier<Boolean> callback) {
        genericMotionCallback = callback;
        return onGenericMotion(event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, Supplier<Boolean> callback) {
        touchEventCallback = callback;
        return handleTouchEvent(ev);
    }

    public void dispatchTrimMemory(int level, Supplier<Object> callback) {
        trimMemoryCallback = callback;
        onTrimMemory(level);
    }

    public void dispatchBackPressed(Supplier<Object> callback) {
        backPressedCallback = callback;
        onBackPressed();
    }

    public void dispatchLowMemory(Supplier<Object> callback) {
        lowMemoryCallback = callback;
        onLowMemory();
    }
}
