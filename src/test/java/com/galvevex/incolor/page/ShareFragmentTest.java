package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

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

/** The share page shows the finished work in the square cover, or in the tall one for a wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class ShareFragmentTest {
    static SourceItemEntity work;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            Bundle args = new Bundle();
            args.putSerializable("sourceItemEntity", work);
            args.putString("lastName", "finish");
            ShareFragment page = new ShareFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    private static Host open(int isWallpaper) {
        work = new SourceItemEntity();
        work.id = 5100 + isWallpaper;
        work.isWallpaper = isWallpaper;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return host;
    }

    @Test
    public void pictureUsesTheSquareCover() {
        Host host = open(0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.org_cover_iv).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.org_cover_iv_wallpaper).getVisibility());
    }

    @Test
    public void wallpaperUsesTheTallCover() {
        Host host = open(1);
        assertEquals(View.GONE, host.findViewById(R.id.org_cover_iv).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.org_cover_iv_wallpaper).getVisibility());
    }
}
