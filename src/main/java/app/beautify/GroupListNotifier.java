/*
 * On the main thread, gives the stored callback the repository's full groupSummaries list; a null
 * callback is skipped.
 */
package app.beautify;

public class GroupListNotifier implements Runnable {
    public final GroupListCallback owner;

    public GroupListNotifier(GroupListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(owner.repository.groupSummaries);
        }
    }
}
