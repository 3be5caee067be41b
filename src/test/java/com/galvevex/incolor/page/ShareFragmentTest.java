package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
