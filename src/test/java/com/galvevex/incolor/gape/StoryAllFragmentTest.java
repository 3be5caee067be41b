package com.galvevex.incolor.gape;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.content.story.StoryDetail;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ColorBookRepository;

/** "All stories" of an explore group lists every story of that group under the given title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class StoryAllFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            // The arguments NavHelper.navigateToExplore puts in the bundle.
            Bundle args = new Bundle();
            args.putInt("exploreGId", ColorBookRepository.getInstance().hotCategoryId);
            args.putInt("showDiam", 0);
            args.putString("titleName", "Hot");
            StoryAllFragment page = new StoryAllFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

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

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("Hot", ((TextView) host.findViewById(R.id.story_all_center)).getText().toString());
        RecyclerView list = host.findViewById(R.id.story_all_rv);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
