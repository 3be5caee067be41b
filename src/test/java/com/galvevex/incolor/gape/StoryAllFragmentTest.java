package com.galvevex.incolor.gape;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.beautify.ColorBookRepository;

/** "All stories" of an explore group lists every story of that group under the given title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class StoryAllFragmentTest {

    @Test
    public void listsTheGroupsStories() {
        ColorBookRepository repo = ColorBookRepository.getInstance();
        ArrayList<StoryDetail> hot = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            StoryDetail d = new StoryDetail();
            d.setId(40 + i);
            d.setStoryName("story" + i);
            hot.add(d);
        }
        repo.categoryGroups.clear();
        repo.categoryGroups.put(repo.hotCategoryId, hot);

        // The arguments NavHelper.navigateToExplore puts in the bundle.
        Bundle args = new Bundle();
        args.putInt("exploreGId", repo.hotCategoryId);
        args.putInt("showDiam", 0);
        args.putString("titleName", "Hot");
        Fragment page = HomeScreens.open(R.id.storyAllFragment, args);

        assertEquals(StoryAllFragment.class, page.getClass());
        assertEquals("Hot", ((TextView) page.requireView().findViewById(R.id.story_all_center)).getText().toString());
        RecyclerView list = page.requireView().findViewById(R.id.story_all_rv);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
