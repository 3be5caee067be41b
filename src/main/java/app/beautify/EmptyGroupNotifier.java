/*
 * Runs on the main thread to tell the stored callback that no group summaries were received,
 * passing null.
 */
package app.beautify;

public class EmptyGroupNotifier implements Runnable {
    public final GroupListCallback owner;

    public EmptyGroupNotifier(GroupListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(null);
        }
    }
}
