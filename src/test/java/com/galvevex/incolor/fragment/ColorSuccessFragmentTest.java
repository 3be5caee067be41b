package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.beautify.AccountManager;
import app.render.ColorFadeView;
import app.util2.DensityUtil;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;

/** The finish screen shows the finished picture, replayed from the regions the player painted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ColorSuccessFragmentTest {

    /** A finished work clicked on the home (NavHelper.handleItemClick -> navigateWithItemView). */
    private static Fragment openFinished(int id, int isWallpaper) {
        PaintState state = new PaintState();
        state.paintId = "" + id;
        state.paintedItemIds = new ArrayList<>(Arrays.asList(0, 1, 2));
        state.progress = 1.0;
        String uid = AccountManager.getInstance().getUserInfo().userId;
        CacheStore.setString("COLOR_CREATION_" + uid + "_" + id, NavHelper.itemStateToJson(state));

        SourceItemEntity item = new SourceItemEntity();
        item.id = id;
        item.materialName = "" + id;
        item.isWallpaper = isWallpaper;
        Bundle args = new Bundle();
        args.putSerializable("sourceItemEntity", item);
        args.putString("zipResParentPath", NavHelper.encodeTextKey("" + id));
        return HomeScreens.open(R.id.colorFinishFromMainFrag, args);
    }

    @Test
    public void finishedPictureIsShown() {
        Fragment page = openFinished(4711, 0);

        assertEquals(ColorSuccessFragment.class, page.getClass());
        RelativeLayout painting = page.requireView().findViewById(R.id.color_finish_gl_rl);
        assertEquals(View.VISIBLE, painting.getVisibility());
        assertTrue(painting.getChildAt(0) instanceof ColorFadeView);
    }

    @Test
    public void wallpapersFinishScreenWidensThePlayAreaAndOffersToSetTheWallpaper() {
        Fragment page = openFinished(4712, 1);

        View play = page.requireView().findViewById(R.id.finish_f_main_play_rl);
        assertEquals("w,1.7:1", ((ConstraintLayout.LayoutParams) play.getLayoutParams()).dimensionRatio);
        // The big picture and its set-wallpaper button open the sheet that sets the home or lock
        // screen (Robolectric's WallpaperManager on SDK 35 needs an SDK 36 class, so no row is tapped).
        Taps.tap(page.requireView().findViewById(R.id.show_big_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View setWallpaper = ShadowDialog.getLatestDialog().findViewById(R.id.show_big_set_wallpaper);
        assertEquals(View.VISIBLE, setWallpaper.getVisibility());
        Taps.tap(setWallpaper);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.lay_container);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                texts.append(((TextView) rows.getChildAt(i)).getText()).append(';');
            }
        }
        assertEquals("Set as home screen;Set as lock screen;", texts.toString());
    }

    /**
     * A new player's finish screen shows the watermark (the ad placeholder) with its remove tip;
     * tapping it asks for the rewarded video, which no ad network answers here.
     */
    @Test
    public void watermarkShowsAndItsTapAsksForTheVideo() throws Exception {
        // ClickGuard keeps the last accepted tap across tests while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        Fragment page = openFinished(4713, 0);

        ImageView watermark = page.requireView().findViewById(R.id.iv_watermark);
        assertNotNull(watermark.getDrawable());
        assertTrue(watermark.isShown());
        assertEquals(DensityUtil.dpToPx(page.requireContext(), 74), watermark.getWidth());
        // the tip shows from 2 s to 7 s after the screen opens; opening it here runs past that
        TextView tip = page.requireView().findViewById(R.id.remove_watermark_forever_tv);
        assertEquals("Remove watermark forever", tip.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        Taps.tap(watermark);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(page.getString(R.string.tuse_text_35), ShadowToast.getTextOfLatestToast());
    }
}
