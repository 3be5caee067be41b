package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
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

/** The "my works" tab: the in-progress and finished tabs, the finished count, and the works of the first tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class MyWorkFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new MyWorkFragment()).commitNow();
        }
    }

    private static void add(List<SourceItemEntity> list, int... ids) {
        list.clear();
        for (int id : ids) {
            SourceItemEntity work = new SourceItemEntity();
            work.id = id;
            list.add(work);
        }
    }

    @Test
    public void showsTheTabsAndTheWorksInProgress() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        add(ItemManager.getInstance().getIngPaintIds(uid), 801, 802, 803);
        add(ItemManager.getInstance().getDonePaintIds(uid), 901);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        ViewPager pager = host.findViewById(R.id.my_work_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((SlidingTabLayout) host.findViewById(R.id.my_work_tab_layout)).getTabCount());
        assertEquals("x 1", ((TextView) host.findViewById(R.id.my_work_complete_image_tv)).getText().toString());
        RecyclerView grid = pager.findViewById(R.id.rv_category);
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
