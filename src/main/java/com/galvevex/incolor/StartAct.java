package com.galvevex.incolor;

import com.weltaria.app.base.AppStartAct;

/** The start screen under its &lt;package&gt;.StartAct name: the launcher activity. */
public class StartAct extends AppStartAct {
}
