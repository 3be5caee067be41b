package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;
import com.galvevex.incolor.gape.LibraryFragment;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.beautify.DiamondStore;

/** The diamond task screen, opened from the library's task entry, lists the task groups, pays a finished task and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class TaskFragmentTest {

    @Test
    public void claimingAFinishedTaskPaysItsDiamonds() {
        String json = "[{\"taskInType\":\"draw_num\",\"taskOutType\":\"diamond\",\"tasks\":[{\"onlineKeyIn\":\"tIn\",\"onlineKeyOut\":\"tOut\","
                + "\"titleStrKey\":\"tuse_text_293\",\"rewardStrKey\":\"tuse_text_149\",\"doneCount\":3,\"rewardCount\":15}]}]";
        ComTaskGroup group = TaskStateManager.getInstance().loadTaskGroups(RuntimeEnvironment.getApplication(), json, 0).get(0);
        group.tasks.get(0).state.receiveState = 1;
        int diamonds = DiamondStore.getInstance().getDiamondCount();

        // The player taps the library's task entry.
        Fragment page = HomeScreens.open(() -> Taps.tap(((Activity) AppBaseApp.cur().getMainAct()).findViewById(R.id.lib_task_top_fl)));

        assertEquals(TaskFragment.class, page.getClass());
        RecyclerView list = page.requireView().findViewById(R.id.task_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Taps.tap(list.getChildAt(0));

        assertEquals(2, group.tasks.get(0).state.receiveState);
        assertEquals(diamonds + 15, DiamondStore.getInstance().getDiamondCount());
        assertEquals(String.valueOf(diamonds + 15), ((TextView) page.requireView().findViewById(R.id.diamond_tv)).getText().toString());

        // Its back button returns to the library.
        FragmentManager host = page.getParentFragmentManager();
        Taps.tap(page.requireView().findViewById(R.id.task_back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LibraryFragment.class, host.getPrimaryNavigationFragment().getClass());
    }

}
