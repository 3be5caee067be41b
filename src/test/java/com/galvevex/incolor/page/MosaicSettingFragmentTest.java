package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.beautify.ProjectState;

/** The mosaic settings page (opened from the frame settings) lists every mosaic in its picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MosaicSettingFragmentTest {

    @Test
    public void pickerListsTheMosaics() {
        // NavHelper.navigateToMosaic navigates there with no arguments.
        Fragment page = HomeScreens.open(R.id.mosaicSettingFragment, null);

        assertEquals(MosaicSettingFragment.class, page.getClass());
        RecyclerView grid = page.requireView().findViewById(R.id.f_mosaic_select_rv);
        assertEquals(ProjectState.getInstance().getMosaics().size(), grid.getAdapter().getItemCount());
    }
}
