package com.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import app.provider.bridge.AgeOptionHelper;

import com.common.ShadowUserAppEnv;
import com.common.Taps;
import com.common.common.StartedApp;
import com.weltaria.app.base.AppStartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class StartDialogsTest {

    @Test
    public void firstStartAsksTheAgeOnTheWelcomeScreenAndKeepsTheAnswer() {
        AppStartAct welcome = Robolectric.buildActivity(AppStartAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // AgeShowTask holds the start tasks on the age popup, the last view on the welcome screen.
        ViewGroup content = welcome.findViewById(android.R.id.content);
        ViewGroup popupRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup dialog = (ViewGroup) popupRoot.getChildAt(0);
        Taps.tap(dialog.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("1", AgeOptionHelper.getAgeValue());
        assertEquals(-1, content.indexOfChild(popupRoot));
    }
}
