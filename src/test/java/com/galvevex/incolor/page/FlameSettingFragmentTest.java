package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.gape.LibraryFragmentTest;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.BeautifyRepository;

/** The frame settings page (the nav graph's settingFragment) lists the frames in its picker grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class FlameSettingFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new FlameSettingFragment()).commitNow();
        }
    }

    private static WallpaperItem frame(String uid) {
        WallpaperItem item = new WallpaperItem();
        item.setUId(uid);
        item.setName(uid);
        item.setMinPath("file:///android_asset/flame/" + uid + "/min.png");
        item.setBigPath("file:///android_asset/flame/" + uid + "/border.png");
        return item;
    }

    @Test
    public void pickerListsTheFrames() {
        ArrayList<WallpaperItem> frames = new ArrayList<>();
        frames.add(frame("none"));
        frames.add(frame("def"));
        frames.add(frame("lace"));
        BeautifyRepository repo = BeautifyRepository.getInstance();
        repo.listCache.put(repo.flameKey, frames);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        RecyclerView grid = host.findViewById(R.id.f_flame_select_rv);
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
