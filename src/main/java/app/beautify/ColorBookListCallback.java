/*
 * Receives the explore response of category child groups and converts each nested main group into
 * a StoryDetail through the repository. It fills the repository's shared caches: the flat
 * allGroups list, the material-id index, the per-category story lists and the category info map.
 * It then always posts a ColorBookListNotifier to the main thread. The caller's callback therefore
 * runs even when the response is null or empty, and it receives whatever categoryGroups already
 * held.
 */
package app.beautify;

import com.telvimex.tada.material.ColorBookChildGroup;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.content.story.StoryDetail;

import java.util.ArrayList;

import app.listeners.ResultCallback;
import app.zalrador.NavHelper;
import app.bridge.DataCallback;

public class ColorBookListCallback implements DataCallback<ArrayList<ColorBookChildGroup>> {
    public final ColorBookRepository repository;
    public final ResultCallback callback;

    public ColorBookListCallback(ColorBookRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<ColorBookChildGroup> result) {
        if ((result != null) && !result.isEmpty()) {
            // Only allGroups is cleared here. The three maps are updated by put, so a category id
            // in the new response replaces its old entry.
            repository.allGroups.clear();
            for (ColorBookChildGroup childGroup : result) {
                ArrayList<ColorBookMainGroup> mainGroups = childGroup.colorBookChildrenGroupDTOList;
                if (mainGroups != null) {
                    ArrayList<StoryDetail> storyDetails = new ArrayList<>();
                    for (int i = 0; i < mainGroups.size(); i++) {
                        ColorBookMainGroup mainGroup = mainGroups.get(i);
                        StoryDetail storyDetail = repository.toColorStory(mainGroup);
                        storyDetails.add(storyDetail);
                        repository.allGroups.add(storyDetail);
                        for (SourceItemEntity material : storyDetail.getSources()) {
                            repository.groupByMaterialId.put(material.id, storyDetail);
                        }
                    }
                    repository.categoryGroups.put(childGroup.id, storyDetails);
                    repository.categoryInfoById.put(childGroup.id, childGroup);
                }
            }
        }
        NavHelper.runOnMain(new ColorBookListNotifier(this));
    }
}
