/*
 * Reports whether a save succeeded or failed, passing the name given to the save.
 */
package imageedit;

public interface SaveCallback {
    void onSaved(String path);
    void onSaveFailed(String path);
}
