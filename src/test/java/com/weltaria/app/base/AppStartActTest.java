package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.gape.LibraryFragment;
import com.weltaria.game.MainGameAct2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AppStartActTest {

    /** The launcher, once the player answers the age question, opens the home on the library tab. */
    @Test
    public void launcherLeadsToTheHomeShowingTheLibrary() throws Exception {
        AppStartAct welcome = Robolectric.buildActivity(AppStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // AgeShowTask holds the start tasks on the age popup, the last view on the welcome screen.
        ViewGroup content = welcome.findViewById(android.R.id.content);
        ViewGroup popupRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ((ViewGroup) popupRoot.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the welcome screen started no activity", next);
        assertEquals("com.galvevex.incolor.GameAct", next.getComponent().getClassName());
        Class<? extends Activity> homeClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(homeClass, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        NavHostFragment host = (NavHostFragment) ((MainGameAct2) home).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertEquals(R.id.libraryFragment, host.getNavController().getCurrentDestination().getId());
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(LibraryFragment.class, shown.getClass());
    }
}
