package com.weltaria.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.router.PageRouter;

import com.common.ShadowUserAppEnv;
import com.galvevex.incolor.R;
import com.weltaria.game.MainGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGameApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AppStartActTest {

    @Test
    public void welcomeRunsItsTasksAndGoesOnToTheGame() {
        AppStartAct act = Robolectric.buildActivity(AppStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(act, PageRouter.getInstance().getHost());
        assertNotNull(act.findViewById(R.id.welcome));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.galvevex.incolor.GameAct", next.getComponent().getClassName());
    }
}
