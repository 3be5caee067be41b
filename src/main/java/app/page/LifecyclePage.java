package app.page;

import android.os.Bundle;

import hooks.ConfigCrypto;

/**
 * Page loaded by PageRouter as the app's ".GameAct" class; its create hooks run around the start
 * page's create.
 */
public abstract class LifecyclePage extends PageController implements ConfigCrypto {

    public void onPreCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onLoad() {
    }
}
