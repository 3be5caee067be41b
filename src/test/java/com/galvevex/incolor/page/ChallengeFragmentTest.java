package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.challenge.ChallengeItem;
import com.galvevex.incolor.entity.SourceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import app.coloring.PaintSession;
import app.zalrador.NavArgs;

/** A challenge whose detail is on the device opens with one page per group and its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class ChallengeFragmentTest {

    /** Opens the challenge, whose detail (two groups, three pictures) is on the device. */
    private static Fragment openChallenge(int id) throws Exception {
        File dir = new File(NavArgs.ensureZipDir("challenge_" + id + "_0.0"));
        try (FileWriter w = new FileWriter(new File(dir, "detail.json"))) {
            w.write("{\"title\":\"Spring\",\"groups\":[{\"groupId\":1,\"groupTitle\":\"Buds\",\"sources\":[{\"id\":11},{\"id\":12}]},"
                    + "{\"groupId\":2,\"groupTitle\":\"Blooms\",\"sources\":[{\"id\":13}]}]}");
        }

        ChallengeItem item = new ChallengeItem();
        item.setChallengeId(id);
        item.setName("Spring");
        Bundle args = new Bundle();
        args.putSerializable("Challenge", item);
        args.putString("lastUIName", "explore");
        return HomeScreens.open(R.id.challengeFragment, args);
    }

    @Test
    public void challengeShowsItsGroupsAndProgress() throws Exception {
        Fragment page = openChallenge(7);

        assertEquals(ChallengeFragment.class, page.getClass());
        View screen = page.requireView();
        ViewPager2 pager = screen.findViewById(R.id.challenge_pager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("0/3", ((TextView) screen.findViewById(R.id.challenge_progress_tv)).getText().toString());
        assertEquals("Buds", ((TextView) screen.findViewById(R.id.challenge_group_tv)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.loading_container).getVisibility());
    }

    /**
     * Challenge pictures finished while the home runs count, once each, in their challenge's progress;
     * with all of the first group's done, the challenge opens on the second group, which is open.
     */
    @Test
    public void finishedChallengePicturesCountAndOpenTheNextGroup() throws Exception {
        SourceItemEntity bud = new SourceItemEntity();
        bud.id = 11;
        bud.challengesId = 8;
        SourceItemEntity picture = new SourceItemEntity();
        picture.id = 12;
        picture.challengesId = 8;
        HomeScreens.open(() -> {
            new PaintSession(bud, "11", false, false, "", false).finishLevel();
            new PaintSession(picture, "12", false, false, "", false).finishLevel();
            new PaintSession(picture, "12", false, false, "", false).finishLevel();
        });

        View screen = openChallenge(8).requireView();

        assertEquals("2/3", ((TextView) screen.findViewById(R.id.challenge_progress_tv)).getText().toString());
        assertEquals("Blooms", ((TextView) screen.findViewById(R.id.challenge_group_tv)).getText().toString());
        RecyclerView pages = (RecyclerView) ((ViewPager2) screen.findViewById(R.id.challenge_pager)).getChildAt(0);
        RecyclerView blooms = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.challenge_f_pager_rv);
        Taps.tap(blooms.getChildAt(0));
        assertFalse(ShadowToast.showedToast(screen.getContext().getString(R.string.color_in_festival_toast)));
    }
}
