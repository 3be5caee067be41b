package filechooser;

/**
 * Whether the storage permission asked for the file chooser was granted.
 */
public interface PermissionCallback {
    void onResult(boolean isGranted);
}
