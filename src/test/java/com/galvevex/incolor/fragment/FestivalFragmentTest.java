package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.gape.LibraryFragmentTest;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import app.zalrador.NavArgs;

/** A festival whose pictures are on the device opens with its groups above the bottom picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class FestivalFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            FestivalItem festival = new FestivalItem();
            festival.setFestivalsId(5);
            Bundle args = new Bundle();
            args.putSerializable("Festival", festival);
            FestivalFragment page = new FestivalFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    @Test
    public void festivalListsItsGroups() throws Exception {
        File dir = new File(NavArgs.ensureZipDir("festival_5_0.0"));
        try (FileWriter w = new FileWriter(new File(dir, "festival.json"))) {
            w.write("{\"title\":\"Winter\",\"groups\":[{\"groupId\":1,\"groupName\":\"Snow\",\"sources\":[{\"id\":21},{\"id\":22}]},"
                    + "{\"groupId\":2,\"groupName\":\"Gifts\",\"sources\":[{\"id\":23}]}]}");
        }

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        RecyclerView groups = host.findViewById(R.id.festival_recyclerview);
        // Two groups, then the bottom picture.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals(0, groups.getAdapter().getItemViewType(1));
        assertEquals(1, groups.getAdapter().getItemViewType(2));
    }
}
