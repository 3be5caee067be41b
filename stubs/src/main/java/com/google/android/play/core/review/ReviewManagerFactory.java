// Stand-in for Google Play Core in-app review (com.google.android.play:review): makes the
// ReviewManager of a context.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
