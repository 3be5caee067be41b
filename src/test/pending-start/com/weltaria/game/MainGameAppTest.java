package com.weltaria.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.common.ShadowUserAppEnv;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.weltaria.app.base.AppBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainGameApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class MainGameAppTest {

    @Test
    public void onCreateSetsUpTheAppAsAnAppNotAGame() {
        MainGameApp app = (MainGameApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppBaseApp.cur());
        assertSame(app, UserApp.curApp());
        assertEquals("app", UserAppHelper.getAppType());
        assertFalse(UserAppHelper.getInstance().isGameApp());
    }
}
