/*
 * Wraps a list produced by a LoadTask so that it can be run as a Runnable that hands the list to
 * BeautifyRepository.applyTo with that task's key, ids and callback.
 */
package app.beautify;

import java.util.ArrayList;

public class ApplyTask implements Runnable {

    public final ArrayList list;
    public final LoadTask loadTask;

    public ApplyTask(LoadTask loadTask, ArrayList list) {
        this.loadTask = loadTask;
        this.list = list;
    }

    @Override
    public void run() {
        // Reads the repository, key, ids and callback from the LoadTask and uses only the list
        // from this object.
        BeautifyRepository.applyTo(loadTask.repo, loadTask.key, loadTask.ids, list, loadTask.callback);
    }
}
