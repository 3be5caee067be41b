/*
 * Runs on the main thread and hands the repository's full categoryGroups map to the stored
 * callback, skipping a null callback.
 */
package app.beautify;

public class ColorBookListNotifier implements Runnable {
    public final ColorBookListCallback owner;

    public ColorBookListNotifier(ColorBookListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(owner.repository.categoryGroups);
        }
    }
}
