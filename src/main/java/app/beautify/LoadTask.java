/*
 * Loads a key's list from its bundled JSON file, using an empty list when the file yields nothing,
 * and then merges it. A sync task merges on the current thread; an async task hands an ApplyTask
 * to NavHelper.runOnMain to do the merge.
 */
package app.beautify;

import com.galvevex.incolor.bean.beautify.WallpaperItem;

import app.listeners.ResultCallback;
import app.zalrador.NavHelper;

import java.util.ArrayList;

public class LoadTask implements Runnable {
    public final BeautifyRepository repo;
    public final String fileName;
    public final boolean sync;
    public final String key;
    public final String ids;
    public final ResultCallback<ArrayList<WallpaperItem>> callback;

    public LoadTask(BeautifyRepository repo, String fileName, boolean sync, String key, String ids, ResultCallback<ArrayList<WallpaperItem>> callback) {
        this.repo = repo;
        this.fileName = fileName;
        this.sync = sync;
        this.key = key;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public void run() {
        // An empty list here still goes through the merge, so stored ids can become items even
        // without a bundled file.
        ArrayList<WallpaperItem> list = repo.readLocalJson(fileName);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (sync) {
            BeautifyRepository.applyTo(repo, key, ids, list, callback);
        } else {
            NavHelper.runOnMain(new ApplyTask(this, list));
        }
    }
}
