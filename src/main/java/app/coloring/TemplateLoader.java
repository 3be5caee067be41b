/*
 * Reads one fixed group from ColorBookRepository: loadItems passes the group id and callback to
 * the repository's group loader, and getDetail returns the repository's book info for the same id.
 */
package app.coloring;

import app.beautify.ColorBookRepository;
import app.listeners.ResultCallback;

import com.telvimex.tada.material.ColorBookChildGroup;
import com.galvevex.incolor.content.story.StoryDetail;

import java.util.ArrayList;

/**
 * Loads the items and the detail of one group.
 */
public class TemplateLoader {
    /**
     * Set once in the constructor, so each loader serves a single group.
     */
    private final int groupId;

    public TemplateLoader(int groupId) {
        this.groupId = groupId;
    }

    public void loadItems(ResultCallback<ArrayList<StoryDetail>> callback) {
        ColorBookRepository.getInstance().loadGroupsById(groupId, callback);
    }

    public ColorBookChildGroup getDetail() {
        return ColorBookRepository.getInstance().getBookInfo(groupId);
    }
}
