package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.beautify.ColorBookRepository;

/** The explore tab lists the hot stories the repository holds and counts them on "all". */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ExploreFragmentTest {

    private static ArrayList<StoryDetail> stories(int first, int count) {
        ArrayList<StoryDetail> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            StoryDetail d = new StoryDetail();
            d.setId(first + i);
            list.add(d);
        }
        return list;
    }

    @Test
    public void exploreShowsTheHotStories() {
        ColorBookRepository repo = ColorBookRepository.getInstance();
        repo.categoryGroups.clear();
        repo.categoryGroups.put(repo.hotCategoryId, stories(1, 2));
        repo.categoryGroups.put(repo.newCategoryId, new ArrayList<StoryDetail>());
        repo.categoryGroups.put(repo.popularCategoryId, new ArrayList<StoryDetail>());
        repo.categoryGroups.put(repo.recommendCategoryId, new ArrayList<StoryDetail>());

        // The player taps the explore tab of the home's tab bar (MainTabBar).
        Fragment page = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_explore_ll)));

        assertEquals(ExploreFragment.class, page.getClass());
        RecyclerView storyList = page.requireView().findViewById(R.id.story_rv);
        assertEquals(2, storyList.getAdapter().getItemCount());
        String all = ((TextView) page.requireView().findViewById(R.id.story_zhuti_all_tv)).getText().toString();
        assertTrue(all, all.endsWith("(2)"));
    }
}
