package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.beautify.AccountManager;
import app.beautify.ItemManager;

/** The "my works" tab: the in-progress and finished tabs, the finished count, and the works of the first tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MyWorkFragmentTest {

    private static void add(List<SourceItemEntity> list, int... ids) {
        list.clear();
        for (int id : ids) {
            SourceItemEntity work = new SourceItemEntity();
            work.id = id;
            list.add(work);
        }
    }

    @Test
    public void showsTheTabsAndTheWorksInProgress() {
        String uid = AccountManager.getInstance().getUserInfo().userId;
        add(ItemManager.getInstance().getIngPaintIds(uid), 801, 802, 803);
        add(ItemManager.getInstance().getDonePaintIds(uid), 901);

        // The player taps the "my works" tab of the home's tab bar (MainTabBar).
        Fragment page = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_my_ll)));

        assertEquals(MyWorkFragment.class, page.getClass());
        View host = page.requireView();
        ViewPager pager = host.findViewById(R.id.my_work_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((SlidingTabLayout) host.findViewById(R.id.my_work_tab_layout)).getTabCount());
        assertEquals("x 1", ((TextView) host.findViewById(R.id.my_work_complete_image_tv)).getText().toString());
        RecyclerView grid = pager.findViewById(R.id.rv_category);
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
