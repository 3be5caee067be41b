package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.galvevex.incolor.event.MenuUpdateEvent;

import app.model.util.ShowGuideEvent;
import bus.AdRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuideFollowTaskTest {
    private int guides;

    @Subscribe
    public void onGuide(ShowGuideEvent e) {
        guides++;
    }

    /** The follow task asks for the library guide once, on the first switch back to the library. */
    @Test
    public void showsLibraryGuideOnceThenLeavesTheBus() {
        GuideFollowTask task = new GuideFollowTask();
        EventBus.getDefault().register(this);
        AdRegistry.getInstance().register(task);
        try {
            EventBus.getDefault().post(new MenuUpdateEvent());
            EventBus.getDefault().post(new MenuUpdateEvent());
            assertEquals(1, guides);
            assertFalse(EventBus.getDefault().isRegistered(task));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
