package com.weltaria.common.managers;

/**
 * Told when the player enters a game scene.
 */
public interface DBTEnterGameManager {
    void onEnterGame(String gameName);
}
