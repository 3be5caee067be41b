package app.camera;

/**
 * Result of a yes/no step such as a permission request: true when granted.
 */
public interface FlagCallback {
    void onFlagChanged(boolean flag);
}
