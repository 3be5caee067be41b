/*
 * A near-empty activity that hosts a third-party login step for whichever LoginAdapter is waiting
 * in LoginManager2. On a fresh start with a "login_type" extra it fetches that pending adapter and
 * calls jumpLogin with itself as host, so the outside login screen is opened from here. Results
 * that come back through onActivityResult or onNewIntent are passed to the same adapter. isPaused,
 * jumpedBack and channelType together decide in onResume whether returning here means the user
 * left the flow, and every close goes through the once-only doFinish.
 */
package com.common.account.activity;

import login2.LoginAdapter;

import app.login.LoginManager2;

import account.AccountSdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.account.utils.LoginFormat;

/**
 * 第三方登录代理activity，将跳转和回调转发给当前等待中的适配器
 */
public class Login3Activity extends Activity {

    /**
     * Set when another screen covers this one, or at once on a restored instance, so onResume only
     * considers closing after the user has been away.
     */
    private boolean isPaused = false;
    private long lastResumeTime = 0;
    /**
     * Guard that makes doFinish run once, although touch, onNewIntent and onResume can each call
     * it.
     */
    private boolean isFinished = false;
    /**
     * Adapter taken from the pending slot in onCreate; stays null when none was waiting, and every
     * forwarding call then does nothing.
     */
    private LoginAdapter proxy;
    /**
     * Set once the flow returns through onNewIntent; onResume then skips its own close.
     */
    private boolean jumpedBack = false;
    /**
     * Taken from the "channel_type" extra; when it equals LoginFormat.WT's login type, resuming
     * after a pause does not close the activity.
     */
    private String channelType;

    private void log(String s) {
        AccountSdk.log("Login3Activity ---" + s);
    }


    /**
     * Lets the adapter run jumpFinish before the activity closes; a second call only logs and
     * returns.
     */
    public void doFinish() {
        log(" 关闭代理activity " + isFinished);
        if (isFinished) {
            return;
        }
        isFinished = true;
        if (proxy != null) {
            proxy.jumpFinish();
        }
        log("isFinish:" + isFinished);
        Login3Activity.this.finish();
    }


    /**
     * The adapter's own onActivityResult decides how to read the result; for Facebook it is fed
     * into the SDK's CallbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        log(" 代理 activity onActivityResult  requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (proxy != null) {
            proxy.onActivityResult(requestCode, resultCode, data);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log(" 登录代理activity");
        this.isPaused = false;
        this.isFinished = false;
        // A restored instance does not call jumpLogin again; it reattaches to the pending adapter
        // to receive the returning result, and closes at once if none is waiting.
        if (savedInstanceState != null) {
            proxy = LoginManager2.getInstance().getPendingAdapter();
            channelType = getIntent().getStringExtra("channel_type");
            if (proxy == null) {
                doFinish();
            } else {
                this.isPaused = true;
            }
        } else {
            Intent intent = getIntent();
            String type = intent.getStringExtra("login_type");
            channelType = intent.getStringExtra("channel_type");

            log(" 跳转过来type " + type);
            // A missing or empty type closes the activity at once. A type with no pending adapter
            // leaves the activity open until it is touched or resumed after a pause.
            if (!TextUtils.isEmpty(type)) {
                proxy = LoginManager2.getInstance().getPendingAdapter();
                if (proxy != null) {
                    log(" 唤起适配器");
                    proxy.jumpLogin(this, type);
                }
            } else {
                doFinish();
            }
        }

        // Full-screen empty view; any touch closes the proxy, so the user can leave a stalled
        // third-party step.
        View v = new View(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                log(" 触发代理 点击");
                doFinish();
                return true;
            }
        });

        setContentView(v, layoutParams);
    }

    @Override
    public void onNewIntent(Intent intent) {
        log("代理 activity onNewIntent");
        super.onNewIntent(intent);
        this.jumpedBack = true;
        if (proxy != null) {
            proxy.jumpOnNewIntent(this, intent);
        }
        // Returning by a new intent ends the jump, so the activity closes right after forwarding.
        doFinish();
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        log("isPaused:" + this.isPaused);
        log("jumpBack:" + this.jumpedBack);
        // Example: the first onResume after onCreate sees isPaused false and does nothing. After
        // the login screen covers this one, onPause sets it true, and the next resume without an
        // onNewIntent closes the proxy, unless the channel is WT.
        if (this.isPaused) {
            lastResumeTime = System.currentTimeMillis();

            if (!this.jumpedBack && !TextUtils.equals(LoginFormat.WT.getLoginType(), channelType)) {
                doFinish();
            }
        }
    }
}
