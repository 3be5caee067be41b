package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import java.util.List;

import app.beautify.AccountManager;
import app.beautify.ItemManager;

/** A tab of "my works" shows the player's works of its kind, or its empty notice when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class MyWorkPageFragmentTest {
    static int category;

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
                    .add(root.getId(), MyWorkPageFragment.newInstance(category)).commitNow();
        }
    }

    private static Host open(int tab) {
        category = tab;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return host;
    }

    @Test
    public void finishedTabListsTheFinishedWorks() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        List<SourceItemEntity> done = ItemManager.getInstance().getDonePaintIds(uid);
        done.clear();
        for (int i = 0; i < 2; i++) {
            SourceItemEntity work = new SourceItemEntity();
            work.id = 700 + i;
            done.add(work);
        }

        Host host = open(1);

        RecyclerView grid = host.findViewById(R.id.rv_category);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.my_work_empty_ll).getVisibility());
    }

    @Test
    public void emptyFavouritesTabShowsItsNotice() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        ItemManager.getInstance().getCollectPaintIds(uid).clear();

        Host host = open(2);

        assertEquals(View.VISIBLE, host.findViewById(R.id.my_work_empty_ll).getVisibility());
        assertEquals(host.getString(R.string.tuse_text_40),
                ((TextView) host.findViewById(R.id.my_work_empty_tv)).getText().toString());
    }
}
