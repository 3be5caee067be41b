/*
 * Holds a single Android View reference that callers store with the setter and read back with the
 * getter; the class has no other state or logic.
 */
package com.galvevex.incolor.aebn.feed;

import android.view.View;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FeedHolder implements Serializable {
    private View feedView;

    public View getFeedView() {
        return this.feedView;
    }

    public void setFeedView(View feedView) {
        this.feedView = feedView;
    }
}
