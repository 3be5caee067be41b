package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.fragment.ColorSuccessFragment;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.beautify.AccountManager;
import app.zalrador.CacheStore;
import app.zalrador.NavArgs;
import app.zalrador.NavHelper;

/** The share page shows the finished work in the square cover, or in the tall one for a wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ShareFragmentTest {

    /** Opens the share page with the arguments NavHelper.navigateToShare passes. */
    private static View open(int isWallpaper) {
        SourceItemEntity work = new SourceItemEntity();
        work.id = 5100 + isWallpaper;
        work.isWallpaper = isWallpaper;
        Bundle args = new Bundle();
        args.putString("zipResParentPath", NavHelper.encodeTextKey(String.valueOf(work.id)));
        args.putString("lastName", "finish");
        args.putSerializable("sourceItemEntity", work);
        Fragment page = HomeScreens.open(R.id.shareFragment, args);
        assertEquals(ShareFragment.class, page.getClass());
        return page.requireView();
    }

    @Test
    public void pictureUsesTheSquareCover() {
        View page = open(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.org_cover_iv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.org_cover_iv_wallpaper).getVisibility());
    }

    @Test
    public void wallpaperUsesTheTallCover() {
        View page = open(1);
        assertEquals(View.GONE, page.findViewById(R.id.org_cover_iv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.org_cover_iv_wallpaper).getVisibility());
    }

    /** The screen the home's nav host shows after the main looper has run for a second. */
    private static Fragment shownAfterASecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppCompatActivity home = (AppCompatActivity) AppBaseApp.cur().getMainAct();
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void decoratedWorkIsSignedAndSharedToOtherAppsFromTheFinishScreen() throws Exception {
        // A finished work with its progress image, as the colouring page leaves it.
        SourceItemEntity work = new SourceItemEntity();
        work.id = 5110;
        work.materialName = "5110";
        PaintState state = new PaintState();
        state.paintId = "5110";
        state.paintedItemIds = new ArrayList<>(Arrays.asList(0, 1));
        state.progress = 1.0;
        CacheStore.setString("COLOR_CREATION_" + AccountManager.getInstance().getUserInfo().userId + "_5110", NavHelper.itemStateToJson(state));
        try (FileOutputStream out = new FileOutputStream(NavArgs.getImagePath(NavArgs.getZipResDir("5110")))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The decorate steps' last page continues to the finish screen.
        Fragment page = HomeScreens.open(() -> NavHelper.navigateToStepComplete(work, "stepStart"));
        Taps.tap(page.requireView().findViewById(R.id.step_complete_continue));
        page = shownAfterASecond();
        assertEquals(ColorSuccessFragment.class, page.getClass());
        // Share, then "image" in the save popup, opens the share page; it shares to other apps.
        Taps.tap(page.requireView().findViewById(R.id.iv_share));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_image_ll));
        page = shownAfterASecond();
        assertEquals(ShareFragment.class, page.getClass());
        // The player signs the work: the shared image takes the signature.
        ((TextView) page.requireView().findViewById(R.id.write_name_tv)).setText("Ann");
        Taps.tap(page.requireView().findViewById(R.id.sign_share_others));

        Intent chooser = shadowOf((Activity) AppBaseApp.cur().getMainAct()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galvevex.incolor.ComFileProvider", shared.getAuthority());
        assertTrue(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(shared).read() >= 0);
    }
}
