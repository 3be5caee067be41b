/*
 * Takes the result of fetchMainGroupsSimple and always replies on the main thread. A null or empty
 * response goes to EmptyGroupNotifier. Otherwise each main group becomes a TemplateGroup with id,
 * name and sort, and GroupListNotifier then hands over the whole groupSummaries list.
 */
package app.beautify;

import com.telvimex.tada.material.ColorBookMainGroup;
import com.galvevex.incolor.bean.TemplateGroup;

import java.util.ArrayList;

import app.listeners.ResultCallback;
import app.zalrador.NavHelper;
import app.bridge.DataCallback;

/**
 * Builds TemplateGroup summaries from a main-group response and appends them to the repository
 * cache.
 */
public class GroupListCallback implements DataCallback<ArrayList<ColorBookMainGroup>> {
    public final ColorBookRepository repository;
    public final ResultCallback callback;

    public GroupListCallback(ColorBookRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<ColorBookMainGroup> result) {
        if ((result == null) || result.isEmpty()) {
            NavHelper.runOnMain(new EmptyGroupNotifier(this));
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            ColorBookMainGroup colorBookMainGroup = result.get(i);
            TemplateGroup colorBookMain = new TemplateGroup();
            colorBookMain.setGroupId(colorBookMainGroup.id);
            colorBookMain.setGroupName(colorBookMainGroup.groupName);
            colorBookMain.setSort(colorBookMainGroup.getSort());
            // The list is appended to without clearing, so summaries from earlier responses stay
            // ahead of the new ones.
            repository.groupSummaries.add(colorBookMain);
        }
        NavHelper.runOnMain(new GroupListNotifier(this));
    }
}
