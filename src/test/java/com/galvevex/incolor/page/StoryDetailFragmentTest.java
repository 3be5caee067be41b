package com.galvevex.incolor.page;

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
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A story's page (the nav graph's storyFragment) shows its introduction and the grid of its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class StoryDetailFragmentTest {

    @Test
    public void showsTheStorysPictures() {
        StoryDetail story = new StoryDetail();
        story.setId(31);
        story.setStoryName("Ocean");
        story.setIntroduction("Under the sea");
        ArrayList<SourceItemEntity> pictures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SourceItemEntity item = new SourceItemEntity();
            item.id = 3100 + i;
            pictures.add(item);
        }
        story.setSources(pictures);

        // The arguments the explore lists pass (NavHelper.navigateToStory) with action_global_toStoryDesDiamond.
        Bundle args = new Bundle();
        args.putSerializable("Etiyrotsm", story);
        args.putString("lastUIName", "explore");
        Fragment page = HomeScreens.open(R.id.storyFragment, args);

        assertEquals(StoryDetailFragment.class, page.getClass());
        assertEquals("Under the sea", ((TextView) page.requireView().findViewById(R.id.tv)).getText().toString());
        RecyclerView grid = page.requireView().findViewById(R.id.customRecyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
