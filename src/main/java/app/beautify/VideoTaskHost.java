/*
 * Supplies the container view, video URL and title for a video task.
 */
package app.beautify;

import android.view.ViewGroup;

public interface VideoTaskHost {
    ViewGroup getContainerView();
    String getVideoUrl();
    String getTitle();
}
