package com.galvevex.incolor;

import com.weltaria.game.MainGameAct2;

/** The game screen that the launch steps start as &lt;package&gt;.GameAct: the home screen. */
public class GameAct extends MainGameAct2 {
}
