package app.camera;

/**
 * Result of picking or taking a picture: the image file's path, or "" when none was chosen.
 */
public interface PathCallback {
    void onPathSelected(String path);
}
