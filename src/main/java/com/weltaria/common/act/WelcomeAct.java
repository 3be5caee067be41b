package com.weltaria.common.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.daltalor.FirebaseAnalyticsHelper;
import notify.IntentRouter;

import androidx.appcompat.app.AppCompatActivity;

import app.device.Logger2;
import app.router.PageRouter;

import com.common.common.act.BaseAct;

import com.common.common.UserApp;

import game.GameEnterHelper;
import app.activity.ActivityProvider;
import welcome.WelcomeHelper;
import welcome.WelcomeHelperFactory;
import welcome.WelcomeView;

/**
 * The welcome (splash) screen. It hosts the launch tasks of the start project (PageRouter.getHost),
 * which lay it out, ask for consent, show the splash and at last enter the game. Its helper times
 * the splash; the ready state says whether the start succeeded (1) or failed (-1).
 */
public class WelcomeAct extends AppCompatActivity implements ActivityProvider, BaseAct, WelcomeView {
    private static final String TAG = "COM-WelcomeAct";

    private WelcomeHelper welcomeActHelper;
    private int bIsInitReady = 0;
    private boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageRouter.getInstance().setHost(this);

        welcomeActHelper = WelcomeHelperFactory.createHelper();
        welcomeActHelper.setWelcomeView(this);
        // A welcome screen recreated while its splash was running takes over the saved timing.
        if (WelcomeHelperFactory.savedHelper != null) {
            WelcomeHelperFactory.restoreHelperInfo(welcomeActHelper);
            bIsInitReady = WelcomeHelperFactory.readyState;
        }

        // A push or local notification that opened the app hands its payload over here.
        FirebaseAnalyticsHelper.receiveBundleMessage(getIntent().getExtras());
        IntentRouter.handleNotifyIntent(getIntent());
        initAppTask();
        initControls();
    }

    /** Work that has to run on the welcome screen before the launch tasks; subclasses add theirs. */
    public void initAppTask() {
    }

    /** Starts the app: the start project's launch tasks run with this screen as their host. */
    public void initControls() {
        UserApp.curApp().onAppStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserApp.curApp().onAppResume();
        welcomeActHelper.startTimer();
    }

    @Override
    public void onPause() {
        welcomeActHelper.pauseTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        welcomeActHelper.release();
        if (PageRouter.getInstance().getHost() == this) {
            PageRouter.getInstance().setHost(null);
        }
        super.onDestroy();
    }

    public Activity getAct() {
        return this;
    }

    public WelcomeHelper getWelcomeActHelper() {
        return welcomeActHelper;
    }

    public void setBIsInitReady(int ready) {
        setReadyState(ready);
    }

    /** The start succeeded: the game is entered and the welcome screen closes. */
    public void initSuccess() {
        if (finished) {
            return;
        }
        finished = true;
        Logger2.log(TAG, "initSuccess");
        setReadyState(1);
        GameEnterHelper.enterGame();
    }

    /** The start failed: the welcome screen closes without entering the game. */
    public void initFail() {
        if (finished) {
            return;
        }
        finished = true;
        Logger2.log(TAG, "initFail");
        setReadyState(-1);
        finish();
    }

    public void finishAct() {
        finish();
    }

    @Override
    public int getReadyState() {
        return bIsInitReady;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAdStart() {
        welcomeActHelper.showStarted = true;
    }

    @Override
    public void setReadyState(int state) {
        bIsInitReady = state;
    }
}
