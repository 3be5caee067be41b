// Stand-in for Google Play Core in-app review (com.google.android.play:review): the token of one
// review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
