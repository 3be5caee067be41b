package com.galvevex.incolor.page;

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
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.gape.LibraryFragmentTest;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** A story's page (the nav graph's storyFragment) shows its introduction and the grid of its pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class StoryDetailFragmentTest {
    static StoryDetail story;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            // The arguments the explore lists pass with action_global_toStoryDesDiamond.
            Bundle args = new Bundle();
            args.putSerializable("Etiyrotsm", story);
            args.putString("lastUIName", "explore");
            StoryDetailFragment page = new StoryDetailFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    @Test
    public void showsTheStorysPictures() {
        story = new StoryDetail();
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

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals("Under the sea", ((TextView) host.findViewById(R.id.tv)).getText().toString());
        RecyclerView grid = host.findViewById(R.id.customRecyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
