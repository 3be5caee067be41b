package guide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.galvevex.incolor.event.MenuUpdateEvent;

import app.model.util.ShowGuideEvent;

/**
 * The guide step that follows the explore and my-work guides: once registered on the bus, the next
 * switch back to the library asks the library page to show its first-picture guide, then the task
 * leaves the bus (the library page stores the final step when that guide is closed).
 */
public class GuideFollowTask {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MenuUpdateEvent event) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new ShowGuideEvent());
    }
}
