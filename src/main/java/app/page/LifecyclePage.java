/*
 * Page base adding empty hooks that PageRouter calls around the start page's creation and when
 * loading pages.
 */
package app.page;

import android.os.Bundle;

import app.activity.ActivityHost;

public abstract class LifecyclePage extends PageController implements ActivityHost {

    public void onPreCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onLoad() {
    }
}
