/*
 * Launch activity that records a launcher_page page view through AnalyticsUtils once the base
 * welcome screen has been created.
 */
package com.weltaria.app.base;

import app.core.stats.AnalyticsUtils;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class AppStartAct extends AppBaseStartAct {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackPage("launcher_page");
    }
}
