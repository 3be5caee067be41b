package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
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

import app.beautify.ColorBookRepository;
import app.media.CacheManager;

/** A library category page fills its picture grid from the category's first page of materials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class LibraryPageFragmentTest {
    static final int CATEGORY = 12;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), LibraryPageFragment.newInstance(CATEGORY, "Flower", 0)).commitNow();
        }
    }

    @Test
    public void categoryPageShowsItsPictures() throws Exception {
        ArrayList<SourceItemEntity> page = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            SourceItemEntity item = new SourceItemEntity();
            item.id = 100 + i;
            item.classifyId = CATEGORY;
            page.add(item);
        }
        // The category's first page as the repository keeps it once loaded.
        int book = ColorBookRepository.getInstance().bookType;
        CacheManager.getInstance().putMemory("getMainGroupMaterial32_" + book + "_" + CATEGORY + "_1", page);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 50 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            grid = host.findViewById(R.id.rv_category);
        }
        // The first tab (pager position 0) puts a header row above the pictures.
        assertEquals(1 + 5, grid.getAdapter().getItemCount());
    }
}
