package app.page;

import android.os.Bundle;

import bridge.GameHost;

/**
 * Page loaded by PageRouter as the app's ".GameAct" class; its create hooks run around the start
 * page's create.
 */
public abstract class LifecyclePage extends PageController implements GameHost {

    public void onPreCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onLoad() {
    }
}
