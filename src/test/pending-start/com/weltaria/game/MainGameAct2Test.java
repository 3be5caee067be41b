package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.navigation.Navigation;

import com.common.ShadowUserAppEnv;
import com.galvevex.incolor.GameAct;
import com.galvevex.incolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGameApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MainGameAct2Test {

    @Test
    public void homeShowsTheLibraryTab() {
        GameAct act = Robolectric.buildActivity(GameAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(R.id.libraryFragment,
                Navigation.findNavController(act, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
