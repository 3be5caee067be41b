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

import hooks.AdBase;
import hooks.RippleRenderer;

/**
 * Base for pages that receive Activity lifecycle calls from PageRouter; every hook runs the host
 * callback stored by its dispatch method.
 */
public abstract class PageController {

    public BaseActivityHelper helper = null;
    public boolean initialized = false;

    public void initHelper() {
        helper = new BaseActivityHelper();
        helper.init(getAct());
    }

    /**
     * Application info is restored only when the Activity is being recreated from saved state.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        // The host's create callback runs before initialize, so the helper is built after the
        // host's own create work.
        createCallback.get();

        initialize();
    }

    public void onRelease() {
    }

    public void initialize() {
        // The pre-initialize hook runs before the helper exists, so overrides must not use helper
        // there.
        onPreInitialize();
        initHelper();
    }

    public void onPreInitialize() {
    }

    public void onSaveState() {
        // App info is saved before the host's callback runs.
        UserAppHelper.getInstance().saveAppInfo();
        saveStateCallback.get();
    }

    public void onRestoreState(Bundle savedInstanceState) {
        // This is the reverse of saving: the host restores first, then the app info.
        restoreStateCallback.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void onResume2() {
        // The host's resume runs first, then the helpers are told about the Activity.
        resumeCallback.get();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());

        // initialized becomes true on the first resume and is never cleared here.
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

    public boolean onTouchEvent(MotionEvent ev) {
        // The result comes straight from the host callback; dispatch null and this unboxing
        // throws.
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

    public boolean handleTouchEvent(MotionEvent ev) {
        return touchEventCallback.get();
    }

    public void onTrimMemory(int level) {
        trimMemoryCallback.get();
    }

    private AdBase pageListener;

    public void setPageListener(AdBase listener) {
        pageListener = listener;
    }

    /**
     * Throws if the router has no Activity yet.
     */
    public void finishActivity() {
        getAct().finish();
    }

    public void finishAct() {
        finishActivity();
    }

    public Activity getAct() {
        // The Activity always comes from the current router instance, which attachActivity
        // replaces.
        return PageRouter.getInstance().getActivity();
    }

    // Each dispatch method stores the host's callback, then runs the matching lifecycle hook, which invokes it.
    private RippleRenderer<Object> createCallback;
    private RippleRenderer<Object> saveStateCallback;
    private RippleRenderer<Object> restoreStateCallback;
    private RippleRenderer<Object> resumeCallback;
    private RippleRenderer<Object> pauseCallback;
    private RippleRenderer<Object> destroyCallback;
    private RippleRenderer<Object> startCallback;
    private RippleRenderer<Object> stopCallback;
    private RippleRenderer<Object> activityResultCallback;
    private RippleRenderer<Object> permissionCallback;
    private RippleRenderer<Object> newIntentCallback;
    private RippleRenderer<Object> restartCallback;
    private RippleRenderer<Object> postResumeCallback;
    private RippleRenderer<Object> configChangedCallback;
    private RippleRenderer<Object> trimMemoryCallback;
    private RippleRenderer<Object> receiveBundleCallback;

    private RippleRenderer<Boolean> touchCallback;
    private RippleRenderer<Boolean> touchEventCallback;
    private RippleRenderer<Boolean> keyUpCallback;
    private RippleRenderer<Boolean> keyDownCallback;
    private RippleRenderer<Boolean> genericMotionCallback;

    /**
     * The callback is stored before the hook runs, so an override that calls super invokes it; one
     * that doesn't skips the host's work.
     */
    public void dispatchCreate(Bundle savedInstanceState, RippleRenderer<Object> callback) {
        createCallback = callback;
        onCreate(savedInstanceState);
    }

    public void dispatchSaveState(RippleRenderer<Object> callback) {
        saveStateCallback = callback;
        onSaveState();
    }

    public void dispatchRestoreState(Bundle savedInstanceState, RippleRenderer<Object> callback) {
        restoreStateCallback = callback;
        onRestoreState(savedInstanceState);
    }

    public void dispatchResume(RippleRenderer<Object> callback) {
        resumeCallback = callback;
        onResume2();
    }

    public void dispatchPause(RippleRenderer<Object> callback) {
        pauseCallback = callback;
        onPause();
    }

    public void dispatchDestroy(RippleRenderer<Object> callback) {
        destroyCallback = callback;
        onDestroy();
    }

    public void dispatchStart(RippleRenderer<Object> callback) {
        startCallback = callback;
        onStart();
    }

    public void dispatchStop(RippleRenderer<Object> callback) {
        stopCallback = callback;
        onStop();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data,
                                       RippleRenderer<Object> callback) {
        activityResultCallback = callback;
        onActivityResult(requestCode, resultCode, data);
    }

    public void dispatchRequestPermissions(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                           RippleRenderer<Object> callback) {
        permissionCallback = callback;
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dispatchNewIntent(Intent intent, RippleRenderer<Object> callback) {
        newIntentCallback = callback;
        onNewIntent(intent);
    }

    public void dispatchRestart(RippleRenderer<Object> callback) {
        restartCallback = callback;
        onRestart();
    }

    public void dispatchPostResume(RippleRenderer<Object> callback) {
        postResumeCallback = callback;
        onPostResume();
    }

    public void dispatchConfigurationChanged(@NonNull Configuration newConfig, RippleRenderer<Object> callback) {
        configChangedCallback = callback;
        onConfigurationChanged(newConfig);
    }

    /**
     * Boolean hooks return the host's result unchanged unless an override replaces it.
     */
    public boolean dispatchTouch(MotionEvent ev, RippleRenderer<Boolean> callback) {
        touchCallback = callback;
        return onTouchEvent(ev);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, RippleRenderer<Boolean> callback) {
        keyUpCallback = callback;
        return onKeyUp(keyCode, event);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, RippleRenderer<Boolean> callback) {
        keyDownCallback = callback;
        return onKeyDown(keyCode, event);
    }

    public void dispatchReceiveBundle(Bundle data, RippleRenderer<Object> callback) {
        receiveBundleCallback = callback;
        onReceiveBundle(data);
    }

    public boolean dispatchGenericMotion(MotionEvent event, RippleRenderer<Boolean> callback) {
        genericMotionCallback = callback;
        return onGenericMotion(event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, RippleRenderer<Boolean> callback) {
        touchEventCallback = callback;
        return handleTouchEvent(ev);
    }

    public void dispatchTrimMemory(int level, RippleRenderer<Object> callback) {
        trimMemoryCallback = callback;
        onTrimMemory(level);
    }
}
