package app.task.interceptor;

import static org.junit.Assert.assertEquals;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.task.TaskChain;
import router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class UpgradeShowInterceptorTest {

    /**
     * The upgrade config never arrives: the upgrade module answers code 1 at once, each time. The
     * dialog is tried once more at the end of the chain, and the step after it runs once.
     */
    @Test
    public void configThatNeverArrivesIsTriedOnceMore() {
        final int[] asked = {0};
        Router.getInstance().addSingleRoute(UpgradeProvider.class, new UpgradeProvider() {
            @Override
            public void onWelcomeLoadConfig() {
            }

            @Override
            public void showUpgradeDialog(IUpgradeCallBack callback) {
                asked[0]++;
                callback.showDialogCallback(1);
            }
        });
        final int[] after = {0};
        new TaskChain.Builder()
                .then(new UpgradeShowInterceptor())
                .then(done -> {
                    after[0]++;
                    done.onComplete();
                })
                .build()
                .onComplete();
        assertEquals(2, asked[0]);
        assertEquals(1, after[0]);
    }
}
