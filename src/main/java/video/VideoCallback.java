/*
 * Single callback that reports a selected position as an int index.
 */
package video;

public interface VideoCallback {
    void onIndexSelected(int position);
}
