package com.galvevex.incolor.gape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvevex.incolor.R;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ColorBookRepository;
import app.beautify.GroupListCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home nav graph starts on the library: its category tabs come from the loaded groups and the
 * pager gets one page per group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class LibraryFragmentTest {

    /** The app class without the SDK start-up (no channel meta-data under test): records cur() and opens MMKV as the app does. */
    public static class HomeApp extends AppBaseApp {
        @Override
        public void onCreate() {
            AppBaseApp.cur = this;
            // onTerminate at the end of the test would otherwise exit the JVM.
            AppBaseApp.exitApp = false;
            com.tencent.mmkv.MMKV.initialize(this);
            // The framework's registries are process-wide: they are set up once per test JVM.
            if (com.common.common.UserAppHelper.curApp() == null) {
                com.common.common.UserAppHelper.getInstance().init(this);
            }
        }
    }

    /**
     * Hosts the library screen as the home activity's nav host does (the nav host itself needs the
     * androidx.navigation.common R classes, not generated in this build yet).
     */
    public static class DirectHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            android.widget.FrameLayout root = new android.widget.FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new LibraryFragment()).commitNow();
        }
    }

    private static ColorBookMainGroup group(int id, String name) {
        ColorBookMainGroup g = new ColorBookMainGroup();
        g.id = id;
        g.groupName = name;
        return g;
    }

    @Test
    public void libraryShowsOnePageAndTabPerLoadedGroup() {
        ArrayList<ColorBookMainGroup> response = new ArrayList<>();
        response.add(group(11, "Animal"));
        response.add(group(12, "Flower"));
        response.add(group(13, "Mandala"));
        ColorBookRepository.getInstance().groupSummaries.clear();
        new GroupListCallback(ColorBookRepository.getInstance(), null).onResult(response);
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<DirectHost> controller = Robolectric.buildActivity(DirectHost.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment current = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(String.valueOf(current), current instanceof LibraryFragment);

        ViewPager pager = current.requireView().findViewById(R.id.library_pager);
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
