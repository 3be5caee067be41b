package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.challenge.ChallengeItem;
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

/** A challenge whose detail is on the device opens with one page per group and its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class ChallengeFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            ChallengeItem item = new ChallengeItem();
            item.setChallengeId(7);
            item.setName("Spring");
            Bundle args = new Bundle();
            args.putSerializable("Challenge", item);
            args.putString("lastUIName", "explore");
            ChallengeFragment page = new ChallengeFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    @Test
    public void challengeShowsItsGroupsAndProgress() throws Exception {
        File dir = new File(NavArgs.ensureZipDir("challenge_7_0.0"));
        try (FileWriter w = new FileWriter(new File(dir, "detail.json"))) {
            w.write("{\"title\":\"Spring\",\"groups\":[{\"groupId\":1,\"groupTitle\":\"Buds\",\"sources\":[{\"id\":11},{\"id\":12}]},"
                    + "{\"groupId\":2,\"groupTitle\":\"Blooms\",\"sources\":[{\"id\":13}]}]}");
        }

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        ViewPager2 pager = host.findViewById(R.id.challenge_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("0/3", ((TextView) host.findViewById(R.id.challenge_progress_tv)).getText().toString());
        assertEquals("Buds", ((TextView) host.findViewById(R.id.challenge_group_tv)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.loading_container).getVisibility());
    }
}
