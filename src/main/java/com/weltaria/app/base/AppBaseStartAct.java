/*
 * Launch activity that only delegates creation to WelcomeGameAct.
 */
package com.weltaria.app.base;

import android.os.Bundle;

import com.common.game.WelcomeGameAct;

public class AppBaseStartAct extends WelcomeGameAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
