package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.DailyTask;
import com.galvevex.incolor.manager.BonusManager;
import com.galvevex.incolor.manager.DailyTaskManager;
import com.galvevex.incolor.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ItemManager;

/** The bonus tab: today's sign-in and a finished daily task each pay their hints once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class BonusFragmentTest {

    /** The tab bar's third tab (MainTabBar.navigateToActive) navigates to fbActiveFragment with no arguments. */
    private static View open() {
        Fragment page = HomeScreens.open(R.id.fbActiveFragment, null);
        assertEquals(BonusFragment.class, page.getClass());
        return page.requireView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void signingInTodayPaysOneHintAndLocksTheButton() {
        View host = open();
        ViewPager pager = host.findViewById(R.id.bonus_pager);
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView tasks = host.findViewById(R.id.bonus_daily_des_rv);
        assertEquals(4, tasks.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        idle();
        RecyclerView days = host.findViewById(R.id.sign_rv);
        int offset = BonusManager.getInstance().getFirstDayOffset() > 1 ? 1 : 0;
        assertEquals(BonusManager.getInstance().getSignDays().size() + offset, days.getAdapter().getItemCount());

        String uid = UserManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);
        assertFalse(BonusManager.getInstance().isTodaySigned());
        TextView signButton = host.findViewById(R.id.sign_in_tv);
        signButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bonus_dlg_claim).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(BonusManager.getInstance().isTodaySigned());
        assertEquals(1, BonusManager.getInstance().getSignTotal());
        assertEquals(tips + 1, ItemManager.getInstance().getTipCount(uid));
        assertFalse(signButton.isEnabled());
    }

    @Test
    public void claimingAFinishedDailyTaskPaysItsHintsAndClosesIt() {
        final DailyTask[] first = new DailyTask[1];
        DailyTaskManager.getInstance().loadTasks((ArrayList<DailyTask> tasks) -> first[0] = tasks.get(0));
        first[0].setGetState(1);
        String uid = UserManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);

        View host = open();
        RecyclerView tasks = host.findViewById(R.id.bonus_daily_des_rv);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        tasks.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bonus_dlg_claim).performClick();

        assertEquals(2, first[0].getGetState());
        assertEquals(tips + first[0].getRewardCount(), ItemManager.getInstance().getTipCount(uid));
    }
}
