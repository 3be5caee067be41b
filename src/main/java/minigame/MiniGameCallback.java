package minigame;

import com.common.game.UserGameHelper;

/**
 * Answer of a launched mini game. By default the result code and its JSON info go back to the
 * game through UserGameHelper.launcherMiniGameCallback.
 */
public interface MiniGameCallback {

    default void onResult(int code, String jsonInfo) {
        UserGameHelper.launcherMiniGameCallback(code, jsonInfo);
    }
}
