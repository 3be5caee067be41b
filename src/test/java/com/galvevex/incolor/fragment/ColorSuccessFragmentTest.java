package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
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
import java.util.Arrays;

import app.beautify.AccountManager;
import app.render.ColorFadeView;
import app.zalrador.CacheStore;
import app.zalrador.NavHelper;

/** The finish screen shows the finished picture, replayed from the regions the player painted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class ColorSuccessFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            SourceItemEntity item = new SourceItemEntity();
            item.id = 4711;
            item.materialName = "4711";
            Bundle args = new Bundle();
            args.putSerializable("sourceItemEntity", item);
            ColorSuccessFragment page = new ColorSuccessFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), page).commitNow();
        }
    }

    @Test
    public void finishedPictureIsShown() {
        PaintState state = new PaintState();
        state.paintId = "4711";
        state.paintedItemIds = new ArrayList<>(Arrays.asList(0, 1, 2));
        state.progress = 1.0;
        String uid = AccountManager.getInstance().getUserInfo().userId;
        CacheStore.setString("COLOR_CREATION_" + uid + "_4711", NavHelper.itemStateToJson(state));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        RelativeLayout painting = host.findViewById(R.id.color_finish_gl_rl);
        assertEquals(View.VISIBLE, painting.getVisibility());
        assertTrue(painting.getChildAt(0) instanceof ColorFadeView);
    }
}
