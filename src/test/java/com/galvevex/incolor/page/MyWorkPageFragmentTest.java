package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.beautify.AccountManager;
import app.beautify.ItemManager;

/** A tab of "my works" shows the player's works of its kind, or its empty notice when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MyWorkPageFragmentTest {

    @Test
    public void emptyInProgressTabShowsItsNoticeAndFinishedTabListsTheWorks() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        ItemManager.getInstance().getIngPaintIds(uid).clear();
        List<SourceItemEntity> done = ItemManager.getInstance().getDonePaintIds(uid);
        done.clear();
        for (int i = 0; i < 2; i++) {
            SourceItemEntity work = new SourceItemEntity();
            work.id = 700 + i;
            done.add(work);
        }

        // The player taps the "my works" tab of the home's tab bar (MainTabBar).
        Fragment myWork = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_my_ll)));
        ViewPager pager = myWork.requireView().findViewById(R.id.my_work_pager);
        View inProgress = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView();
        assertEquals(View.VISIBLE, inProgress.findViewById(R.id.my_work_empty_ll).getVisibility());
        assertEquals(myWork.getString(R.string.tuse_text_38),
                ((TextView) inProgress.findViewById(R.id.my_work_empty_tv)).getText().toString());

        // The player swipes to the finished tab.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View finished = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView();
        assertEquals(2, ((RecyclerView) finished.findViewById(R.id.rv_category)).getAdapter().getItemCount());
        assertEquals(View.GONE, finished.findViewById(R.id.my_work_empty_ll).getVisibility());
    }
}
