package com.common.common.act.v2;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the game activity on the support library: the activity as getAct(), and onStartRun(),
 * run each time the activity starts.
 */
public class BaseAdaptAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        onStartRun();
    }

    public void onStartRun() {
    }

    public Activity getAct() {
        return this;
    }
}
