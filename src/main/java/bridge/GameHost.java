package bridge;

import android.app.Activity;

/**
 * The game screen as the page router knows it (PageRouter.getHostListener): the activity that
 * shows the game, and closing it.
 */
public interface GameHost {
    Activity getAct();

    void finishAct();
}
