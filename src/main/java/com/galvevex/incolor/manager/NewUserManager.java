package com.galvevex.incolor.manager;

import org.greenrobot.eventbus.EventBus;

import app.model.util.ShowGuideEvent;
import app.zalrador.NavHelper;

/**
 * The first-launch flow of the home screen: a player who has not finished the first-picture guide
 * is shown it on the library page.
 */
public class NewUserManager {
    private static final NewUserManager INSTANCE = new NewUserManager();

    public static NewUserManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        if (NavHelper.isGuideNew()) {
            EventBus.getDefault().post(new ShowGuideEvent());
        }
    }
}
