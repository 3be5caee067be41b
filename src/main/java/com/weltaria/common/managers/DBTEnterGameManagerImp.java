/*
 * Forwards each enter-game event to the shared AdsManagerHelper instance after logging the game
 * name; nothing is stored or checked here.
 */
package com.weltaria.common.managers;

import app.device.Logger2;
import androidx.annotation.Keep;

import com.common.common.helper.AdsManagerHelper;

@Keep
public class DBTEnterGameManagerImp implements DBTEnterGameManager {
    @Override
    public void onEnterGame(String gameName) {
        Logger2.log("COM-EnterGameManager","COMEnterGameManagerImp---onEnterGame---gameName:"+gameName);
        AdsManagerHelper.getInstance().onEnterGame(gameName);
    }
}
