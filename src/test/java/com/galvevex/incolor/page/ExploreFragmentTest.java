package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;
import com.galvevex.incolor.gape.LibraryFragmentTest;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ColorBookRepository;

/** The explore tab lists the hot stories the repository holds and counts them on "all". */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class ExploreFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new ExploreFragment()).commitNow();
        }
    }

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

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        RecyclerView storyList = host.findViewById(R.id.story_rv);
        assertEquals(2, storyList.getAdapter().getItemCount());
        String all = ((TextView) host.findViewById(R.id.story_zhuti_all_tv)).getText().toString();
        assertTrue(all, all.endsWith("(2)"));
    }
}
