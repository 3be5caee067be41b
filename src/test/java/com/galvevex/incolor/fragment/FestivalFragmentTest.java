package com.galvevex.incolor.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.festival.FestivalItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

import app.zalrador.NavArgs;

/** A festival whose pictures are on the device opens with its groups above the bottom picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class FestivalFragmentTest {

    @Test
    public void festivalListsItsGroups() throws Exception {
        File dir = new File(NavArgs.ensureZipDir("festival_5_0.0"));
        try (FileWriter w = new FileWriter(new File(dir, "festival.json"))) {
            w.write("{\"title\":\"Winter\",\"groups\":[{\"groupId\":1,\"groupName\":\"Snow\",\"sources\":[{\"id\":21},{\"id\":22}]},"
                    + "{\"groupId\":2,\"groupName\":\"Gifts\",\"sources\":[{\"id\":23}]}]}");
        }

        FestivalItem festival = new FestivalItem();
        festival.setFestivalsId(5);
        Bundle args = new Bundle();
        args.putSerializable("Festival", festival);
        Fragment page = HomeScreens.open(R.id.festivalFragment, args);

        assertEquals(FestivalFragment.class, page.getClass());
        RecyclerView groups = page.requireView().findViewById(R.id.festival_recyclerview);
        // Two groups, then the bottom picture.
        assertEquals(3, groups.getAdapter().getItemCount());
        assertEquals(0, groups.getAdapter().getItemViewType(1));
        assertEquals(1, groups.getAdapter().getItemViewType(2));
    }
}
