package compliance;

import com.common.ShadowUserAppEnv;
import com.common.common.StartedApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.common.Taps;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import app.provider.bridge.AgeOptionHelper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class, shadows = ShadowUserAppEnv.class, instrumentedPackages = "com.common")
public class AgeProviderImplTest {

    @Test
    public void chosenAgeIsKeptAndNotAskedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        final List<Boolean> adult = new ArrayList<>();
        AgeOptionHelper.setAgeOptionListener(isVip -> adult.add(isVip));

        AgeOptionHelper.showAgeDialog(activity, "2", (typeId, widened) -> answers.add(typeId + ":" + widened));
        assertEquals(0, answers.size());
        assertEquals("0", AgeOptionHelper.getAgeValue());

        // The popup is the last view added to the content: its dialog rows are title, text, upper, lower.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup popupRoot = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup dialog = (ViewGroup) popupRoot.getChildAt(0);
        Taps.tap(dialog.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("2", AgeOptionHelper.getAgeValue());
        assertEquals(1, adult.size());
        assertEquals(Boolean.FALSE, adult.get(0));

        AgeOptionHelper.showAgeDialog(activity, "2", (typeId, widened) -> answers.add(typeId + ":" + widened));
        assertEquals(2, answers.size());
        assertEquals("2:true", answers.get(0));
        assertEquals("2:false", answers.get(1));
    }
}
