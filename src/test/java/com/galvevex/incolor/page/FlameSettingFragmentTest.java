package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.SdkTestSetup;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.google.gson.Gson;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.BeautifyRepository;
import app.beautify.FlameManager;

/** The settings page (the nav graph's settingFragment, the frame settings) lists the frames in its picker grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class FlameSettingFragmentTest {

    private static WallpaperItem frame(String uid) {
        WallpaperItem item = new WallpaperItem();
        item.setUId(uid);
        item.setName(uid);
        item.setMinPath("file:///android_asset/flame/" + uid + "/min.png");
        item.setBigPath("file:///android_asset/flame/" + uid + "/border.png");
        return item;
    }

    @Test
    public void pickerListsTheFrames() throws Exception {
        ArrayList<WallpaperItem> frames = new ArrayList<>();
        frames.add(frame("none"));
        frames.add(frame("def"));
        frames.add(frame("lace"));
        // The home drops cached frame lists and loads them anew, the online config first.
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(),
                "{\"" + BeautifyRepository.getInstance().flameKey + "\":" + new Gson().toJson(frames) + "}");

        // The gear of the home's "my works" tab (NavHelper.bindSettingNavigation) opens the settings.
        Fragment works = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_my_ll)));
        Taps.tap(works.requireView().findViewById(R.id.my_work_setting_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment page = works.getParentFragmentManager().getPrimaryNavigationFragment();

        assertEquals(FlameSettingFragment.class, page.getClass());
        RecyclerView grid = page.requireView().findViewById(R.id.f_flame_select_rv);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    /** A locked video frame asks for its video (the settings' picker has no picture); with none ready it says so and stays locked. */
    @Test
    public void lockedVideoFrameAsksForItsVideo() throws Exception {
        ArrayList<WallpaperItem> frames = new ArrayList<>();
        frames.add(frame("none"));
        WallpaperItem lace = frame("lace");
        lace.setUnlockType(1);
        frames.add(lace);
        SdkTestSetup.onlineParams(RuntimeEnvironment.getApplication(),
                "{\"" + BeautifyRepository.getInstance().flameKey + "\":" + new Gson().toJson(frames) + "}");
        Fragment works = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_my_ll)));
        Taps.tap(works.requireView().findViewById(R.id.my_work_setting_iv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = works.getParentFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.f_flame_select_rv);
        int toasts = ShadowToast.shownToastCount();
        Taps.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tuse_text_35), ShadowToast.getTextOfLatestToast());
        assertFalse(FlameManager.getInstance().isUnlockedUid("lace"));
    }
}
