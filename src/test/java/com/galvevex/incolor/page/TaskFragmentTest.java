package com.galvevex.incolor.page;

import com.common.Taps;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.HomeScreens;
import com.galvevex.incolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.beautify.DiamondStore;

/** The diamond task screen lists the task groups and pays a finished task. */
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

        // As NavHelper.navigateToLib opens it from the library.
        Bundle args = new Bundle();
        args.putString("lastName", "lib");
        Fragment page = HomeScreens.open(R.id.taskPresentFragment, args);

        assertEquals(TaskFragment.class, page.getClass());
        RecyclerView list = page.requireView().findViewById(R.id.task_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Taps.tap(list.getChildAt(0));

        assertEquals(2, group.tasks.get(0).state.receiveState);
        assertEquals(diamonds + 15, DiamondStore.getInstance().getDiamondCount());
        assertEquals(String.valueOf(diamonds + 15), ((TextView) page.requireView().findViewById(R.id.diamond_tv)).getText().toString());
    }

}
