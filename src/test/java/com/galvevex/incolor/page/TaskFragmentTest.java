package com.galvevex.incolor.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.com.comtask.ComTaskGroup;
import com.com.comtask.TaskStateManager;
import com.galvevex.incolor.R;
import com.galvevex.incolor.gape.LibraryFragmentTest;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.beautify.DiamondStore;

/** The diamond task screen lists the task groups and pays a finished task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryFragmentTest.HomeApp.class)
public class TaskFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            AppBaseApp.cur().setMainAct(this);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new TaskFragment()).commitNow();
        }
    }

    @Test
    public void claimingAFinishedTaskPaysItsDiamonds() {
        String json = "[{\"taskInType\":\"draw_num\",\"taskOutType\":\"diamond\",\"tasks\":[{\"onlineKeyIn\":\"tIn\",\"onlineKeyOut\":\"tOut\","
                + "\"titleStrKey\":\"tuse_text_293\",\"rewardStrKey\":\"tuse_text_149\",\"doneCount\":3,\"rewardCount\":15}]}]";
        ComTaskGroup group = TaskStateManager.getInstance().loadTaskGroups(RuntimeEnvironment.getApplication(), json, 0).get(0);
        group.tasks.get(0).state.receiveState = 1;
        int diamonds = DiamondStore.getInstance().getDiamondCount();

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = host.findViewById(R.id.task_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();

        assertEquals(2, group.tasks.get(0).state.receiveState);
        assertEquals(diamonds + 15, DiamondStore.getInstance().getDiamondCount());
        assertEquals(String.valueOf(diamonds + 15), ((TextView) host.findViewById(R.id.diamond_tv)).getText().toString());
    }

}
