package com.galvevex.incolor.manager;

import android.view.View;

import app.beautify.SkinManager;
import app.listeners.ResultCallback;

/**
 * Puts the current skin into the screens: the home loads the skin once (its tab icons then
 * refresh), and a screen's view gets the skin's background on creation.
 */
public class ViewInjector {
    private static final ViewInjector INSTANCE = new ViewInjector();

    public static ViewInjector getInstance() {
        return INSTANCE;
    }

    public void load(ResultCallback<Boolean> callback) {
        boolean loaded = SkinManager.getInstance().getSkinConfig() != null;
        if (callback != null) {
            callback.onResult(loaded);
        }
    }

    public void inject(View view) {
        if (view != null) {
            SkinManager.getInstance().applyBackground(view);
        }
    }
}
