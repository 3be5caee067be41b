package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.LocalServer;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.utils.CommonUtil;
import com.common.common.StartedApp;
import com.flyco.tablayout.SlidingTabLayout;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.DailyTask;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.BonusManager;
import com.galvevex.incolor.manager.DailyTaskManager;
import com.galvevex.incolor.manager.UserManager;
import com.telvimex.tada.material.ColorBookMainGroup;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.beautify.ChenjiuTaskManager;
import app.beautify.ColorBookRepository;
import app.beautify.GroupListCallback;
import app.beautify.ItemManager;
import app.coloring.PaintSession;
import app.onlineconfig.OnlineConfigManager;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpServer;

/** The bonus tab: today's sign-in and a done daily task each pay their hints once. */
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

        // The strip has a title per page; its second tab shows the sign-in page.
        SlidingTabLayout strip = host.findViewById(R.id.bonus_tab_layout);
        assertEquals(2, strip.getTabCount());
        Taps.tap(strip.getTitleView(1));
        idle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView days = host.findViewById(R.id.sign_rv);
        int offset = BonusManager.getInstance().getFirstDayOffset() > 1 ? 1 : 0;
        assertEquals(BonusManager.getInstance().getSignDays().size() + offset, days.getAdapter().getItemCount());

        String uid = UserManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);
        assertFalse(BonusManager.getInstance().isTodaySigned());
        TextView signButton = host.findViewById(R.id.sign_in_tv);
        Taps.tap(signButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Taps.tap(dialog.findViewById(R.id.bonus_dlg_claim));
        idle();

        assertFalse(dialog.isShowing());
        assertTrue(BonusManager.getInstance().isTodaySigned());
        assertEquals(1, BonusManager.getInstance().getSignTotal());
        assertEquals(tips + 1, ItemManager.getInstance().getTipCount(uid));
        assertFalse(signButton.isEnabled());
        // the sign-in achievement counts the day
        assertEquals(1, ChenjiuTaskManager.getInstance().getSignDays());
    }

    /** Signs today in from the bonus tab's sign-in page; returns the sign button. */
    private static TextView signIn() {
        View host = open();
        Taps.tap(((SlidingTabLayout) host.findViewById(R.id.bonus_tab_layout)).getTitleView(1));
        idle();
        TextView signButton = host.findViewById(R.id.sign_in_tv);
        Taps.tap(signButton);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bonus_dlg_claim));
        idle();
        return signButton;
    }

    /** The online config server's answer carries its clock; the app's day follows it. */
    private static void clockAt(OnlineConfigManager config, long millis) throws Exception {
        serverTime = millis;
        if (!config.restartRequest()) {
            config.fetch("test-app-key", "test-channel", "1.0");
        }
        for (int i = 0; i < 200 && Math.abs(CommonUtil.getServerTime() - millis) > 60_000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(millis, CommonUtil.getServerTime(), 60_000);
    }

    private static volatile long serverTime;

    /** Signed in yesterday, the player signs today in once: the button then locks and pays nothing more. */
    @Test
    public void nextDaysSignInLocksTheButtonAgain() throws Exception {
        HttpServer server = LocalServer.start("/DbtRemoteConfig/getParameter/obtain", exchange -> {
            LocalServer.body(exchange);
            LocalServer.answer(exchange, 200, LocalServer.encrypt("REPLACE_WITH_KEY",
                    "{\"code\":\"0000\",\"unixTimeStamp\":" + serverTime + ",\"paramValueMap\":{}}"));
        });
        try {
            OnlineConfigManager config = OnlineConfigManager.init(RuntimeEnvironment.getApplication(),
                    Volley.newRequestQueue(RuntimeEnvironment.getApplication()));
            OnlineConfigManager.setBaseUrl(config, LocalServer.url(server));
            // 10 July 2031, noon UTC
            long day = 1941537600000L;
            clockAt(config, day);
            assertFalse(signIn().isEnabled());

            clockAt(config, day + 24L * 60 * 60 * 1000);
            String uid = UserManager.getInstance().getUserInfo().getUserId();
            int tips = ItemManager.getInstance().getTipCount(uid);
            TextView signButton = signIn();

            assertEquals(2, BonusManager.getInstance().getSignTotal());
            assertEquals(tips + 1, ItemManager.getInstance().getTipCount(uid));
            assertFalse(signButton.isEnabled());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.color_in_singedin), signButton.getText().toString());
        } finally {
            OnlineConfigManager.stopSync(OnlineConfigManager.getInstance(), OnlineConfigManager.getInstance().scheduler);
            server.stop(0);
        }
    }

    /**
     * Finishing today's daily picture counts for the picture and daily-picture tasks, starting a
     * mystery box's picture opens it; a task done is claimed once.
     */
    @Test
    public void finishedPicturesMoveTheDailyTasksAndADoneTaskPaysItsHints() throws Exception {
        DailyFragmentTest.dailyPictures(303, 302);
        SourceItemEntity today = new SourceItemEntity();
        today.id = 303;
        SourceItemEntity box = new SourceItemEntity();
        box.id = 77;
        box.label = "mystery_box";
        // The player colours from the home.
        HomeScreens.open(() -> {
            new PaintSession(box, "77", false, false, "", false).recordEntry();
            new PaintSession(today, "303", false, false, "", false).finishLevel();
        });
        DailyFragmentTest.settle();
        final ArrayList<DailyTask> list = new ArrayList<>();
        DailyTaskManager.getInstance().loadTasks(list::addAll);
        String uid = UserManager.getInstance().getUserInfo().getUserId();
        int tips = ItemManager.getInstance().getTipCount(uid);

        View host = open();
        RecyclerView tasks = host.findViewById(R.id.bonus_daily_des_rv);
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 2000);
        // colour pictures, use hints, open mystery boxes, colour the daily picture
        String[] counts = {"1/3", "0/3", "1/1", "1/1"};
        int[] states = {0, 0, 1, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals(counts[i], ((TextView) tasks.getChildAt(i).findViewById(R.id.chenjiu_des_item_number)).getText().toString());
            assertEquals(states[i], list.get(i).getGetState());
        }
        Taps.tap(tasks.getChildAt(3));
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bonus_dlg_claim));

        assertEquals(2, list.get(3).getGetState());
        assertEquals(tips + list.get(3).getRewardCount(), ItemManager.getInstance().getTipCount(uid));
    }

    /** An undone daily task takes the player from the bonus tab (tapped on the tab bar) to the library, on the task's group. */
    @Test
    public void undoneDailyTaskOpensTheLibraryOnItsGroup() {
        ArrayList<ColorBookMainGroup> groups = new ArrayList<>();
        for (String name : new String[]{"Animal", "Flower", "Recommend"}) {
            ColorBookMainGroup g = new ColorBookMainGroup();
            g.id = 20 + groups.size();
            g.groupName = name;
            groups.add(g);
        }
        ColorBookRepository.getInstance().groupSummaries.clear();
        new GroupListCallback(ColorBookRepository.getInstance(), null).onResult(groups);
        Fragment bonus = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.main_active_ll)));
        assertEquals(BonusFragment.class, bonus.getClass());
        RecyclerView tasks = bonus.requireView().findViewById(R.id.bonus_daily_des_rv);
        // colour pictures, not done: it is done on the library's "Recommend" group
        Taps.tap(tasks.getChildAt(0));
        idle();

        ViewPager library = ((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.library_pager);
        assertTrue(library.isShown());
        assertEquals(2, library.getCurrentItem());
    }
}
