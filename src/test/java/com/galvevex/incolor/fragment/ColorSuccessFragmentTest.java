package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.beautify.AccountManager;
import app.render.ColorFadeView;
import app.zalrador.CacheStore;
import app.zalrador.NavHelper;

/** The finish screen shows the finished picture, replayed from the regions the player painted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ColorSuccessFragmentTest {

    @Test
    public void finishedPictureIsShown() {
        PaintState state = new PaintState();
        state.paintId = "4711";
        state.paintedItemIds = new ArrayList<>(Arrays.asList(0, 1, 2));
        state.progress = 1.0;
        String uid = AccountManager.getInstance().getUserInfo().userId;
        CacheStore.setString("COLOR_CREATION_" + uid + "_4711", NavHelper.itemStateToJson(state));

        // A finished work clicked on the home (NavHelper.handleItemClick -> navigateWithItemView).
        SourceItemEntity item = new SourceItemEntity();
        item.id = 4711;
        item.materialName = "4711";
        Bundle args = new Bundle();
        args.putSerializable("sourceItemEntity", item);
        args.putString("zipResParentPath", NavHelper.encodeTextKey("4711"));
        Fragment page = HomeScreens.open(R.id.colorFinishFromMainFrag, args);

        assertEquals(ColorSuccessFragment.class, page.getClass());
        RelativeLayout painting = page.requireView().findViewById(R.id.color_finish_gl_rl);
        assertEquals(View.VISIBLE, painting.getVisibility());
        assertTrue(painting.getChildAt(0) instanceof ColorFadeView);
    }
}
