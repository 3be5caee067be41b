package privacy;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.common.common.SdkTestSetup;
import com.common.privacy.base.PrivacyActivity;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.webview.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class PrivacyProviderImplTest {
    @Test
    public void routedPrivacyProviderOpensPolicyPageAndShowsDialogSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyBaseProvider provider = Router.getInstance().getSingleRoute(PrivacyBaseProvider.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSetup.onlineParams(app, "{\"PrivacyPolicyUrl\":\"https://policy.example/privacy.html\","
                + "\"TermsServiceUrl\":\"https://policy.example/terms.html\",\"ShowPolicy\":\"1\"}");

        ConfigGate.gotoPrivacyPolicyStatic(activity);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://policy.example/privacy.html", started.getStringExtra(BaseWebViewActivity.URL_KEY));
        assertTrue(provider.isShowPrivacy(app));
    }
}
