package com.galvevex.incolor.util;

import android.app.Activity;
import android.content.Context;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.weltaria.app.base.AppBaseApp;

import app.zalrador.NavHelper;

/** Opens a picture from a list of the home screen, through the same unlock checks as the library. */
public class WorkUtils {
    public static boolean openWork(Context context, SourceItemEntity work) {
        Activity home = (Activity) AppBaseApp.cur().getMainAct();
        return NavHelper.clickColorIn(home.findViewById(R.id.nav_host_fragment), work, "daily", "daily");
    }
}
