package core;

import android.content.Context;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTEnterGameManager;

/**
 * Tells the registered enter-game manager (the ads' side) that the player is in the game now.
 */
public class GameEntryHelper {
    /** The name the entry is reported under: the home of the game. */
    public static final String GAME_HOME = "GameHome";

    public static void onGameEnter(Context act) {
        if (act == null) {
            return;
        }
        DBTEnterGameManager manager = DBTClient.getManager(DBTEnterGameManager.class);
        if (manager != null) {
            manager.onEnterGame(GAME_HOME);
        }
    }
}
